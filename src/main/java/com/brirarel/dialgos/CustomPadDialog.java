/*
 * Shows a title, body and one action button, and on a tap may send an AsentDataFragment back to
 * its list before closing. newInstance puts the texts and an int arg into the arguments but keeps
 * the fragment in a plain field rather than as a target fragment. The button calls returnToList
 * only when arg is 0 and dismisses the dialog in every case.
 */
package com.brirarel.dialgos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.fragments.registroalpadron.AsentDataFragment;

public class CustomPadDialog extends DialogFragment implements View.OnClickListener {
    private String title, body, action;
    private AsentDataFragment fragment;
    private int arg;

    public static CustomPadDialog newInstance(AsentDataFragment fragment,
                                              String title, String body, String action, int arg) {
        CustomPadDialog frag = new CustomPadDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", body);
        args.putString("action", action);
        args.putInt("arg", arg);
        frag.setArguments(args);
        // The fragment is kept only in memory. Unlike the texts and arg, it is not stored in the
        // arguments Bundle.
        frag.fragment = fragment;

        return frag;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action) {
            // arg selects the follow-up action. For example, 0 sends the fragment back to its
            // list, while 1 or any other value only closes the dialog.
            if (this.arg == 0) {
                this.fragment.returnToList();
            }

            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.title = getArguments().getString("title");
        this.body = getArguments().getString("body");
        this.action = getArguments().getString("action");
        // getInt returns 0 when the key is absent, and 0 is the value that triggers returnToList.
        this.arg = getArguments().getInt("arg");

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.custom_dialog, null);

        builder.setView(v);

        TextView tv = (TextView) v.findViewById(R.id.title);
        tv.setText(this.title);

        TextView tv2 = (TextView) v.findViewById(R.id.body);
        tv2.setText(this.body);

        Button b = (Button) v.findViewById(R.id.action);
        b.setText(this.action);
        b.setOnClickListener(this);

        return builder.create();
    }

}
