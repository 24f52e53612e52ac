/*
 * Fragment that lists the host activity's allList of maps in an ObservableRecyclerView through
 * AllMapsAdapter. The host must be MainActivity, because each access casts getActivity() to it.
 * Card and button taps on a locked premium map go to the activity's showRewarded. Any other map
 * opens a DetailsFragment in the parent fragment's tab container. onDataChanged asks the activity
 * to rebuild the list, sorts free maps before premium ones and tells the adapter to redraw.
 */
package kitchen.kitchen.kitchen.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kitchen.kitchen.kitchen.AllMapsAdapterListener;
import kitchen.kitchen.kitchen.MainActivity;
import kitchen.kitchen.kitchen.R;
import kitchen.kitchen.kitchen.adapters.AllMapsAdapter;
import kitchen.kitchen.kitchen.datamodel.Map;
import kitchen.kitchen.kitchen.network.DataChangeListener;

/**
 * Being a DataChangeListener lets other code ask this list to re-sort and refresh.
 */
public class AllmapsActivity extends Fragment implements DataChangeListener {
    ProgressDialog progress;
    private ObservableRecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Map> mapsArray;

    public static AllmapsActivity newInstance() {
        AllmapsActivity fragment = new AllmapsActivity();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the layout
        super.onCreate(savedInstanceState);

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_for_any_recycler, container, false);

        mRecyclerView = (ObservableRecyclerView) layout.findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(false);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter reads this same list object, so in-place changes to allList show up after
        // notifyDataSetChanged.
        mapsArray = ((MainActivity) getActivity()).allList;

        progress = new ProgressDialog(getActivity());
        progress.setMax(100);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // AdapterAllMaps holds ref to DataModel and Interface
        // with interface, I will delegate all the action of the ViewHolder off to Fragment class
        mAdapter = new AllMapsAdapter(mapsArray, new AllMapsAdapterListener() {

            // Position comes from the tapped ViewHolder and indexes mapsArray directly.
            @Override
            public void onCardClicked(View v, int position) {
                // The Fragment can now handle the event that occurred in ViewHolder

                if (mapsArray.get(position).isPremium() && mapsArray.get(position).isLocked()) {
                    ((MainActivity) getActivity()).showRewarded(mapsArray.get(position));
                } else {
                    // This needs the fragment to be nested, because getParentFragment() must not
                    // be null. addToBackStack lets Back return to this list.
                    getParentFragment().getChildFragmentManager().beginTransaction()
                            .replace(R.id.tab_container, DetailsFragment.newInstance(mapsArray.get(position))).
                            addToBackStack("myStack").commit();

                }

            }

            // Uses the same locked-premium test as a card tap, so the unlock button and the card
            // lead to the same place.
            @Override
            public void onButtonClicked(View v, int position) {
                // The Fragment can now handle the event that occurred in ViewHolder

                if (mapsArray.get(position).isPremium() && mapsArray.get(position).isLocked()) {

                    ((MainActivity) getActivity()).showRewarded(mapsArray.get(position));

                } else {
                    getParentFragment().getChildFragmentManager().beginTransaction()
                            .replace(R.id.tab_container, DetailsFragment.newInstance(mapsArray.get(position))).
                            addToBackStack("myStack").commit();

                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Runs once the adapter is attached, so the first display is already sorted and the notify
        // reaches this adapter.
        onDataChanged();

        return layout;

    }

    // rebuild the list with free maps first, then refresh the adapter
    @Override
    public void onDataChanged() {
        ((MainActivity) getActivity()).prepareAllMapsArray();
        // The sort is stable, so within each group the prepared order is kept; for example [P1,
        // F1, P2, F2] becomes [F1, F2, P1, P2].
        Collections.sort(((MainActivity) getActivity()).allList, new Comparator<Map>() {
            @Override
            public int compare(Map a, Map b) {

                // A premium map and a free map gives 1, so the premium one goes after; the reverse
                // pairing gives -1, and two of the same kind give 0.
                if (a.isPremium()) {
                    return b.isPremium() ? 0 : 1;
                } else {
                    return b.isPremium() ? -1 : 0;
                }

            }
        });
        // The field is still null if onDataChanged is called before onCreateView has built the
        // view.
        if (mRecyclerView != null) {


            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

    }


}
