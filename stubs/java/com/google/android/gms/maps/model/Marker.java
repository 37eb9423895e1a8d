// Stand-in for the Google Maps Android API renderer (a device service this host lacks): a marker on the map,
// drawn by its icon view inside the MapView.
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

public final class Marker {
    private LatLng posicion;
    private final View icono;

    public Marker(LatLng posicion, View icono) {
        this.posicion = posicion;
        this.icono = icono;
    }

    public LatLng getPosition() {
        return posicion;
    }

    /** The MapView places the icon again at its next layout. */
    public void setPosition(LatLng posicion) {
        this.posicion = posicion;
        icono.requestLayout();
    }

    public void remove() {
        if (icono.getParent() != null) ((ViewGroup) icono.getParent()).removeView(icono);
    }
}
