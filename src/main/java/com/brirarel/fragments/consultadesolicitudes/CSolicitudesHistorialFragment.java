/*
 * Shows the logged-in user's request history in a RecyclerView with pull-to-refresh. After the
 * view is created, it loads immediately only for logged-in, non-foreign users whose tipopersona is
 * "1" or "2". A swipe refresh calls requestHistory, which checks only connectivity and login.
 * requestHistory prefers the CURP and falls back to the RFC; requestHistorial sends it.
 * getHistorialListaResponse URL-decodes the reply, builds one Programa per data element and
 * installs a new adapter, or shows the no-records label with the server's message.
 */
package com.brirarel.fragments.consultadesolicitudes;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.HistorialSolicitudesAdapter;
import com.brirarel.objs.Historialapoyos;
import com.brirarel.objs.Programa;
import com.brirarel.objs.UserObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSolicitudesHistorialFragment extends Fragment {

    private static String TAG = CSolicitudesHistorialFragment.class.getSimpleName();
    private UserObj userObj;
    private RecyclerView mRecyclerViewHistory;
    private LinearLayoutManager mLinearLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayoutHistory;
    /**
     * Replaced with a new list on each response, so refreshes do not accumulate entries.
     */
    ArrayList<Programa> programList = new ArrayList<>();
    private TextView titleNoRegister;
    /**
     * Set in onViewCreated and read by requestHistory on every refresh.
     */
    private boolean isLogged;
    private Activity activity;
    private HistorialSolicitudesAdapter mRecyclerViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_solicitudes_historial_list, container, false);
    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread. The "" + msg
     * concatenation turns a null message into the text "null".
     */
    private void genToast(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to false, which skips both the initial load and later refresh requests.
        isLogged = SingleTon.getSettings().getBoolean("userLogin", false);
        userObj = SingleTon.getUserObj();
        titleNoRegister = (TextView) view.findViewById(R.id.no_register_title_tv);
        mSwipeRefreshLayoutHistory = (SwipeRefreshLayout) view.findViewById(R.id.fr_swipelayout_solicitudes_historial);
        mSwipeRefreshLayoutHistory.setColorSchemeResources(R.color.primary_color, R.color.dark_primary_color, R.color.accent_color, R.color.verde_limon);
        mRecyclerViewHistory = (RecyclerView) view.findViewById(R.id.historialList);
        mRecyclerViewHistory.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewHistory.setLayoutManager(mLinearLayoutManager);
        // The refresh listener is attached before the eligibility check, so swiping stays wired
        // even when the initial load is skipped.
        setRefreshAction();

        // Short-circuit evaluation means getUserObj() is dereferenced only when the user is logged
        // in.
        if (!isLogged || SingleTon.getUserObj().extranjero || !(SingleTon.getUserObj().tipopersona.equals("1") ||
                SingleTon.getUserObj().tipopersona.equals("2"))) {
            return;
        }
        validateListData(getActivity());
    }

    /**
     * Request history
     *
     * @param curpRfc CURP or RFC of the user
     */
    private void requestHistorial(String curpRfc) {
        // Turned off again at the start of getHistorialListaResponse.
        mSwipeRefreshLayoutHistory.setRefreshing(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("curpRfc", curpRfc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint path, this fragment, the JSON body and two numeric values are passed to
        // ConnectToServer.
        Object[] params = {"getHistorialSolAprobadasVencidas/", 7, this, jsonObject, 4};
        new ConnectToServer(params);
    }

    /**
     * Set refresh action on view swipe
     */
    private void setRefreshAction() {
        mSwipeRefreshLayoutHistory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            /**
             * Call url when view is swiped
             */
            @Override
            public void onRefresh() {
                requestHistory(getActivity());
            }
        });
    }

    public void getHistorialListaResponse(String result) {
        // Stopped first, so the spinner stops even when parsing below fails.
        mSwipeRefreshLayoutHistory.setRefreshing(false);
        try {
            // The whole reply is URL-decoded as UTF-8 before parsing, so any '+' in the text
            // becomes a space.
            JSONObject jsonObject = new JSONObject(URLDecoder.decode(result, "UTF-8"));

            // One instance is reused across the loop, so after it ends its curp and rfc hold the
            // values from the last element.
            Historialapoyos historialapoyos = new Historialapoyos();
            programList = new ArrayList<>();

            // A missing key throws JSONException. It is only logged, so the screen keeps its
            // previous state.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                JSONArray array = jsonObject.getJSONArray("data");
                if (array.length() != 0) {
                    mRecyclerViewHistory.setVisibility(View.VISIBLE);
                    titleNoRegister.setVisibility(View.GONE);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        historialapoyos.curp = object.getString("curpSolicitante");
                        historialapoyos.nombre = SingleTon.getUserObj().nombre;
                        historialapoyos.rfc = object.getString("curpSolicitante");
                        JSONArray conceptos = object.getJSONArray("conceptos");
                        Programa programa = new Programa();
                        programa.anioFiscal = object.getString("anioSolicitud");
                        // Only the first concept's name and amount are kept. An empty conceptos
                        // array throws here and aborts the whole list, leaving the old adapter in
                        // place.
                        programa.conceptoApoyo = conceptos.getJSONObject(0).getString("nombreConcepto");
                        programa.curp = object.getString("curpSolicitante");
                        programa.cveConcepto = object.getString("cveComponente");
                        programa.montoFederal = conceptos.getJSONObject(0).getString("montoApoyo");
                        programa.nomComponente = object.getString("nombreComponente");
                        programa.nomPrograma = object.getString("nombrePrograma");
                        programa.nombre = SingleTon.getUserObj().nombre;
                        programa.rfc = object.getString("curpSolicitante");
                        programList.add(programa);
                    }
                    historialapoyos.programas = programList;

                    // A new adapter is installed on each successful non-empty reply.
                    mRecyclerViewAdapter = new HistorialSolicitudesAdapter(getContext(), programList);
                    mRecyclerViewHistory.setAdapter(mRecyclerViewAdapter);
                } else {
                    // An empty array shows the no-records label with whatever text it already
                    // holds.
                    try {
                        mRecyclerViewHistory.setVisibility(View.GONE);
                        titleNoRegister.setVisibility(View.VISIBLE);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mRecyclerViewHistory.setVisibility(View.GONE);
                titleNoRegister.setVisibility(View.VISIBLE);
                // On a failed reply, the label shows the server's "message" field.
                titleNoRegister.setText(jsonObject.getString("message"));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates directly to requestHistory; used for the first load from onViewCreated.
     */
    public void validateListData(Activity activity) {
        requestHistory(activity);
    }

    /**
     * Every path that sends no request stops the spinner, because a swipe has already turned it
     * on. Example: empty curp and non-empty rfc sends the rfc; both empty shows a toast and stops.
     */
    public void requestHistory(Activity activity) {
        if (Connectivity.isConnected(activity)) {
            if (isLogged) {
                String rfc;
                if (!SingleTon.getUserObj().curp.isEmpty()) {
                    rfc = SingleTon.getUserObj().curp;
                } else {
                    if (!SingleTon.getUserObj().rfc.isEmpty()) {
                        rfc = SingleTon.getUserObj().rfc;
                    } else {
                        Alerts.showToastMessage(getActivity(), "No hay registro de rfc o curp");
                        mSwipeRefreshLayoutHistory.setRefreshing(false);
                        return;
                    }
                }
                requestHistorial(rfc);
            } else {
                mSwipeRefreshLayoutHistory.setRefreshing(false);
            }
        } else {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));
            mSwipeRefreshLayoutHistory.setRefreshing(false);
        }
    }
}
