/*
 * Shows the map cards for one category in a vertical list and opens a details screen for the card
 * the user taps. The category comes from the fragment arguments; the list is loaded from
 * MainActivity, sorted, interleaved with native ads and handed to a CardsListAdapter. Taps on
 * cards that are both premium and locked go to MainActivity's rewarded flow, while other taps run
 * an image transition into DetailsFragment. When notified through onDataChanged, it reloads the
 * list and refreshes the adapter.
 */
package kitchen.kitchen.kitchen.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.albinmathew.transitions.fragment.FragmentTransitionLauncher;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import kitchen.kitchen.kitchen.AllMapsAdapterListener;
import kitchen.kitchen.kitchen.MainActivity;
import kitchen.kitchen.kitchen.R;
import kitchen.kitchen.kitchen.adapters.CardsListAdapter;
import kitchen.kitchen.kitchen.datamodel.Map;
import kitchen.kitchen.kitchen.network.DataChangeListener;

public class RecyclerListFragment extends Fragment implements DataChangeListener {


    ObservableRecyclerView recyclerView;
    ProgressDialog progress;
    /**
     * Collects every ad list passed to onNativeAdsReady.
     */
    private ArrayList<Map> nativeAds = new ArrayList<Map>();
    /**
     * The list instance given to the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<Map> maps;
    String cat;

    /**
     * The category is stored under "category" and read back in onCreateView with getString.
     */
    public static RecyclerListFragment newInstance( String cat) {
        RecyclerListFragment fragment = new RecyclerListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", cat);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        cat = getArguments().getString("category");
        maps = new ArrayList<Map>();
        // Runs before the adapter exists, so the list is filled now and the adapter is built over
        // the full list.
        prepareMapsArray();

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_for_any_recycler , container, false);

        recyclerView = (ObservableRecyclerView) layout.findViewById(R.id.my_recycler_view);

        progress = new ProgressDialog(getActivity());
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progress = new ProgressDialog(getActivity());
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        recyclerView.setHasFixedSize(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        //nativead
        if (((MainActivity) getActivity()).nativeAds != null && !((MainActivity) getActivity()).nativeAds.isEmpty()) {
            onNativeAdsReady(((MainActivity) getActivity()).nativeAds);
        }

        recyclerView.setAdapter(new CardsListAdapter(maps, getActivity(), new AllMapsAdapterListener() {

            @Override
            public void onCardClicked(View view, int position) {
                // Passes the whole row view so that onButtonClicked can find the row's image.
                onButtonClicked(recyclerView.findContainingItemView(view),  position);
            }

            @Override
            public void onButtonClicked(final View view, final int position) {
                // Only a card that is both premium and locked goes to the rewarded flow; any other
                // card opens the details screen.
                if(maps.get(position).isPremium() && maps.get(position).isLocked()){
                    //if is premium and is locked
                    ((MainActivity) getActivity()).showRewarded(maps.get(position));
                }else{
                    ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) imageView.getDrawable());
                    // The transition needs the row's bitmap, so nothing opens until the image has
                    // loaded as a BitmapDrawable.
                    if(bitmapDrawable!=null){
                        final Bitmap yourBitmap = bitmapDrawable.getBitmap();
                        final Fragment toFragment = DetailsFragment.newInstance(maps.get(position));

                        FragmentTransitionLauncher.with(view.getContext()).image(yourBitmap)
                                .from(view.findViewById(R.id.imageView)).prepare(toFragment);
                        final Bundle args = new Bundle();
                        args.putSerializable("map", maps.get(position));
                        toFragment.setArguments(args);
                        // The Handler binds to the calling thread's looper, so the fragment
                        // replace runs on a later pass of that loop.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Needs a parent fragment whose view holds tab_container; the back
                                // stack entry lets Back return to this list.
                                getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.tab_container, toFragment).addToBackStack("myStack").commit();
                            }
                        });
                    }
                }
            }
        }));

        return layout;
    }
    private void prepareMapsArray() {
        if(maps !=null)
            maps.clear();
        maps.addAll(((MainActivity) getActivity()).prepareMapsArray(cat));
        try{
            // Uses the reverse of Map's natural order, so the largest items come first.
            Collections.sort(maps, Collections.reverseOrder());
        }
        catch(ClassCastException cae) {
            // Raised when Map items cannot be compared with each other; the list stays filled but
            // unsorted.
            Toast.makeText(getActivity(),"CCE", Toast.LENGTH_LONG).show();
            cae.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(),"", Toast.LENGTH_LONG).show();
        }
        if(recyclerView!=null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onNativeAdsReady(ArrayList<Map> natives) {
        nativeAds.addAll(natives);
        // Lists with four or fewer maps get no ads.
        if(maps.size() > 4) {
            int nativecount = 0;
            // Places an ad at every third slot, starting at index 2. For example, with 6 maps and
            // 2 ads, an ad goes in at 2 (size becomes 7), then at 5 (size 8), and the loop stops
            // at 8.
            for (int i = 2; i < maps.size(); i += 3) {
                if (nativecount < natives.size() && i < maps.size()) {
                    maps.add(i, natives.get(nativecount));
                    nativecount++;
                }
            }
        }
    }

    @Override
    public void onDataChanged() {
        // Reloading clears the list, so any ads inserted earlier are dropped.
        prepareMapsArray();
        if(recyclerView!=null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

}
