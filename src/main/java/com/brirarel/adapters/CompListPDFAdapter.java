/*
 * Binds WizConcepObj entries to wiz_concep_row rows, showing title, subtitle and percentage text.
 * Row clicks go through an inner ViewHolder that reads the adapter's current listener at click
 * time, so a listener set after rows exist still applies. The one-argument constructor starts with
 * an empty list until updateAdapter supplies one.
 */
package com.brirarel.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.WizConcepObj;

import java.util.ArrayList;

public class CompListPDFAdapter extends RecyclerView.Adapter<CompListPDFAdapter.ViewHolder>{

    /**
     * Starting empty makes getItemCount return 0 until updateAdapter supplies data.
     */
    private ArrayList<WizConcepObj> array = new ArrayList<>();
    /**
     * Per instance, so each adapter's rows call the listener set on that adapter.
     */
    private OnItemClick onItemClick;
    private Activity activity;

    public CompListPDFAdapter(Activity activity) {
        this.activity = activity;
    }

    public CompListPDFAdapter(Activity activity, ArrayList<WizConcepObj> array) {
        this.activity = activity;
        this.array = array;
    }

    public void SetOnItemClickListener(final OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public void onBindViewHolder(CompListPDFAdapter.ViewHolder holder, final int position) {
        // Each of the three fields is passed to setText on every bind, so recycled rows show no
        // leftover text.
        holder.tit_wiz_concep_tv.setText(array.get(position).titulo);
        holder.subtit_wiz_concep_tv.setText(array.get(position).subtitulo);
        holder.wiz_porct_tv.setText(array.get(position).porcentaje);

    }

    /**
     * Non-static, so onClick reads the enclosing adapter's onItemClick field rather than a copy.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public final TextView tit_wiz_concep_tv;
        public final TextView subtit_wiz_concep_tv;
        public final TextView wiz_porct_tv;



        public ViewHolder(View view) {
            super(view);

            tit_wiz_concep_tv = (TextView) view.findViewById(R.id.tit_wiz_concep_tv);
            subtit_wiz_concep_tv = (TextView) view.findViewById(R.id.subtit_wiz_concep_tv);
            wiz_porct_tv = (TextView) view.findViewById(R.id.wiz_porct_tv);
            view.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            // Clicks made before a listener is set are ignored.
            if (onItemClick != null) {
                onItemClick.onItemClick(v, getPosition());
            }
        }
    }


    @Override
    public CompListPDFAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wiz_concep_row, viewGroup, false);
        return new ViewHolder(itemView);
    }



    /**
     * Keeps the given list by reference and rebinds every row.
     */
    public void updateAdapter(ArrayList<WizConcepObj> array){
        this.array = array;
        notifyDataSetChanged();
    }

}
