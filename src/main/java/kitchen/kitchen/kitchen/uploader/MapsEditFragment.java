/*
 * Middle ("Edit") page of the upload wizard; it only inflates its layout and attaches no listeners
 * or state.
 */
package kitchen.kitchen.kitchen.uploader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kitchen.kitchen.kitchen.R;

public class MapsEditFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false lets the pager attach the view itself.
        View rootView = inflater.inflate(R.layout.fragment_maps_edit, container, false);

        return rootView;
    }



}
