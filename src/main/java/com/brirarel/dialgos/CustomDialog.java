/*
 * Shows a title, body text and a single action button in a dialog whose texts come from the
 * arguments that newInstance stores. Tapping the button does not dismiss this fragment directly.
 * It calls SingleTon.dissmisCustom and leaves the closing to that call.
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
import com.brirarel.SingleTon;

public class CustomDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * These are read from the arguments in onCreate, so they come back when the system rebuilds
	 * the fragment.
	 */
	private String title, body, action;

	public static CustomDialog newInstance(String title, String body, String action) {
		CustomDialog frag = new CustomDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("body", body);
		args.putString("action", action);
		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onClick(View v) {
		// The id check means only the action button triggers the dismiss call, even if more views
		// are given this listener.
		if (v.getId() == R.id.action) {
			SingleTon.dissmisCustom();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.title = getArguments().getString("title");
		this.body = getArguments().getString("body");
		this.action = getArguments().getString("action");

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
