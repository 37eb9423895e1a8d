/*
 * Lists notifications in a RecyclerView, each row showing a percentage, a crop name, and opening
 * and closing dates reformatted for display. Binding fills the row from its Notificaciones entry
 * and wires the support card. Tapping that card asks the current notifications fragment, read from
 * SingleTon, to open the entry's concept detail. A tap elsewhere on the row goes instead to the
 * listener set through SetOnItemClickListener. updateAdapter swaps in a new list and redraws every
 * row.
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
import com.brirarel.db.models.Notificaciones;
import com.brirarel.fragments.notificaciones.ANotificacionesFragment;
import com.brirarel.interfaces.OnItemClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificacionesAdapter extends RecyclerView.Adapter<NotificacionesAdapter.ViewHolder> {

    private ArrayList<Notificaciones> notificacionesList;

    /**
     * Per instance, so each adapter's rows call the listener set on that adapter.
     */
    private OnItemClick onItemClick;

    public NotificacionesAdapter(ArrayList<Notificaciones> Notificaciones) {
        this.notificacionesList = Notificaciones;
    }

    /**
     * Reads the input as day/month/four-digit year and rewrites it as the default locale's short
     * month name followed by the two-digit day. The first character is then upper-cased, so a
     * lower-case abbreviation such as 'mar 05' becomes 'Mar 05'.
     */
    private String getFortatDate(String date){
        SimpleDateFormat inicialDate = new SimpleDateFormat("MMM dd");
        SimpleDateFormat newDate = new SimpleDateFormat("dd/MM/yyyy");

        Date data = null;
        try {
            data = newDate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatInicialDate = inicialDate.format(data);
        formatInicialDate = formatInicialDate.substring(0, 1).toUpperCase() + formatInicialDate.substring(1);

        return  formatInicialDate;
    }

    public void SetOnItemClickListener(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public Object getItem(int position) {
        return this.notificacionesList.get(position);
    }

    @Override
    public int getItemCount() {
        return this.notificacionesList.size();
    }

    @Override
    public NotificacionesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notificaciones, viewGroup, false);

        ViewHolder vh = new ViewHolder(itemLayoutView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The entry is read once per bind, and all four texts are set each time, so a recycled row
        // shows only the current entry's data.
        final Notificaciones contactSet = notificacionesList.get(position);
        holder.percentText.setText(contactSet.getPorcentaje());
        holder.cultivationText.setText(contactSet.getCultivo());
        holder.startDateText.setText(getFortatDate(contactSet.getFechaapertura()));
        holder.endDateText.setText(getFortatDate(contactSet.getFechacierre()));

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so the captured position always matches the data now shown.
        holder.requestSupportCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instanceof check makes the tap do nothing when another fragment is current,
                // instead of failing the cast.
                if (SingleTon.getCurrentFragment() instanceof ANotificacionesFragment){
                    ((ANotificacionesFragment) SingleTon.getCurrentFragment()).initConceptDetail(((Notificaciones) getItem(position)).getConceptoId());
                }
            }
        });

    }

    /**
     * Replaces the list by reference and redraws all rows. The rebind also refreshes the position
     * captured by every card listener.
     */
    public void updateAdapter(ArrayList<Notificaciones> arrayList) {
        this.notificacionesList = arrayList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView percentText;
        TextView cultivationText;
        TextView startDateText;
        TextView endDateText;
        CardView requestSupportCard;

        /**
         * Looks up the four text views and the card once per inflated row, so each bind only sets
         * values on them.
         */
        public ViewHolder(View itemLayoutView){
            super(itemLayoutView);

            percentText = (TextView) itemLayoutView.findViewById(R.id.notifications_percent);
            cultivationText = (TextView) itemLayoutView.findViewById(R.id.notifications_cultivation);
            startDateText = (TextView) itemLayoutView.findViewById(R.id.notifications_start_date);
            endDateText = (TextView) itemLayoutView.findViewById(R.id.notifications_end_date);
            requestSupportCard = (CardView) itemLayoutView.findViewById(R.id.item_request_support_cardview);

            // The whole row also reports clicks to this adapter's listener. This is separate
            // from the card listener set when binding.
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
