/*
 * Lets the user choose a state, either from a Spinner or from a list dialog opened by tapping a
 * text view. Both paths load the states from the local database. The chosen id is saved as "edoID"
 * in the wizard preferences, where WizConcepFragment later reads it, and
 * MainActivity.initWizTipPer() moves on to the next step. isEnabledSpinner makes sure only
 * selections that follow a touch count. The flag is raised in onTouch and lowered in onResume and
 * after each choice, so the Spinner's automatic selection of item 0 when its adapter is set does
 * not advance the wizard.
 */
package com.brirarel.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.EdoObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class WizEdoFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnTouchListener, View.OnClickListener, Observer
{
    SharedPreferences preferences;
    private Bundle bundle;
    private int lay;
    private Spinner edoSpinner;
    /**
     * Parallel to idEdo: the name at index i belongs to the id at index i, so a spinner position
     * maps straight to an id.
     */
    private List<String> categories = new ArrayList<>();
    private List<String> idEdo = new ArrayList<>();
    private List<EdoObj> edoObjs = new ArrayList<>();
    /**
     * False until the user touches the spinner, which keeps programmatic selections from counting.
     */
    private boolean isEnabledSpinner = false;
    private TextView spinner_tv;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Requires an arguments Bundle; a null one would throw here.
        lay = bundle.getInt("lay");
    }

    private void initSpinner()
    {
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        edoObjs = dataBaseAccess.getEdosWizard();
        categories.clear();
        idEdo.clear();
        for (int i = 0; i < edoObjs.size(); i++){
            EdoObj edoObj = edoObjs.get(i);
            categories.add(edoObj.EdoName);
            idEdo.add(edoObj.EdoID);
        }
        dataBaseAccess.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_wizard_edo, container, false);
        initView(view);
        return view;
    }

    @Override
    public void update(Observable o, Object arg)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Lowered again on each resume so the selection the spinner restores on return does not
        // re-trigger navigation.
        isEnabledSpinner = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        isEnabledSpinner = true;
        // Returning false leaves the touch to the spinner, so it still opens its dropdown.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l){
        if(isEnabledSpinner){
            // The adapter position i indexes idEdo, which initSpinner filled in the same order as
            // the names.
            initWizIncenFragment(idEdo.get(i));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

    private void initView(View view)
    {
        spinner_tv = view.findViewById(R.id.spinner_tv);
        spinner_tv.setOnClickListener(this);
        edoSpinner = view.findViewById(R.id.edo_spinnner);
        edoSpinner.setOnItemSelectedListener(this);
        edoSpinner.setOnTouchListener(this);
        initSpinner();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        edoSpinner.setAdapter(dataAdapter);
        // Assigned after the adapter is set. It is only used by initWizIncenFragment, which runs
        // on a later user action.
        preferences = getActivity().getSharedPreferences(getString(R.string.tag_shared_wizard),
                                                         Context.MODE_PRIVATE);
    }

    private void initWizIncenFragment(String pos){
        // Lowered before navigating so that selection events fired while the next screen loads are
        // ignored.
        isEnabledSpinner = false;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("edoID",pos);
        editor.apply();
        editor.commit();
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.initWizTipPer();
    }

    private void showEdos(){
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        dataBaseAccess.open();
        edoObjs = dataBaseAccess.getEdosWizard();
        String[] items = new String[edoObjs.size()];
        for (int i = 0; i < edoObjs.size(); i++){
            EdoObj edoObj = edoObjs.get(i);
            items[i] = edoObj.EdoName;
            idEdo.add(edoObj.EdoID);
        }
        dataBaseAccess.close();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customTitle = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edos_list, null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row in items and is used to look up idEdo.
                initWizIncenFragment(idEdo.get(which));
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setCustomTitle(customTitle);
        dialog.show();
        int sWidth = getResources().getDisplayMetrics().widthPixels;
        int sHeight = getResources().getDisplayMetrics().heightPixels;
        // The dialog is sized to 80% of the screen in each direction, e.g. a 1080×1920 screen
        // gives 864×1536, with the cast truncating any fraction.
        dialog.getWindow().setLayout((int)(sWidth*0.8), (int)(sHeight*0.8));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.spinner_tv:
                showEdos();
                break;
        }
    }
}
