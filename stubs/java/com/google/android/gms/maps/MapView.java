// Stand-in for the Google Maps Android API renderer (a device service this host lacks): the map view. It hands
// out its map once ready and draws each marker's icon (one child view per marker) at the marker's projected
// point; a tap on a marker goes to the map's OnMarkerClickListener. No tiles, gestures or location layer.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private final GoogleMap mapa = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mapa));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Each child is one marker's icon, centred on where the camera puts the marker. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Projection proyeccion = mapa.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View icono = getChildAt(i);
            Point p = proyeccion.toScreenLocation(((Marker) icono.getTag()).getPosition());
            int x = p.x - icono.getMeasuredWidth() / 2;
            int y = p.y - icono.getMeasuredHeight() / 2;
            icono.layout(x, y, x + icono.getMeasuredWidth(), y + icono.getMeasuredHeight());
        }
    }
}
