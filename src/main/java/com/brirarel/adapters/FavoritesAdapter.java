/*
 * Shows favourite ComponentObj entries in a RecyclerView with three texts per row. Rows with valid
 * ids open a ConceptDetailFragment when clicked. The click resets two return keys in SingleTon
 * settings and loads the ConceptObj through DataBaseAccess. It passes that object and the
 * container id lay in a Bundle and replaces the container, adding a back stack entry. updateItems
 * swaps in a new list.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.objs.ComponentObj;
import com.brirarel.objs.ConceptObj;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoritesViewHolder> {

    private Context context;
    List<ComponentObj> components;

    /**
     * A container view id, used both as the target of the fragment replace and as the "lay"
     * argument given to the detail fragment.
     */
    private int lay;


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return components != null ? components.size() : 0;
    }

    @Override
    public void onBindViewHolder(FavoritesViewHolder holder, final int i) {
        ComponentObj componentObj = components.get(i);
        // Prints both ids to standard output on every bind.
        System.out.println("component_id" + componentObj.co_componente_id + " concept_id" + componentObj.cn_concepto_id);
        // Rows with a negative component id or a non-positive concept id get empty texts and no
        // click listener.
        if(componentObj.co_componente_id < 0 || componentObj.cn_concepto_id <= 0){
            holder.percentTextView.setText("");
            holder.cultivationTextView.setText("");
            holder.maxBudgetTextView.setText("");
            // Holders are recycled, so the listener is removed here; otherwise a holder last bound
            // to a valid row would keep opening that row's concept.
            holder.containerLayout.setOnClickListener(null);
            return;
        }
        holder.percentTextView.setText(componentObj.conceptobeneficioimporte);
        holder.cultivationTextView.setText(componentObj.cn_concepto_titulo);
        holder.maxBudgetTextView.setText(componentObj.concepto_principal_beneficio);
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context must be a MainActivity, or this cast throws
                // ClassCastException.
                MainActivity activity = (MainActivity) v.getContext();
                Fragment fragment = new ConceptDetailFragment();
                // Writes return_flag false and an empty return_name before the detail screen
                // opens.
                SingleTon.getEditor().putBoolean("return_flag", false);
                SingleTon.getEditor().putString("return_name", "");
                SingleTon.getEditor().commit();
                Bundle bundle = new Bundle();
                bundle.putInt("lay", lay);
                // The detail fragment gets group id 0 and a null producto alongside the loaded
                // concept.
                bundle.putInt("groupconceptsid", 0);
                bundle.putSerializable("producto", null);
                DataBaseAccess dbAccess = DataBaseAccess.getInstance(v.getContext());
                // Opens the database, runs one lookup by concepto_id turned into a string, and
                // closes it, all on the click's thread.
                dbAccess.open();
                ConceptObj concept = dbAccess.getConcept(String.valueOf(components.get(i).concepto_id));
                dbAccess.close();
                bundle.putSerializable("conceptObj", concept);
                fragment.setArguments(bundle);
                // addToBackStack lets Back pop the detail fragment and return to this list in the
                // same container.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(lay, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public FavoritesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorites, viewGroup, false);
        return new FavoritesViewHolder(view);
    }

    class FavoritesViewHolder extends RecyclerView.ViewHolder{

        LinearLayout containerLayout;
        TextView percentTextView;
        TextView cultivationTextView;
        TextView maxBudgetTextView;

        FavoritesViewHolder(View view) {
            super(view);
            containerLayout = (LinearLayout) view.findViewById(R.id.item_favorites_container);
            percentTextView = (TextView) view.findViewById(R.id.favorites_percent);
            cultivationTextView = (TextView) view.findViewById(R.id.favorites_cultivation);
            maxBudgetTextView = (TextView) view.findViewById(R.id.favorites_max_budget);
        }
    }

    public FavoritesAdapter(Context context, List<ComponentObj> components, int lay) {
        this.context = context;
        this.components = components;
        this.lay = lay;
    }
    /**
     * Synchronized on the adapter instance; keeps the new list by reference and rebinds every row.
     */
    public synchronized void updateItems(List<ComponentObj> components){
        this.components = components;
        notifyDataSetChanged();
    }
}
