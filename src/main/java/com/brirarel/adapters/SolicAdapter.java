package com.brirarel.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.db.models.SolicitudObj;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * ListView adapter that shows each SolicitudObj's concept, status, amount and amount label.
 */
public class SolicAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private ArrayList<SolicitudObj> array;//inicializamos un arreglo que contendra los objetos

    public SolicAdapter(Activity activity, ArrayList<SolicitudObj> Array) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//declaramos un flater que se encarga de inflar en una vista que fue previamente hecha
        array = Array;//inicializamos el arreglo de datos
    }

    @Override
    public int getCount() {
        return array.size();//asignamos el tamaño de nuestro arreglo que contiene los datos concepto
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;//regresamos la posicion de la vista
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;//inicializamos una vista convertida

        if (convertView == null)
            view = inflater.inflate(R.layout.row_solicitudes, parent, false);//si no hay vista reciclada, inflamos una nueva

        ((TextView) OrgListAdapter.ViewHolder.get(view, R.id.fr_solicitudes_consultas_concept)).setText(array.get(position).concepto);
        ((TextView) OrgListAdapter.ViewHolder.get(view, R.id.fr_solicitudes_consultas_status)).setText(array.get(position).status);

        String montoFormat;

        TextView txtMonto = ((TextView) OrgListAdapter.ViewHolder.get(view, R.id.monto_txt));

        // "-" means no amount and is shown unchanged. Any other value must parse as a double, or
        // Double.valueOf throws NumberFormatException.
        if(!array.get(position).monto.equals("-")){
            // Uses US symbols, with grouping and at most 2 decimals. With '.' as
            // the decimal mark, 1234 becomes "$1,234.00" and 1234.5 becomes "$1,234.5".
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);

            formatter.setGroupingUsed(true);
            formatter.setMaximumFractionDigits(2);

            montoFormat = formatter.format(Double.valueOf(array.get(position).monto));

            // A fractional value keeps only the digits DecimalFormat printed, so 0.5 shows as
            // "$0.5", not "$0.50".
            if(montoFormat.contains(".")) {
                montoFormat = "$" + montoFormat;
            }else{
                montoFormat = "$" + montoFormat + ".00";
            }

        }else
            montoFormat = array.get(position).monto;

        txtMonto.setText(montoFormat);

        ((TextView) OrgListAdapter.ViewHolder.get(view, R.id.label_monto)).setText(array.get(position).montoLabel);

        return view;
    }

    public void updateAdapter(ArrayList<SolicitudObj> Array) {

        array = Array;
        notifyDataSetChanged();
    }

    /**
     * Caches each child view in a SparseArray kept as the row's tag, so findViewById runs once per
     * id per row view. The row's tag must be unused or already this SparseArray, or the cast
     * throws.
     */
    public static class ViewHolder {

        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
