/*
 * Hosts one tab: it reads a section name from its arguments and places either the all-maps
 * fragment or a list fragment for that section into its tab container through the child fragment
 * manager.
 */
package kitchen.kitchen.kitchen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kitchen.kitchen.kitchen.R;

public class PlaceholderFragment extends Fragment {


    public PlaceholderFragment() {
    }

    /**
     * The key reads "section_number", but the value stored under it is the section name string.
     */
    private static final String ARG_SECTION_NAME = "section_number";

    public static PlaceholderFragment newInstance(String section_name) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NAME, section_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empty, container, false);
        String section = getArguments().getString(ARG_SECTION_NAME);
        Fragment fragment = null;
        // "allmaps" matches ignoring case; any other name becomes a list fragment for that
        // section, and a missing name throws here.
        if(section.equalsIgnoreCase("allmaps")) {
            fragment = AllmapsActivity.newInstance();
        }else {
            fragment = RecyclerListFragment.newInstance(section);
        }
        // replace swaps out any child already in the container, so a rebuilt view holds a single
        // fresh child.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_container, fragment)
                .commit();
        return rootView;
    }
}
