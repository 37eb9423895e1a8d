/*
 * Lets the user choose a person type for a wizard step, limited to the types the database lists
 * for the state stored under "edoID" in the wizard preferences. onCreate reads the container id
 * "lay" from the arguments and sets the action bar title. initView starts a background query that
 * hides each option the state lacks. A tap on a visible option saves its one-letter code under
 * "tipo_per" and asks MainActivity to open the next wizard screen. The preferences must be loaded
 * before the query starts, because the query reads "edoID" from them.
 */
package com.brirarel.fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;

import java.util.ArrayList;

public class WizTipPerFragment extends Fragment implements View.OnClickListener {

    private Bundle bundle;
    private int lay;

    ProgressDialog progress;

    private ImageView fisImgV, morImgV, grupImbV;
    private TextView fisTv, morTv, grupTv;

    SharedPreferences prefs;

//==================================================================================================
//  onCreate
//==================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();
        // The arguments bundle is read without a null check, so this fragment must always be
        // created with arguments.
        lay = bundle.getInt("lay");

        SingleTon.setCurrentFragment(this);

        SingleTon.getActionTxt().setText(getActivity().getString(R.string.apoyo_al_productor_title));

    }

//==================================================================================================
//  onCreateView
//==================================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wiz_tip_per, container, false);
        initView(view);
        return view;
    }

//==================================================================================================
//  initView
//==================================================================================================

    private void initView(View view) {

        // Must run before the task below is started, because doInBackground reads "edoID" from
        // these preferences.
        prefs = getActivity().getSharedPreferences(getString(R.string.tag_shared_wizard), 0);

        // The views found below are assigned before onPostExecute can use them. initView runs on
        // the main thread, and the task's result is delivered to that same thread only after this
        // method returns.
        new AsyncQueryTask().execute("");

        fisImgV = (ImageView) view.findViewById(R.id.per_fis_iv);
        fisImgV.setOnClickListener(this);
        fisTv = (TextView) view.findViewById(R.id.per_fis);

        morImgV = (ImageView) view.findViewById(R.id.per_mor_iv);
        morImgV.setOnClickListener(this);
        morTv = (TextView) view.findViewById(R.id.per_mor);

        grupImbV = (ImageView) view.findViewById(R.id.per_grup_iv);
        grupImbV.setOnClickListener(this);
        grupTv = (TextView) view.findViewById(R.id.per_grup);

        prefs = getActivity().getSharedPreferences(getString(R.string.tag_shared_wizard), 0);
    }

//==================================================================================================
//  initWizConcepFragment
//==================================================================================================

    private void initWizConcepFragment(String tip) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tipo_per", tip);
        editor.apply();
        editor.commit();

        Bundle bundle = new Bundle();
        bundle.putInt("lay", lay);

        ((MainActivity)getActivity()).initWizIncident();
    }

//==================================================================================================
//  OnClickListener
//==================================================================================================

    @Override
        public void onClick(View v) {

        // Each option maps to a code that matches the codes the query returns: F for fisImgV, M
        // for morImgV and G for grupImbV.
        String tip = "";

        switch (v.getId()) {
            case R.id.per_fis_iv: {
                tip = "F";
                break;
            }
            case R.id.per_mor_iv: {
                tip = "M";
                break;
            }
            case R.id.per_grup_iv: {
                tip = "G";
                break;
            }
            default:
                // A click from any other view returns here, so nothing is stored and the wizard
                // does not move on.
                return;
        }

        initWizConcepFragment(tip);

    }

//==================================================================================================
//  AsyncQueryTask
//==================================================================================================

    private class AsyncQueryTask extends AsyncTask<String, Void, ArrayList<Boolean>> {

        /**
         * These flags start false, so a type missing from the query result keeps its option
         * hidden.
         */
        boolean hasFis = false, hasMor = false, hasGrup = false;

        @Override
        protected ArrayList<Boolean> doInBackground(String... strings) {

            ArrayList<Boolean> listHas = new ArrayList<>();
            ArrayList<String> listTip = new ArrayList<>();

            DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
            dataBaseAccess.open();

            // Assumes an earlier wizard step stored a numeric "edoID". A missing key gives "", and
            // Integer.valueOf throws NumberFormatException on it.
            listTip.addAll(dataBaseAccess.getTipoPer(Integer.valueOf(prefs.getString("edoID", ""))));

            // Several rows may carry the same code. A flag is only ever set to true, so duplicate
            // codes and unknown codes have no further effect.
            for (int i = 0; i < listTip.size(); i++) {
                if (listTip.get(i).equals("F")) hasFis = true;
                if (listTip.get(i).equals("M")) hasMor = true;
                if (listTip.get(i).equals("G")) hasGrup = true;
            }

            dataBaseAccess.close();

            // The positions are fixed: 0 is F, 1 is M and 2 is G, and onPostExecute reads them in
            // that order. For example, a result of ["F","G"] gives [true,false,true], which hides
            // only the middle option.
            listHas.add(0, hasFis);
            listHas.add(1, hasMor);
            listHas.add(2, hasGrup);

            return listHas;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the query. The loading dialog stays up until
            // onPostExecute dismisses it.
            progress = new ProgressDialog(getActivity());
            progress = ProgressDialog.show(getActivity(), "", "Cargando");
        }

        @Override
        protected void onPostExecute(ArrayList<Boolean> listHas) {

            // Show only the person types available for the selected state

            if (listHas.get(0)) {
                // Each option's image and its label are always shown or hidden together.
                fisImgV.setVisibility(View.VISIBLE);
                fisTv.setVisibility(View.VISIBLE);
            } else {
                fisImgV.setVisibility(View.GONE);
                fisTv.setVisibility(View.GONE);
            }

            if (listHas.get(1)) {
                morImgV.setVisibility(View.VISIBLE);
                morTv.setVisibility(View.VISIBLE);
            } else {
                morImgV.setVisibility(View.GONE);
                morTv.setVisibility(View.GONE);
            }

            if (listHas.get(2)) {
                grupImbV.setVisibility(View.VISIBLE);
                grupTv.setVisibility(View.VISIBLE);
            } else {
                grupImbV.setVisibility(View.GONE);
                grupTv.setVisibility(View.GONE);
            }

            // The dialog is dismissed only after all three options have their visibility set.
            progress.dismiss();
        }
    }

}
