/*
 * Lists the most-requested Elemento items, each as a card showing its name and its visit count
 * with grouped thousands. Tapping a card opens a detail fragment for that element in the container
 * whose id is lay. The fragment receives the element's id and name and is added to the back stack.
 */
package com.brirarel.adapters;

import android.content.Context;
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
import com.brirarel.db.models.Elemento;
import com.brirarel.fragments.lomassolicitado.BLoMasSolicitadoListaDetalle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LoMasSolicitadoAdapter extends RecyclerView.Adapter<LoMasSolicitadoAdapter.LoMasSolicitadoViewHolder> {
    private List<Elemento> misSolicitudes = new ArrayList<>();
    private Context context;
    private int lay;

    public LoMasSolicitadoAdapter(Context context, List<Elemento> misSolicitudes, int lay) {
        this.context = context;
        this.misSolicitudes = misSolicitudes;
        this.lay = lay;
    }

    public int getItemCount() {
        return misSolicitudes.size();
    }

    public void onBindViewHolder(LoMasSolicitadoViewHolder solicitudesPendientesViewHolder, final int position) {
        // In an English default locale, 12345 visits are shown as "12,345"; any fraction is
        // rounded away. getElementovisitas must return a number for format to accept it.
        DecimalFormat format = new DecimalFormat("###,###,###");
        String count = format.format(this.misSolicitudes.get(position).getElementovisitas());
        solicitudesPendientesViewHolder.title.setText(this.misSolicitudes.get(position).getElementonombre());
        solicitudesPendientesViewHolder.count.setText(count);
        // Each bind sets a new listener, replacing the one from the record this recycled card
        // showed before.
        solicitudesPendientesViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Fragment fragment;
                // The card's context must be a MainActivity, because rows are inflated from the
                // parent's context; any other host causes a ClassCastException.
                MainActivity mainActivity = (MainActivity) v.getContext();
                Bundle bundle = new Bundle();
                bundle.putSerializable("lay", lay);
                // position is captured from this bind, so the list entry is read at tap time; if
                // the list changes without a rebind, the tap opens whatever element is now at that
                // index.
                bundle.putSerializable("elementoid", misSolicitudes.get(position).getElementoid());
                bundle.putSerializable("elementonombre", misSolicitudes.get(position).getElementonombre());
                fragment = new BLoMasSolicitadoListaDetalle();
                // A newly built fragment has no arguments yet, so the bundle is always attached
                // here.
                if (fragment.getArguments() == null) {
                    fragment.setArguments(bundle);
                }
                // lay is used as the container view id; adding to the back stack lets Back return
                // to the list.
                mainActivity.getSupportFragmentManager().beginTransaction().replace(lay, fragment).addToBackStack(null).commit();
            }
        });
    }

    public LoMasSolicitadoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LoMasSolicitadoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_lo_mas_solicitado, viewGroup, false));
    }

    class LoMasSolicitadoViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView count;
        TextView title;

        LoMasSolicitadoViewHolder(View itemView) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.item_the_most_requested_card_view);
            this.title = (TextView) itemView.findViewById(R.id.item_the_most_requested_title);
            this.count = (TextView) itemView.findViewById(R.id.item_the_most_requested_number_count);
        }
    }
}
