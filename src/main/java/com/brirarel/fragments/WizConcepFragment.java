/*
 * Lists the concepts for the incentive, state and person type that earlier wizard steps saved in
 * the shared wizard preferences. The list is loaded from the local database on a background task
 * and shown in a RecyclerView. Tapping a row writes that concept's fields back to the same
 * preferences and swaps WizMontFragment into the container. The preferences handle is assigned
 * before the task starts because the task reads it. listaObj is both filled by the task and read
 * by position on click, so row positions index straight into it.
 */
package com.brirarel.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.WizConcepRecycleViewAdpater;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.objs.WizConcepObj;

import java.util.ArrayList;

public class WizConcepFragment extends Fragment{
    /**
     * Arguments from onCreate; only the "lay" entry is read.
     */
    private Bundle bundle;
    /**
     * Id of the container view that this fragment occupies, passed on so the next step replaces it
     * in the same place.
     */
    private int lay;
    private RecyclerView wiz_concep_rv;
    private LinearLayoutManager mLayoutManager;
    private WizConcepRecycleViewAdpater adapter;
    private SharedPreferences preferences;
    /**
     * Filled by the background task and handed to the adapter, so adapter position N is listaObj
     * element N.
     */
    private ArrayList<WizConcepObj> listaObj = new ArrayList<>();
    private ProgressDialog progress;

    private void initView(View view) {
        preferences = getActivity().getSharedPreferences(getString(R.string.tag_shared_wizard),
                Context.MODE_PRIVATE);
        wiz_concep_rv = view.findViewById(R.id.wiz_concep_rv);
        // The task starts before the adapter exists. onPreExecute runs at once on the main thread.
        // onPostExecute, which calls adapter.updateAdapter, is posted to the main thread and so
        // runs only after initView returns, by which time the adapter is assigned.
        new AsyncQueryTask().execute("");
        adapter = new WizConcepRecycleViewAdpater(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        wiz_concep_rv.setLayoutManager(mLayoutManager);
        wiz_concep_rv.setItemAnimator(new DefaultItemAnimator());
        wiz_concep_rv.setAdapter(adapter);
        setOnClick();

    }

    private void initWizMonFragment(int position){
        SharedPreferences.Editor editor = preferences.edit();
        // These keys are read back by WizDesgFragment, which parses "conceptoid" as an integer and
        // shows "concepto" and "conceptodesc".
        editor.putString("concepto",listaObj.get(position).titulo);
        editor.putString("conceptoid",listaObj.get(position).id);
        editor.putString("conceptodesc",listaObj.get(position).subtitulo);
        editor.putString("componenteid",listaObj.get(position).componenteid);
        editor.putString("importe_max",listaObj.get(position).importe);
        editor.putString("porcentaje_max",listaObj.get(position).porcentaje);
        editor.apply();
        editor.commit();

        Fragment fragment = new WizMontFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("lay", lay);
        fragment.setArguments(bundle);
        // Added to the back stack so Back returns to this list.
        getFragmentManager().beginTransaction().replace(lay, fragment).addToBackStack(null).commit();
    }

    private void setOnClick() {
        adapter.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                initWizMonFragment(position);

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Requires an arguments Bundle; getArguments() returning null would throw here.
        lay = bundle.getInt("lay");
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_wiz_concep, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.apoyo_al_productor_title));
        // While the "return_flag" setting is true, resuming this screen immediately goes back
        // instead of staying on it.
        if(SingleTon.getSettings().getBoolean("return_flag",false)){
            getActivity().onBackPressed();
        }
    }


    private class AsyncQueryTask extends AsyncTask<String, Void, ArrayList<WizConcepObj>> {


        @Override
        protected ArrayList<WizConcepObj> doInBackground(String... params) {
            listaObj.clear();
            DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
            dataBaseAccess.open();
            // These values come from earlier wizard steps. Because the defaults are empty strings,
            // Integer.valueOf below throws NumberFormatException if "id_incentivo" or "edoID" was
            // never stored.
            String id_incentivo = preferences.getString("id_incentivo", "");
            String edo_id = preferences.getString("edoID", "");
            String tipo_per = preferences.getString("tipo_per", "");

            listaObj.addAll(dataBaseAccess.getConcepto(Integer.valueOf(id_incentivo), tipo_per, Integer.valueOf(edo_id)));
            dataBaseAccess.close();
            return listaObj;
        }

        @Override
        protected void onPostExecute(ArrayList<WizConcepObj> catalogObjs) {
            adapter.updateAdapter(catalogObjs);
            progress.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(getActivity());
            progress = ProgressDialog.show(getActivity(), "", "Cargando");
        }

    }

}
