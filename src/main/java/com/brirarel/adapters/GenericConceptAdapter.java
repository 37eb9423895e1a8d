/*
 * Shows a list of Concepto records as RecyclerView rows, writing five of each record's values into
 * the row's text views. Row taps go to a listener that can be set at any time after construction.
 * The isAcuse flag is fixed in the constructor and is read by every view holder as it is built, so
 * one adapter either shows the amount fields and their labels in all rows or hides them in all
 * rows.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.db.models.Concepto;
import com.brirarel.interfaces.OnItemClick;

import java.util.ArrayList;

public class GenericConceptAdapter extends RecyclerView.Adapter<GenericConceptAdapter.ConceptAndIncentivesViewHolder> {

    /**
     * The constructor always replaces this empty list with the caller's list, so callers must pass
     * a non-null list or getItemCount will fail.
     */
    ArrayList<Concepto> concepts = new ArrayList<>();
    private Context context;
    private OnItemClick onItemClick;
    /**
     * When true, each row hides the three amount values and their three labels; when false, they
     * stay visible.
     */
    private boolean isAcuse;

    public GenericConceptAdapter(ArrayList<Concepto> concepts, Context context, boolean isAcuse) {
        this.concepts = concepts;
        this.context = context;
        this.isAcuse = isAcuse;
    }

    /**
     * The listener is kept per instance, so each adapter's rows call the one set on that adapter.
     */
    public void SetOnItemClickListener(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }


    @Override
    public int getItemCount() {
        return concepts.size();
    }

    @Override
    public void onBindViewHolder(ConceptAndIncentivesViewHolder holder, int position) {
        // Position indexes the list directly, so rows appear in list order.
        Concepto concepto = concepts.get(position);
        holder.titleConcept.setText(concepto.getConceptodeapoyosolicitado());
        holder.conceptDescription.setText(concepto.getSubconceptodeapoyosolicitado());
        holder.supportAmount.setText(concepto.getMontoapoyo());
        // The producer contribution goes through String.valueOf, so whatever type the getter
        // returns is shown as its text form.
        holder.producerAmount.setText(String.valueOf(concepto.getAportacionproductor()));
        holder.inversionTotalAmount.setText(concepto.getInversiontotal());
    }

    @Override
    public ConceptAndIncentivesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_concept_and_incentives,parent,false);
        return new ConceptAndIncentivesViewHolder(view);
    }
    class ConceptAndIncentivesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titleConcept,conceptDescription, supportAmount, producerAmount,inversionTotalAmount,lblAmountSupport,lblProducerSupport,totalInversion;
        ConceptAndIncentivesViewHolder(View itemView) {
            super(itemView);
            titleConcept = (TextView) itemView.findViewById(R.id.item_concept_and_incentives_title_concept);
            conceptDescription = (TextView) itemView.findViewById(R.id.item_concept_and_incentives_concept_descripcion);
            supportAmount = (TextView) itemView.findViewById(R.id.item_concept_and_incentives_support_amount);
            producerAmount = (TextView) itemView.findViewById(R.id.item_concept_and_incentives_producer_amount_support);
            inversionTotalAmount = (TextView) itemView.findViewById(R.id.item_concept_and_incentives_inversion_total_amount);
            lblAmountSupport = (TextView) itemView.findViewById(R.id.item_concept_and_incentives_lbl_amount_support);
            lblProducerSupport = (TextView) itemView.findViewById(R.id.item_concept_and_incentives_lbl_producer_support);
            totalInversion = (TextView) itemView.findViewById(R.id.item_concept_and_incentives_total_inversion);
            // Visibility is set once, when the holder is created, and never again in
            // onBindViewHolder. This works because the flag cannot change for the adapter's
            // lifetime, so every recycled holder already has the right visibility.
            int visibility =  isAcuse ? View.GONE : View.VISIBLE;

            supportAmount.setVisibility(visibility);
            producerAmount.setVisibility(visibility);
            inversionTotalAmount.setVisibility(visibility);
            lblAmountSupport.setVisibility(visibility);
            lblProducerSupport.setVisibility(visibility);
            totalInversion.setVisibility(visibility);
            // The whole row is clickable, not only its text views.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps made before a listener is set are ignored.
            if(onItemClick != null){
                // getAdapterPosition can be RecyclerView.NO_POSITION while an adapter change is
                // pending, so listeners should check for it.
                onItemClick.onItemClick(view,getAdapterPosition());
            }
        }
    }

}
