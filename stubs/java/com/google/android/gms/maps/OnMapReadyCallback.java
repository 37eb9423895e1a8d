// Stand-in for the Google Maps Android API renderer (a device service this host lacks): callback of getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
