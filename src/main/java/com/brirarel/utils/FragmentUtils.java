/*
 * Puts a fragment into the given container of the activity in place of the current one. The change
 * is added to the back stack, so Back brings the earlier fragment back.
 */
package com.brirarel.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class FragmentUtils {

    public static void launchFragment(AppCompatActivity activity, Fragment fragment, Bundle args, int containerId) {
        // The arguments are attached before the transaction, so the fragment can read them from
        // its first lifecycle call.
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }
}
