// Stand-in for the Google Maps Android API renderer (a device service this host lacks): a latitude/longitude box.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng punto) {
        return punto.latitude >= southwest.latitude && punto.latitude <= northeast.latitude
                && punto.longitude >= southwest.longitude && punto.longitude <= northeast.longitude;
    }

    /** The smallest box holding every included point. */
    public static final class Builder {
        private double sur = Double.POSITIVE_INFINITY;
        private double oeste = Double.POSITIVE_INFINITY;
        private double norte = Double.NEGATIVE_INFINITY;
        private double este = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng punto) {
            sur = Math.min(sur, punto.latitude);
            norte = Math.max(norte, punto.latitude);
            oeste = Math.min(oeste, punto.longitude);
            este = Math.max(este, punto.longitude);
            return this;
        }

        /**
         * With no point included, this builds a box of infinities, where the library's build
         * throws IllegalStateException.
         */
        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
        }
    }
}
