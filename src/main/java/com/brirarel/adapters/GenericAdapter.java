/*
 * Fills a spinner with GenricObj entries, one spinner layout row each, showing the entry's
 * toString text. Rows are recycled through the convertView argument, and lookups go through
 * TypePerAdapter.ViewHolder.get. BaseAdapter's default drop-down view calls getView, so the open
 * list uses the same rows. updateAdapter replaces the list and redraws.
 */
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
import com.brirarel.objs.GenricObj;

import java.util.ArrayList;

public class GenericAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<GenricObj> array;
    private LayoutInflater inflater = null;

    public GenericAdapter(Activity activity, ArrayList<GenricObj> array) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.array = array;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an entry when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        if(vi == null)
            vi = inflater.inflate(R.layout.spinner, parent, false);

        TextView name = TypePerAdapter.ViewHolder.get(vi, R.id.text_spinner);
        // What the spinner shows depends entirely on GenricObj's toString.
        name.setText(array.get(position).toString());


        return vi;
    }

    public void updateAdapter(ArrayList<GenricObj> array){
        // Keeps the caller's list by reference; later changes to it need another
        // notifyDataSetChanged.
        this.array = array;
        notifyDataSetChanged();
    }


    /**
     * Stores a SparseArray of child views as the row's tag, keyed by id, so each id is looked up
     * with findViewById once per row. The tag must hold nothing else, since it is cast back to
     * SparseArray.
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
