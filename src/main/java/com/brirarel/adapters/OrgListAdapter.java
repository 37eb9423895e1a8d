/*
 * Backs a list view of OrgAgrObj entries, showing each entry's name field in one text view per
 * row. getView reuses a recycled row when the list view offers one, and finds the name view
 * through ViewHolder.get. That helper caches child views in the row's tag, so each id is searched
 * only once per row.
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
import com.brirarel.objs.OrgAgrObj;

import java.util.ArrayList;

public class OrgListAdapter extends BaseAdapter{

    private LayoutInflater inflater = null;

    private ArrayList<OrgAgrObj> array;

    public OrgListAdapter(Activity activity, ArrayList<OrgAgrObj> array){
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.array = array;
    }

    @Override
    public int getCount(){
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return this.array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever entries move or the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(convertView == null)
            view = inflater.inflate(R.layout.org_row,parent, false);

        TextView name = ViewHolder.get(view, R.id.name);

        OrgAgrObj orgAgrObj = this.array.get(position);

        name.setText(orgAgrObj.name);

        return view;
    }

    /**
     * Replaces the list by reference and tells the list view to redraw with the new entries.
     */
    public void updateAdapter(ArrayList<OrgAgrObj> arrayList) {
        this.array = arrayList;
        notifyDataSetChanged();
    }

    public static class ViewHolder {

        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            // The cache is a SparseArray keyed by view id and stored as the row's tag. Nothing
            // else may use this row's tag, or the cast here fails.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // A cache miss runs findViewById once and stores the result, so later calls for the
            // same row and id skip the search. A null lookup result is stored as null and searched
            // again on the next call.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }

    }
}
