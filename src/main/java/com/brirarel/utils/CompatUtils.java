/*
 * Resolves a color resource id to its ARGB value through ContextCompat, which works across API
 * levels.
 */
package com.brirarel.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public class CompatUtils {

    public static int getColor(Context context, @ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
