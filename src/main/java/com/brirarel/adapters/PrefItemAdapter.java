/*
 * Fills an adapter view with buttons, one per PreffSectorObj, showing the name only for entries
 * marked selected. getView inflates a row the first time and keeps its button in a ViewHolder
 * stored as the tag. When a row is reused, getView reads that holder back instead of searching
 * again.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.brirarel.R;
import com.brirarel.objs.PreffSectorObj;

import java.util.ArrayList;

public class PrefItemAdapter extends BaseAdapter{

    /**
     * The list is public and held by reference, so callers may change entries or their selected
     * flags. The rows reflect those changes on the next getView, for example after
     * notifyDataSetChanged.
     */
    public final ArrayList<PreffSectorObj> array;

    public final Context context;
    private LayoutInflater layoutInflater;

    public PrefItemAdapter(Context context, ArrayList<PreffSectorObj> datos){

        this.context = context;
        this.array = datos;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.array.size();
    }

    /**
     * Always returns null, and getItemId always returns 0, so callers must read entries from the
     * array field directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){

            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.pref_item_row, null);

            holder.button = (Button)convertView.findViewById(R.id.itemButton);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder)convertView.getTag();
        }


        // Null or unselected entries clear the button text, so a reused row does not keep its
        // earlier text.
        if(this.array.get(position) != null && this.array.get(position).isSelected()){
            holder.button.setText(this.array.get(position).getName());
        } else {
            holder.button.setText("");
        }
        return convertView;
    }

    private static class ViewHolder{
        Button button;
    }

}
