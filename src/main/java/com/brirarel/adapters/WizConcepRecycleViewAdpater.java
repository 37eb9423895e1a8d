/*
 * Shows a list of WizConcepObj items in a RecyclerView, one wiz_concep_row per item with title,
 * subtitle and a percentage, and forwards row taps to one OnItemClick listener. Each ViewHolder
 * made by onCreateViewHolder keeps a reference to this adapter, so its click handler reaches
 * whichever listener is set at tap time, even one set after the rows exist. updateAdapter swaps
 * the backing list and redraws every row.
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

public class WizConcepRecycleViewAdpater extends RecyclerView.Adapter<WizConcepRecycleViewAdpater.ViewHolder> {

    private Activity activity;
    private OnItemClick onItemClick;
    /**
     * Starts empty so getItemCount returns 0 before any list is supplied; a list passed in is held
     * by reference, so outside changes appear only after a notify call.
     */
    private ArrayList<WizConcepObj> array = new ArrayList();

    public WizConcepRecycleViewAdpater(Activity activity) {
        this.activity = activity;
    }

    public WizConcepRecycleViewAdpater(Activity activity, ArrayList<WizConcepObj> itemArray) {
        this.activity = activity;
        array = itemArray;
    }

    public void SetOnItemClickListener(final OnItemClick onItemClickListener){
        this.onItemClick = onItemClickListener;
    }

    /**
     * Returns the item typed as Object; an index outside 0..size-1 throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public Object getItem(int location) {
        return array.get(location);
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public void onBindViewHolder(WizConcepRecycleViewAdpater.ViewHolder holder, int position) {
        holder.tit_wiz_concep_tv.setText(array.get(position).titulo);
        holder.subtit_wiz_concep_tv.setText(array.get(position).subtitulo);
        // Appends a percent sign to the number, e.g. porcentaje 75 shows as "75%".
        holder.wiz_porct_tv.setText(array.get(position).porcentaje + "%");
    }

    @Override
    public WizConcepRecycleViewAdpater.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wiz_concep_row, viewGroup, false);
        WizConcepRecycleViewAdpater.ViewHolder vh = new WizConcepRecycleViewAdpater.ViewHolder(v);
        // Links the holder back to this adapter; without it onClick sees a null adapter and every
        // tap is ignored.
        vh.adapter = this;
        return vh;
    }

    public void updateAdapter(ArrayList<WizConcepObj> array) {
        // Replaces the whole list reference and redraws all rows; no listener state is touched.
        this.array = array;
        this.notifyDataSetChanged();
    }


    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView tit_wiz_concep_tv;
        public final TextView subtit_wiz_concep_tv;
        public final TextView wiz_porct_tv;
        /**
         * Set by onCreateViewHolder rather than the constructor, so it is null until the holder is
         * handed out.
         */
        private WizConcepRecycleViewAdpater adapter;

        public ViewHolder(View itemView) {
            super(itemView);

            tit_wiz_concep_tv = (TextView) itemView.findViewById(R.id.tit_wiz_concep_tv);
            subtit_wiz_concep_tv = (TextView) itemView.findViewById(R.id.subtit_wiz_concep_tv);
            wiz_porct_tv = (TextView) itemView.findViewById(R.id.wiz_porct_tv);

            itemView.setOnClickListener(ViewHolder.this);
        }

        @Override
        public void onClick(View v) {
            // Both links are checked because a holder reaches the listener only through its
            // adapter, which may have no listener yet; the position passed is the holder's current
            // position.
            if(adapter != null && adapter.onItemClick != null) //make sure its not null
                adapter.onItemClick.onItemClick(v, getPosition());
        }
    }

}
