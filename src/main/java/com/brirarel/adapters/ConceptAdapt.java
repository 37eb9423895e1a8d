/*
 * Shows each ConceptObj in an item_concept row with its benefit amount, title and main benefit as
 * text. ConceptHolder looks up the three TextViews once per row view, and onBindViewHolder fills
 * them for each position. The list is fixed at construction.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.objs.ConceptObj;

import java.util.ArrayList;

public class ConceptAdapt extends RecyclerView.Adapter<ConceptAdapt.ConceptHolder> {
    private Context context;
    private ArrayList<ConceptObj> list;

    public ConceptAdapt(Context context, ArrayList<ConceptObj> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Both branches give the list's size, so an empty list yields 0 either way; the list
        // itself must be non-null.
        return list.isEmpty() ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ConceptHolder holder, int position) {
        final ConceptObj concept = list.get(position);
        // concepto_beneficio_importe goes into the percent view and concepto_principal_beneficio
        // into the import view.
        holder.percentTextView.setText(concept.concepto_beneficio_importe);
        holder.conceptTextView.setText(concept.concepto_titulo);
        holder.importTextView.setText(concept.concepto_principal_beneficio);
    }

    @NonNull
    @Override
    public ConceptHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_concept, parent, false);
        return new ConceptHolder(view);
    }

    class ConceptHolder extends RecyclerView.ViewHolder {
        final TextView percentTextView;
        final TextView conceptTextView;
        final TextView importTextView;

        public ConceptHolder(View itemView) {
            super(itemView);
            percentTextView = (TextView) itemView.findViewById(R.id.tv_percent);
            conceptTextView = (TextView) itemView.findViewById(R.id.tv_concept);
            importTextView = (TextView) itemView.findViewById(R.id.tv_import);
        }
    }
}
