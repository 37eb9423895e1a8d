/*
 * Shows a list of most-requested concepts in a RecyclerView, one card per item with a circle
 * label, a title and a subtitle. RecyclerView calls onCreateViewHolder to inflate a row and look
 * up its text views once, then calls onBindViewHolder to fill them from the list entry at that
 * position. A tap on a whole row goes to the listener set through SetOnItemClickListener, along
 * with the row's position. With no listener set, taps are ignored.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.fragments.HomeFragment;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.MostRequestedConcept;

import java.util.ArrayList;

public class LoMasSolicitadoAdapterDetalle extends RecyclerView.Adapter<LoMasSolicitadoAdapterDetalle.LoMasSolicitadoViewHolder> {

    /**
     * The backing list is held by reference and its size is the row count. Changes to it appear
     * only after the RecyclerView is told to refresh.
     */
    private ArrayList<MostRequestedConcept> theMostRequestedListDetail;
    /**
     * Per instance, so each adapter's rows call the listener set on that adapter.
     */
    private OnItemClick onItemClick;
    private HomeFragment fragment;
    private int lay;
    private Context context;

    public LoMasSolicitadoAdapterDetalle(ArrayList<MostRequestedConcept> _theMostRequestedListDetail, HomeFragment _fragment, Context _context, int layout) {
        theMostRequestedListDetail = _theMostRequestedListDetail;
        fragment = _fragment;
        context = _context;
        lay = layout;
    }

    public void SetOnItemClickListener(final OnItemClick _itemClick) {
        this.onItemClick = _itemClick;
    }

    @Override
    public int getItemCount() {
        return theMostRequestedListDetail.size();
    }

    @Override
    public void onBindViewHolder(LoMasSolicitadoViewHolder viewHolder, final int i) {


        // Every bind overwrites all three texts, so a recycled row never keeps the previous item's
        // values.
        viewHolder.circleTextLabel.setText(theMostRequestedListDetail.get(i).getConceptobeneficioimporte());
        viewHolder.titleText.setText(theMostRequestedListDetail.get(i).getConceptotitulo());
        viewHolder.subTitleText.setText(theMostRequestedListDetail.get(i).getConceptomontomaxgral());

    }

    private void launchConcetpFragment(View view) {

    }

    @Override
    public LoMasSolicitadoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_lo_mas_solicitado_detail_item, viewGroup, false);

        return new LoMasSolicitadoViewHolder(view);
    }


    class LoMasSolicitadoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        TextView subTitleText;
        TextView circleTextLabel;


        /**
         * Looks the text views up once per inflated row, so binding only has to set text.
         * Registering this holder as the row's click listener sends taps to onClick.
         */
        LoMasSolicitadoViewHolder(final View itemView) {
            super(itemView);
            circleTextLabel = (TextView) itemView.findViewById(R.id.the_most_requested_detail_item_circle_text_label);
            titleText = (TextView) itemView.findViewById(R.id.the_most_requested_detail_item_title);
            subTitleText = (TextView) itemView.findViewById(R.id.the_most_requested_detail_item_sub_title);
            CardView dmiCardView = (CardView) itemView.findViewById(R.id.the_most_requested_detail_item_card_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the row's current place in the list, so the listener can look up
            // the tapped item in the same list this adapter shows.
            if (onItemClick != null) {
                onItemClick.onItemClick(v, getPosition());
            }
        }
    }
}
