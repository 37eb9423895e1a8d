/*
 * Shows the padron registrations for the signed-in user, combining a list fetched from the server
 * with records saved on the device under the "base_pad_json" preference. Online, initView posts
 * any saved records (the "usuario" array) to the server, or requests the server list when there
 * are none. getResponseOff drops the saved records the server reports as existing, saves the rest
 * back and then requests the server list. getResponseListadodeRegistros shows that list above a
 * section header followed by the saved records, while offline only the header and saved records
 * appear. Tapping a saved record with status 3 or 4 opens DataViewFragment in edit mode with its
 * index into the saved array, and the floating button opens it for a new record.
 */
package com.brirarel.fragments.registroalpadron;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.ListadoRegistrosenPadronAdapter;
import com.brirarel.db.models.RegistroPadron;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.Keys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that reloads the saved records from preferences on every view creation and resume, and
 * builds a new adapter for each list it shows instead of updating the previous one.
 */
public class BListadodeRegistrosenPadronFragment extends Fragment implements View.OnClickListener {

    private SwipeRefreshLayout mListadodeRegistrosSwipeRefreshLayout;
    private RecyclerView mRegistrosPadronRecyclerView;
    private LinearLayoutManager mRegistroPadronLinearLayoutManager;
    private ListadoRegistrosenPadronAdapter mRegistrosPadronAdapter;

    /**
     * Id of the container view this fragment occupies; the form fragment replaces it, and it is
     * also passed to the form and to the adapter.
     */
    private int lay;
    /**
     * Set in onCreate from the stored login; stays null when no login is stored, because parsing
     * an empty string throws before it is assigned.
     */
    private String username;
    private String idnuorganizacion;

    /**
     * Records saved on the device, parsed from the "base_pad_json" preference; the list reads its
     * "usuario" array, and the field stays null in onCreateView, or keeps its previous value in
     * onResume, when the stored string is empty or not JSON.
     */
    private JSONObject jsonObject;

    /**
     * Returns a new array holding every entry except index pos and leaves the input untouched; a
     * pos outside 0..length-1 yields a full copy, and if reading an entry throws, the entries
     * copied so far are returned.
     */
    public static JSONArray RemoveJSONArray(JSONArray jarray, int pos) {
        JSONArray Njarray = new JSONArray();
        try {
            for (int i = 0; i < jarray.length(); i++) {
                if (i != pos) // This is the criteria
                    Njarray.put(jarray.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Njarray;
    }

    /**
     * Opens DataViewFragment in the same container with edit=false; adding the transaction to the
     * back stack lets Back return to this list.
     */
    private void launchFormRecordForInsert() {
        Fragment fragment = new DataViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.LISTADO_LAY, lay);
        bundle.putBoolean("edit", false);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(lay, fragment).addToBackStack(BListadodeRegistrosenPadronFragment.class.getName()).commit();
    }

    /**
     * s is an index into the saved "usuario" array, not an adapter position, and it is passed
     * together with the whole saved JSON.
     */
    private void editData(int s){
        Fragment fragment = new DataViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.LISTADO_LAY, lay);
        bundle.putBoolean("edit", true);
        bundle.putString("json", jsonObject.toString());
        bundle.putInt("position", s);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(lay, fragment).addToBackStack(BListadodeRegistrosenPadronFragment.class.getName()).commit();
    }

    /**
     * Online, syncs or loads from the server; offline, shows a toast, stops the spinner and lists
     * only the saved records.
     */
    private void initView() {
        if (Connectivity.isConnected(getContext())) {
            postPatternRegisterArray();
        }else {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));
            mListadodeRegistrosSwipeRefreshLayout.setRefreshing(false);
            requestOffRecordsPattern();
        }
    }

    /**
     * Saved records are posted first (API_PADRON_FORM) when any exist; otherwise, or when the
     * "usuario" key is missing and getJSONArray throws, the server list is requested directly.
     */
    private void postPatternRegisterArray(){
        mListadodeRegistrosSwipeRefreshLayout.setRefreshing(true);

        try {
            if (jsonObject != null && jsonObject.getJSONArray("usuario").length() > 0) { //for off
                Object[] d = {Keys.API_PADRON_FORM, 20, this,jsonObject,2};
                new ConnectToServer(d);
            }else{
                requestRecordsPattern(idnuorganizacion, username);
            }
        }catch (JSONException e){
            e.printStackTrace();
            requestRecordsPattern(idnuorganizacion, username);
        }
    }

    /**
     * Offline list: showDataSaved puts the section header at position 0, so saved entry k sits at
     * position k+1 and position-1 recovers k; for example, tapping position 3 edits saved entry 2.
     */
    private void requestOffRecordsPattern() {
        ArrayList<RegistroPadron> beans = new ArrayList<>();
        beans = showDataSaved(beans);

        mRegistrosPadronAdapter = new ListadoRegistrosenPadronAdapter(getContext(), beans, lay, username, idnuorganizacion);
        mRegistrosPadronRecyclerView.setAdapter(mRegistrosPadronAdapter);
        mRegistrosPadronRecyclerView.setVisibility(View.VISIBLE);
        showEmptyIndicators(false);

        mRegistrosPadronAdapter.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                RegistroPadron currentBean = (RegistroPadron) mRegistrosPadronAdapter.getItem(position);
                if (currentBean.getStatus_android() == 3 || currentBean.getStatus_android() == 4) {
                    int s = position - 1;
                    editData(s);
                }
            }
        });
    }

    /**
     * Builds the list request body; a null or non-numeric idnuorganizacion makes parseInt throw,
     * which is caught, so the request still goes out without those fields.
     */
    private void requestRecordsPattern(String idnuorganizacion, String lnUsuario) {
        JSONObject jsonParams = new JSONObject();
        try {
            // The signed-in operator's organisation and user, read from the login in onCreate.
            jsonParams.put("IdNuOrganizacion", Integer.parseInt(idnuorganizacion));
            jsonParams.put("lnUsuario", lnUsuario);
        }catch (Exception e){
            e.printStackTrace();
        }
        Object[] d = {Keys.API_PADRON_LISTA, 12, this, jsonParams, 2};
        new ConnectToServer(d);
    }

    /**
     * Appends a header bean (isSection 0) and then one bean per saved entry that has a CURP to the
     * given list, and returns that same list. Entries whose CURP is null or absent are removed
     * from the array held in jsonObject itself, so the indices stored in position and the JSON
     * later handed to editData match the displayed order.
     */
    private ArrayList<RegistroPadron> showDataSaved(ArrayList<RegistroPadron> beans){
        try {
            final RegistroPadron currentBean ;
            JSONArray array;
            currentBean = new RegistroPadron();
            currentBean.isSection = 0;
            beans.add(currentBean);
            // With no saved JSON an empty array is used, so only the header is added.
            array = jsonObject != null ? jsonObject.getJSONArray("usuario") : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                if (!o.isNull("CURP")) {

                    final RegistroPadron currentBean2 = new RegistroPadron();
                    currentBean2.setId_nu_persona("");
                    currentBean2.setSn_curp(o.getString("CURP"));
                    currentBean2.setSn_rfc(o.getString("RFC"));
                    currentBean2.setLn_nombre(o.getString("Nombre"));
                    currentBean2.setSn_primer_apellido(o.getString("PrimerA"));
                    currentBean2.setSn_segundo_apellido(o.getString("SegundoA"));
                    currentBean2.setDtm_fecha_alta("");
                    currentBean2.setFolio_android("");
                    // Status 3 is one of the two values the click handlers accept, so every saved
                    // entry shown here can be opened for editing.
                    currentBean2.setStatus_android(3);
                    currentBean2.isSection = 1;
                    // Index into the pruned array, stored as a string.
                    currentBean2.position = i + "";

                    beans.add(currentBean2);
                }else{
                    array.remove(i);
                    // the next entry has moved into index i
                    i--;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * Parses the server list from the "respuesta" key; the local jsonObject shadows the
     * saved-records field, which showDataSaved still reads.
     */
    public void getResponseListadodeRegistros(String response) {
        mListadodeRegistrosSwipeRefreshLayout.setRefreshing(false);
        try {
            JSONObject jsonObject = new JSONObject(response);
            final JSONArray respuesta = jsonObject.getJSONArray("respuesta");
            ArrayList<RegistroPadron> beans = new ArrayList<>();
            // An empty server list hides the whole list, so the saved records are not shown in
            // that case either.
            if (respuesta.length() != 0) {
                mRegistrosPadronRecyclerView.setVisibility(View.VISIBLE);
                showEmptyIndicators(false);

                for (int i = 0; i < respuesta.length() ; i++){
                    // Create another RegistrosBeans to get Array items from CURP , RFC, ETC
                    RegistroPadron currentBean = new RegistroPadron();
                    currentBean.setId_nu_persona(respuesta.getJSONObject(i).getString(Keys.ID_NU_PERSONA));
                    currentBean.setSn_curp(respuesta.getJSONObject(i).getString(Keys.RESPONSE_CURP));
                    currentBean.setSn_rfc(respuesta.getJSONObject(i).getString(Keys.RESPONSE_RFC));
                    currentBean.setLn_nombre(respuesta.getJSONObject(i).getString(Keys.RESPONSE_NOMBRE));
                    currentBean.setSn_primer_apellido(respuesta.getJSONObject(i).getString(Keys.RESPONSE_PAPELLIDO));
                    currentBean.setSn_segundo_apellido(respuesta.getJSONObject(i).getString(Keys.RESPONSE_SAPELLIDO));
                    currentBean.setDtm_fecha_alta(respuesta.getJSONObject(i).getString(Keys.RESPONSE_DTMDALTA));
                    currentBean.setFolio_android(respuesta.getJSONObject(i).getString(Keys.ID_NU_PERSONA));
                    // getInt throws if the status is missing or not numeric, and the catch below
                    // then shows the empty state for the whole list.
                    currentBean.setStatus_android(respuesta.getJSONObject(i).getInt(Keys.RESPONSE_STATUS));
                    currentBean.position = "";
                    currentBean.isSection = 1;

                    beans.add(currentBean);
                }
                // The saved records follow the n server rows: the header lands at position n and
                // saved entry k at position n+1+k.
                beans = showDataSaved(beans);

                mRegistrosPadronAdapter = new ListadoRegistrosenPadronAdapter(getContext(), beans, lay, username, idnuorganizacion);
                mRegistrosPadronRecyclerView.setAdapter(mRegistrosPadronAdapter);
                mRegistrosPadronAdapter.SetOnItemClickListener(new OnItemClick() {
                    @Override
                    public void onItemClick(View view, int position) {
                        RegistroPadron currentBean = (RegistroPadron) mRegistrosPadronAdapter.getItem(position);
                        // Example: with 3 server rows the header is at position 3, so positions 0
                        // to 3 are ignored and position 5 maps to saved entry 5-3-1 = 1.
                        if(position > respuesta.length() && (currentBean.getStatus_android() ==3 || currentBean.getStatus_android() == 4)) {
                            int s = position - respuesta.length() - 1;
                            editData(s);
                        }
                    }
                });
            }else{
                mRegistrosPadronRecyclerView.setVisibility(View.GONE);
                showEmptyIndicators(true);
            }
        }catch (Exception e){
            e.printStackTrace();
            showEmptyIndicators(true);
            mRegistrosPadronRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads "respuesta" index by index against the saved "usuario" array; each entry with Existe
     * == 1 is removed from the saved records, and a dialog shows the folio under which that person
     * is already registered. The pruned records are then written back to preferences and the
     * server list is requested, even when parsing failed.
     */
    public void getResponseOff(String r) {
        try {
            JSONObject jsonObject = new JSONObject(r);
            JSONArray array = jsonObject.getJSONArray("respuesta");
            // Last to first, so a removal does not shift the entries still to be matched.
            for (int i = array.length() - 1; i >= 0; i--) {
                JSONObject o = array.getJSONObject(i);
                if (o.getInt("Existe") == 1) {
                    this.jsonObject.getJSONArray("usuario").remove(i);
                    SingleTon.showCustomDialog(
                            getFragmentManager(),
                            "¡Atención!",
                            "El beneficiario ya se encuentra registrado con el siguiente folio: "+ o.getString("id_nu_persona") +". Su tiket ha sido eliminado",
                            "Continuar");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This jsonObject is the field, because the local one is scoped to the try block, so the
        // removals persist and onResume reloads the pruned records.
        SingleTon.savePreferences("base_pad_json", jsonObject.toString());
        requestRecordsPattern(idnuorganizacion, username);
    }

    private void showEmptyIndicators(boolean b) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_listado_de_registros_floating_button:
                launchFormRecordForInsert();
                break;
        }
    }

    /**
     * Reads the container id from the arguments and the user name and organisation id from the
     * stored login; without arguments nothing is set. An empty login string makes the JSONObject
     * constructor throw before the length check, so both values stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            lay = bundle.getInt(Keys.LISTADO_LAY);
            //Username and idnuorganizacion
            String response = SingleTon.getSettings().getString(Keys.LISTADO_LOGIN, ""); //value from login
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                if (response.length() != 0) {
                    username = jsonObject.getString(Keys.RESPONSE_USERNAME);
                    idnuorganizacion = jsonObject.getString(Keys.RESPONSE_ID_NU_ORG);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the saved records before the view exists, so that initView, called from onViewCreated,
     * can use them.
     */
    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup vGroup, Bundle sInstanceState) {
        try {
            jsonObject = new JSONObject(SingleTon.getSettings().getString("base_pad_json", ""));
            Log.i("el jsonbase", jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return lInflater.inflate(R.layout.fragment_listado_de_registros_en_padron, vGroup, false);
    }

    /**
     * Undoes the toolbar changes made in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the saved records each time the fragment resumes, then registers this fragment as
     * the current one and switches the toolbar to the title and exit button.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            jsonObject = new JSONObject(SingleTon.getSettings().getString("base_pad_json", ""));
            Log.i("el jsonbase", jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        SingleTon.setCurrentFragment(this);

        SingleTon.getActionTxt().setText(getActivity().getString(R.string.padron_title_F));
        SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
        SingleTon.getActionBtnTxt().setText(getActivity().getString(R.string.tbar_act_exit));
        SingleTon.getActionFavorite().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }

    /**
     * Wires the refresh gesture, the recycler and the floating button, then loads the list once
     * through initView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FloatingActionButton mRecordControls = view.findViewById(R.id.fr_listado_de_registros_floating_button);
        mListadodeRegistrosSwipeRefreshLayout = view.findViewById(R.id.fr_listado_de_registros_swipe_layout);
        mListadodeRegistrosSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color, R.color.dark_primary_color, R.color.accent_color, R.color.verde_limon);

        mListadodeRegistrosSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Alerts.showToastMessage(getActivity(), "Refresh swipe down is working ... ");
            }
        });
        // Unlike initView, a refresh while offline only stops the spinner and leaves the current
        // list in place.
        mListadodeRegistrosSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Connectivity.isConnected(getContext())) {
                    postPatternRegisterArray();
                }else {
                    Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));
                    mListadodeRegistrosSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRegistrosPadronRecyclerView = view.findViewById(R.id.fr_listado_de_registros_recycler_view);
        mRegistrosPadronRecyclerView.setHasFixedSize(true);
        mRegistroPadronLinearLayoutManager = new LinearLayoutManager(getContext());
        mRegistrosPadronRecyclerView.setLayoutManager(mRegistroPadronLinearLayoutManager);

        mRecordControls.setOnClickListener(this);

        initView();
    }

    /**
     * Asks for confirmation and, on accept, clears the stored login, the user flag and the saved
     * records, then hands control to MainActivity.initRegPadron.
     */
    @SuppressLint("InflateParams")
    public void showMessageExitAlert() {
        Alerts.showConfirmAlert(getActivity(),
                R.string.tbar_act_exit,
                R.string.cerrar_close_title,
                R.string.dialogaccept,
                R.string.dialogreturn,
                true,
                new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean confirm) {
                        if (confirm) { SingleTon.getEditor().putString(Keys.LISTADO_LOGIN, "");
                            SingleTon.getEditor().putBoolean(Keys.LISTADO_USER, false);
                            SingleTon.getEditor().commit();
                            SingleTon.savePreferences("base_pad_json", "");
                            ((MainActivity) getActivity()).initRegPadron();
                        }
                    }
                });
    }
}
