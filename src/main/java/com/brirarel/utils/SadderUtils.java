package com.brirarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirarel.model.ActModel;

/**
 * Keeps the catalog version last accepted from the version service.
 */
public class SadderUtils {

    private static final String PREFS = "actualizacion";
    private static final String KEY_ID = "id";
    private static SadderUtils instance;
    private final SharedPreferences prefs;

    private SadderUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SadderUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SadderUtils(context.getApplicationContext());
        }
        return instance;
    }

    public ActModel getUpdateValue() {
        return new ActModel(prefs.getInt(KEY_ID, 0));
    }

    /** True when remote is newer than the stored version; the remote version is then stored. */
    public boolean isUpdatable(ActModel remote) {
        if (remote == null || remote.getId() <= getUpdateValue().getId()) {
            return false;
        }
        prefs.edit().putInt(KEY_ID, remote.getId()).apply();
        return true;
    }
}
