/*
 * Drives MainActivity through the stub server: lists that load or fail, the tab strip, search, the
 * side menu, the ad that unlocks premium items, the back-button dialogs and the small dialog
 * listener classes. Each test starts a fresh activity, usually through start. It then checks what
 * the screen shows as text rows, toasts, started intents and preferences. Preferences last within
 * one test, so a restart there sees earlier unlocks; Robolectric resets them between tests, so
 * every test begins as a first start.
 */
package kitchen.kitchen.kitchen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.appodeal.ads.Appodeal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import kitchen.kitchen.kitchen.datamodel.HouseAd;
import kitchen.kitchen.kitchen.datamodel.Map;

public class MainActivityTest extends AppTest {
    /**
     * The ALL tab's rows for the default list: six free items, then three premium ones, each
     * ending in its Unlock button's text. Within each group the rows are not sorted by date.
     */
    static final List<String> ALL_ROWS = Arrays.asList("Castle Siege|castle|2018-03-10", "Sky Island|survival|2018-01-05",
            "More Mobs|creation|2018-02-01", "Soft Light|city|2018-03-01", "Seed Pack|parkour|2018-01-20",
            "Broken Bridge|horror|2017-12-24", "Knight Skins|castle|2018-04-01|Unlock",
            "Lost Temple|adventure|2018-02-20|Unlock", "Pixel Garden|pixelart|2018-05-02|Unlock");

    @Test
    public void startLoadsTheSkinPacksIntoTabs() {
        MainActivity activity = start();
        // ALL comes first, then each category once, upper-cased and in alphabetical order; castle,
        // for example, becomes CASTLE.
        assertEquals(Arrays.asList("ALL", "ADVENTURE", "CASTLE", "CITY", "CREATION", "HORROR", "PARKOUR", "PIXELART",
                "SURVIVAL"), tabTitles(activity));
        // Nine items: six free and three premium.
        assertEquals(9, activity.allList.size());
    }

    @Test
    @Config(qualifiers = "+ru")
    public void startInRussianLoadsTheRussianList() {
        // The +ru qualifier switches the locale, and the first item's name must then come from the
        // Russian list.
        assertEquals("Осада замка", start().allList.get(0).getName());
    }

    @Test
    public void aListThatFailsOrCantBeReadShowsTheError() {
        // /nowhere makes every request return 404, and /garbled returns text that JSONArray
        // rejects, covering both of Downloader's failure paths.
        for (String server : new String[]{SERVER + "/nowhere", SERVER + "/garbled"}) {
            System.setProperty("kitchen.server", server);
            ShadowToast.reset();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits for the list-error toast rather than for rows, since no rows will come.
            waitFor(() -> activity.getString(R.string.toast_error_list_download).equals(ShadowToast.getTextOfLatestToast()));
            // No tabs are built when the list failed.
            assertTrue(tabTitles(activity).isEmpty());
            // With nothing loaded, the first back press closes the activity.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theDrawerOpensOnTheFirstStartOnly() throws InterruptedException {
        // The first pass starts with empty preferences and the second sees what the first stored,
        // so only the first opens the drawer.
        for (boolean first : new boolean[]{true, false}) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.t.join();
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            // Once laid out, the drawer slides open over the draw passes that computeScroll stands for here
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll();
            shadowOf(getMainLooper()).idle();
            assertEquals(first, drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void allTabShowsCompactCardsFreeFirstWithUnlockOnLockedOnes() {
        assertEquals(ALL_ROWS, rows(start(), 0));
    }

    @Test
    public void categoryTabShowsLargeCardsNewestFirst() {
        MainActivity activity = start();
        // Tab 2 is CASTLE: the two castle items, newest first, 2018-04-01 before 2018-03-10. The
        // large card shows only the name and, when the item is locked, Unlock.
        assertEquals(Arrays.asList("Knight Skins|Unlock", "Castle Siege"), rows(activity, 2));
        // Also waits for the second card's picture, which loads from the stub server.
        waitFor(() -> ((android.widget.ImageView) list(activity, 2).getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null);
    }

    @Test
    public void searchFiltersByName() {
        MainActivity activity = start();
        // The search menu item makes the field visible.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        EditText search = activity.findViewById(R.id.searchEditText);
        assertEquals(View.VISIBLE, search.getVisibility());
        // An upper-case query still matches Castle Siege, while Knight Skins, whose category is
        // castle, is left out. Matching therefore ignores case and looks only at names.
        search.setText("CASTLE");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Castle Siege|castle|2018-03-10"), rows(activity, 0));
        // Running a search hides the field again.
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void searchWithoutMatchOrTextGivesTheFullListBack() {
        MainActivity activity = start();
        EditText search = activity.findViewById(R.id.searchEditText);
        // Both a query with no match and an empty query show the nothing-found toast and restore
        // all nine rows.
        for (String text : new String[]{"zzz", ""}) {
            ShadowToast.reset();
            // Here the field is used without first opening it through the menu.
            search.setText(text);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(getMainLooper()).idle();
            assertEquals(activity.getString(R.string.nothing_founded), ShadowToast.getTextOfLatestToast());
            assertEquals(ALL_ROWS, rows(activity, 0));
        }
    }

    @Test
    public void sideMenuRowsReloadTheListAndTabs() {
        MainActivity activity = start();
        ListView menu = activity.findViewById(R.id.left_drawer);
        // Position 1 loads a list whose categories are city, creation and horror.
        menu.performItemClick(null, 1, 1);
        waitFor(() -> tabTitles(activity).equals(Arrays.asList("ALL", "CITY", "CREATION", "HORROR")));
        assertEquals("Soft Light|city|2018-03-01", rows(activity, 0).get(0));
        menu.performItemClick(null, 2, 2);
        // Position 2 loads a three-item list whose first item is Builder Crew.
        waitFor(() -> activity.allList.size() == 3 && activity.allList.get(0).getName().equals("Builder Crew"));
        menu.performItemClick(null, 0, 0);
        // Position 0 brings back the default nine items, in the same rows as at start.
        waitFor(() -> activity.allList.size() == 9);
        assertEquals(ALL_ROWS, rows(activity, 0));
    }

    @Test
    public void howToShowsItsDialog() {
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.howto));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_howto_title), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.dialog_howto_message), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareOffersTheStoreLinkAndBackSetsTheDefault() throws Exception {
        MainActivity activity = start();
        assertEquals(Intent.ACTION_SEND, shared(activity).getAction());
        assertEquals(MainActivity.WEB_MARKET_URL + activity.getPackageName(), shared(activity).getStringExtra(Intent.EXTRA_TEXT));
        activity.onBackPressed();
        assertEquals(MainActivity.WEB_MARKET_URL + activity.getPackageName(), shared(activity).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theAdsClickUnlocksForGood() {
        MainActivity activity = start();
        // Tab 1 is ADVENTURE, whose first row is the locked Lost Temple. Tapping a locked card
        // shows the ad toast.
        list(activity, 1).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.adtoast), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Row 6 is Knight Skins. Its Unlock button shows the same toast.
        list(activity, 0).getChildAt(6).findViewById(R.id.button).performClick();
        assertEquals(activity.getString(R.string.adtoast), ShadowToast.getTextOfLatestToast());
        // Fires the interstitial-click callback, which unlocks the item that last asked for the
        // ad.
        Appodeal.interstitialCallbacks.onInterstitialClicked();
        shadowOf(getMainLooper()).idle();
        // Knight Skins now shows without Unlock.
        assertEquals("Knight Skins|castle|2018-04-01", rows(activity, 0).get(6));
        // Row 8, Pixel Garden, asks next. The search that then narrows the list must not change
        // which item the click unlocks.
        list(activity, 0).getChildAt(8).findViewById(R.id.button).performClick();
        EditText search = activity.findViewById(R.id.searchEditText);
        search.setText("Sky");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Appodeal.interstitialCallbacks.onInterstitialClicked();
        shadowOf(getMainLooper()).idle();
        // A fresh activity must show both items unlocked, so the unlocks are stored and not only
        // held in the Map objects.
        MainActivity restarted = start();
        assertEquals("Knight Skins|castle|2018-04-01", rows(restarted, 0).get(6));
        assertEquals("Pixel Garden|pixelart|2018-05-02", rows(restarted, 0).get(8));
        // On the CASTLE tab the unlocked Knight Skins row shows only its name.
        assertEquals("Knight Skins", rows(restarted, 2).get(0));
    }

    @Test
    public void backOffersTheHouseAdOnceThenTheRateDialog() throws Exception {
        MainActivity activity = start();
        // Back offers the house ad only after ads.json has been read, so the test waits for that
        // first.
        waitForHouseAd(activity);
        new HouseAd("Another app", "", "another.app");
        activity.onBackPressed();
        AlertDialog houseAd = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Try our new skins app: hundreds of skins, free.", shadowOf(houseAd).getMessage());
        // The positive button opens the advertised app's store page.
        houseAd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=kitchen.kitchen.skins", shadowOf(activity).getNextStartedActivity().getDataString());

        // Counting the shown dialogs proves that exactly one new dialog, the rate dialog, appears
        // rather than the house ad again.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.house_ad_message, activity.getString(R.string.app_name)), shadowOf(rate).getMessage());
        // The rate dialog's positive button opens a store page for a fixed package.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.modsforminecraftpe.addonsformcpe", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void cancellingTheHouseAdThenTheRateDialogClosesTheApp() throws Exception {
        // Runs once with rated false and once with rated already true in rateprefs.
        for (boolean rated : new boolean[]{false, true}) {
            // Written before start, so the new activity reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("rateprefs", 0).edit().putBoolean("rated", rated).commit();
            MainActivity activity = start();
            waitForHouseAd(activity);
            activity.onBackPressed();
            // The first back press shows the house ad instead of closing.
            assertFalse(activity.isFinishing());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(getMainLooper()).idle();
            // Not rated: cancelling the house ad leads to the rate dialog, and cancelling that
            // closes the activity. Rated: cancelling the house ad closes it directly.
            if (!rated) {
                assertFalse(activity.isFinishing());
                AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(activity.getString(R.string.house_ad_message, activity.getString(R.string.app_name)), shadowOf(rate).getMessage());
                rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
        }
    }

    /** Waits until the activity has read ads.json. */
    private static void waitForHouseAd(MainActivity activity) throws Exception {
        // houseAd is private in MainActivity, so reflection reads it.
        Field houseAd = MainActivity.class.getDeclaredField("houseAd");
        houseAd.setAccessible(true);
        waitFor(() -> {
            try {
                return houseAd.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void publicCallsAndDialogHandlersDoWhatTheirBodiesSay() {
        MainActivity activity = start();
        activity.showPlainRateMeDialog();
        shadowOf(getMainLooper()).idle();
        // The plain rate dialog is a fragment added under the tag plain-dialog.
        assertTrue(activity.getFragmentManager().findFragmentByTag("plain-dialog").isAdded());
        // Both checks are false until the two packages are installed with readable archives.
        assertFalse(activity.canAccessMCPE() || activity.launcherMCPE());
        installApp("com.mojang.minecraftpe");
        installApp("launcher.mcpe.manager");
        assertTrue(activity.canAccessMCPE() && activity.launcherMCPE());

        // Indices 6 to 8 are the three premium items, all locked at start.
        Map knight = activity.allList.get(6), temple = activity.allList.get(7), garden = activity.allList.get(8);
        PocketManagerRateDialog pocketManagerDialog = new PocketManagerRateDialog(activity, knight);
        MapsAppRateDialog mapsAppDialog = new MapsAppRateDialog(activity, temple);
        // Each listener gets a freshly shown AlertDialog to dismiss.
        new PocketManagerRateDialogRateListener(pocketManagerDialog).onClick(new AlertDialog.Builder(activity).show(), 0);
        assertEquals("market://details?id=pocket.mcpe.manager", shadowOf(activity).getNextStartedActivity().getDataString());
        new MapsAppRateDialogRateListener(mapsAppDialog).onClick(new AlertDialog.Builder(activity).show(), 0);
        assertEquals("market://details?id=minecraftmaps.mapsforminecraft.forminecraftpe", shadowOf(activity).getNextStartedActivity().getDataString());
        new LauncherInstallListener(activity, garden).onClick(new AlertDialog.Builder(activity).show(), 0);
        assertEquals("market://details?id=launcher.mcpe.manager", shadowOf(activity).getNextStartedActivity().getDataString());
        // Each of the three listeners unlocked its own item.
        assertFalse(knight.isLocked() || temple.isLocked() || garden.isLocked());
        SharedPreferences rateprefs = activity.getSharedPreferences("rateprefs", 0);
        // The rate listeners set rated, and the launcher listener set launcher.
        assertTrue(rateprefs.getBoolean("rated", false) && rateprefs.getBoolean("launcher", false));

        // The two cancel listeners have OnCancelListener's signature, so lambdas wrap them as
        // OnClickListener for the loop.
        DialogInterface.OnClickListener[] closers = {new PocketManagerRateDialogDismissListener(pocketManagerDialog), new MapsAppRateDialogDismissListener(mapsAppDialog), new DialogCancelClickListener(activity),
                (dialog, which) -> new PocketManagerRateDialogCancelListener(pocketManagerDialog).onCancel(dialog), (dialog, which) -> new MapsAppRateDialogCancelListener(mapsAppDialog).onCancel(dialog)};
        for (DialogInterface.OnClickListener closer : closers) {
            AlertDialog dialog = new AlertDialog.Builder(activity).show();
            closer.onClick(dialog, 0);
            // Every closer, whether it dismisses or cancels, leaves the dialog hidden.
            assertFalse(dialog.isShowing());
        }
        // showVideo leaves the activity running, while showAnyOrFinish finishes it in this test.
        activity.showVideo();
        assertFalse(activity.isFinishing());
        activity.showAnyOrFinish();
        assertTrue(activity.isFinishing());
    }
}
