/*
 * Shows search results as cards with a concept's title, main benefit and benefit amount. Tapping a
 * card reloads that concept from the local database by its concepto_id. It then opens a
 * ConceptDetailFragment in the container whose id came to the constructor and adds that change to
 * the back stack. updateSearchAdapter swaps in a whole new list and redraws it.
 */
package com.brirarel.adapters;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.objs.ConceptObj;

import java.util.ArrayList;

public class SearchForProductosRecyclerAdapter extends RecyclerView.Adapter<SearchForProductosRecyclerAdapter.SearchForProductsViewHolder>{

    private int lay;
    private SharedPreferences preferences;
    private ArrayList<ConceptObj> listConcepts = new ArrayList<>();

    /**
     * Creates the adapter for the search results
     *
     * @param listConcepts List contains data to be displayed
     * @param lay Container where the detail fragment is placed
     */
    public SearchForProductosRecyclerAdapter(ArrayList<ConceptObj> listConcepts, int lay) {
        this.listConcepts = listConcepts;
        this.lay = lay;
    }

    /**
     * Mostramos el detalle del concepto seleccionado
     *
     * @param view
     * @param position
     */

    private void initWizTipPerFragment(View view, final int position){

        // The view's context must be a MainActivity, otherwise this cast throws
        // ClassCastException.
        final MainActivity activity = (MainActivity) view.getContext();// Obtenemos la actividad
        Fragment fragment = new ConceptDetailFragment();// Instanciamos el fragmento a mostrar

        // Reiniciamos todo lo de shared preferences
        SingleTon.getEditor().putBoolean("return_flag", false);
        // Together with the line above, this clears the return flag and return name before the
        // detail opens; commit then writes them.
        SingleTon.getEditor().putString("return_name", "");
        SingleTon.getEditor().commit();

        Bundle argument = new Bundle();
        argument.putInt("lay", lay);// Enviamos con que layout se iniciara
        // These keys get fixed values; only lay and conceptObj depend on the adapter or the tapped
        // row.
        argument.putInt("groupconceptsid", 0);
        argument.putSerializable("producto", null);

        // The concept is fetched again from the database instead of being taken from the list row.
        // The database is open only around this single lookup.
        DataBaseAccess db = DataBaseAccess.getInstance(view.getContext());
        db.open();

        ConceptObj conceptObj = db.getConcept(String.valueOf(listConcepts.get(position).concepto_id));

        db.close();

        argument.putSerializable("conceptObj", conceptObj);

        fragment.setArguments(argument);// Enviamos argumentos

        // addToBackStack(null) lets Back pop the detail and show the search list again in the same
        // container.
        activity.getSupportFragmentManager().beginTransaction().replace(lay, fragment).addToBackStack(null).commit();// Reemplazamos los fragmentos

    }

    public Object getItem(int position) {
        return listConcepts.get(position);
    }

    @Override
    public SearchForProductosRecyclerAdapter.SearchForProductsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_search_for_concept_item, parent, false);

        SearchForProductsViewHolder viewHolder = new SearchForProductsViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchForProductosRecyclerAdapter.SearchForProductsViewHolder holder, int position) {
        //Inicializamos el adapater para que sepa que elementos tendra ya con informacion
        final int position_temp = position;

        final ConceptObj concepto = listConcepts.get(position);

        holder.titleText.setText(concepto.concepto_titulo);
        holder.subTitleText.setText(concepto.concepto_principal_beneficio);
        holder.circleLabel.setText(concepto.concepto_beneficio_importe);

        // A new listener is set on each bind so that it carries this bind's position, copied to
        // the final position_temp for the anonymous class.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initWizTipPerFragment(v, position_temp);

            }
        });

    }

    @Override
    public int getItemCount() {
        return listConcepts.size();
    }

    public void updateSearchAdapter(ArrayList<ConceptObj> ArrayList) {

        // Replaces the list reference; notifyDataSetChanged redraws every row because no finer
        // change is known.
        listConcepts = ArrayList;
        notifyDataSetChanged();
    }

    /**
     * Has no click handling of its own; clicks are wired on the card during each bind.
     */
    class SearchForProductsViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView titleText;
        TextView subTitleText;
        TextView circleLabel;

        public SearchForProductsViewHolder(View view) {
            super(view);

            //inicializamos los elementos del layout con el id de su vista
            cardView = (CardView) view.findViewById(R.id.fr_search_for_concept_item_card);
            titleText = (TextView) view.findViewById(R.id.fr_search_for_concept_item_title);
            subTitleText = (TextView) view.findViewById(R.id.fr_search_for_concept_item_sub_title);
            circleLabel = (TextView) view.findViewById(R.id.fr_search_for_concept_item_card_circle_txt_lbl);

        }

    }
}
