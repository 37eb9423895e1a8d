/*
 * Map entry for the Google Maps Android utility clustering library. It implements ClusterItem so
 * clustering code can read each item's position through getPosition. Title, snippet, icon
 * descriptor and id are final and fixed at construction. Only the position can change later, via
 * setmPosition.
 */
package com.brirarel.objs;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyItem implements ClusterItem {
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final BitmapDescriptor mBitmapDescriptor;
    private final String mIdVentanilla;

    public MyItem(LatLng position, String title, String snippet, BitmapDescriptor bitmapDescriptor, String mIdVentanilla) {
        mPosition = position;
        mTitle = title;
        mSnippet = snippet;
        mBitmapDescriptor = bitmapDescriptor;
        this.mIdVentanilla = mIdVentanilla;
    }

    /**
     * Builds a position-only item whose title, snippet, icon and id are null, so code reading them
     * must handle null.
     */
    public MyItem(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
        mTitle = null;
        mSnippet = null;
        mBitmapDescriptor = null;
        mIdVentanilla = null;
    }

    public MyItem(double lat, double lng, String title, String snipet, BitmapDescriptor icon, String idVentanilla) {

        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snipet;
        mBitmapDescriptor = icon;
        mIdVentanilla = idVentanilla;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public BitmapDescriptor getmBitmapDescriptor() {
        return mBitmapDescriptor;
    }

    public String getmIdVentanilla() {
        return mIdVentanilla;
    }

    /**
     * Position is the only mutable field, and this replaces the value getPosition returns from now
     * on.
     */
    public void setmPosition(LatLng mPosition) {
        this.mPosition = mPosition;
    }
}
