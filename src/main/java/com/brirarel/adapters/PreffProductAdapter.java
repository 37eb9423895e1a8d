/*
 * Shows PreffSectorObj entries as cards with a title and a radio button, letting the user toggle
 * each entry's selected flag. Binding copies the name and flag into the row and attaches one
 * listener to both the radio button and the card. That listener flips the entry's flag and redraws
 * every row. A tap elsewhere on the row goes to the shared listener from SetOnItemClickListener.
 * updateAdapter swaps the list and redraws.
 */
package com.brirarel.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.PreffSectorObj;

import java.util.ArrayList;

public class PreffProductAdapter extends RecyclerView.Adapter<PreffProductAdapter.ViewHolder> {

    public static final String LOG_TAG = "PreffProductAdapter";

    private ArrayList<PreffSectorObj> productosAdapter = new ArrayList<>();



    /**
     * Holds the position of the most recently tapped row, or NO_POSITION before any tap. It
     * records the last tap, not a single selection.
     */
    private int mCheckedPosition = RecyclerView.NO_POSITION;



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView titlePaq;
        public final RadioButton radioButton;
        public final CardView linearLayout;

        public ViewHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            titlePaq = (TextView) view.findViewById(R.id.title_tv);
            linearLayout = (CardView) view.findViewById(R.id.base_layout);
            // Holders are never recycled, so each holder stays tied to the row view it was created
            // with.
            setIsRecyclable(false);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClick != null) {
                onItemClick.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * This field is static, so all instances share one listener and the last
     * SetOnItemClickListener call applies to every one.
     */
    private static OnItemClick onItemClick;

    public void SetOnItemClickListener(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public Object getItem(int position) {
        return this.productosAdapter.get(position);
    }

    public PreffProductAdapter(ArrayList<PreffSectorObj> productosAdapter) {
        this.productosAdapter = productosAdapter;
    }

    @Override
    public int getItemCount() {
        return this.productosAdapter.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Any exception while binding is printed, and the row keeps whatever was set before the
        // failure.
        try {
            holder.titlePaq.setText((this.productosAdapter.get(position)).getName());

            holder.radioButton.setChecked((this.productosAdapter.get(position)).isSelected());

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckedPosition = position;

                    // The new checked state is the opposite of the stored flag, not of the button.
                    // A button drawn out of step therefore still ends in step: a false flag gives
                    // a checked button, and the flag is then written back as true.
                    holder.radioButton.setChecked(productosAdapter.get(mCheckedPosition).isSelected() ? false : true);

                    productosAdapter.get(mCheckedPosition).setSelected(holder.radioButton.isChecked());

                    // Redraws every row so each re-binds from the stored flags. Entries toggle
                    // independently, and tapping one never clears another.
                    notifyDataSetChanged();
                }
            };

            holder.radioButton.setOnClickListener(listener);
            holder.linearLayout.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pref_sector_row, viewGroup, false);

        PreffProductAdapter.ViewHolder vh = new PreffProductAdapter.ViewHolder(itemLayoutView);
        return vh;
    }

    /**
     * Replaces the list by reference and redraws. mCheckedPosition is left as it was.
     */
    public void updateAdapter(ArrayList<PreffSectorObj> arrayList) {
        this.productosAdapter = arrayList;
        notifyDataSetChanged();
    }
}
