/*
 * Lists Aplicacion entries in a RecyclerView as cards showing a name and an image resource. A
 * click on the card casts SingleTon.getCurrentFragment() to MasAppsFragment and calls initDetail
 * with the entry's store id. A click on the row's root view goes to an OnItemClick listener kept
 * in a static field. updateAdapter replaces the list and redraws every row.
 */
package com.brirarel.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.models.Aplicacion;
import com.brirarel.fragments.MasAppsFragment;
import com.brirarel.interfaces.OnItemClick;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

    private ArrayList<Aplicacion> appsList;
    /**
     * Static, so a listener set through any instance applies to the rows of every AppsAdapter and
     * stays until replaced.
     */
    private static OnItemClick onItemClick;

    public void SetOnItemClickListener(final OnItemClick onItemClick) {
        AppsAdapter.onItemClick = onItemClick;
    }

    public AppsAdapter(ArrayList<Aplicacion> contactlist) {
        this.appsList = contactlist;
    }


    public Object getItem(int position) {
        return appsList.get(position);
    }


    @Override
    public int getItemCount() {
        return appsList.size();
    }


    @Override
    public void onBindViewHolder(AppsAdapter.ViewHolder holder, final int position) {
        Aplicacion aplicacion = this.appsList.get(position);

        holder.appNameTextView.setText(aplicacion.getName());
        // getImageName supplies an int that is used directly as a drawable resource id.
        holder.appImageView.setImageResource(aplicacion.getImageName());
        holder.appCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current fragment must be a MasAppsFragment when the card is tapped, or this
                // cast throws ClassCastException.
                MasAppsFragment fragment1 = (MasAppsFragment) SingleTon.getCurrentFragment();
                // Uses the position captured when this row was bound to fetch the entry again at
                // click time.
                fragment1.initDetail(((Aplicacion)getItem(position)).getStoreId());
            }
        });


    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView appNameTextView;
        ImageView appImageView;
        CardView appCardView;

        public ViewHolder(View view) {
            super(view);
            appNameTextView = (TextView) view.findViewById(R.id.appnameTextView);
            appImageView = (ImageView) view.findViewById(R.id.appImageView);
            appCardView = (CardView) view.findViewById(R.id.item_app_cardview);
            // The root listener reaches the shared static listener; the card has its own listener
            // set in onBindViewHolder.
            view.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            if (onItemClick != null) {
                // getPosition gives the row's position at the moment of the click, not at bind
                // time.
                onItemClick.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public AppsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_mas_apps, viewGroup, false);
        return new ViewHolder(itemView);
    }


    /**
     * Replaces the list by reference and rebinds all rows.
     */
    public void updateAdapter(ArrayList<Aplicacion> array){
        this.appsList = array;
        notifyDataSetChanged();
    }
}
