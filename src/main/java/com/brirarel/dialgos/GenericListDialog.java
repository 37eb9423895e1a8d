/*
 * Shows a titled list of GenricObj items in a dialog and hands the tapped item to the fragment
 * that opened it. newInstance packs the title, the list and a selector number into the arguments
 * and sets the caller as target. onCreate reads them back, and onCreateDialog builds the list. Its
 * click handler picks a setter from the target's exact class and that number, then dismisses. Any
 * target that is not exactly a DataViewFragment is cast to AsentDataFragment.
 */
package com.brirarel.dialgos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.adapters.GenericAdapter;
import com.brirarel.fragments.registroalpadron.AsentDataFragment;
import com.brirarel.fragments.registroalpadron.DataViewFragment;
import com.brirarel.objs.GenricObj;

import java.util.ArrayList;

public class GenericListDialog extends DialogFragment {

    /**
     * Filled from getTargetFragment() in onCreate. It is the only link back to the caller, so it
     * needs a target set by newInstance.
     */
    private Fragment fragment;
    private String title;
    private ArrayList<GenricObj> items;
    /**
     * Selects which setter of the target gets the pick. The same number means a different field
     * for each of the two target classes.
     */
    private int arg;

    public GenericListDialog() {

    }

    /**
     * Title, arg and items go into the arguments bundle and the fragment is set as the target, so
     * the dialog works only when built through this factory, and a rebuilt one gets them back.
     */
    public static GenericListDialog newInstance(Fragment fragment, String title, ArrayList<GenricObj> items, int arg) {
        GenericListDialog dialogFragment = new GenericListDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("arg", arg);
        bundle.putSerializable("items", items);
        dialogFragment.setArguments(bundle);
        dialogFragment.setTargetFragment(fragment, 0);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        arg = getArguments().getInt("arg");
        // The unchecked cast relies on newInstance having stored an ArrayList<GenricObj> under
        // "items".
        items = (ArrayList<GenricObj>) getArguments().getSerializable("items");
        fragment = getTargetFragment();
        // The Holo style has to be set here, because onCreate runs before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_list_dialog, null);
        builder.setView(view);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText(title);
        final GenericAdapter adapter = new GenericAdapter(getActivity(), items);
        ListView listView = (ListView) view.findViewById(R.id.dialogList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The comparison is on the exact class, so a subclass of DataViewFragment falls
                // through to the else branch and is cast to AsentDataFragment.
                if (fragment.getClass() == DataViewFragment.class) {
                    // A DataViewFragment accepts arg 0 to 3. Any other value sets nothing, but the
                    // dialog is still dismissed below.
                    if (arg == 0) {
                        ((DataViewFragment) fragment).setEscolaridad((GenricObj) adapter.getItem(position));
                    }
                    if (arg == 1) {
                        ((DataViewFragment) fragment).setAprender((GenricObj) adapter.getItem(position));
                    }
                    if (arg == 2) {
                        ((DataViewFragment) fragment).setTipoTel((GenricObj) adapter.getItem(position));
                    }
                    if (arg == 3) {
                        ((DataViewFragment) fragment).setCompania((GenricObj) adapter.getItem(position));
                    }
                } else {
                    // An AsentDataFragment accepts only 0 to 2. For example, arg 3 matches no
                    // branch here and the tap only closes the dialog.
                    if (arg == 0) {
                        ((AsentDataFragment) fragment).setAmbito((GenricObj) adapter.getItem(position));
                    }
                    if (arg == 1) {
                        ((AsentDataFragment) fragment).setVialidad((GenricObj) adapter.getItem(position));
                    }
                    if (arg == 2) {
                        ((AsentDataFragment) fragment).setAsentamiento((GenricObj) adapter.getItem(position));
                    }
                }
                // Runs after every tap, whether or not a setter matched.
                dismiss();
            }
        });
        return builder.create();
    }
}
