package kitchen.kitchen.kitchen.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import kitchen.kitchen.kitchen.AllMapsAdapterListener;
import kitchen.kitchen.kitchen.R;
import kitchen.kitchen.kitchen.datamodel.Map;

/**
 * Shows each Map as a compact card. The view type picks the free or premium layout.
 */
public class AllMapsAdapter extends RecyclerView.Adapter<AllMapsAdapter.ViewHolder> {
    private ArrayList<Map> mDataset;

    // Will delegate the incoming event to Fragment (from where I have created the adapter object)
    public AllMapsAdapterListener listenerComingFromFragment;

    public AllMapsAdapter(ArrayList<Map> myMapsSet, AllMapsAdapterListener outerListener) {
        listenerComingFromFragment = outerListener;
        mDataset = myMapsSet;
    }

    @Override
    public AllMapsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
        // create a new view
        CardView v;
        // Type 0 is free. Any other type (1 or 2) gets the premium layout.
        if (viewType == 0) {
            v = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_item_layout_compact, parent, false);
        } else {
            v = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_item_layout_compact_premium, parent, false);
        }

        // set the delegating interface to each ViewHolder

        ViewHolder vh = new ViewHolder(v, listenerComingFromFragment);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your data set at this position
        // - replace the contents of the view with that element

        holder.mTextView.setText(mDataset.get(position).getName());
        holder.mTextView2.setText(mDataset.get(position).getCategory());
        holder.mTextViewData.setText(mDataset.get(position).getMap_data());

        // Premium Template
        if (mDataset.get(position).isPremium()) {
            holder.mButton.setText(R.string.btn_unlock);

            // unlock button only for locked premium maps
            if (mDataset.get(position).isLocked()) {
                // Visibility is set in both branches because a recycled holder keeps whatever its
                // last bind left.
                holder.mButton.setVisibility(View.VISIBLE);
            } else {
                holder.mButton.setVisibility(View.GONE);

            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These values must match onCreateViewHolder: 0 is free, 1 is locked premium, 2 is
        // unlocked premium. Distinct types keep locked and unlocked holders in separate recycling
        // pools.
        if (mDataset.get(position).isPremium()) {
            if (mDataset.get(position).isLocked()) {
                //if premium and locked
                return 1;
            } else {
                //if premium and unlocked
                return 2;
            }

        } else {
            //if free
            return 0;
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        // ViewHolder needs delegate function to Fragment on who is holding reference to this object
        public AllMapsAdapterListener listenerFromFragmentForEveryViewholder;

        // ViewHolder will have its own copy of each view
        public TextView mTextView;
        public TextView mTextView2;
        public TextView mTextViewData;
        public Button mButton;


        // Viewholder will hold the each cards, but i want a ref to the complete cardview so that I can set a onclicklistener fro card as well
        public ViewHolder(CardView cView, AllMapsAdapterListener out) {
            super(cView);


            // store the incoming reference
            listenerFromFragmentForEveryViewholder = out;

            // FIRST SETUP the called ViewHolder simple
            mTextView = (TextView) cView.findViewById(R.id.textView);
            mTextView2 = (TextView) cView.findViewById(R.id.textView2);
            mTextViewData = (TextView) cView.findViewById(R.id.textViewData);


            // SECOND register the interface and onclick listener for the viewholder

            // You have to have an interaction with your CardView's subviews
            // and on "that's when the view holder takes a action" -so HERE :)
            // and eventually it has to CALL its "fellow" interface which we created
            // This will be connected to "your side" i.e. the fragment
            mTextView.setOnClickListener(this);
            cView.setOnClickListener(this);

            // Premium Template
            mButton = (Button) cView.findViewById(R.id.button);
            // The free layout may have no button, and then mButton stays null.
            if (mButton != null) {

                mButton.setOnClickListener(this);
                mButton.setTag("btn");
            }

        }

        // DELEGATE
        @Override
        public void onClick(View view) {

            // Position is read at click time, so it follows any moves since the bind.
            int currentPosition = this.getPosition();
            // Without a button, mButton is null and equals is false, so every click goes to
            // onCardClicked. Text and card clicks land there too.
            if (view.equals(mButton)) {
                listenerFromFragmentForEveryViewholder.onButtonClicked(view, currentPosition);
            } else {
                listenerFromFragmentForEveryViewholder.onCardClicked(view, currentPosition);
            }

        }


    }
}
