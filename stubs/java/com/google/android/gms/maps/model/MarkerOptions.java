// Stand-in for the Google Maps Android API renderer (a device service this host lacks): what a new marker is.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng posicion;
    private String titulo;
    private BitmapDescriptor icono;

    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public MarkerOptions title(String titulo) {
        this.titulo = titulo;
        return this;
    }

    /** No info window is drawn here, so the snippet is not kept. */
    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icono) {
        this.icono = icono;
        return this;
    }

    public LatLng getPosition() {
        return posicion;
    }

    public String getTitle() {
        return titulo;
    }

    public BitmapDescriptor getIcon() {
        return icono;
    }
}
