// Stand-in for the Google Maps Android API renderer (a device service this host lacks): a flat projection of the
// camera as it was when asked for, with the world 256 dp wide at zoom 0 and twice as wide at each zoom level.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final LatLng centro;
    private final int ancho;
    private final int alto;
    private final double pixelesPorGrado;

    Projection(CameraPosition camara, int ancho, int alto, float densidad) {
        this.centro = camara.target;
        this.ancho = ancho;
        this.alto = alto;
        this.pixelesPorGrado = pixelesPorGrado(camara.zoom, densidad);
    }

    static double pixelesPorGrado(double zoom, float densidad) {
        return 256 * densidad * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng punto) {
        return new Point((int) Math.round(ancho / 2.0 + (punto.longitude - centro.longitude) * pixelesPorGrado),
                (int) Math.round(alto / 2.0 - (punto.latitude - centro.latitude) * pixelesPorGrado));
    }

    public VisibleRegion getVisibleRegion() {
        double medioAncho = ancho / 2.0 / pixelesPorGrado;
        double medioAlto = alto / 2.0 / pixelesPorGrado;
        return new VisibleRegion(new LatLngBounds(
                new LatLng(centro.latitude - medioAlto, centro.longitude - medioAncho),
                new LatLng(centro.latitude + medioAlto, centro.longitude + medioAncho)));
    }
}
