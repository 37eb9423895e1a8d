/*
 * Callback that reports the clicked view and its list position.
 */
package com.brirarel.interfaces;

import android.view.View;

public interface OnItemClick {
  void onItemClick(View view,int position);
}
