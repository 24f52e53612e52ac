/*
 * Main screen that downloads a list of Map entries, groups them by category into swipeable tabs,
 * and lets the user search, unlock premium entries, share the app and rate it. onCreate sets up
 * ads, asks the server for a house ad, picks a list by device language and calls loadMaps.
 * Downloader fills allList in place, and loadingFinished copies it into tempList, derives
 * categories and builds a fresh SectionsPagerAdapter. Search overwrites allList with matches while
 * tempList keeps the full copy. Child fragments are told about changes through notifyFragments,
 * and the back button runs a chain of house-ad, ad and rate dialogs that ends by finishing.
 */
package kitchen.kitchen.kitchen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.droidbyme.dialoglib.DroidDialog;
import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import kitchen.kitchen.kitchen.datamodel.HouseAd;
import kitchen.kitchen.kitchen.datamodel.Map;
import kitchen.kitchen.kitchen.fragments.PlaceholderFragment;
import kitchen.kitchen.kitchen.fragments.RecyclerListFragment;
import kitchen.kitchen.kitchen.network.DataChangeListener;
import kitchen.kitchen.kitchen.network.Downloader;
import kitchen.kitchen.kitchen.network.LoadingListener;
import kitchen.kitchen.kitchen.toolbar.SlidingTabLayout;
import kitchen.kitchen.kitchen.uploader.UploaderActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * MARKET_URL targets the store app's URI scheme; WEB_MARKET_URL is the browser form, used as
     * the fallback when no activity handles the market scheme and as the shared link in
     * setDefaultShare.
     */
    public static final String MARKET_URL = "market://details?id=", WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * The list the tabs show. It is one shared object: Downloader fills it, search replaces its
     * contents, createItem restores it, and prepareMapsArray reads and mutates its elements, so
     * code holding this reference always sees the current contents.
     */
    public ArrayList<Map> allList;
    private boolean appodealDisabled;
    String cacheDir;
    String[] categories;
    private HouseAd houseAd;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ShareActionProvider mShareActionProvider;
    private Toolbar mToolbarView;
    private ViewPager mViewPager;
    public Map map;
    private String[] menuTitles;
    public ArrayList<Map> nativeAds;
    private EditText searchText;

    private SlidingTabLayout tabs;

    /**
     * Filled in onCreate from the parallel arrays below; getTabTitle reads those arrays directly
     * rather than this map.
     */
    private HashMap<String, Integer> titles;
    /**
     * catTags and titleIds are parallel: entry i of one pairs with entry i of the other, so both
     * must keep the same length (17 each) or the loop in onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] catTags = {"survival", "adventure", "creation", "parkour", "minigame", "rollercoaster", "puzzle", "pvp", "horror", "hide&seek", "russian", "castle", "city", "elytra", "houses", "redstone", "tnt"};
    private int[] titleIds = {R.string.title_section2, R.string.title_section3, R.string.title_section4, R.string.title_section5, R.string.title_section6, R.string.title_section7, R.string.title_section8, R.string.title_section9, R.string.title_section10,
            R.string.title_section11, R.string.title_section12, R.string.title_section13, R.string.title_section14, R.string.title_section15, R.string.title_section16, R.string.title_section17, R.string.title_section18};
    /**
     * searchedElements holds the matches of the latest search; tempList is the full snapshot taken
     * in loadingFinished and is what allList is restored from.
     */
    private ArrayList<Map> searchedElements = new ArrayList<>();
    private ArrayList<Map> tempList = new ArrayList<>();

    /**
     * Incremented before each interstitial attempt in showInterstitial and showAnyOrFinish.
     */
    public int appodealCounter = 0;
    // Opens the side menu once, on the first start
    Thread t = new Thread(new Runnable() {

        @Override
        public void run() {
            SharedPreferences sp = getSharedPreferences("yoursharedprefs", Context.MODE_PRIVATE);
            boolean isFirstStart = sp.getBoolean("draweropened", true);
            if (isFirstStart) {
                runOnUiThread(() -> mDrawerLayout.openDrawer(mDrawerList));
                SharedPreferences.Editor e = sp.edit();
                e.putBoolean("draweropened", false);
                e.commit();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Kept as an absolute path so prepareMapsArray can test for downloaded files by string
        // concatenation.
        cacheDir = getCacheDir().getAbsolutePath();

        titles = new HashMap<>();

        // Pairs each tag with its title resource by index, e.g. "pvp" at index 7 with
        // title_section9.
        for (int i = 0; i < catTags.length; i++) {
            titles.put(catTags[i], titleIds[i]);
        }

        // The banner view id is registered before show so the banner is placed into that view.
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.disableNetwork(this, "cheetah");
        Appodeal.show(this, 64);

        mToolbarView = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbarView);
        searchText = (EditText) findViewById(R.id.searchEditText);
        setSearchingListener();

        // Created before loadMaps, which hands this same object to Downloader to fill.
        allList = new ArrayList<>();

        checkHouseAds();



        // Chooses the list by device language: for language "ru", language.equals("ru") is true
        // and SKINPACKS_RU loads; for "de" SKINPACKS_EN loads.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (locale.equals("русский") || locale.equals("ru") || locale.equals("ru_RU") || locale.equals(new Locale("ru")) || locale.equals(new Locale("ru_RU")) || language.equals("русский") || locale.getLanguage().equals("ru_RU") || language.equals("ru")) {
            loadMaps(Downloader.ListOfUrls.SKINPACKS_RU);
        } else {

            loadMaps(Downloader.ListOfUrls.SKINPACKS_EN);
        }

        initSideMenu();

        t.start();

    }

    /**
     * Builds the drawer from side_menu_titles; positions 0, 1 and 2 of that array are the ones
     * DrawerItemClickListener acts on.
     */
    private void initSideMenu() {
        menuTitles = getResources().getStringArray(R.array.side_menu_titles);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new ArrayAdapter<>(this, R.layout.drawer_list_item, menuTitles));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                // Rebuilding the options menu on open and close makes onCreateOptionsMenu run
                // again, which also resets the share intent.
                invalidateOptionsMenu();
            }


            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }



    /**
     * Starts UploaderActivity on top of this activity.
     */
    private void lauchUploaderScreen() {
        Intent myIntent = new Intent(this, UploaderActivity.class);
        startActivity(myIntent);
    }


    @SuppressWarnings("RedundantIfStatement")
    private void setSearchingListener() {
        // Only IME_ACTION_SEARCH does work, and returning true consumes it. Matches are
        // case-insensitive substrings of getName taken from allList, which after an earlier search
        // holds only the previous matches, so a second search narrows the first. Example: "cas"
        // matches "Castle Hill". Empty text adds nothing, so allList ends empty, is refilled from
        // tempList and the not-found toast appears.
        searchText.setOnEditorActionListener((view, actionId, event) -> {
            // Old matches are cleared first so results never accumulate across searches.
            if (searchedElements != null && searchedElements.size() > 0) {
                searchedElements.clear();
            }
            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String text = String.valueOf(searchText.getText());
                for (int i = 0; i < allList.size(); i++) {
                    String value = allList.get(i).getName();
                    if (!text.matches("")) {
                        if (value.toLowerCase().contains(text.toLowerCase())) {
                            searchedElements.add(allList.get(i));
                        }
                    }
                }
                // When nothing matched, allList would be empty; it is refilled from the full
                // snapshot so the tabs never go blank.
                restoreArray();
                if (allList.size() == 0) {
                    allList.addAll(tempList);
                    Toast.makeText(this, R.string.nothing_founded, Toast.LENGTH_SHORT).show();
                }
                // The field is cleared and hidden, the keyboard closed, and fragments notified so
                // they re-read allList.
                searchText.setText("");
                searchText.setVisibility(View.GONE);
                hideKeyboard();
                notifyFragments();
                result = true;
            }
            return result;
        });
    }


    /**
     * Replaces allList's contents with the search matches while keeping the same list object that
     * other code holds.
     */
    private void restoreArray() {
        allList.clear();
        allList.addAll(searchedElements);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the toggle only runs when the service exists;
        // HIDE_IMPLICIT_ONLY limits the toggle to hiding a keyboard that was not forced open.
        if (imm != null)
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Sends an asynchronous GET for ads.json on the Downloader server. The response must carry
     * "message", "link" and "pkg"; any missing key throws JSONException, which is caught, and
     * houseAd stays null. Until the response arrives, showMyAppsDialog sees null and skips the
     * house ad.
     */
    public void checkHouseAds() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(this, Downloader.server() + "/ads.json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                super.onSuccess(statusCode, headers, response);
                try {
                    String msg = response.getString("message");
                    String link = response.getString("link");
                    String pkg = response.getString("pkg");

                    if (!getSharedPreferences("rateprefs", MODE_PRIVATE).getBoolean(pkg, false)) {

                    }
                    // houseAd is set whatever the stored flag is; showMyAppsDialog checks the flag
                    // again before showing it.
                    houseAd = new HouseAd(msg, link, pkg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empties allList in place rather than replacing it, so Downloader and every other holder
     * share one object. A drawer choice calls this again, which rebuilds the adapter, pager and
     * tabs from the new data. An IOException is only printed, so no toast appears in that case.
     */
    private void loadMaps(Downloader.ListOfUrls listOfUrls) {
        if (allList != null && allList.size() > 0) {
            allList.clear();
        }
        try {
            new Downloader().loadMaps(allList, listOfUrls, new LoadingListener() {

                ProgressDialog progress_list = new ProgressDialog(MainActivity.this);

                @Override
                public void loadingFinished() {
                    // tempList is emptied before copying so the snapshot matches exactly the list
                    // just loaded.
                    if (tempList != null && tempList.size() > 0) {
                        tempList.clear();
                    }
                    assert allList != null;
                    tempList.addAll(allList);
                    // categories must be set before the adapter is created, because getCount and
                    // getPageTitle read it.
                    categories = countCategories(allList);

                    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

                    // Set up the ViewPager with the sections adapter.
                    mViewPager = (ViewPager) findViewById(R.id.pager);
                    mViewPager.setAdapter(mSectionsPagerAdapter);
                    // Keeps one page on each side of the visible one alive.
                    mViewPager.setOffscreenPageLimit(1);

                    tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
                    tabs.setViewPager(mViewPager);
                    // Pushes the new data to child fragments that already exist.
                    notifyFragments();
                }

                @Override
                public void onFailure() {
                    Toast.makeText(MainActivity.this, getString(R.string.toast_error_list_download), Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Pages are top-level fragments whose child fragments implement DataChangeListener, so it
     * walks two levels of fragment managers. A null fragment list, null entries or a null child
     * list are skipped, and each DataChangeListener found gets onDataChanged.
     */
    private void notifyFragments() {

        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment frag : getSupportFragmentManager().getFragments()) {
                if (frag == null || frag.getChildFragmentManager() == null || frag.getChildFragmentManager().getFragments() == null) {

                } else {
                    for (Fragment f : frag.getChildFragmentManager().getFragments()) {
                        if (f instanceof DataChangeListener) {
                            ((DataChangeListener) f).onDataChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.menu_item_share);
        // setShareIntent ignores calls while the provider is null, so the default share only takes
        // effect from here on.
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        setDefaultShare();

        return true;
    }

    /**
     * Shares plain text made of the web store link and this app's package name.
     */
    public void setDefaultShare() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, WEB_MARKET_URL + getPackageName())
                .setType("text/plain");
        setShareIntent(shareIntent);
    }

    // Call to update the share intent
    public void setShareIntent(Intent shareIntent) {
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first; returning true stops any further
        // handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        switch (id) {
            case R.id.search:
                // Toggles the search field; the search itself runs from the keyboard action in
                // setSearchingListener.
                searchText.setVisibility(searchText.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;

            case R.id.howto:
                // Shows the how-to dialog; the OK listener does nothing more.
                new DroidDialog.Builder(this)
                        .icon(R.drawable.launcher)
                        .title(getString(R.string.dialog_howto_title))
                        .content(getString(R.string.dialog_howto_message))
                        .neutralButton("OK", new DroidDialog.onNeutralListener() {
                            @Override
                            public void onNeutral(Dialog droidDialog) {

                            }
                        })
                        .show();
                break;

        }
        // Every id, handled or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns the entries of allList whose category equals cat ignoring case; the returned list
     * holds the same objects, which are updated in place. Premium entries get locked from the
     * "locked" prefs with default true, so they stay locked until unlock stores false. cached is
     * true when a file named from getMapUrl, or getMapUrlBackup if that is empty, exists in
     * cacheDir; e.g. a URL ending in castle.zip is looked up as cacheDir/castle.zip.
     */
    public ArrayList<Map> prepareMapsArray(String cat) {
        ArrayList<Map> maps = new ArrayList<>();
        SharedPreferences prefs = getSharedPreferences("locked", MODE_PRIVATE);
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).getCategory().equalsIgnoreCase(cat)) {
                Map tmp = allList.get(i);
                File f;
                if (tmp.isPremium()) {
                    allList.get(i).setLocked(prefs.getBoolean(tmp.getName(), true));
                }
                f = new File(cacheDir + "/" + (tmp.getMapUrl().isEmpty() ? URLUtil.guessFileName(tmp.getMapUrlBackup(), null, "application/zip") : URLUtil.guessFileName(tmp.getMapUrl(), null, "application/zip")));
                allList.get(i).setCached(f.exists());
                maps.add(allList.get(i));
            }
        }
        return maps;
    }


    /**
     * Same lock and cache refresh as prepareMapsArray, applied to every entry of allList with no
     * category filter and nothing returned.
     */
    public void prepareAllMapsArray() {
        SharedPreferences prefs = getSharedPreferences("locked", MODE_PRIVATE);
        for (int i = 0; i < allList.size(); i++) {
            Map tmp = allList.get(i);
            File f;
            if (tmp.isPremium()) {
                allList.get(i).setLocked(prefs.getBoolean(tmp.getName(), true));
            }
            f = new File(cacheDir + "/" + (tmp.getMapUrl().isEmpty() ? URLUtil.guessFileName(tmp.getMapUrlBackup(), null, "application/zip") : URLUtil.guessFileName(tmp.getMapUrl(), null, "application/zip")));
            allList.get(i).setCached(f.exists());
        }
    }

    /**
     * With appodealDisabled, shows a MobileCore interstitial; otherwise counts the attempt and
     * shows Appodeal type 1 only when it reports loaded, so nothing shows when no ad is ready.
     */
    public void showInterstitial() {
        if (appodealDisabled) {
            MobileCore.showInterstitial(this, null);
        } else {
            appodealCounter++;
            if ((appodealCounter % 1) == 0)
                if (Appodeal.isLoaded(1)) {
                    Appodeal.show(this, 1);
                }

        }
    }

    /**
     * Uses the platform getFragmentManager, not the support one used by the pager.
     */
    public void showPlainRateMeDialog() {
        new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name)).build()
                .show(getFragmentManager(), "plain-dialog");
    }

    /**
     * Shown only while "ratedme" is false; the rating callback stores true, so later calls go
     * straight to openApp. The listener also implements describeContents and writeToParcel because
     * it has to be Parcelable; it writes no state, so only its behaviour matters.
     */
    public void showCustomRateMeDialog() {
        if (!getSharedPreferences("rateprefs", MODE_PRIVATE).getBoolean("ratedme", false)) {
            Toast.makeText(this, getString(R.string.installed_ok), Toast.LENGTH_LONG).show();
            new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                    .setHeaderBackgroundColor(getResources().getColor(R.color.dialog_primary))
                    .setBodyBackgroundColor(getResources().getColor(R.color.dialog_primary_light))
                    .setBodyTextColor(getResources().getColor(R.color.dialog_text_foreground))
                    .enableFeedbackByEmail("feedback@mail.example")
                    .showAppIcon(R.drawable.youtubers128)
                    .setShowShareButton(true)
                    .setRateButtonBackgroundColor(getResources().getColor(R.color.dialog_primary))
                    .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.dialog_primary_dark))
                    .setOnRatingListener(new OnRatingListener() {
                        @Override
                        public void onRating(RatingAction rating, float value) {
                            getSharedPreferences("rateprefs", MODE_PRIVATE).edit().putBoolean("ratedme", true).commit();
                        }


                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {

                        }
                    })
                    .build()
                    .show(getFragmentManager(), "custom-dialog");
        } else {
            openApp();
        }
    }

    /**
     * Always ends with finish: straight away when no ad is ready, or when the ad is confirmed or
     * closed. The close callback is registered before show so it is in place when the ad closes.
     * showRewarded uses the same callback setter, so whichever method ran last decides what a
     * click or close does.
     */
    public void showAnyOrFinish() {
        if (appodealDisabled) {
            if (MobileCore.isInterstitialReady()) {
                MobileCore.showInterstitial(this, new CallbackResponse() {
                    @Override
                    public void onConfirmation(TYPE type) {
                        finish();
                    }
                });
            } else {
                finish();
            }
        } else {
            appodealCounter++;
            if (Appodeal.isLoaded(1)) {
                Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                    @Override
                    public void onInterstitialLoaded(boolean b) {

                    }

                    @Override
                    public void onInterstitialFailedToLoad() {

                    }

                    @Override
                    public void onInterstitialShown() {

                    }

                    @Override
                    public void onInterstitialClicked() {

                    }

                    @Override
                    public void onInterstitialClosed() {
                        finish();
                    }
                });
                Appodeal.show(this, 1);
            } else {
                finish();
            }
        }
    }


    /**
     * Same as showInterstitial but without incrementing appodealCounter.
     */
    public void showVideo() {
        if (appodealDisabled) {
            MobileCore.showInterstitial(this, null);
        } else {
            if ((appodealCounter % 1) == 0)
                if (Appodeal.isLoaded(1)) {
                    Appodeal.show(this, 1);
                }

        }

    }

    /**
     * Resets the share intent, then, once the list has loaded, pops the current tab's child back
     * stack; when there is nothing to pop it starts the house-ad and rate chain instead of
     * leaving. Before loading finishes the adapter is null and back behaves normally. If the
     * current page has no view yet, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        setDefaultShare();
        if (mSectionsPagerAdapter != null) {
            Fragment fragment = mSectionsPagerAdapter.getItemAt(mViewPager.getCurrentItem());
            if (fragment != null && fragment.getView() != null
                    && fragment.getChildFragmentManager() != null) {
                if (!fragment.getChildFragmentManager().popBackStackImmediate()) {
                    showMyAppsDialog();

                }
            }

        } else {
            super.onBackPressed();
        }
    }


    /**
     * True only when the named package is installed and its sourceDir equals publicSourceDir
     * ignoring case; if it is not installed, NameNotFoundException is caught and false is
     * returned.
     */
    public boolean launcherMCPE() {
        boolean result = false;
        try {
            ApplicationInfo launcherAppInfo = getPackageManager().getApplicationInfo("launcher.mcpe.manager", 0);
            result = launcherAppInfo.sourceDir.equalsIgnoreCase(launcherAppInfo.publicSourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same check as launcherMCPE for another package.
     */
    public boolean canAccessMCPE() {
        boolean result = false;
        try {
            ApplicationInfo mcAppInfo = getPackageManager().getApplicationInfo("com.mojang.minecraftpe", 0);
            result = mcAppInfo.sourceDir.equalsIgnoreCase(mcAppInfo.publicSourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks whether to launch the package; getLaunchIntentForPackage returns null when it is not
     * installed, in which case nothing starts. showInterstitial runs as soon as the dialog is
     * shown, not after the user chooses.
     */
    public void openApp() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_launch_title))
                .setMessage(getString(R.string.dialog_launch_message))
                .setPositiveButton(getString(R.string.dialog_launch_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                        if (intent != null) startActivity(intent.addCategory(Intent.CATEGORY_LAUNCHER));
                    }
                })
                .setNegativeButton(getString(R.string.dialog_launch_btn_no), null)
                .create()
                .show();
        showInterstitial();
    }


    /**
     * Hands the native ad list to every RecyclerListFragment found among the children of the
     * top-level fragments.
     */
    private void notifyAdsLoaded(ArrayList<Map> natives) {
        for (Fragment frag : getSupportFragmentManager().getFragments()) {
            if (frag != null) {
                for (Fragment f : frag.getChildFragmentManager().getFragments()) {
                    if (f instanceof RecyclerListFragment) {
                        ((RecyclerListFragment) f).onNativeAdsReady(natives);
                    }
                }
            }
        }
    }

    /**
     * A house ad whose pkg is not yet marked in "rateprefs" takes priority and returns at once;
     * the rate dialog then follows only if that dialog is cancelled. Otherwise an Appodeal type 1
     * ad is shown and the rate dialog follows. Example: pkg flag false shows showNewApp; after OK
     * stores true, the next back press gets the ad and the rate dialog.
     */
    private void showMyAppsDialog() {
        if (houseAd != null) {
            if (!getSharedPreferences("rateprefs", MODE_PRIVATE).getBoolean(houseAd.pkg, false)) {
                showNewApp(houseAd.msg, houseAd.link, houseAd.pkg);
                return;
            } else {
                Appodeal.show(this, 1);
            }
        } else {
            Appodeal.show(this, 1);
        }
        showRateDialog();
    }


    /**
     * OK opens the store page for pkg, falls back to the web store on ActivityNotFoundException,
     * or opens link when pkg is empty, then marks pkg so the offer is not shown again. No calls
     * cancel, which fires onCancel and moves on to showRateDialog; OK only dismisses, so no rate
     * dialog follows it.
     */
    private void showNewApp(final String message, final String link, String pkg) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_myapps_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.dialog_myapps_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if (!pkg.isEmpty()) {
                            Uri uri = Uri.parse("market://details?id=" + pkg);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(WEB_MARKET_URL + pkg)));
                            }
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                        }
                        getSharedPreferences("rateprefs", MODE_PRIVATE).edit().putBoolean(pkg, true).commit();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_myapps_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showRateDialog();
                    }
                })
                .create()
                .show();
    }


    /**
     * Once "rated" is true, this finishes straight away. Otherwise the positive button stores
     * "rated" and opens the store page for a fixed package id, with the web fallback built from
     * this app's package name, and the activity stays open. Cancel or dismissing by back triggers
     * onCancel, which finishes the activity.
     */
    private void showRateDialog() {
        if (!getSharedPreferences("rateprefs", MODE_PRIVATE).getBoolean("rated", false))
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_myapps_title, getString(R.string.app_name)))
                    .setMessage(getString(R.string.house_ad_message, getString(R.string.app_name)))
                    .setNegativeButton(getString(R.string.appirator_button_rate_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                    .setPositiveButton(getString(R.string.house_ad_ok, ""),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getSharedPreferences("rateprefs", MODE_PRIVATE).edit().putBoolean("rated", true).commit();
                                    Uri uri = Uri.parse("market://details?id=com.modsforminecraftpe.addonsformcpe");
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(WEB_MARKET_URL + getPackageName())));
                                    }
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    })
                    .create()
                    .show();
        else
            finish();
    }

    /**
     * Shows the EULA once; the flag in "rateprefs" is only stored when OK is pressed, so a dialog
     * closed another way shows again next time.
     */
    private void showEUeula() {
        if (!getSharedPreferences("rateprefs", MODE_PRIVATE).getBoolean("eula_shown", false))

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.eula_title))
                    .setMessage(getString(R.string.eula_msg))
                    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getSharedPreferences("rateprefs", MODE_PRIVATE).edit().putBoolean("eula_shown", true).commit();
                            dialogInterface.dismiss();
                        }
                    }).create().show();
    }


    /**
     * Collects distinct category strings by exact equality and sorts them ignoring case:
     * ["tnt","Castle","tnt"] gives ["Castle","tnt"]. "PvP" and "pvp" would both be kept as
     * separate tabs. An empty list gives an empty array, so the pager has only the all-maps tab.
     */
    private String[] countCategories(ArrayList<Map> loadedmaps) {
        ArrayList<String> categories = new ArrayList<>();
        for (Map modData : loadedmaps) {
            if (modData.getCategory().contains("0")) {

            }
            if (!categories.contains(modData.getCategory()))
                categories.add(modData.getCategory());
        }
        Collections.sort(categories, String.CASE_INSENSITIVE_ORDER);
        return categories.toArray(new String[categories.size()]);
    }


    /**
     * Does nothing if the entry is already unlocked. Otherwise it stores false under the entry's
     * name, so prepareMapsArray keeps it unlocked later, updates the object and its equal element
     * in allList, and notifies fragments.
     */
    public void unlock(Map modData) {

        if (modData.isLocked()) {
            getSharedPreferences("locked", MODE_PRIVATE).edit().putBoolean(modData.getName(), false).commit();
            modData.setLocked(false);
            if (allList.contains(modData)) allList.get(allList.indexOf(modData)).setLocked(false);
            notifyFragments();
        }
    }


    /**
     * Unlocks only the first entry whose name matches ignoring case; with no match nothing
     * happens. The prefs key is the stored name, not mapName.
     */
    public void unlock(String mapName) {
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).getName().equalsIgnoreCase(mapName)) {
                unlock(allList.get(i));
                break;
            }
        }
    }

    /**
     * Shows Appodeal type 1 and then installs callbacks. The rewarded-video callbacks are empty;
     * the entry is unlocked only when the interstitial is clicked.
     */
    public void showRewarded(final Map modData) {
        Toast.makeText(this, getString(R.string.adtoast), Toast.LENGTH_LONG).show();
        Appodeal.show(this, 1);
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded() {

            }

            @Override
            public void onRewardedVideoFailedToLoad() {

            }

            @Override
            public void onRewardedVideoShown() {

            }

            @Override
            public void onRewardedVideoFinished(int i, String s) {
            }

            @Override
            public void onRewardedVideoClosed(boolean b) {

            }
        });
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {

            }

            @Override
            public void onInterstitialClicked() {
                unlock(modData);
                Toast.makeText(MainActivity.this, "Unlocked!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onInterstitialClosed() {

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Page 0 is the "allmaps" tab and page n shows categories[n - 1]; with categories
     * ["castle","pvp"] there are 3 pages: allmaps, castle, pvp.
     */
    public class SectionsPagerAdapter extends CacheFragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            // Only sizes are compared: a search that narrowed allList is undone here, with
            // tempList copied back and fragments notified, whenever a new page is created.
            if (allList.size() != tempList.size()) {
                allList.clear();
                allList.addAll(tempList);
                notifyFragments();
            }
            return position == 0 ? PlaceholderFragment.newInstance("allmaps") : PlaceholderFragment.newInstance(categories[position - 1]);

        }

        @Override
        public int getCount() {
            return categories.length + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();

            // Titles are upper-cased with the default locale.
            return position == 0 ? getString(R.string.title_section1).toUpperCase(l) : getTabTitle(categories[position - 1]).toUpperCase(l);
        }
    }

    /**
     * Exact, case-sensitive lookup in catTags: "pvp" becomes the title_section9 string, while an
     * unknown value such as "PvP" is returned unchanged.
     */
    private String getTabTitle(String category) {
        for (int i = 0; i < catTags.length; i++) {
            if(catTags[i].contentEquals(category)) {
                category = getString(titleIds[i]);
                break;
            }
        }

        return category;
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Drawers close first, then the position picks a list: 0 loads skin packs and 1 loads
            // textures, each by language, with Ukrainian codes also getting the RU lists; 2 loads
            // SKINS for every language. Other positions do nothing. Each choice rebuilds the tabs
            // through loadMaps.
            mDrawerLayout.closeDrawers();
            switch (position) {
                case 0:
                    Locale locale = getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    if (locale.equals("русский") || locale.equals("ru") || locale.equals("ru_RU") || locale.equals(new Locale("ru")) || locale.equals(new Locale("ru_RU")) || language.equals("русский") || locale.getLanguage().equals("ru_RU") || language.equals("ru") || language.equals("uk_") || language.equals("uk_UA") || language.equals("UA")) {
                        loadMaps(Downloader.ListOfUrls.SKINPACKS_RU);
                    } else {

                        loadMaps(Downloader.ListOfUrls.SKINPACKS_EN);
                    }
                    break;
                case 1:
                    Locale locale2 = getResources().getConfiguration().locale;
                    String lang = locale2.getLanguage();
                    if (locale2.equals("русский") || locale2.equals("ru") || locale2.equals("ru_RU") || locale2.equals(new Locale("ru")) || locale2.equals(new Locale("ru_RU")) || lang.equals("русский") || locale2.getLanguage().equals("ru_RU") || lang.equals("ru") || lang.equals("uk_") || lang.equals("uk_UA") || lang.equals("UA")) {
                        loadMaps(Downloader.ListOfUrls.TEXTURES_RU);
                    } else {
                        loadMaps(Downloader.ListOfUrls.TEXTURES);
                    }
                    break;
                case 2:
                    loadMaps(Downloader.ListOfUrls.SKINS);
                    break;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here runs before onCreate, so classes from secondary dex files are
        // available when the activity starts.
        MultiDex.install(this);
    }
}
