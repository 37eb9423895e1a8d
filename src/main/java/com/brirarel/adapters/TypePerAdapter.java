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
import com.brirarel.objs.TypePersonObj;

import java.util.ArrayList;

/**
 * Spinner adapter that shows the nombre of each TypePersonObj using R.layout.spinner.
 */
public class TypePerAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater = null;

    private ArrayList<TypePersonObj> array;//inicializamos un arreglo que contendra los objetos

    public TypePerAdapter(Activity activity, ArrayList<TypePersonObj> Array) {
        //su constructor recibe como parametros la actividad donde se mostrará
        this.activity = activity;//obtenemos la actividad
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//declaramos un flater que se encarga de inflar en una vista que fue previamente hecha
        array = Array;//inicializamos el arreglo de datos
    }

    @Override
    public int getCount() {
        return array.size();//asignamos el tamaño de nuestro arreglo de tipos de persona
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever updateAdapter swaps the list.
        return position;//regresamos la posicion de la vista
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;//inicializamos una vista convertida

        if (convertView == null)
            view = inflater.inflate(R.layout.spinner, parent, false);//si no hay vista reciclada, inflamos una nueva

        ((TextView) ViewHolder.get(view, R.id.text_spinner)).setText(array.get(position).nombre);

        return view;
    }

    /**
     * Array must not be null, since getCount calls size on it. The old list is dropped and all
     * rows are redrawn.
     */
    public void updateAdapter(ArrayList<TypePersonObj> Array) {

        array = Array;
        //notificamos que nuestro arrayList cambio
        notifyDataSetChanged();
    }

    /**
     * Caches child views in a SparseArray stored as the row's tag, so each id is looked up once
     * per row view. The row's tag must be unused or already this SparseArray, or the cast throws.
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
