package kitchen.kitchen.kitchen.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kitchen.kitchen.kitchen.AllMapsAdapterListener;
import kitchen.kitchen.kitchen.R;
import kitchen.kitchen.kitchen.datamodel.Map;

/**
 * Like AllMapsAdapter, but with large cards and one image loaded per item.
 */
public class CardsListAdapter extends RecyclerView.Adapter<CardsListAdapter.ViewHolder> {
    private ArrayList<Map> mDataset;
    /**
     * Used only for the Picasso loads in onBindViewHolder.
     */
    private Context context;

    // Will delegate the incoming event to Fragment (from where I have created the adapter object)
    public AllMapsAdapterListener listenerComingFromFragment;

    public CardsListAdapter(ArrayList<Map> myMapsSet, Context _context, AllMapsAdapterListener outerListener) {
        listenerComingFromFragment = outerListener;
        mDataset = myMapsSet;
        context = _context;
    }

    @Override
    public CardsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {

        CardView v;
        // Type 0 is free. Types 1 and 2 share the premium layout.
        if (viewType == 0) {
            v = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_item_layout_large, parent, false);
        } else {
            // Premium
            v = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_item_layout_large_premium, parent, false);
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
        // fit() scales the image to the ImageView's bounds and waits for layout if the view is not
        // measured yet.
        Picasso.with(context).load(mDataset.get(position).getImg())
                .fit().into(holder.mImgView);

        // Premium Template
        if (mDataset.get(position).isPremium()) {
            // Reached only for premium items. They have type 1 or 2, so their holder came from the
            // premium layout.
            holder.mButton.setText(R.string.btn_unlock);

            // unlock button only for locked premium maps
            if (mDataset.get(position).isLocked()) {
                // Both branches set visibility so a reused holder never keeps a stale state.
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
        // Must match onCreateViewHolder: 0 is free, 1 is locked premium, 2 is unlocked premium.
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
        public ImageView mImgView;
        public Button mButton;


        // Viewholder will hold the each cards, but i want a ref to the complete cardview so that I can set a onclicklistener fro card as well
        public ViewHolder(CardView cView, AllMapsAdapterListener out) {
            super(cView);


            // store the incoming reference
            listenerFromFragmentForEveryViewholder = out;

            // FIRST SETUP the called ViewHolder simple
            mTextView = (TextView) cView.findViewById(R.id.textView);

            // SECOND register the interface and onclick listener for the viewholder

            // You have to have an interaction with your CardView's subviews
            // and on "that's when the view holder takes a action" -so HERE :)
            // and eventually it has to CALL its "fellow" interface which we created
            // This will be connected to "your side" i.e. the fragment
            mTextView.setOnClickListener(this);
            cView.setOnClickListener(this);

            // By default, CardView on older platforms pads content away from its rounded corners.
            // False lets the image reach the card edges.
            cView.setPreventCornerOverlap(false);

            mImgView = (ImageView) cView.findViewById(R.id.imageView);
            // Image taps are reported as card clicks.
            mImgView.setOnClickListener(this);

            // Premium Template
            mButton = (Button) cView.findViewById(R.id.button);
            // Null in the free layout, where taps on the card body still reach onCardClicked.
            if (mButton != null) {

                mButton.setOnClickListener(this);
            }


        }

        // DELEGATE
        @Override
        public void onClick(View view) {

            // Position is taken when the click happens, not when the holder was bound.
            int currentPosition = this.getPosition();
            if (view.equals(mButton)) {
                listenerFromFragmentForEveryViewholder.onButtonClicked(view, currentPosition);
            } else {

                listenerFromFragmentForEveryViewholder.onCardClicked(view, currentPosition);
            }

        }
    }


}
