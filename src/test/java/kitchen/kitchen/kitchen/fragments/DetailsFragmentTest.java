/*
 * Robolectric tests that open an item's details page from the main activity, press its download
 * button and check the dialogs, toasts, started intents and files that follow under the
 * games/com.mojang folder of external storage. The helpers open, install and click each idle the
 * main looper after their click. That way the fragment transactions and dialogs the click posts
 * have run before a test looks them up. Outcomes that arrive later, such as a written file or a
 * toast, are polled with waitFor.
 */
package kitchen.kitchen.kitchen.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lfo.directorychooser.DirectoryChooserFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import kitchen.kitchen.kitchen.AppTest;
import kitchen.kitchen.kitchen.MainActivity;
import kitchen.kitchen.kitchen.R;
import kitchen.kitchen.kitchen.datamodel.Map;

public class DetailsFragmentTest extends AppTest {
    /**
     * Tag under which the details page's fragment manager holds the directory chooser;
     * findFragmentByTag gives null once the chooser has been removed.
     */
    private static final String CHOOSER = "DirectoryChooserFragment";

    /** Taps the ALL tab's row of that item and returns the details page it opens. */
    private static DetailsFragment open(MainActivity activity, String name) {
        // Only rows the RecyclerView has laid out are its children, so an item scrolled out of
        // view cannot be found. A row matches when its first text equals the name, and every match
        // is clicked. If none matches, nothing is clicked and the page found below is not a newly
        // opened one.
        RecyclerView list = list(activity, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).get(0).equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        // Idling runs what the click posted, such as an asynchronous fragment commit, so
        // findFragmentById sees the new page rather than the list.
        shadowOf(getMainLooper()).idle();
        // The page lives in the tab fragment's child manager, in place of the list in
        // R.id.tab_container.
        return (DetailsFragment) tab(activity, 0).getChildFragmentManager().findFragmentById(R.id.tab_container);
    }

    /**
     * Only starts the install: the click and what it posts are run, but a download's later outcome
     * must still be awaited by the caller.
     */
    private static void install(DetailsFragment details) {
        details.getView().findViewById(R.id.details_button_download).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Resolves a path below the game's folder; for example, "skin_packs/Knight
     * Skins/manifest.json" gives <external storage>/games/com.mojang/skin_packs/Knight
     * Skins/manifest.json.
     */
    private static File game(String path) {
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/" + path);
    }

    /**
     * Presses DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE on the most recent dialog, which
     * must be a support AlertDialog or the cast throws, then idles so the choice takes effect.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aCardOpensTheDetailsAndBackReturnsToTheList() throws Exception {
        MainActivity activity = start();
        DetailsFragment details = open(activity, "Castle Siege");
        // The category view is expected to hold the item's name.
        assertEquals("Castle Siege", ((TextView) details.getView().findViewById(R.id.details_textview_category)).getText());
        assertEquals("Storm the walls of a great castle.",
                ((TextView) details.getView().findViewById(R.id.details_textview_description)).getText());
        assertTrue(shared(activity).getStringExtra(Intent.EXTRA_TEXT).contains("Castle Siege"));
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // Back pops the details page, so the container holds the list fragment again.
        assertTrue(tab(activity, 0).getChildFragmentManager().findFragmentById(R.id.tab_container) instanceof AllmapsActivity);
        // Neither opening nor leaving the page may show any dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTapOnALargeCardsTitleOpensTheDetails() {
        MainActivity activity = start();
        // Waits until the third tab's second row has its picture, so that the row is bound before
        // its title is tapped.
        waitFor(() -> ((ImageView) list(activity, 2).getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null);
        // The tap goes to the title view itself, not to the row.
        list(activity, 2).getChildAt(1).findViewById(R.id.textView).performClick();
        shadowOf(getMainLooper()).idle();
        Fragment details = tab(activity, 2).getChildFragmentManager().findFragmentById(R.id.tab_container);
        assertEquals("Castle Siege", ((DetailsFragment) details).map.getName());
    }

    @Test
    public void mapsAndSkinsInstallWithProgressIntoTheirFolders() {
        // Clears the lock on Knight Skins before the activity starts, because a locked item's
        // download button unlocks it instead of installing, as the last test shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("locked", 0).edit().putBoolean("Knight Skins", false).commit();
        MainActivity activity = start();
        open(activity, "Castle Siege").getView().findViewById(R.id.details_button_download).performClick();
        // Read right after the click, without idling: the progress dialog must already be showing,
        // with a maximum of 100.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(100, progress.getMax());
        // Once level.dat exists the world has been unpacked, and the progress dialog is expected
        // to be closed by then.
        waitFor(() -> game("minecraftWorlds/Castle Siege/level.dat").isFile());
        assertFalse(progress.isShowing());
        activity.onBackPressed();
        install(open(activity, "Knight Skins"));
        // Skins land in skin_packs rather than minecraftWorlds.
        waitFor(() -> game("skin_packs/Knight Skins/manifest.json").isFile());
    }

    @Test
    public void aFailedLinkFallsBackToTheBackupAndBothFailingOrNoZipShowsTheError() {
        MainActivity activity = start();
        install(open(activity, "Sky Island"));
        waitFor(() -> game("minecraftWorlds/Sky Island/level.dat").isFile());
        activity.onBackPressed();
        install(open(activity, "Broken Bridge"));
        // When no link works, the error toast shows and no folder is left behind for the item.
        waitFor(() -> activity.getString(R.string.toast_error_map_download).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(game("minecraftWorlds/Broken Bridge").exists());
        activity.onBackPressed();
        // Clears the earlier error toast so that it cannot satisfy the next wait.
        ShadowToast.reset();
        // Both links point at a PNG, so the download can succeed while the file is not a zip.
        Map notAZip = new Map("Not A Zip", SERVER + "/world.png", SERVER + "/world.png", "", "", "castle", "map", "", false);
        // commitNow places the page at once, without a row to tap.
        tab(activity, 0).getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_container, DetailsFragment.newInstance(notAZip)).commitNow();
        install((DetailsFragment) tab(activity, 0).getChildFragmentManager().findFragmentById(R.id.tab_container));
        waitFor(() -> activity.getString(R.string.toast_error_map_download).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed after this failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheDetailsBeforeTheDownloadEndsKeepsTheAppRunning() {
        MainActivity activity = start();
        // For each item, back is pressed right after the download starts, and the loop waits for
        // the progress dialog to close with its page already gone.
        for (String name : new String[]{"Broken Bridge", "Sky Island"}) {
            open(activity, name).getView().findViewById(R.id.details_button_download).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            activity.onBackPressed();
            waitFor(() -> !progress.isShowing());
        }
        // The download that outlived its page still writes its files.
        assertTrue(game("minecraftWorlds/Sky Island/level.dat").isFile());
    }

    @Test
    public void anAddonGoesToTheMainFolderOrACustomOne() {
        MainActivity activity = start();
        DetailsFragment details = open(activity, "More Mobs");
        // For an add-on the install first asks with a dialog; positive installs into
        // behavior_packs of the main folder.
        install(details);
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> game("behavior_packs/More Mobs/manifest.json").isFile());
        install(details);
        // Negative opens the directory chooser instead.
        click(DialogInterface.BUTTON_NEGATIVE);
        DirectoryChooserFragment chooser = (DirectoryChooserFragment) details.getFragmentManager().findFragmentByTag(CHOOSER);
        // The chooser targets the details page; the test then plays the user's choice by calling
        // onSelectDirectory directly.
        assertEquals(details, chooser.getTargetFragment());
        details.onSelectDirectory(game("custom").getPath());
        // The chosen folder gets the same behavior_packs subfolder as the main one.
        waitFor(() -> game("custom/behavior_packs/More Mobs/manifest.json").isFile());
    }

    @Test
    public void aTextureInstallsIntoResourcePacks() {
        MainActivity activity = start();
        install(open(activity, "Soft Light"));
        // Positive on the texture's dialog puts it in resource_packs.
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> game("resource_packs/Soft Light/manifest.json").isFile());
    }

    @Test
    public void anyOtherTypeGoesToTheChosenFolderOrIsCancelled() {
        MainActivity activity = start();
        DetailsFragment details = open(activity, "Seed Pack");
        install(details);
        // For this type no question is asked: the chooser is added as soon as the button is
        // pressed.
        assertTrue(details.getFragmentManager().findFragmentByTag(CHOOSER).isAdded());
        details.onSelectDirectory(game("chosen").getPath());
        // Idling runs the chooser's removal, after which its tag finds nothing.
        shadowOf(getMainLooper()).idle();
        assertNull(details.getFragmentManager().findFragmentByTag(CHOOSER));
        // Here the item goes straight under the chosen folder, without the type subfolder that
        // add-ons get.
        waitFor(() -> game("chosen/Seed Pack/level.dat").isFile());
        install(details);
        // Cancelling removes the chooser as well, and no file is checked afterwards.
        details.onCancelChooser();
        shadowOf(getMainLooper()).idle();
        assertNull(details.getFragmentManager().findFragmentByTag(CHOOSER));
    }

    @Test
    public void withTheGameInstalledAnInstallOffersRatingOrLaunching() {
        // Makes the game's package appear installed, which changes what follows an install.
        installApp("com.mojang.minecraftpe");
        MainActivity activity = start();
        install(open(activity, "Castle Siege"));
        // After a world install, the success toast shows and a fragment tagged "custom-dialog" is
        // added to the activity's platform fragment manager, not the support one.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("custom-dialog") != null);
        assertEquals(activity.getString(R.string.installed_ok), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        install(open(activity, "Soft Light"));
        click(DialogInterface.BUTTON_POSITIVE);
        // A texture install instead ends with the launch dialog, matched by its title.
        waitFor(() -> activity.getString(R.string.dialog_launch_title).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    @Test
    public void appInstallOpensTheOtherAppsStorePage() {
        MainActivity activity = start();
        // No idle is needed here: Robolectric records the started intent at once, and the test
        // reads its data without launching anything.
        open(activity, "Castle Siege").getView().findViewById(R.id.app_install).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=minecraft.mapsforminecraft.helloneighbor",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLockedItemsDetailsButtonUnlocksIt() {
        MainActivity activity = start();
        // Relies on the eighth item of the loaded list being locked, which the assert checks
        // first.
        Map locked = activity.allList.get(7);
        assertTrue(locked.isLocked());
        tab(activity, 0).getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_container, DetailsFragment.newInstance(locked)).commitNow();
        // Pressing download on a locked item unlocks it: both the item's flag and its entry in the
        // "locked" preferences turn false. getBoolean defaults to true here, so a missing entry
        // would fail the check.
        install((DetailsFragment) tab(activity, 0).getChildFragmentManager().findFragmentById(R.id.tab_container));
        assertFalse(locked.isLocked());
        assertFalse(activity.getSharedPreferences("locked", 0).getBoolean(locked.getName(), true));
    }
}
