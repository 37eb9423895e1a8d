/*
 * Shows RegistroPadron records in two row types: section rows for records with isSection 0, and
 * record rows for all others. Record rows show the CURP, the full name and the folio, and
 * setStatus colors the folio and picks a status icon. Because the record view holder is a static
 * class, onCreateViewHolder gives each one a reference back to the adapter, and row taps reach the
 * adapter's listener through that reference.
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
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.db.models.RegistroPadron;
import com.brirarel.interfaces.OnItemClick;

import java.util.ArrayList;

public class ListadoRegistrosenPadronAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<RegistroPadron> registroPadronList = new ArrayList<>();
    private Context context;
    private int lay;
    /**
     * Listener for clicks on the record rows of this adapter instance.
     */
    private OnItemClick onItemClick;
    private String username;
    private String idnuorganizacion;
    private boolean isNewRecord = false;

    public ListadoRegistrosenPadronAdapter(Context context, ArrayList<RegistroPadron> registroPadronList, int lay, String username, String idnuorganizacion) {
        this.context = context;
        this.registroPadronList = registroPadronList;
        this.lay = lay;
        this.username = username;
        this.idnuorganizacion = idnuorganizacion;
    }

    public void SetOnItemClickListener(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    /**
     * Returns Object, so callers must cast the result to RegistroPadron.
     */
    public Object getItem(int position){
        return registroPadronList.get(position);
    }

    @Override
    public int getItemCount() {
        return registroPadronList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The parent's result is discarded; the type comes only from isSection.
        super.getItemViewType(position);
        // isSection 0 gives type 0, a section row; any other value gives type 1, a record row.
        if (registroPadronList.get(position).isSection == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegistroPadron currentRegistroPadron = registroPadronList.get(position);

        // The cast below only works if isSection still matches the type the holder was created
        // for; if the flag changes without the adapter being notified, a ClassCastException
        // follows.
        if (currentRegistroPadron.isSection == 0) {
            // Section rows get no data here; their title text is whatever the inflated layout
            // holds.
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        } else {
            ListadoRegistrosenPadronViewHolder listadoRegistrosenPadronViewHolder = (ListadoRegistrosenPadronViewHolder) holder;
            listadoRegistrosenPadronViewHolder.mCurpTextView.setText(currentRegistroPadron.getSn_curp());
            // The three name parts are joined with single spaces; a null part appears as the text
            // "null".
            listadoRegistrosenPadronViewHolder.mNombreTextView.setText(currentRegistroPadron.getLn_nombre()+" "+
                    currentRegistroPadron.getSn_primer_apellido()+" "+
                    currentRegistroPadron.getSn_segundo_apellido());
            listadoRegistrosenPadronViewHolder.mFolioTextView.setText(currentRegistroPadron.getFolio_android());
            // Must run after the folio is set, because statuses 3 and 4 replace the folio text
            // with a label.
            setStatus(listadoRegistrosenPadronViewHolder.mFolioTextView, listadoRegistrosenPadronViewHolder.mStatusImageView, currentRegistroPadron.getStatus_android());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_title_row, parent, false));
        } else {
            ListadoRegistrosenPadronViewHolder viewHolder = new ListadoRegistrosenPadronViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_registros_en_padron_adapter, parent, false));
            // The static holder has no implicit reference to the adapter, so onClick uses this one
            // to reach the listener.
            viewHolder.adapter = this;
            return viewHolder;
        }
    }

    private void launchFormRecord(View view, int position) {
    }

    /*CLASES*/
    public static class ListadoRegistrosenPadronViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Created only for record rows (view type 1); clicks are forwarded using the holder's
         * layout position.
         */
        private ImageView mStatusImageView;
        private TextView mCurpTextView;
        private TextView mNombreTextView;
        private TextView mFolioTextView;
        private TextView mFolioLabelTextView;
        private CardView mContainerCardView;
        private ListadoRegistrosenPadronAdapter adapter;

        ListadoRegistrosenPadronViewHolder(View itemView) {
            super(itemView);
            mContainerCardView = (CardView) itemView.findViewById(R.id.fr_registros_en_padron_card_view_container);
            mStatusImageView = (ImageView) itemView.findViewById(R.id.fr_registros_en_padron_status);
            mCurpTextView = (TextView) itemView.findViewById(R.id.fr_registros_en_padron_curp);
            mNombreTextView = (TextView) itemView.findViewById(R.id.fr_registros_en_padron_nombre);
            mFolioTextView = (TextView) itemView.findViewById(R.id.fr_registros_en_padron_folio);
            mFolioLabelTextView = (TextView) itemView.findViewById(R.id.fr_registros_en_padron_lbl_folio);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Both checks are needed: section holders never set adapter, and the listener may not
            // be set yet.
            if(adapter != null && adapter.onItemClick  != null){
                adapter.onItemClick.onItemClick(view,getPosition());
            }
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public SectionViewHolder(View itemView) {
            super(itemView);
              TextView mSectionTitle = (TextView) itemView.findViewById(R.id.section_title);
        }
    }


    /*METODOS*/
    private void setStatus(TextView mFolioTextView, ImageView mStatusImageView, int status){
        // Maps each status to a folio text color and an icon: 0 primary color, 1 orange, 2 accent
        // color, 3 light primary with the text "Pendiente", and 4 red with the text "Error".
        int statusImage;
        switch (status){
            case 0:
                setTextColor(mFolioTextView, R.color.primary_color);
                statusImage = R.drawable.ic_status_a;
                break;
            case 1:
                setTextColor(mFolioTextView, R.color.orange);
                statusImage = R.drawable.ic_status_c;
                break;
            case 2:
                setTextColor(mFolioTextView, R.color.accent_color);
                statusImage = R.drawable.ic_status_e;
                break;
            case 3:
                setTextColor(mFolioTextView, R.color.light_primary_color);
                mFolioTextView.setText("Pendiente");
                statusImage = R.drawable.ic_status_b;
                break;
            case 4:
                setTextColor(mFolioTextView, R.color.red);
                mFolioTextView.setText("Error");
                statusImage = R.drawable.ic_status_d;
                break;
            default:
                // Unknown status: leave the row as it is.
                return;
        }

        setImage(mStatusImageView, statusImage);
    }

    private void setImage(ImageView imageView, int image){
        Drawable drawable;
        // API 21 and above load the drawable with the context theme; older versions use the
        // unthemed overload.
        drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getResources().getDrawable(image, context.getTheme()) : context.getResources().getDrawable(image);
        imageView.setImageDrawable(drawable);
    }

    private void setTextColor(TextView textView, int color){
        int c;
        // ContextCompat.getColor is used on API 21 and above; older versions read the color
        // straight from resources.
        c =  android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? ContextCompat.getColor(context, color) : context.getResources().getColor(color);
        textView.setTextColor(c);
    }
}
