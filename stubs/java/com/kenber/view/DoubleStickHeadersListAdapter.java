// Stand-in for the DoubleStickHeadersListView library: a ListAdapter that tells each row's header level.
package com.kenber.view;

import android.widget.ListAdapter;

public interface DoubleStickHeadersListAdapter extends ListAdapter {
    int getHeaderLevel(int position);
}
