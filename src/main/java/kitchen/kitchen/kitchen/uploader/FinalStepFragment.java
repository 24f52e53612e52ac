package kitchen.kitchen.kitchen.uploader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import kitchen.kitchen.kitchen.R;
import kitchen.kitchen.kitchen.uploader.Listeners.UploaderDelegate;

/**
 * Last page of the upload steps. It does not finish anything itself; it reports the button press
 * to the delegate given at construction, or to the hosting activity once recreated.
 */
public class FinalStepFragment extends Fragment {
    private Context context;
    private Button doneBtn;
    private UploaderDelegate delegate;


    public FinalStepFragment() {
    }

    public FinalStepFragment (UploaderDelegate delegate) {
        this.delegate = delegate;
     }

    /**
     * A fragment the system recreates has no delegate: the hosting activity is its delegate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (delegate == null) delegate = (UploaderDelegate) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_final_step, container, false);

        doneBtn = (Button) rootView.findViewById(R.id.doneBtn);
        // Each tap calls donePressed on the delegate. The fragment keeps no completion state of
        // its own.
        doneBtn.setOnClickListener(view -> {
            delegate.donePressed();
        });

        return rootView;
    }



}
