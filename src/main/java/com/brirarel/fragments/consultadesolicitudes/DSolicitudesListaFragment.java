/*
 * Lists the user's requests grouped by folio: each folio becomes a header row followed by one row
 * per concept. initView reads the login flag, wires pull-to-refresh and loads immediately only for
 * logged-in, non-foreign users whose tipopersona is "1" or "2". requestFolios() checks attachment,
 * connectivity and login, then picks the CURP or, failing that, the RFC. requestFolios(String)
 * sends the request, and getSolicitudesListaResponse rebuilds the adapter from the JSON reply.
 */
package com.brirarel.fragments.consultadesolicitudes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.SolicitudesAdapter;
import com.brirarel.objs.ConceptoObj;
import com.brirarel.objs.Folio;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSolicitudesListaFragment extends Fragment {

    private static String TAG = DSolicitudesListaFragment.class.getSimpleName();
    private ListView mListView;
    private boolean isLogged;
    private SolicitudesAdapter mSolicitudesAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayoutLista;
    private TextView titleNoRegister;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_solicitudes_lista, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // Read once here; later refreshes reuse this value.
        isLogged = SingleTon.getSettings().getBoolean("userLogin", false);
        titleNoRegister = (TextView) v.findViewById(R.id.no_register_title_tv);
        mSwipeRefreshLayoutLista = (SwipeRefreshLayout) v.findViewById(R.id.fr_swipelayout_solicitudes_lista);
        mSwipeRefreshLayoutLista.setColorSchemeResources(R.color.primary_color, R.color.dark_primary_color, R.color.accent_color, R.color.verde_limon);
        mListView = (ListView) v.findViewById(R.id.solicitudesList);
        // Attached before the eligibility check, so swiping still works when the initial load is
        // skipped.
        setActionToRefreshList();

        if (!isLogged || SingleTon.getUserObj().extranjero || !(SingleTon.getUserObj().tipopersona.equals("1") ||
                SingleTon.getUserObj().tipopersona.equals("2"))) {
            return;
        }
        requestFolios();
    }

    /**
     * Request folios lists
     *
     * @param curpRfc CURP or RFC of the user
     */
    private void requestFolios(String curpRfc) {
        // Turned off again at the start of getSolicitudesListaResponse.
        mSwipeRefreshLayoutLista.setRefreshing(true);

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("curpRfc", curpRfc);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint path, this fragment, the JSON body and two numeric values are passed to
        // ConnectToServer.
        Object[] params = {"getHistorialSolAnioActual/", 6, this, jsonObject, 4};
        new ConnectToServer(params);
    }

    /**
     * Set refresh action on view swipe
     */
    private void setActionToRefreshList() {
        mSwipeRefreshLayoutLista.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            /**
             * Cal url on swipe view
             */
            @Override
            public void onRefresh() {
                requestFolios();
            }
        });
    }

    public void getSolicitudesListaResponse(String result) {
        Log.i("result", result);
        // Stopped before parsing, so the spinner stops even when the reply cannot be read.
        mSwipeRefreshLayoutLista.setRefreshing(false);
        ConceptoObj conceptoObj = new ConceptoObj();
        try {
            JSONArray jsonArrayResponse = new JSONArray();
            JSONArray JsonData = new JSONArray();
            JSONObject jsonObjectResponse = new JSONObject(result);
            boolean response = jsonObjectResponse.getBoolean("success");
            // A fresh adapter per response keeps rows from earlier refreshes from piling up.
            mSolicitudesAdapter = new SolicitudesAdapter(getContext());
            if (response) {//success true
                mListView.setVisibility(View.VISIBLE);
                titleNoRegister.setVisibility(View.GONE);
                JSONArray dataJsonArray = jsonObjectResponse.getJSONArray("data");
                if (dataJsonArray.length() != 0) {
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        Folio folio = new Folio();
                        JSONObject object = dataJsonArray.getJSONObject(i);
                        folio.folio = object.getString("acuseEstatal");
                        folio.programa = object.getString("nombrePrograma");
                        folio.componente = object.getString("nombreComponente");
                        // Level 0 marks a folio header row; concept rows below use level 1.
                        folio.level = 0;
                        mSolicitudesAdapter.addSectionHeaderItem(folio);
                        JSONArray conceptos = object.getJSONArray("conceptos");
                        for (int j = 0; j < conceptos.length(); j++) {
                            Folio conceptFolio = new Folio();
                            // Each row keeps a reference to its own object.
                            conceptoObj = new ConceptoObj();
                            JSONObject jsonObject = conceptos.getJSONObject(j);
                            conceptoObj.concepto = jsonObject.getString("nombreConcepto");
                            conceptoObj.status = jsonObject.getString("etapaConcepto");
                            // Only the exact text "0.00" is shown as "-" without a label.
                            if (jsonObject.getString("montoApoyo").equals("0.00")) {
                                conceptoObj.monto = "-";
                            } else {
                                conceptoObj.montoLabel = "Monto Solicitado";
                                conceptoObj.monto = jsonObject.getString("montoApoyo");
                            }
                            conceptFolio.conceptos = conceptoObj;
                            conceptFolio.level = 1;
                            mSolicitudesAdapter.addItem(conceptFolio);
                        }
                    }
                } else {
                    mListView.setVisibility(View.GONE);
                    titleNoRegister.setVisibility(View.VISIBLE);
                }
            } else {
                mListView.setVisibility(View.GONE);
                titleNoRegister.setVisibility(View.VISIBLE);
            }
            // The adapter is installed only on success. On failure the server's message replaces
            // the label text. Any exception is only logged, keeping the previous content.
            if (response) {
                mListView.setAdapter(mSolicitudesAdapter);
            } else {
                titleNoRegister.setText(jsonObjectResponse.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestFolios() {
        // When the fragment is not attached, nothing happens, and the spinner is not reset.
        if (getActivity() != null) {
            if (Connectivity.isConnected(getActivity())) {
                if (isLogged) {
                    String rfc;
                    // The CURP is preferred and the RFC is the fallback. With neither, a toast is
                    // shown and the spinner stopped.
                    if (!SingleTon.getUserObj().curp.isEmpty()) {
                        rfc = SingleTon.getUserObj().curp;
                    } else {
                        if (!SingleTon.getUserObj().rfc.isEmpty()) {
                            rfc = SingleTon.getUserObj().rfc;
                        } else {
                            Alerts.showToastMessage(getActivity(), "No hay registro de rfc o curp");
                            mSwipeRefreshLayoutLista.setRefreshing(false);
                            return;
                        }
                    }
                    requestFolios(rfc);
                } else {
                    mSwipeRefreshLayoutLista.setRefreshing(false);
                }
            } else {
                Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));
                mSwipeRefreshLayoutLista.setRefreshing(false);
            }
        }
    }
}
