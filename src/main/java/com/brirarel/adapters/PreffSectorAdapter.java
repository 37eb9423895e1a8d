/*
 * Presents PreffSectorObj entries as cards with a title and a radio button, and records which row
 * the user last tapped. Binding copies the entry's name and selected field into the row and sets
 * one listener on both the button and the card. That listener flips the entry's flag, stores the
 * row as mCheckedPosition and redraws everything. getItemChecked then returns the entry at that
 * stored position.
 */
package com.brirarel.adapters;

import android.app.Activity;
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

public class PreffSectorAdapter extends RecyclerView.Adapter<PreffSectorAdapter.ViewHolder> {

    /**
     * The list starts empty, so the one-argument constructor gives an adapter with zero rows.
     */
    private ArrayList<PreffSectorObj> array = new ArrayList<>();

    /**
     * Stays NO_POSITION until the first tap, which is the case where getItemChecked returns null.
     */
    private int mCheckedPosition = RecyclerView.NO_POSITION;

    private Activity activity;

    public PreffSectorAdapter(Activity activity){
        this.activity = activity;
    }

    public PreffSectorAdapter(Activity activity, ArrayList<PreffSectorObj> array){
        this.activity = activity;
        this.array = array;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public final TextView titlePaq;
        public final RadioButton radioButton;
        public final CardView linearLayout;

        public ViewHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            titlePaq = (TextView) view.findViewById(R.id.title_tv);
            linearLayout = (CardView) view.findViewById(R.id.base_layout);
            // Holders are not recycled, so each holder keeps the row view it was built with for
            // its whole life.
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
     * This field is static, so every instance shares this one listener and the most recent
     * SetOnItemClickListener call wins.
     */
    private static OnItemClick onItemClick;
    public void SetOnItemClickListener(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Returns the entry at the last tapped row, whether that tap selected or cleared it, or null
     * when no row has been tapped yet.
     */
    public PreffSectorObj getItemChecked(){
        return this.mCheckedPosition != RecyclerView.NO_POSITION ? this.array.get(mCheckedPosition) : null;
    }

    @Override
    public int getItemCount() {
        return this.array.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            holder.titlePaq.setText(array.get(position).name);
            // Each bind sets the button from the stored flag, so after a redraw every button
            // matches its entry.
            holder.radioButton.setChecked(array.get(position).isSelected);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckedPosition = position;

                    // Flips relative to the stored flag: a selected entry makes the button
                    // unchecked, and the next line writes that back, leaving the flag false.
                    holder.radioButton.setChecked(array.get(mCheckedPosition).isSelected() ? false : true);

                    array.get(mCheckedPosition).setSelected(holder.radioButton.isChecked());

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
    public PreffSectorAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pref_sector_row, viewGroup, false);

        PreffSectorAdapter.ViewHolder vh = new PreffSectorAdapter.ViewHolder(itemLayoutView);
        return vh;
    }

}
