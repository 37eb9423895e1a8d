/*
 * Opens the bundled brirarel.sqlite asset database through SQLiteAssetHelper.
 */
package com.brirarel.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class BrirarelDBHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "brirarel.sqlite";
    private static final int DATABASE_VERSION = 19;

    public BrirarelDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Any installed copy older than version 19 is overwritten by the asset file rather than
        // migrated, so its local rows are lost.
        setForcedUpgrade();
    }
}
