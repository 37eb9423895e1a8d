/*
 * Loads incentives from the local database on a background task and lets the user filter them by
 * name and pick one. The query uses the state id and person type stored in the wizard preferences.
 * AsyncQueryTask refills listaObj and hands it to the adapter. Searches build filtered copies of
 * listaObj with accent- and case-insensitive matching, and an empty search box restores the full
 * list. The next button takes the adapter's checked item, saves its name and id to the wizard
 * preferences and hands control to MainActivity.initWizConcept. onResume clears the shared
 * "return_flag" and stores a button label.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.WizIncenRecycleViewAdapter;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.WizIncObj;

import java.util.ArrayList;

public class WizIncenFragment extends Fragment implements View.OnClickListener {

    private int lay;
    private Toast mToast;
    private Bundle bundle;
    private Button sigBtn;
    private EditText search;
    private ImageButton searchBtn;
    private SharedPreferences preferences;
    private RecyclerView wiz_incen_rv;
    private ProgressDialog progress;
    private LinearLayoutManager mLayoutManager;
    private WizIncenRecycleViewAdapter adapter;
    /**
     * Full unfiltered result list; the background task fills it, and searches only read it.
     */
    private ArrayList<WizIncObj> listaObj = new ArrayList<>();

    public WizIncenFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the entries whose accent-stripped, upper-cased name contains the query treated the
     * same way; e.g. query "cafe" matches "Café", since both become "CAFE". When nothing matches,
     * the adapter keeps its previous list and only a toast appears.
     */
    private void goSearch(String query){
        ArrayList<WizIncObj> finalListaObjs = new ArrayList<>();
        for (int i = 0; i < listaObj.size(); i++) {
            String name = stripAccents(listaObj.get(i).name);
            if(name.toUpperCase().contains(stripAccents(query).toUpperCase())){
                finalListaObjs.add(listaObj.get(i));
            }
        }

        if(finalListaObjs.size() > 0){
            adapter.updateAdapter(finalListaObjs);
        }else {
            showAToast("No se encontraron incentivos con los parámetros de búsqueda.");
        }
    }

    private void initView(View v) {
        // preferences must be set before the task starts, because doInBackground reads edoID and
        // tipo_per from it.
        preferences = getActivity().getSharedPreferences(getString(R.string.tag_shared_wizard), Context.MODE_PRIVATE);
        wiz_incen_rv = (RecyclerView) v.findViewById(R.id.wiz_incen_rv);
        // Assigning the adapter after execute() still works: onPostExecute is posted to the main
        // thread, so it runs only after this method returns.
        new AsyncQueryTask().execute("");

        adapter = new WizIncenRecycleViewAdapter(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        wiz_incen_rv.setLayoutManager(mLayoutManager);
        wiz_incen_rv.setItemAnimator(new DefaultItemAnimator());
        wiz_incen_rv.setAdapter(adapter);

        sigBtn = (Button) v.findViewById(R.id.sig_btn);
        sigBtn.setOnClickListener(this);
        search = (EditText) v.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int after, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int co) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restores the full list; any other text filters again on each
                // keystroke.
                if(s.toString().length() == 0){
                    adapter.updateAdapter(listaObj);
                } else {
                    goSearch(s.toString());
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs a non-empty search and returns true to consume
                // the action. Other actions return false so default handling still happens.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(v.getText().toString().length() > 0){
                        goSearch(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        searchBtn = (ImageButton) v.findViewById(R.id.goSearch);
        searchBtn.setOnClickListener(this);
    }

    /**
     * Saves the chosen incentive under "incentivo" and "id_incentivo". The cast requires the host
     * activity to be MainActivity, or it throws ClassCastException.
     */
    private void initWizTipPerFragment(WizIncObj wizIncObj){
        SharedPreferences.Editor mEditor = preferences.edit();
        //nombre de incentivo
        mEditor.putString("incentivo", wizIncObj.name);
        //id de incentivo
        mEditor.putString("id_incentivo", wizIncObj.idComp);
        mEditor.apply();
        mEditor.commit();
        ((MainActivity) getActivity()).initWizConcept();
    }

    /**
     * Maps each character found in ORIGEN to the one at the same index in DESTINO, e.g. 'ñ' at
     * index 11 becomes 'n'. The two strings must stay equal in length and aligned. Other
     * characters pass through unchanged, and null returns null.
     */
    private String stripAccents(String s)
    {
        if(s == null) {
            return null;
        }
        final String ORIGEN    = "ÁáÉéÍíÓóÚúÑñÜü";
        final String DESTINO   = "AaEeIiOoUuNnUu";

        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            int pos = ORIGEN.indexOf(c[i]);
            if(pos > -1){
                c[i] = DESTINO.charAt(pos);
            }
        }
        return new String(c);
    }

    /**
     * Reads the incentives off the UI thread and returns the same listaObj instance, so the
     * adapter ends up holding the fragment's full list.
     */
    private class AsyncQueryTask extends AsyncTask<String, Void, ArrayList<WizIncObj>> {

        @Override
        protected ArrayList<WizIncObj> doInBackground(String... params) {
            listaObj.clear();

            DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getActivity());
            dataBaseAccess.open();
            String edoId = preferences.getString("edoID", "");
            String perTipoIn = preferences.getString("tipo_per", "");

            // edoID must hold an integer string, since Integer.valueOf throws
            // NumberFormatException on anything else, including the "" default.
            listaObj.addAll(dataBaseAccess.getIncentivo(Integer.valueOf(edoId), perTipoIn));
            return listaObj;
        }

        @Override
        protected void onPostExecute(ArrayList<WizIncObj> wizIncObjs) {
            adapter.updateAdapter(wizIncObjs);
            progress.dismiss();
        }


        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(getActivity());
            progress = ProgressDialog.show(getActivity(), "", "Cargando");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.sig_btn:
                // getItemChecked returns null when no incentive is selected, which triggers the
                // toast below.
                WizIncObj wizIncObj = adapter.getItemChecked();
                if (wizIncObj != null) {
                    // Clearing the box fires afterTextChanged, which restores the full list before
                    // the wizard moves on.
                    search.setText("");
                    initWizTipPerFragment(wizIncObj);
                } else {
                    Toast.makeText(getActivity(), "Debes seleccionar un incentivo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.goSearch:
                // Hides the keyboard, then searches. An empty query here matches every entry,
                // because contains("") is always true.
                InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                goSearch(search.getText().toString());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();
        lay  = bundle.getInt("lay");
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_wiz_incen, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.apoyo_al_productor_title));
        // Clearing return_flag stops the chain of back presses that other wizard screens start in
        // onResume.
        SingleTon.getEditor().putBoolean("return_flag",false);
        SingleTon.getEditor().putString("nameButton", "VER OTROS INCENTIVOS");
        SingleTon.getEditor().commit();
    }

    /**
     * Cancels the previous toast so repeated searches replace the message instead of queuing
     * toasts.
     */
    public void showAToast(String s){
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
        mToast.show();
    }

}
