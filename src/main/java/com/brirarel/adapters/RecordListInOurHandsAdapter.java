/*
 * Shows NuestrasManos records as cards with the CURP/RFC, the full name and a block that depends
 * on the record's integer status. onBindViewHolder uses that status to choose which of two layouts
 * is visible and what text it holds. For status 1 it sends a tap on the card to the current
 * fragment, cast to BAInOurHandsListFragment, along with the row position. Other card taps go
 * through the holder's onClick to the listener set with SetOnItemClickListener. setStatus,
 * setImage and setTextColor use the stored context to resolve the status colour and icon.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.models.NuestrasManos;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.BAInOurHandsListFragment;
import com.brirarel.interfaces.OnItemClick;

import java.util.ArrayList;

public class RecordListInOurHandsAdapter extends RecyclerView.Adapter<RecordListInOurHandsAdapter.RecordListInOurHandsViewHolder> {

    /**
     * Per instance, so each adapter routes its row clicks to its own listener.
     */
    private OnItemClick onItemClick;
    private Context context;
    private ArrayList<NuestrasManos> recordInOurHandsList = new ArrayList<>();

    /**
     * Keeps a reference to the passed list, so later changes to it appear after a notify call. The
     * context is used only to resolve colours and drawables.
     */
    public RecordListInOurHandsAdapter(Context context, ArrayList<NuestrasManos> recordInOurHandsList){

        this.context = context;
        this.recordInOurHandsList = recordInOurHandsList;

    }

    /**
     * Holds one row's views. The holder is registered as a click listener only on the card, during
     * onBindViewHolder, not on the whole row.
     */
    class RecordListInOurHandsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView statusImage;
        TextView curpText;
        TextView nombreText;
        LinearLayout layoutSeg;
        LinearLayout layoutPendError;

        TextView folioText;
        TextView statusText;

        TextView proyectoText;
        TextView fechaText;

        CardView cardView;

        RecordListInOurHandsViewHolder(View view) {
            super(view);

            statusImage = (ImageView) view.findViewById(R.id.item_in_our_hands_records_status);
            curpText = (TextView) view.findViewById(R.id.item_in_our_hands_records_curp);
            nombreText = (TextView) view.findViewById(R.id.item_in_our_hands_records_nombre);

            folioText = (TextView) view.findViewById(R.id.item_in_our_hands_records_folio);
            statusText = (TextView) view.findViewById(R.id.item_in_our_hands_records_status_txt);

            layoutSeg = (LinearLayout) view.findViewById(R.id.layout_seg);
            layoutPendError = (LinearLayout) view.findViewById(R.id.layout_pend_error);

            proyectoText = (TextView) view.findViewById(R.id.item_in_our_hands_records_proyecto);
            fechaText= (TextView) view.findViewById(R.id.item_in_our_hands_records_fecha_txt);

            cardView = (CardView) view.findViewById(R.id.fr_registros_en_padron_card_view_container);

        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter has
            // pending updates, and that value is passed on as it is.
            if (onItemClick != null) {
                onItemClick.onItemClick(v, getAdapterPosition());
            }

        }

    }

    public void SetOnItemClickListener(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public RecordListInOurHandsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        return new RecordListInOurHandsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_in_our_hands_records, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordListInOurHandsViewHolder holder, int position) {
        NuestrasManos nuestrasManos = recordInOurHandsList.get(position);

        holder.curpText.setText(nuestrasManos.getCurprfc());
        // Joins the name parts with single spaces, e.g. "A", "B", "C" gives "A B C".
        holder.nombreText.setText(nuestrasManos.getNombre() + " " + nuestrasManos.getAp() + " " + nuestrasManos.getAm());

        // Set before the switch so that a recycled holder whose last row had status 1 gets the
        // holder listener back; case 1 then replaces it with its own listener.
        holder.cardView.setOnClickListener(holder);
        // Status 0 shows the follow-up block with the folio and colours the status views. Statuses
        // 1 and 3 show the pending/error block with date and project. Status 2, 4 and any other
        // value change neither block here.
        switch(nuestrasManos.getStatus()){
            case 0: // Sincronizado
                holder.layoutPendError.setVisibility(View.GONE);
                holder.layoutSeg.setVisibility(View.VISIBLE);
                holder.folioText.setText(nuestrasManos.getFolio());
                setStatus(holder.statusText, holder.statusImage, nuestrasManos.getStatus());
                break;

            case 1: // Error de sincronización
                holder.layoutPendError.setVisibility(View.VISIBLE);
                holder.layoutSeg.setVisibility(View.GONE);

                // For status 1 the error follows the date, e.g. reception date "X" and error "Y"
                // give "X - Y".
                holder.fechaText.setText(nuestrasManos.getFecharecepcion() + " - " + nuestrasManos.getError());
                holder.proyectoText.setText(nuestrasManos.getNombreproyecto());

                // The anonymous listener can only capture final or effectively final locals. It
                // keeps the position at bind time, not any later one.
                final int position_temp = position;
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BAInOurHandsListFragment)SingleTon.getCurrentFragment()).launchNextFragmentRecordList(true, position_temp);
                    }
                });
                break;

            case 2: // Pendiente de sincronizar
                //No hacer nada
                break;

            case 3: // Pendiente
                holder.layoutPendError.setVisibility(View.VISIBLE);
                holder.layoutSeg.setVisibility(View.GONE);

                holder.fechaText.setText(nuestrasManos.getFecharecepcion());
                holder.proyectoText.setText(nuestrasManos.getNombreproyecto());
                break;

            case 4: // No sincronizado
                break;

            default:
                break;
        }

        // The icon and status text end up hidden for every status, including status 0, after
        // setStatus has set their colour and image.
        holder.statusImage.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        // Overwrites any text setStatus wrote with the description from setupStatusTexView.
        holder.statusText.setText(setupStatusTexView(nuestrasManos.getStatus()));

    }

    /**
     * Maps status 0–4 to a colour resource and an icon drawable, and for 3 and 4 also writes a
     * short label. Any other status leaves both views untouched.
     */
    private void setStatus(TextView statusTxt, ImageView statusImg, int status){

        switch (status) {
            case 0: // Sincronizado
                setTextColor(statusTxt, R.color.primary_color);
                setImage(statusImg, R.drawable.ic_status_a);

                break;

            case 1: // Error de sincronización
                setTextColor(statusTxt, R.color.orange);
                setImage(statusImg, R.drawable.ic_status_c);

                break;

            case 2: // Pendiente de sincronizar
                setTextColor(statusTxt, R.color.accent_color);
                setImage(statusImg, R.drawable.ic_status_e);

                break;

            case 3: // Pendiente
                setTextColor(statusTxt, R.color.light_primary_color);
                statusTxt.setText("Pendiente");
                setImage(statusImg, R.drawable.ic_status_b);

                break;

            case 4: // No sincronizado
                setTextColor(statusTxt, R.color.red);
                statusTxt.setText("Error");
                setImage(statusImg, R.drawable.ic_status_d);

                break;

            default:
                break;

        }

    }

    /**
     * Returns the label for status 0–4 and an empty string for any other value.
     */
    private String setupStatusTexView(int status){

        String recordStatusDescription = "";
        switch(status){
            case 0: // Sincronizado
                recordStatusDescription = "Sincronizado";
                break;

            case 1: // Error de sincronización
                recordStatusDescription = "Error en Sincronización";
                break;

            case 2: // Pendiente de sincronizar
                recordStatusDescription =  "Pendiente de sincronizar";
                break;

            case 3: // Pendiente
                recordStatusDescription =  "Pendiente";
                break;

            case 4: // No sincronizado
                recordStatusDescription = "No sincronizado";
                break;

            default:
                break;

        }

        return recordStatusDescription;
    }

    private void setImage(ImageView imageView, int drawable){

        Drawable img;

        // The two-argument getDrawable, which applies the context's theme, exists only from API
        // 21; older versions use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            img = context.getResources().getDrawable(drawable, context.getTheme());
        else
            img = context.getResources().getDrawable(drawable);

        imageView.setImageDrawable(img);

    }

    private void setTextColor(TextView txt, int resId){ // Android 5 and later

        // From API 21 the colour is resolved through ContextCompat.getColor; older versions read
        // it directly from resources.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            txt.setTextColor(ContextCompat.getColor(context, resId));
        else
            txt.setTextColor(context.getResources().getColor(resId));

    }

    @Override
    public int getItemCount() {
        return recordInOurHandsList.size();
    }

}
