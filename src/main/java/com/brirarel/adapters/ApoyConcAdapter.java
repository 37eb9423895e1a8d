/*
 * Supplies list rows from a list of ConceptosApoyoObj, one org_row view per entry showing only its
 * benefit name from getLn_nombre_beneficio. Rows reuse the recycled view passed to getView, and
 * child lookups go through OrgListAdapter.ViewHolder.get. updateAdapter swaps in a new list and
 * redraws.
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
import com.brirarel.objs.ConceptosApoyoObj;

import java.util.ArrayList;

public class ApoyConcAdapter extends BaseAdapter{

    private ArrayList<ConceptosApoyoObj> array;
    private LayoutInflater inflater = null;

    public ApoyConcAdapter(Activity activity, ArrayList<ConceptosApoyoObj> array) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.array = array;
    }

    @Override
    public int getCount() {
        // The list must be non-null from construction on, since its size is read directly.
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an entry after updateAdapter reorders
        // the data.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        // Inflates only when no recycled row is offered; otherwise the old row is reused and its
        // text overwritten.
        if(vi == null)
            vi = inflater.inflate(R.layout.org_row, parent, false);

        TextView name = OrgListAdapter.ViewHolder.get(vi, R.id.name);
        name.setText(array.get(position).getLn_nombre_beneficio());


        return vi;
    }

    public void updateAdapter(ArrayList<ConceptosApoyoObj> array){
        // Keeps the caller's list by reference; later changes to it show only after another
        // notifyDataSetChanged.
        this.array = array;
        notifyDataSetChanged();
    }


    /**
     * Caches child views in a SparseArray stored as the row's tag, keyed by view id, so
     * findViewById runs once per id per row. A second call with the same id returns the cached
     * view. The row's tag must not hold anything else, because it is cast to SparseArray.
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
