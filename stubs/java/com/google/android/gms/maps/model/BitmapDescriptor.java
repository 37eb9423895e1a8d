// Stand-in for the Google Maps Android API renderer (a device service this host lacks): a marker's icon, from a
// bitmap, a drawable resource or, for default markers, a plain solid circle of the given hue.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public final class BitmapDescriptor {
    private final Bitmap imagen;
    private final int recurso;
    private final float tono;

    BitmapDescriptor(Bitmap imagen, int recurso, float tono) {
        this.imagen = imagen;
        this.recurso = recurso;
        this.tono = tono;
    }

    /** The icon as the MapView draws it. */
    public Drawable toDrawable(Resources res) {
        if (imagen != null) return new BitmapDrawable(res, imagen);
        if (recurso != 0) return res.getDrawable(recurso);
        ShapeDrawable circulo = new ShapeDrawable(new OvalShape());
        circulo.getPaint().setColor(Color.HSVToColor(new float[]{tono, 1, 1}));
        int lado = Math.round(24 * res.getDisplayMetrics().density);
        circulo.setIntrinsicWidth(lado);
        circulo.setIntrinsicHeight(lado);
        return circulo;
    }
}
