/*
 * First ("New") page of the upload wizard and the adapter's fallback for unknown positions; it
 * only inflates its layout without listeners or state.
 */
package kitchen.kitchen.kitchen.uploader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kitchen.kitchen.kitchen.R;

public class UploaderActivityFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The pager attaches the view itself, hence false.
        View rootView = inflater.inflate(R.layout.fragment_uploader, container, false);

        return rootView;
    }
}
