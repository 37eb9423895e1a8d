package com.brirarel.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.ProvObj;

import java.util.ArrayList;

/**
 * Shows each ProvObj as a prov_row with its establishment and address. The adapter keeps the
 * caller's list itself, so edits to that list appear only after notifyDataSetChanged or
 * updateAdapter.
 */
public class ProvsRecyclerAdapter extends RecyclerView.Adapter<ProvsRecyclerAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Per instance, so each adapter's rows call the listener set on that adapter.
     */
    private OnItemClick onItemClick;
    private ArrayList<ProvObj> array;

    public ProvsRecyclerAdapter(Activity activity, ArrayList<ProvObj> Array) {
        //su constructor recibe como parametros la actividad donde se mostrará
        this.activity = activity;//obtenemos la actividad
        array = Array;//inicializamos el arreglo de datos
    }

    public void SetOnItemClickListener(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public ProvsRecyclerAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prov_row, parent, false);

        ViewHolder pavo = new ViewHolder(view);

        return pavo;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //Inicializamos el adapater para que sepa que elementos tendra ya con informacion
        holder.titleProv.setText(array.get(position).proveedorestablecim);
        holder.subProv.setText(array.get(position).proveedordomicilio);
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    /**
     * Replaces the whole list and rebinds every row, with no per-item change events.
     */
    public void updateAdapter(ArrayList<ProvObj> ArrayList) {

        array = ArrayList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //clase de vista para prov_row que servirá para colocar los valores de la vista

        public final TextView titleProv, subProv;//declaramos los elementos de la vista que vamos a utilizar

        public ViewHolder(View view) {
            super(view);
            //inicializamos los elementos del layout con el id de su vista
            titleProv = (TextView) view.findViewById(R.id.titleProv);
            subProv = (TextView) view.findViewById(R.id.subProv);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //si la interfaz no esta vacia entonces usar el metodo que se implemento
            if (onItemClick != null) {
                // The position is read when the row is clicked, not saved at bind time. Null
                // listener means clicks are ignored.
                onItemClick.onItemClick(v, getPosition());
            }
        }
    }
}
