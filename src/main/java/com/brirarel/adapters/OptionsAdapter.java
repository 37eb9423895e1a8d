/*
 * Shows a list of option strings in a RecyclerView, one card per string. Tapping a card sends that
 * string to initDetail on the fragment that SingleTon reports as current. Tapping elsewhere on the
 * row goes to the listener set through SetOnItemClickListener. updateAdapter swaps the list and
 * redraws all rows.
 */
package com.brirarel.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.interfaces.OnItemClick;

import java.util.ArrayList;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {

    private ArrayList<String> optionsList;

    /**
     * This field is static, so every OptionsAdapter shares one listener and the latest
     * SetOnItemClickListener call applies to all instances. Being static is also what lets the
     * static nested ViewHolder read it.
     */
    private static OnItemClick onItemClick;

    public OptionsAdapter(ArrayList<String> optionsList) {
        this.optionsList = optionsList;
    }

    public void SetOnItemClickListener(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public Object getItem(int position) {
        return this.optionsList.get(position);
    }

    @Override
    public int getItemCount() {
        return this.optionsList.size();
    }

    @Override
    public OptionsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_options, viewGroup, false);

        ViewHolder vh = new ViewHolder(itemLayoutView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String contactSet = optionsList.get(position);
        // The text is overwritten on every bind, so a recycled card never shows an earlier option.
        holder.optionsText.setText(contactSet.toString());

        // The card listener requires the current fragment to be a ConceptDetailFragment; any other
        // fragment makes the cast throw ClassCastException on tap. getItem(position) uses the
        // position from this bind, which is refreshed when updateAdapter triggers a rebind.
        holder.optionsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ConceptDetailFragment)SingleTon.getCurrentFragment()).initDetail(getItem(position).toString());
            }
        });


    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void updateAdapter(ArrayList<String> arrayList) {
        this.optionsList = arrayList;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView optionsText;
        CardView optionsCard;

        public ViewHolder(View itemLayoutView){
            super(itemLayoutView);

            optionsText = (TextView) itemLayoutView.findViewById(R.id.optionsTextView);
            optionsCard = (CardView) itemLayoutView.findViewById(R.id.item_options_cardview);

            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(onItemClick != null){
                onItemClick.onItemClick(v,getPosition());
            }
        }
    }
}
