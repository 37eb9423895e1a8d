package com.brirarel.dialgos;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;

/**
 * Modal progress spinner with a "Cargando…" label. It cannot be cancelled by the user; the caller
 * dismisses it when the reply arrives.
 */
public class LoadDialog extends DialogFragment {

    public static LoadDialog newInstance() {
        return new LoadDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_load, container, false);
    }
}
