/*
 * Feeds an ExpandableListView from two collections. The header list sets how many groups there are
 * and their order. The map gives each group's rows, looked up by the header text. Both collections
 * are kept by reference, and every group and row is shown as a single TextView whose text is the
 * string itself.
 */
package com.brirarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brirarel.R;

import java.util.HashMap;
import java.util.List;

/**
 * Settings list: each header string is a group and its rows come from the map under that header.
 */
public class ConfigExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> headers;
    private HashMap<String, List<String>> children;

    public ConfigExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<String>> children) {
        this.context = context;
        this.headers = headers;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each header needs an entry in the map. A missing entry makes get return null, and size()
        // then throws a NullPointerException.
        return children.get(headers.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. That is why hasStableIds returns false: the ids move whenever
        // the lists change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated only when there is no recycled one. The layout root must be a
        // TextView for the cast below to work.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.config_list_group, parent, false);
        ((TextView) convertView).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.config_list_item, parent, false);
        ((TextView) convertView).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on rows reach the list's child click listener.
        return true;
    }
}
