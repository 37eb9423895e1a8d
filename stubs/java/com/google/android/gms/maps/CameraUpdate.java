// Stand-in for the Google Maps Android API renderer (a device service this host lacks): a camera change, worked out
// against the camera and the map's size when the map applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float ZOOM_MAXIMO = 21;

    private final LatLng centro;
    private final float zoom;
    private final LatLngBounds limites;
    private final int margen;

    /** A null centre or a NaN zoom keeps the camera's own; bounds, when given, set both. */
    CameraUpdate(LatLng centro, float zoom, LatLngBounds limites, int margen) {
        this.centro = centro;
        this.zoom = zoom;
        this.limites = limites;
        this.margen = margen;
    }

    CameraPosition aplicar(CameraPosition camara, int ancho, int alto, float densidad) {
        if (limites == null)
            return new CameraPosition(centro != null ? centro : camara.target, Float.isNaN(zoom) ? camara.zoom : zoom);
        if (ancho == 0 || alto == 0)
            throw new IllegalStateException("Map size can't be 0: the map view has not been laid out yet");
        LatLng so = limites.southwest;
        LatLng ne = limites.northeast;
        double cabe = Math.min((ancho - 2 * margen) / (ne.longitude - so.longitude),
                (alto - 2 * margen) / (ne.latitude - so.latitude));
        double nivel = Math.log(cabe / Projection.pixelesPorGrado(0, densidad)) / Math.log(2);
        return new CameraPosition(new LatLng((so.latitude + ne.latitude) / 2, (so.longitude + ne.longitude) / 2),
                (float) Math.min(ZOOM_MAXIMO, nivel));
    }
}
