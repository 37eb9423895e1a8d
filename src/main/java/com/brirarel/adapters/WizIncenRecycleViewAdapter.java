/*
 * Shows WizIncObj items as rows with a radio button, name and id, and keeps at most one row
 * selected. The selection is stored only as mCheckedPosition: each bind sets the radio button from
 * it, and tapping the button or the row's base layout stores the new position and redraws all
 * rows, which unchecks the old one. getItemChecked returns the selected item, and updateAdapter
 * clears the selection when it replaces the list. Taps on the item view itself go to the optional
 * OnItemClick listener through the inner ViewHolder, which reads the adapter's field directly.
 */
package com.brirarel.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.WizIncObj;

import java.util.ArrayList;

public class WizIncenRecycleViewAdapter extends RecyclerView.Adapter<WizIncenRecycleViewAdapter.ViewHolder> {

    private Activity activity;
    private OnItemClick onItemClick;
    private ArrayList<WizIncObj> array = new ArrayList();
    private static RadioButton lastChecked = null;
    private WizIncObj objChecked = new WizIncObj();
    private static int lastCheckedPos;
    /**
     * -1 means nothing selected; any other value is an index into array, meaningful only for the
     * list it was chosen from.
     */
    private int mCheckedPosition = -1;
    private int mIncentId = 0;
    public WizIncenRecycleViewAdapter(Activity activity) {
        this.activity = activity;
    }

    public WizIncenRecycleViewAdapter(Activity activity, ArrayList<WizIncObj> itemArray) {
        this.activity = activity;
        array = itemArray;
    }

    public void SetOnItemClickListener(final OnItemClick onItemClickListener){
        this.onItemClick = onItemClickListener;
    }

    public Object getItem(int location) {
        return array.get(location);
    }
    /**
     * Returns null when nothing is selected; e.g. after row 2 is tapped it returns array.get(2).
     */
    public WizIncObj getItemChecked() {
        if(mCheckedPosition != -1){
            return array.get(mCheckedPosition);
        }
        return null;
    }
    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public void onBindViewHolder(WizIncenRecycleViewAdapter.ViewHolder holder, final int position) {
        try {
            holder.titlePaq.setText(array.get(position).name);
            holder.idIncent.setText(array.get(position).idComp);
            // Set on every bind because holders are reused; otherwise a recycled row would keep
            // the checked state of the row it showed before.
            holder.radioButton.setChecked(position == mCheckedPosition);

            // Selecting a row makes it the single checked item
            View.OnClickListener oclButton = new View.OnClickListener() {
                public void onClick(View v) {
                    // position is the one captured at bind time; the full notifyDataSetChanged
                    // redraw is what clears the previously checked row, since nothing unchecks it
                    // directly.
                    mCheckedPosition = position;
                    WizIncenRecycleViewAdapter.this.notifyDataSetChanged();
                }
            };
            holder.radioButton.setOnClickListener(oclButton);
            // The radio button and the base layout share one listener, so tapping either selects
            // the row.
            holder.linearLayout.setOnClickListener(oclButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public WizIncenRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wiz_inc_row, viewGroup, false);
        WizIncenRecycleViewAdapter.ViewHolder vh = new WizIncenRecycleViewAdapter.ViewHolder(v);
        return vh;
    }

    public void updateAdapter(ArrayList<WizIncObj> array) {
        this.array = array;
        // Reset because the old index could point at a different item or past the end of the new
        // list.
        mCheckedPosition = -1;
        this.notifyDataSetChanged();
    }


    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final RadioButton radioButton;
        public final TextView titlePaq ;
        public final TextView idIncent ;
        public final LinearLayout linearLayout ;

        public ViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
            titlePaq = (TextView) itemView.findViewById(R.id.title_tv);
            idIncent = (TextView) itemView.findViewById(R.id.id_incen);
            linearLayout = itemView.findViewById(R.id.base_layout);

            itemView.setOnClickListener(ViewHolder.this);
        }



        @Override
        public void onClick(View v) {
            // The listener is optional; when none is set the tap is ignored.
            if(onItemClick != null) //make sure its not null
                onItemClick.onItemClick(v, getPosition());
        }
    }

}
