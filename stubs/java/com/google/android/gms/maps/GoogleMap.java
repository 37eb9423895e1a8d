// Stand-in for the Google Maps Android API renderer (a device service this host lacks): the map of a MapView,
// with its markers, camera and listeners. Camera moves apply at once, then the camera-idle listener runs.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView vista;
    private CameraPosition camara = new CameraPosition(new LatLng(0, 0), 2);
    private OnMarkerClickListener alTocarMarcador;
    private OnCameraIdleListener alDetenerseCamara;

    GoogleMap(MapView vista) {
        this.vista = vista;
    }

    /** The marker is drawn as its icon, described by its title; tapping it calls the marker-click listener. */
    public Marker addMarker(MarkerOptions options) {
        BitmapDescriptor icono = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker(0);
        ImageView dibujo = new ImageView(vista.getContext());
        dibujo.setImageDrawable(icono.toDrawable(vista.getResources()));
        dibujo.setContentDescription(options.getTitle());
        final Marker marcador = new Marker(options.getPosition(), dibujo);
        dibujo.setTag(marcador);
        dibujo.setOnClickListener(v -> {
            // The listener's result is ignored; in the library, false lets the default run: the
            // camera centres on the marker and its info window opens.
            if (alTocarMarcador != null) alTocarMarcador.onMarkerClick(marcador);
        });
        vista.addView(dibujo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marcador;
    }

    public void clear() {
        vista.removeAllViews();
    }

    /** No location layer is drawn here. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public CameraPosition getCameraPosition() {
        return camara;
    }

    public void moveCamera(CameraUpdate update) {
        camara = update.aplicar(camara, vista.getWidth(), vista.getHeight(), densidad());
        vista.requestLayout();
        if (alDetenerseCamara != null) alDetenerseCamara.onCameraIdle();
    }

    /**
     * There is no animation: the camera jumps, and the idle listener runs before this returns. The
     * library animates the move and reports idle later.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camara, vista.getWidth(), vista.getHeight(), densidad());
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        alTocarMarcador = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        alDetenerseCamara = listener;
    }

    private float densidad() {
        return vista.getResources().getDisplayMetrics().density;
    }
}
