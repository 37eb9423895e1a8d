/*
 * Lets the user pick one OrgAgrObj from a list dialog and hands the choice to a
 * CAInOurHandsRequestFormFragment through setOrgArcValue. newInstance stores the title and the
 * list in the arguments. onCreate reads them back along with the target fragment, and
 * onCreateDialog fills the list through an OrgListAdapter. Any tap on a row sends that item and
 * then dismisses the dialog, so at most one item is chosen each time it is shown.
 */
package com.brirarel.dialgos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.adapters.OrgListAdapter;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.CAInOurHandsRequestFormFragment;
import com.brirarel.objs.OrgAgrObj;

import java.util.ArrayList;

public class CustomListDialog extends DialogFragment {
	private String title, body, action;
	private CAInOurHandsRequestFormFragment frag;
	private ArrayList<OrgAgrObj> aux;

	/**
	 * The title and the list go into the arguments and the fragment is set as the target, so a
	 * dialog that the system rebuilds gets them back.
	 */
	public static CustomListDialog newInstance(CAInOurHandsRequestFormFragment frag, String title, ArrayList<OrgAgrObj> o) {
		CustomListDialog frag2 = new CustomListDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putSerializable("list", o);
		frag2.setArguments(args);
		frag2.setTargetFragment(frag, 0);

		return frag2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.title = getArguments().getString("title");
		// The cast is unchecked and holds only because newInstance stored an ArrayList of
		// OrgAgrObj under the same key.
		this.aux = (ArrayList<OrgAgrObj>) getArguments().getSerializable("list");
		// The target must be a CAInOurHandsRequestFormFragment, or this cast throws
		// ClassCastException.
		this.frag = (CAInOurHandsRequestFormFragment) getTargetFragment();
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.custom_list_dialog, null);

		builder.setView(v);

		TextView tv = (TextView) v.findViewById(R.id.title);
		tv.setText(this.title);

		ListView list = (ListView) v.findViewById(R.id.dialogList);
		OrgListAdapter adapter = new OrgListAdapter(getActivity(), aux);
		list.setAdapter(adapter);

		// A final copy of the adapter lets the anonymous listener below read it.
		final OrgListAdapter adapter3 = adapter;

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes the adapter, so tapping the third row passes
				// adapter.getItem(2).
				CustomListDialog.this.frag.setOrgArcValue((OrgAgrObj) adapter3.getItem(position));
				CustomListDialog.this.dismiss();

			}
		});
		return builder.create();
	}

}
