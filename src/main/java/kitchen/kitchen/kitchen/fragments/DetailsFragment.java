/*
 * Shows one map's detail screen and drives its installation. onCreateView reads the Map passed
 * through newInstance, fills the header image, name and description, and wires the buttons by the
 * map's premium and locked flags and its type. Installs go through MapDownloader into a folder
 * under games/com.mojang on external storage in one of three ways: directly, after an
 * install-place dialog, or after a directory chooser that calls back into onSelectDirectory. Each
 * download has a first listener whose failure retries once with the backup URL and a second
 * listener for that retry, and all of them share the one progress dialog built in onCreateView.
 * The host activity is cast to MainActivity for rating, opening the game, unlocking and sharing.
 */
package kitchen.kitchen.kitchen.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.albinmathew.transitions.fragment.ExitFragmentTransition;
import com.albinmathew.transitions.fragment.FragmentTransition;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.lfo.directorychooser.DirectoryChooserConfig;
import com.lfo.directorychooser.DirectoryChooserFragment;
import com.squareup.picasso.Picasso;
import com.tapadoo.alerter.Alerter;

import java.io.File;

import kitchen.kitchen.kitchen.MainActivity;
import kitchen.kitchen.kitchen.R;
import kitchen.kitchen.kitchen.datamodel.Map;
import kitchen.kitchen.kitchen.network.LoadingListener;
import kitchen.kitchen.kitchen.network.MapDownloader;

/**
 * Implements the directory chooser's listener, so a chooser shown with this fragment as its target
 * reports the picked folder or a cancel here.
 */
public class DetailsFragment extends Fragment implements DirectoryChooserFragment.OnFragmentInteractionListener {
    private static final String FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
    /**
     * Host activity saved in onAttach and used as the context for the install dialogs.
     */
    private FragmentActivity myContext;
    private Button buttonDownload;
    private Button app_install;
    private ImageView imageView;
    private DirectoryChooserFragment mDialog;
    private TextView textviewDescription;
    /**
     * Log tag for the storage-permission messages.
     */
    public static final String TAG = "SOPA";
    /**
     * Web store prefix; the share text appends this app's package name to it.
     */
    public static final String WEB_MARKET_URL = "https://play.google.com/store/apps/details?id=";
    public static final String MARKET_URL = "market://details?id=";
    /**
     * Map on screen, read from the arguments in onCreateView and read again by every click and
     * chooser callback.
     */
    public Map map;
    public boolean premium;
    ProgressBar progrBar;
    ObservableScrollView scrollView;
    TextView textviewCategory;
    SharedPreferences mPrefs;
    final String alerterShown = "alerterShown";
    /**
     * One progress dialog shared by every download started from this screen; it is built in
     * onCreateView, so it must exist before any download runs.
     */
    private ProgressDialog progress;

    /**
     * The framework recreates fragments through this public no-argument constructor, so data must
     * travel in the arguments set by newInstance, not in constructor parameters.
     */
    @SuppressLint("ValidFragment")
    public DetailsFragment() {

    }


    /**
     * Stores the map as a Serializable argument under the "map" key that onCreateView reads, so it
     * survives the fragment being recreated.
     */
    public static DetailsFragment newInstance(Map map) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast assumes the host is a FragmentActivity; the stored reference builds the
        // AlertDialogs later.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments set through newInstance; without them getArguments returns null here.
        map = (Map) getArguments().getSerializable("map");
        if(map != null){
            Log.e("oncreateview", map.toString());

        }else {
            // A null map is replaced by a local fallback, so the getters below always have an
            // object to read.
            map = new Map("testmap", "http://images.example/testmap.jpg", "s", "error map", "error");
        }
        // The return value is ignored; on API 23 and above without the write permission this only
        // starts the system request, and the view is built anyway.
        isStoragePermissionGranted();
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.details_fragment, container, false);
        textviewCategory = (TextView) layout.findViewById(R.id.details_textview_category);
        textviewDescription = (TextView) layout.findViewById(R.id.details_textview_description);
        buttonDownload = (Button) layout.findViewById(R.id.details_button_download);
        app_install = (Button) layout.findViewById(R.id.app_install);

        imageView = (ImageView) layout.findViewById(R.id.details_imageview);

        // Chooser settings: start in games/com.mojang on external storage, with a new-folder name
        // the user may edit.
        DirectoryChooserConfig config = new DirectoryChooserConfig();
        DirectoryChooserConfig config_skins = new DirectoryChooserConfig();
        config.newDirectoryName = "Minecraft Folder";
        config.initialDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/";
        config_skins.initialDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pictures/";
        config.allowNewDirectoryNameModification = true;

        // This chooser is shown only for types that none of the download button's other branches
        // handle.
        final DirectoryChooserFragment mDialog = DirectoryChooserFragment.newInstance(config);
        DirectoryChooserFragment.newInstance(config_skins);

        scrollView = (ObservableScrollView) layout.findViewById(R.id.scroll_view);

        // Parallax effect: the header image moves at half the scroll speed
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int i, boolean b, boolean b1) {
                int scrollY = scrollView.getCurrentScrollY();
                // The division is on ints, so an odd offset rounds down: a scrollY of 101 moves
                // the image by 50 pixels.
                imageView.setTranslationY(scrollY / 2);
            }

            @Override
            public void onDownMotionEvent() {


            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });


        textviewDescription.setText(map.getDescription());
        textviewCategory.setText(map.getName());
        // Picasso loads the header image asynchronously into the view.
        Picasso.with(getActivity())
                .load(map.getImg())
                .into(imageView);


        // Horizontal style with a maximum of 100, so values set on it read on a 0 to 100 scale.
        progress = new ProgressDialog(getActivity());
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);

            // The outer type picks the branch in the click listener below; inside the map and skin
            // branch the values are read from the map again.
            final String zipURL = map.getMapUrl();
            final String zipBackupURL = map.getMapUrlBackup();
            final String type = map.getType();
            final String name = map.getName();
            String filename = URLUtil.guessFileName(zipURL, null, "application/zip");

        // Binds the exit transition to the header image view and starts listening, passing
        // savedInstanceState to the transition library.
        ExitFragmentTransition exitFragmentTransition = FragmentTransition
                .with(this)
                .to(layout.findViewById(R.id.details_imageview))
                .start(savedInstanceState);
        exitFragmentTransition.startExitListening();

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/"
                + "minecraftWorlds/" + filename);
        // Free maps, and premium maps already unlocked, get the install buttons; only a premium
        // map that is still locked gets the unlock action instead.
        if (!map.isPremium() || !map.isLocked()) {
            app_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a fixed store page through ACTION_VIEW, whichever map is shown.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=minecraft.mapsforminecraft.helloneighbor");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            buttonDownload.setText(getString(R.string.btn_install));
            // Inside the anonymous listener "this" would be the listener, while the dialogs and
            // chooser need this fragment as their target.
            final Fragment detailsFragment = this;
            buttonDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                        // Type is matched ignoring case: "map" and "skin" download at once,
                        // "addon" and "texture" first ask for the install place, and any other
                        // type opens the directory chooser.
                        if (type.toLowerCase().equalsIgnoreCase("map") || type.toLowerCase().equalsIgnoreCase("skin")) {
                            String zipURL = map.getMapUrl();
                            final String zipBackupURL = map.getMapUrlBackup();
                            final String type = map.getType();
                            final String name = map.getName();
                            String dir = "";

                            // A type of "Map" yields /minecraftWorlds/, while a type of "Skin"
                            // reaches the last case and yields /skin_packs/.
                            if(type.toLowerCase().equalsIgnoreCase("map")) {
                                dir += "/minecraftWorlds/";
                            }else if(type.toLowerCase().equalsIgnoreCase("addon")) {
                                dir += "/behavior_packs/";
                            }else if(type.toLowerCase().equalsIgnoreCase("texture")){
                                dir += "/resource_packs/";
                            }else{
                                dir += "/skin_packs/";
                            }
                            // dir starts with a slash, so none follows com.mojang here; for a map
                            // the result ends in /games/com.mojang/minecraftWorlds/.
                            final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang" + dir;
                            // Used only for the backup download: success refreshes the maps list
                            // in MainActivity before the rate-me prompt, failure ends with the
                            // error toast.
                            LoadingListener listenerBackupLink = new LoadingListener() {
                                @Override
                                public void loadingFinished() {
                                    // Downloads finish later, possibly after the user has left; a
                                    // null activity means the fragment is detached, and the
                                    // callback does nothing.
                                    if (getActivity() == null) return;
                                    ((MainActivity) getActivity()).prepareAllMapsArray();
                                    if(((MainActivity) getActivity()).canAccessMCPE())
                                    ((MainActivity) getActivity()).showCustomRateMeDialog();
                                }

                                @Override
                                public void onFailure() {
                                    if (getActivity() == null) return;
                                    Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                                }
                            };

                            // Success of the first download shows the rate-me prompt only when
                            // MainActivity reports the game is accessible; the maps list is not
                            // refreshed on this path.
                            LoadingListener listener = new LoadingListener() {
                                @Override
                                public void loadingFinished() {

                                    if(getActivity() != null)
                                    if(((MainActivity) getActivity()).canAccessMCPE())
                                    ((MainActivity) getActivity()).showCustomRateMeDialog();
                                }

                                @Override
                                public void onFailure() {
                                    // On a failed first download the backup URL is tried once with
                                    // the backup listener. An empty backup URL shows the error
                                    // toast. A null one, or a fragment that has left its activity,
                                    // ends the attempt with no message.
                                    if (zipBackupURL != null && getActivity() != null) {
                                        if (!zipBackupURL.isEmpty()) {
                                            new MapDownloader().downloadMap(path, getContext(), name, zipBackupURL, type, progress, listenerBackupLink,  getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipBackupURL, null, "application/zip"));
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            };
                            // The last argument is a path in the app cache named after the URL's
                            // file, e.g. .../cache/world.zip, passed alongside the install folder
                            // path.
                            new MapDownloader().downloadMap(path, getContext(), name, zipURL, type, progress, listener, getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipURL, null, "application/zip"));


                        } else if (type.toLowerCase().equalsIgnoreCase("addon")) {
                            // Addons let the user choose between the main behavior_packs folder
                            // and a custom folder picked in the chooser.
                            displayAlertDialog(detailsFragment);
                        } else if (type.toLowerCase().equalsIgnoreCase("texture")) {
                            // Textures get a one-button dialog that installs into resource_packs.
                            displayAlertDialog_Resources(detailsFragment);
                        } else {
                            // The chooser reports back through onSelectDirectory or
                            // onCancelChooser on this fragment; the tag must match the one those
                            // methods look up.
                            mDialog.setTargetFragment(detailsFragment, 0);
                            mDialog.show(getFragmentManager(), "DirectoryChooserFragment");
                        }



                }
            });
        }else{
            // A locked premium map hands its name to MainActivity to unlock; the button keeps its
            // layout label.
            buttonDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)getActivity()).unlock(map.getName());
                }
            });
        }



          // The share text names the map and links to this app's store page; MainActivity receives
          // it, so the host must be a MainActivity.
          Intent shareIntent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, "Try the  " + map.getName() + " Map from" + WEB_MARKET_URL + getActivity().getPackageName()).setType("text/plain");
          ((MainActivity) getActivity()).setShareIntent(shareIntent);
        return layout;
    }

    /**
     * Shows the banner once: the flag defaults to true, so the first call shows it and stores
     * false, and every later call shows a toast instead.
     */
    private void show_alerter() {
        if (getActivity().getSharedPreferences("rateprefs", Context.MODE_PRIVATE).getBoolean("alerter_shown", true)) {

            // The title uses a font from assets; the banner lasts 7000 ms and can be swiped away.
            Alerter.create(getActivity())
                    .setTitle(getString(R.string.alerter_title))
                    .setTitleAppearance(R.style.AlertTextAppearance_Title)
                    .setTitleTypeface(Typeface.createFromAsset(getActivity().getAssets(), "minecrafter.ttf"))
                    .setText(getString(R.string.alerter_text))
                    .setBackgroundColorRes(R.color.colorAlerter_background)
                    .setDuration(7000)
                    .enableSwipeToDismiss()
                    .show();

            // commit writes synchronously, so the flag is stored before the method returns.
            getActivity().getSharedPreferences("rateprefs", Context.MODE_PRIVATE).edit().putBoolean("alerter_shown", false).commit();
        } else {
            Toast.makeText(getActivity(), getString(R.string.alerter_shown), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Below API 23 the permission is granted at install time and counts as granted; from API 23 it
     * is checked at runtime, and when it is missing a request with code 1 is started and false is
     * returned at once, before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results, as after a cancelled request, skip the log; only a grant of the first
        // permission is logged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }

    }


    @Override
    public void onSelectDirectory(@NonNull String path) {
        Log.d("onSelectDirectory", "path:" + path);
        String zipURL = map.getMapUrl();
        final String zipBackupURL = map.getMapUrlBackup();
        final String type = map.getType();
        final String name = map.getName();
        String finalPath = path;
        // Only addons get /behavior_packs/ appended; every other type installs into the picked
        // folder itself.
        if (type.toLowerCase().equalsIgnoreCase("addon")) {
            finalPath = path + "/behavior_packs/";
        }

        // Looked up by the tag used in show(), so whichever place showed the chooser, that chooser
        // is the one dismissed.
        DirectoryChooserFragment fragment = (DirectoryChooserFragment) getFragmentManager().findFragmentByTag("DirectoryChooserFragment");
        fragment.dismiss();
        // Backup success refreshes the maps list, then opens the game if MainActivity reports it
        // can.
        LoadingListener listenerBackupLink = new LoadingListener() {
            @Override
            public void loadingFinished() {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).prepareAllMapsArray();
                if(((MainActivity) getActivity()).canAccessMCPE())
                ((MainActivity) getActivity()).openApp();
            }
            @Override
            public void onFailure() {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
            }
        };
        // finalPath is reassigned above, so the anonymous listener cannot capture it; this final
        // copy can.
        final String finalPath1 = finalPath;
        LoadingListener listener = new LoadingListener() {
            @Override
            public void loadingFinished() {
                if(getActivity() != null)
                if(((MainActivity) getActivity()).canAccessMCPE())
                ((MainActivity) getActivity()).openApp();
            }

            @Override
            public void onFailure() {
                if (zipBackupURL != null && getActivity() != null) {
                    if (!zipBackupURL.isEmpty())
                        new MapDownloader().downloadMap(finalPath1, getContext(), name, zipBackupURL, type, progress, listenerBackupLink,getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipBackupURL, null, "application/zip"));
                    else
                        Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                }

            }
        };
        // Same cache-file naming as the download button, e.g. .../cache/world.zip.
        new MapDownloader().downloadMap(finalPath, getContext(), name, zipURL, type, progress, listener, getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipURL, null, "application/zip"));
    }

    @Override
    public void onCancelChooser() {
        // A cancel closes the chooser by the same tag and starts nothing.
        DirectoryChooserFragment fragment = (DirectoryChooserFragment) getFragmentManager().findFragmentByTag("DirectoryChooserFragment");
        fragment.dismiss();
    }

    /**
     * Offers two install places for an addon: the positive button downloads into
     * games/com.mojang/behavior_packs/, and the negative one opens a chooser targeted at fragment,
     * so the picked folder arrives in onSelectDirectory.
     */
    private void displayAlertDialog(final Fragment fragment) {
        // myContext comes from onAttach, so the fragment must be attached before this runs.
        Context context = myContext;
        String title = "Install";
        String message = "Place where it should be installed?";
        String button1String = "Main folder";
        String button2String = "Custom maps";
        AlertDialog.Builder ad = new AlertDialog.Builder(context);

        ad.setTitle(title);
        ad.setMessage(message);

        ad.setPositiveButton(button1String, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // Values are read when the button is pressed, from the map shown at that time.
                String zipURL = map.getMapUrl();
                final String zipBackupURL = map.getMapUrlBackup();
                final String type = map.getType();
                final String name = map.getName();

                LoadingListener listenerBackupLink = new LoadingListener() {
                    @Override
                    public void loadingFinished() {
                        if (getActivity() == null) return;
                        ((MainActivity) getActivity()).prepareAllMapsArray();
                        if(((MainActivity) getActivity()).canAccessMCPE())
                        ((MainActivity) getActivity()).openApp();
                    }
                    @Override
                    public void onFailure() {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                    }
                };

                LoadingListener listener = new LoadingListener() {
                    @Override
                    public void loadingFinished() {
                        if(getActivity() != null) {
                            if (((MainActivity) getActivity()).canAccessMCPE())
                                ((MainActivity) getActivity()).openApp();
                        }
                    }

                    @Override
                    public void onFailure() {

                        // The backup retry goes to the same behavior_packs folder as the first
                        // attempt; an empty backup URL shows the error toast instead.
                        if (zipBackupURL != null && getActivity() != null) {
                            if (!zipBackupURL.isEmpty())
                                new MapDownloader().downloadMap(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/"
                                        + "behavior_packs/", getContext(), name, zipBackupURL, type, progress, listenerBackupLink,getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipBackupURL, null, "application/zip"));
                            else
                                Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                        }
                    }
                };
                new MapDownloader().downloadMap(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/"
                        + "behavior_packs/", getContext(), name, zipURL, type, progress, listener, getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipURL, null, "application/zip"));
            }
        });

        ad.setNegativeButton(button2String, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // This chooser starts in minecraftWorlds, and onSelectDirectory adds
                // /behavior_packs/ under the chosen folder for an addon.
                DirectoryChooserConfig config = new DirectoryChooserConfig();
                config.newDirectoryName = "Minecraft Folder";
                config.initialDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/"
                        + "minecraftWorlds/";
                config.allowNewDirectoryNameModification = true;
                final DirectoryChooserFragment mDialog = DirectoryChooserFragment.newInstance(config);
                // Targeting fragment is what routes the result to onSelectDirectory.
                mDialog.setTargetFragment(fragment, 0);
                mDialog.show(getFragmentManager(), "DirectoryChooserFragment");
            }
        });

        ad.show();
    }


    /**
     * Single-button dialog for texture packs; the button downloads into
     * games/com.mojang/resource_packs/, and closing the dialog any other way installs nothing.
     */
    private void displayAlertDialog_Resources(final Fragment fragment) {
        Context context = myContext;
        String title = getString(R.string.choosing_install_folder_title);
        String message = getString(R.string.choosing_install_folder_message);
        String button1String = getString(R.string.choosing_install_folder_button);

        AlertDialog.Builder ad = new AlertDialog.Builder(context);

        ad.setTitle(title);
        ad.setMessage(message);

        ad.setPositiveButton(button1String, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                String zipURL = map.getMapUrl();
                final String zipBackupURL = map.getMapUrlBackup();
                final String type = map.getType();
                final String name = map.getName();

                LoadingListener listenerBackupLink = new LoadingListener() {
                    @Override
                    public void loadingFinished() {
                        if (getActivity() == null) return;
                        ((MainActivity) getActivity()).prepareAllMapsArray();
                        if (((MainActivity) getActivity()).canAccessMCPE())
                        ((MainActivity) getActivity()).openApp();
                    }
                    @Override
                    public void onFailure() {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                    }
                };
                LoadingListener listener = new LoadingListener() {
                    @Override
                    public void loadingFinished() {
                        if(getActivity() != null)
                            if(((MainActivity) getActivity()).canAccessMCPE())
                            ((MainActivity) getActivity()).openApp();
                    }

                    @Override
                    public void onFailure() {

                        // On failure the backup URL is tried in the same resource_packs folder; an
                        // empty backup URL shows the error toast.
                        if (zipBackupURL != null && getActivity() != null) {
                            if (!zipBackupURL.isEmpty())
                                new MapDownloader().downloadMap(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/"
                                        + "resource_packs/", getContext(), name, zipBackupURL, type, progress, listenerBackupLink,getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipBackupURL, null, "application/zip"));
                            else
                                Toast.makeText(getActivity(), getString(R.string.toast_error_map_download), Toast.LENGTH_LONG).show();
                        }
                    }
                };
                // Both attempts use the resource_packs folder and a cache file named after their
                // own URL.
                new MapDownloader().downloadMap(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/"
                        + "resource_packs/", getContext(), name, zipURL, type, progress, listener, getActivity().getCacheDir().getAbsolutePath() + "/" + URLUtil.guessFileName(zipURL, null, "application/zip"));
            }
        });


        ad.show();
    }

}
