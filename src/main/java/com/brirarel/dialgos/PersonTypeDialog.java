/*
 * Lets the user choose between two fixed person types, "F" (Fisica) and "M" (Moral), and passes
 * the chosen TypePersonObj to the PersonTypeFragment that opened the dialog. newInstance sets that
 * fragment as target, and onCreate casts it back. onCreateDialog rebuilds the two-entry list on
 * each call. A tap calls setTypePerson on the target and then closes the dialog.
 */
package com.brirarel.dialgos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirarel.R;
import com.brirarel.adapters.TypePerAdapter;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.PersonTypeFragment;
import com.brirarel.objs.TypePersonObj;

import java.util.ArrayList;

public class PersonTypeDialog extends DialogFragment {

    /**
     * Read from the target fragment in onCreate and used by the click handler to deliver the
     * choice.
     */
    private PersonTypeFragment fragment;

    public PersonTypeDialog() {

    }

    /**
     * The fragment is set as the target, so a dialog that the system rebuilds gets it back. There
     * are no arguments, so this factory is the only setup path.
     */
    public static PersonTypeDialog newInstance(PersonTypeFragment fragment) {
        PersonTypeDialog dialogFragment = new PersonTypeDialog();
        dialogFragment.setTargetFragment(fragment, 0);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the target to be a PersonTypeFragment. Without newInstance,
        // getTargetFragment() gives no fragment and the later tap has nothing to call.
        fragment = (PersonTypeFragment) getTargetFragment();
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.person_dialog, null);
        builder.setView(view);
        ListView listView = (ListView) view.findViewById(R.id.person_list);
        // The list is built in code, not loaded. The order F then M puts them at positions 0 and
        // 1.
        ArrayList<TypePersonObj> listaObj = new ArrayList<TypePersonObj>();
        final TypePersonObj f = new TypePersonObj();
        f.id = "F";
        f.nombre = "Fisica";
        listaObj.add(f);
        final TypePersonObj m = new TypePersonObj();
        m.id = "M";
        m.nombre = "Moral";
        listaObj.add(m);
        final TypePerAdapter adapter = new TypePerAdapter(getActivity(), listaObj);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter built from listaObj, so a tap on the second row
                // delivers the "M" object.
                fragment.setTypePerson((TypePersonObj) adapter.getItem(position));
                PersonTypeDialog.this.dismiss();
            }
        });
        return builder.create();
    }
}
