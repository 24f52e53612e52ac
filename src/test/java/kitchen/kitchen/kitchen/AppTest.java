/*
 * Base for the Robolectric screen tests. Before each test it points kitchen.server at a local
 * HttpServer that serves files from stubs/server. Its helpers start MainActivity, run the main
 * looper until a condition holds, and read what tabs and lists show as text. Robolectric runs
 * posted main-thread work only when asked, so every waiting helper idles the looper in a loop.
 * rows and tabTitles turn views into strings such as Castle Siege|castle|2018-03-10, so tests
 * compare screens as plain lists.
 */
package kitchen.kitchen.kitchen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Serves stubs/server on 127.0.0.1:8089 (a path under /garbled/ answers text that is no JSON), points
 * kitchen.server there, and reads the app's screens. A tall screen shows every row of a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public abstract class AppTest {
    protected static final String SERVER = "http://127.0.0.1:8089";
    /**
     * Static, so the first test in a class loader starts the server and later tests reuse it; it
     * is never stopped.
     */
    private static HttpServer server;

    @Before
    public void serve() throws IOException {
        // Set on every test, because a test may point the property elsewhere and the next one must
        // start on the stub server again.
        System.setProperty("kitchen.server", SERVER);
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        } catch (BindException servedByAnotherSandbox) {
            // If the port is already bound, the server holding it is used as it is.
            return;
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File("stubs/server", path);
            // Paths under /garbled/ get a 200 with a non-JSON body, existing files get their
            // bytes, and anything else gets null and so a 404.
            byte[] body = path.startsWith("/garbled/") ? "garbled".getBytes() : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // A length of -1 tells HttpExchange that no body follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the response, so the client's request completes.
            exchange.close();
        });
        server.start();
    }

    protected static void waitFor(BooleanSupplier done) {
        // Up to 1000 rounds of idling the looper and sleeping 10 ms, about ten seconds in all.
        // This gives the HTTP client's threads time to post their results.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Starts MainActivity and waits until the ALL tab shows the list. */
    protected static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is null until the first tab's fragment has a view, and empty until the download
        // has filled it.
        waitFor(() -> list(activity, 0) != null && list(activity, 0).getChildCount() > 0);
        return activity;
    }

    /** Installs an app whose code is readable, as canAccessMCPE and launcherMCPE check. */
    protected static void installApp(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        // Both source-directory fields are filled, so the package looks installed with a readable
        // archive.
        app.applicationInfo.sourceDir = app.applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    protected static Fragment tab(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // null while the pager has no adapter yet, which is the case before the list has loaded.
        return pager.getAdapter() == null ? null : ((CacheFragmentStatePagerAdapter) pager.getAdapter()).getItemAt(position);
    }

    /** The list of a tab, after selecting it and letting its rows lay out. */
    protected static RecyclerView list(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the pager attach the selected tab's fragment and lay out its rows before
        // they are read.
        shadowOf(getMainLooper()).idle();
        Fragment tab = tab(activity, position);
        View view = tab == null ? null : tab.getView();
        return view == null ? null : view.findViewById(R.id.my_recycler_view);
    }

    protected static ArrayList<String> rows(MainActivity activity, int position) {
        ArrayList<String> rows = new ArrayList<>();
        RecyclerView list = list(activity, position);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A Button is a TextView, so a visible Unlock button adds |Unlock to its row's string.
            rows.add(String.join("|", texts(list.getChildAt(i))));
        }
        return rows;
    }

    protected static ArrayList<String> tabTitles(MainActivity activity) {
        // Reads the tab strip, so an empty result means no tabs were built.
        return texts(activity.findViewById(R.id.sliding_tabs));
    }

    /** The intent the ShareActionProvider shares (its model class is package-private). */
    protected static Intent shared(Context context) throws Exception {
        // getMethod finds the public methods of the package-private class, and setAccessible lets
        // them be called from this package.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getMethod("get", Context.class, String.class);
        Method getIntent = model.getMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        // get is static, hence the null receiver. The history file name is the provider's default,
        // so this reads the model the provider stores its intent in.
        return (Intent) getIntent.invoke(get.invoke(null, context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
    }

    /** The texts of the visible text views under a view, in order. */
    protected static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        // Text views that are invisible or gone add nothing, but a ViewGroup is walked whatever
        // its own visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
