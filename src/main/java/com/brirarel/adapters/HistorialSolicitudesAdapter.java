/*
 * Shows a list of Programa records as display-only rows, with no click handling. Each row shows a
 * record's fiscal year, program, component and concept as stored, plus its federal amount parsed
 * as a number and formatted as currency text.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.objs.Programa;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistorialSolicitudesAdapter
    extends RecyclerView.Adapter<HistorialSolicitudesAdapter.HistorialSolicitudesViewHolder>{
    private Context context;
    private ArrayList<Programa> programaList = new ArrayList<>();

    public HistorialSolicitudesAdapter(Context context, ArrayList<Programa> programaList) {
        this.context = context;
        this.programaList = programaList;
    }

    @Override
    public int getItemCount() {
        return programaList.size();
    }

    @Override
    public void onBindViewHolder(HistorialSolicitudesViewHolder holder, int position) {
        Programa programa = programaList.get(position);
        // A new formatter is built on every bind. The pattern groups thousands, keeps up to two
        // decimals and appends a literal " MXN". Separators follow the default locale: in an
        // English locale, "1234567.5" becomes "1,234,567.5 MXN".
        DecimalFormat format = new DecimalFormat("###,###,###.## MXN");
        // montoFederal must be numeric text. Double.parseDouble throws NumberFormatException for
        // non-numeric text and NullPointerException for null.
        String montoFederal = format.format(Double.parseDouble(programa.montoFederal));
        holder.mProgramaAnio.setText(programa.anioFiscal);
        holder.mProgramaNombre.setText(programa.nomPrograma);
        holder.mComponenteNombre.setText(programa.nomComponente);
        holder.mConceptoNombre.setText(programa.conceptoApoyo);
        holder.mMontoNombre.setText(montoFederal);
    }

    @Override
    public HistorialSolicitudesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates the fragment_solicitudes_historial layout, which must contain the five
        // ids that the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_solicitudes_historial, parent, false);
        return new HistorialSolicitudesViewHolder(view);
    }

    class HistorialSolicitudesViewHolder extends RecyclerView.ViewHolder{
        public TextView mProgramaAnio;
        public TextView mProgramaNombre;
        public TextView mComponenteNombre;
        public TextView mConceptoNombre;
        public TextView mMontoNombre;


        public HistorialSolicitudesViewHolder(View itemView) {
            super(itemView);
            mProgramaAnio = (TextView) itemView.findViewById(R.id.programaAnio);
            mProgramaNombre = (TextView) itemView.findViewById(R.id.programaNombre);
            mComponenteNombre = (TextView) itemView.findViewById(R.id.componenteNombre);
            mConceptoNombre = (TextView) itemView.findViewById(R.id.conceptoNombre);
            mMontoNombre = (TextView) itemView.findViewById(R.id.montoNombre);
        }
    }
}
