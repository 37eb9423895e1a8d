/*
 * Shows a list of ConceptosApoyoObj in a dialog and passes the item the user taps back to a
 * ConceptFragment. newInstance packs the title, a request id and the list into the arguments and
 * sets that fragment as the target. onCreate unpacks them, and onCreateDialog builds the view with
 * an ApoyConcAdapter. The request id decides which ConceptFragment setter receives the chosen
 * item, so one dialog class serves two pickers.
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
import com.brirarel.adapters.ApoyConcAdapter;
import com.brirarel.fragments.common.ConceptFragment;
import com.brirarel.objs.ConceptosApoyoObj;

import java.util.ArrayList;

public class ApoyoConcDialog extends DialogFragment {
    private String title;
    private int id;
    private ArrayList<ConceptosApoyoObj> aux;
    private ConceptFragment frag;

    /**
     * Title, id and the list go into the arguments Bundle and the fragment is set as the target,
     * so a dialog that the system rebuilds gets them back.
     */
    public static ApoyoConcDialog newInstance(ConceptFragment frag, String title, ArrayList<ConceptosApoyoObj> o, int id) {
        ApoyoConcDialog frag2 = new ApoyoConcDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("id", id);
        args.putSerializable("list", o);
        frag2.setArguments(args);
        frag2.setTargetFragment(frag, 0);

        return frag2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.title = getArguments().getString("title");
        this.id = getArguments().getInt("id");
        // The cast is unchecked. The Bundle returns a Serializable, and only newInstance's
        // putSerializable under the same key makes it an ArrayList of ConceptosApoyoObj.
        this.aux = (ArrayList<ConceptosApoyoObj>) getArguments().getSerializable("list");
        // This dialog needs a ConceptFragment as its target. With any other target fragment, this
        // cast throws ClassCastException.
        this.frag = (ConceptFragment) getTargetFragment();

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // attaches the view.
        View v = inflater.inflate(R.layout.custom_list_dialog, null);

        builder.setView(v);

        TextView tv = (TextView) v.findViewById(R.id.title);
        tv.setText(this.title);

        ListView list = (ListView) v.findViewById(R.id.dialogList);
        final ApoyConcAdapter adapter = new ApoyConcAdapter(getActivity(), aux);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Uses ApoyoConcDialog.this.id because the listener's own id parameter, the row
                // id, shadows the field. If the request id matches neither view id, nothing is
                // passed back, but the dialog still closes.
                if (ApoyoConcDialog.this.id == R.id.concept_dv_support_concept) {
                    ApoyoConcDialog.this.frag.setConcept((ConceptosApoyoObj) adapter.getItem(position));
                } else if (ApoyoConcDialog.this.id == R.id.concept_dv_support_subconcept) {
                    ApoyoConcDialog.this.frag.setSubConcept((ConceptosApoyoObj) adapter.getItem(position));
                }
                ApoyoConcDialog.this.dismiss();
            }
        });
        return builder.create();
    }

}
