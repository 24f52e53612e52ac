/*
 * Robolectric tests for the uploader activity's three-page pager and its two buttons. Next steps
 * forward and hides on the last page, while skip steps back and hides on the first. The done
 * button on the last page is checked through the "!!!" line it writes to the log, which ShadowLog
 * collects. Each test gets a fresh activity, because JUnit builds a new instance of the class, and
 * so new fields, for every test.
 */
package kitchen.kitchen.kitchen.uploader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import kitchen.kitchen.kitchen.R;

@RunWith(RobolectricTestRunner.class)
public class UploaderActivityTest {
    private final UploaderActivity activity = Robolectric.setupActivity(UploaderActivity.class);
    private final ViewPager pager = activity.findViewById(R.id.view_pager);
    private final View skip = activity.findViewById(R.id.btn_skip);
    private final View next = activity.findViewById(R.id.btn_next);

    /**
     * Clicks, runs what the click posted, then checks the page reached and both buttons'
     * visibility.
     */
    private void tap(View button, int page, int skipVisibility, int nextVisibility) {
        button.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(page, pager.getCurrentItem());
        assertEquals(skipVisibility, skip.getVisibility());
        assertEquals(nextVisibility, next.getVisibility());
    }

    @Test
    public void nextAndSkipStepThroughThePagesAndDoneReports() {
        // On the first page, skip starts out hidden.
        assertEquals(View.GONE, skip.getVisibility());
        tap(next, 1, View.VISIBLE, View.VISIBLE);
        tap(next, 2, View.VISIBLE, View.GONE);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // it adds, so this finds the last page's fragment.
        activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").getView().findViewById(R.id.doneBtn).performClick();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("!!!")));
        // From the last page, skip moves back one page at a time, and on page 0 it hides again.
        tap(skip, 1, View.VISIBLE, View.VISIBLE);
        tap(skip, 0, View.GONE, View.VISIBLE);
    }

    @Test
    public void swipingMovesTheButtonsAlongAndEndsOnTheLastPage() {
        // The buttons' visibility follows setCurrentItem without any idling.
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // ViewPager clamps a position past the end to the last one, so 3 lands on 2.
        pager.setCurrentItem(3);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void theLastPageStillReportsDoneAfterARotation() {
        // The test builds its own controller, since only a controller can recreate the activity.
        ActivityController<UploaderActivity> controller = Robolectric.buildActivity(UploaderActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        // Recreation destroys the activity and restores the pager's pages under the same tags, and
        // the restored last page must still report done.
        controller.recreate();
        controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2").getView().findViewById(R.id.doneBtn).performClick();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("!!!")));
    }

    @Test
    public void theToolbarsBackClosesTheScreen() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found as its ImageButton child, and every such child
        // is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
