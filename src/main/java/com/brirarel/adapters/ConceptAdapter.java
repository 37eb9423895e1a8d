/*
 * Adapter for a DoubleStickHeadersList view that mixes header rows and concept rows built from
 * RowObj, in the order they are appended. addItem and addSectionHeaderItem append one row each and
 * redraw. getItemViewType answers from the recorded header positions. getView and getHeaderLevel
 * pick the layout from each row's own level field.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.objs.RowObj;
import com.kenber.view.DoubleStickHeadersListAdapter;

import java.util.ArrayList;
import java.util.TreeSet;

public class ConceptAdapter extends BaseAdapter implements DoubleStickHeadersListAdapter {
    /**
     * These values match the levels getView checks: 0 for a header layout, 1 for a concept layout.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_SEPARATOR = 0;
    private LayoutInflater mInflater;

    private ArrayList<RowObj> mData = new ArrayList<>();
    /**
     * Rows are only ever appended, so header positions recorded here keep pointing at the same
     * rows.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<>();

    public ConceptAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final RowObj item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(final RowObj item) {
        mData.add(item);
        // Size minus one is the index just filled; for example, a header added as the third row is
        // recorded as position 2.
        sectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With headers recorded at 0 and 2, position 2 gives TYPE_SEPARATOR and position 1 gives
        // TYPE_ITEM.
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // The list view requires every type returned by getItemViewType to lie in 0 to count - 1,
        // which 0 and 1 satisfy.
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getHeaderLevel(int position) {
        // The row's level is the value the sticky-header list reads to place it.
        RowObj item = (RowObj) getItem(position);
        return item.level;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and a new inflated view are made on every call for levels 0 and 1; the
        // holder is not stored on the view.
        ViewHolder holder = new ViewHolder();
        int type = getHeaderLevel(position);
        if (type == 1) {
            convertView = mInflater.inflate(R.layout.con_row, null);
            holder.textView = (TextView)convertView.findViewById(R.id.conc);
            holder.textView.setText(((RowObj) getItem(position)).item0);

            holder.cant = (TextView)convertView.findViewById(R.id.cant);
            holder.cant.setText(((RowObj) getItem(position)).item1);

            holder.importe = (TextView)convertView.findViewById(R.id.importe);
            holder.importe.setText(((RowObj) getItem(position)).item2);
        } else if (type == 0) {
            convertView = mInflater.inflate(R.layout.con_head_row, null);
            holder.textView = (TextView)convertView.findViewById(R.id.header);
            holder.agricolaStatusIV = (ImageView) convertView.findViewById(R.id.agriStatusImageView);
            holder.pecuarioStatusIV = (ImageView) convertView.findViewById(R.id.pecuarioStatusimageView);
            holder.pesqueroStatusIV = (ImageView) convertView.findViewById(R.id.pesqueroStatusImageView);

            // Removes the literal text "VACIA" from the header title before showing it.
            holder.textView.setText(((RowObj) getItem(position)).item0.replace("VACIA", ""));

        }
        // For level 1 this sets the same text already set at the top of the first branch.
        if (type != 0) {
            holder.textView.setText(((RowObj) getItem(position)).item0);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
        public TextView cant;
        public TextView importe;
        public ImageView agricolaStatusIV;
        public ImageView pecuarioStatusIV;
        public ImageView pesqueroStatusIV;
    }



}
