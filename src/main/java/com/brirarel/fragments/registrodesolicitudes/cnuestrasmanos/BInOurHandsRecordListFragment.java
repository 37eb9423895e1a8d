/*
 * Shows one of three lists of "in our hands" requests, chosen by the listType argument: records
 * fetched from the server, pending records kept in the settings store, or records the server
 * rejected. onViewCreated sets up the toolbar and recycler view, then branches on listType.
 * Pending records sit as JSON under "nuestrasManosObjArray", shaped as {"data":[{key: record}]},
 * and rejected ones under "nuestrasManosObjArrayError" in the same shape. getResponseArrayResult
 * moves each failed record from the pending store to the error store and then empties the pending
 * store. Every list path clears the shared recordInOurHandsList, fills it and binds a new adapter.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.RecordListInOurHandsAdapter;
import com.brirarel.db.models.NuestrasManos;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class BInOurHandsRecordListFragment extends Fragment implements View.OnClickListener {
    /**
     * Values for listType, read from the "listType" argument; any other value, including 0 when no
     * argument is given, matches no case in onViewCreated and leaves the list empty.
     */
    public static final int SEGUIMIENTO = 1;
    public static final int PENDIENTES = 2;
    public static final int ERROR = 3;
    private SwipeRefreshLayout mRecordListSwipeRefreshLayout;
    private RecyclerView mRecordListRecyclerView;
    private LinearLayoutManager mInOurHandsLinearLayoutManager;
    private RecordListInOurHandsAdapter recordListInOurHandsAdapter;
    /**
     * Shared by every list path; each one clears it before filling it, so entries never pile up
     * across loads.
     */
    private ArrayList<NuestrasManos> recordInOurHandsList = new ArrayList<>();
    /**
     * Container id taken from the arguments and passed on to FragmentUtils when the request form
     * is launched.
     */
    private int lay;
    private String mUser;
    private int listType;

    public BInOurHandsRecordListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, lay and listType stay 0 and mUser stays null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            lay = bundle.getInt(Keys.GENERIC_LAYOUT);
            mUser = bundle.getString("USEROBJ");
            listType = bundle.getInt("listType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setActionTxt();

        mRecordListSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fr_record_list_swipe_layout);
        // Pull to refresh is off; the layout is used only for its spinner, which the loading paths
        // turn on and off.
        mRecordListSwipeRefreshLayout.setEnabled(false);
        mRecordListSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color, R.color.dark_primary_color, R.color.accent_color, R.color.verde_limon);

        mRecordListRecyclerView = (RecyclerView) view.findViewById(R.id.fr_record_list_recycler_view);
        mRecordListRecyclerView.setHasFixedSize(true);

        mInOurHandsLinearLayoutManager = new LinearLayoutManager(getContext());

        mRecordListRecyclerView.setLayoutManager(mInOurHandsLinearLayoutManager);
        mRecordListSwipeRefreshLayout.setRefreshing(false);

        // Only SEGUIMIENTO needs a connection check here; PENDIENTES checks on its own, and ERROR
        // reads local data only.
        switch (listType) {
            case SEGUIMIENTO:
                if (Connectivity.isConnected(getContext())) {
                    initConnection();
                } else {
                    Alerts.showToastMessage(getActivity(), getResources().getString(R.string.no_connection));
                }
                break;
            case PENDIENTES:
                populatePending();
                break;
            case ERROR:
                populateError();
                break;
        }
    }

    /**
     * Starts the spinner and sends the user name to the server; getResponseList stops the spinner
     * when it handles the reply.
     */
    private void initConnection() {
        mRecordListSwipeRefreshLayout.setRefreshing(true);

        JSONObject myUserData = new JSONObject();

        // A failed put only prints the trace, and the request still goes out without the user
        // name.
        try {
            myUserData.put(Keys.RESPONSE_USERNAME, mUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Object[] objConnection = {"/consulta/CamposEnNuestrasManos", 28, this, myUserData, 2};
        new ConnectToServer(objConnection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes setActionTxt, so the shared toolbar views return to their default state after
        // this fragment is destroyed.
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
    }

    /**
     * Changes the toolbar views that SingleTon holds: it sets the title, shows the text button
     * with the exit label and hides favorite and share. onDestroy reverses the visibility changes.
     */
    private void setActionTxt() {
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_inourhands));

        SingleTon.getActionBtnTxt().setTextSize(14);
        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_act_exit));

        SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
        SingleTon.getActionFavorite().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_record_list_floating_action_button:
                launchNextFragmentRecordList();
                break;
        }
    }

    /**
     * Opens the request form in the same container, passing lay on so the form can use it too.
     */
    private void launchNextFragmentRecordList() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);

        CAInOurHandsRequestFormFragment fragment = new CAInOurHandsRequestFormFragment();

        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), fragment, bundle, lay);
    }

    /**
     * Sends the whole stored pending batch as a single request body. An empty store sends nothing,
     * and JSON that fails to parse only prints its trace.
     */
    private void requestService() {
        String myServer = "/transversal/solicitud_2";
        String nuestrasManosObj = SingleTon.getSettings().getString("nuestrasManosObjArray", "");

        if (nuestrasManosObj.length() > 0) {
            try {
                JSONObject jsonObject1 = new JSONObject(nuestrasManosObj);

                Object[] objConnection = {myServer, 29, this, jsonObject1, 2};

                new ConnectToServer(objConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a body such as {"response":[{"curp":"X","nombre":"Y","folio":"Z"}]} into one record
     * with curp X, name Y, folio Z, empty surnames and status 0.
     */
    public void getResponseList(String result) {
        mRecordListSwipeRefreshLayout.setRefreshing(false);
        this.recordInOurHandsList.clear();

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("response");

            for (int i = 0; i < jsonArray.length(); i++) {
                NuestrasManos nuestrasManosObj = new NuestrasManos();

                nuestrasManosObj.setCurprfc(jsonArray.getJSONObject(i).getString("curp"));
                nuestrasManosObj.setNombre(jsonArray.getJSONObject(i).getString("nombre"));
                nuestrasManosObj.setAm("");
                nuestrasManosObj.setAp("");
                nuestrasManosObj.setFolio(jsonArray.getJSONObject(i).getString("folio"));
                nuestrasManosObj.setStatus(0);

                recordInOurHandsList.add(nuestrasManosObj);
            }
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }

        // A new adapter is bound on each call, even when the list is empty.
        recordListInOurHandsAdapter = new RecordListInOurHandsAdapter(getContext(), recordInOurHandsList);

        mRecordListRecyclerView.setAdapter(recordListInOurHandsAdapter);

        mRecordListRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects {"data":{key:{"success":bool,"errors":{...}}}}, with the same keys as the stored
     * pending batch under data[0].
     */
    public void getResponseArrayResult(String response) {
        mRecordListSwipeRefreshLayout.setRefreshing(false);

        try {
            JSONObject jsonResponse = new JSONObject(response);
            JSONObject jsonArray2 = new JSONObject();
            JSONArray jsonArray3 = new JSONArray();

            if (response.length() >= 0) {
                jsonArray2 = jsonResponse.getJSONObject("data");
                Iterator<?> keys = jsonArray2.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject mjson = jsonArray2.getJSONObject(key);
                    // A failed entry is looked up under the same key in the stored pending batch,
                    // gets the server's errors attached, and is appended to the error store.
                    if (!mjson.getBoolean("success")) {
                        String nuestrasManosObj = SingleTon.getSettings().getString("nuestrasManosObjArray", "");
                        JSONObject tmpJson = new JSONObject(nuestrasManosObj);
                        JSONArray tmpJsonArray = tmpJson.getJSONArray("data");
                        JSONObject tmpJsonObj = tmpJsonArray.getJSONObject(0).getJSONObject(key);

                        tmpJsonObj.put("errors", mjson.getJSONObject("errors"));

                        saveRegisterError(tmpJsonObj);
                    }
                }

                // Reached only if every entry was handled, and then it empties the pending store
                // whether the entries failed or succeeded. An exception above skips this, keeps
                // the pending batch and shows the error toast.
                SingleTon.getEditor().putString("nuestrasManosObjArray", "");
                SingleTon.getEditor().commit();
            } else {
                Alerts.showToastMessage(getActivity(), "Ha ocurrido un error intente de nuevo");
            }
        } catch (Exception jsonError) {
            jsonError.printStackTrace();
            Alerts.showToastMessage(getActivity(), "ha ocurrido un error intente de nuevo");
        }
    }

    /**
     * Appends one record to the error store's data[0] object and writes the whole store back.
     */
    private void saveRegisterError(JSONObject jsonObject) {
        String nuestrasManosObjError = SingleTon.getSettings().getString("nuestrasManosObjArrayError", "");
        JSONObject jsoN = new JSONObject();

        try {
            JSONObject tmpJsonObj;
            JSONArray tmpJsonArray;

            if (nuestrasManosObjError.length() > 0) {
                tmpJsonObj = new JSONObject(nuestrasManosObjError);
                tmpJsonArray = tmpJsonObj.getJSONArray(Keys.REQUEST_DATA);
                jsoN = tmpJsonArray.getJSONObject(0);
                // The last key that the iterator returns is taken as the highest number so far;
                // for example, keys "1","2","3" give "4" for the new record.
                Iterator<?> keys = jsoN.keys();
                String lastKey = "";

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    lastKey = key;
                }

                int tmpInt = Integer.valueOf(lastKey);
                int tmpInt2 = tmpInt + 1;
                String sumitA = tmpInt2 + "";

                jsoN.put(sumitA, jsonObject);
            } else {
                tmpJsonObj = new JSONObject();
                tmpJsonArray = new JSONArray();

                jsoN.put(SingleTon.getSettings().getString("countRForm", "1"), jsonObject);
            }

            // Index 0 is set, not appended, so all records stay in one object under data[0].
            tmpJsonArray.put(0, jsoN);
            tmpJsonObj.put(Keys.REQUEST_DATA, tmpJsonArray);

            SingleTon.getEditor().putString("nuestrasManosObjArrayError", tmpJsonObj + "");
            SingleTon.getEditor().commit();

        } catch (Exception jsonError) {
            jsonError.printStackTrace();
        }
    }

    /**
     * When online, the stored batch is sent to the server and this method binds no list. The
     * stored records are shown only when offline.
     */
    private void populatePending() {
        this.recordInOurHandsList.clear();

        if (Connectivity.isConnected(getActivity())) {
            requestService();
        } else {
            populateList(PENDIENTES);
        }
    }

    /**
     * The click listener does nothing, so tapping an error row has no effect.
     */
    private void populateError() {
        populateList(ERROR);

        recordListInOurHandsAdapter.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    /**
     * Builds records from one local store: pending records get status 3, and rejected ones get
     * status 1 plus an error message. Every record shows "Pendiente" as its folio because the
     * server has not assigned one.
     */
    private void populateList(int type) {
        this.recordInOurHandsList.clear();
        String tmpJson = "";
        int status = 0, isError = 0;

        try {
            switch (type) {
                case PENDIENTES:
                    tmpJson = SingleTon.getSettings().getString("nuestrasManosObjArray", "");
                    status = 3;
                    break;
                case ERROR:
                    tmpJson = SingleTon.getSettings().getString("nuestrasManosObjArrayError", "");
                    status = 1;
                    isError = 1;
                    break;
            }

            if (tmpJson.length() > 0) {
                JSONObject jsonObject = new JSONObject(tmpJson);
                JSONArray jsonArray2 = jsonObject.getJSONArray("data");
                JSONObject parent = jsonArray2.getJSONObject(0);

                Iterator<?> keys = parent.keys();

                while (keys.hasNext()) {
                    JSONObject myJsonObj;
                    NuestrasManos tmpNuestrasManos;

                    String key = (String) keys.next();
                    myJsonObj = parent.getJSONObject(key);
                    // Fields are read from each record's "parametros" object; the curp comes from
                    // "solicitante" and the project and name fields from "proyecto".
                    myJsonObj = myJsonObj.getJSONObject("parametros");
                    tmpNuestrasManos = new NuestrasManos();

                    tmpNuestrasManos.setCurprfc(myJsonObj.getJSONObject("solicitante").getString("curp_rfc"));
                    tmpNuestrasManos.setNombreproyecto(myJsonObj.getJSONObject("proyecto").getString("nombre_proyecto"));
                    tmpNuestrasManos.setFecharecepcion(myJsonObj.getJSONObject("proyecto").getString("fecha_recepcion"));
                    tmpNuestrasManos.setNombre(myJsonObj.getJSONObject("proyecto").getString("name"));
                    tmpNuestrasManos.setAm(myJsonObj.getJSONObject("proyecto").getString("nameAm"));
                    tmpNuestrasManos.setAp(myJsonObj.getJSONObject("proyecto").getString("nameAp"));
                    tmpNuestrasManos.setFolio("Pendiente");
                    tmpNuestrasManos.setStatus(status);

                    if (isError == 1) {
                        JSONObject tmpJson2;
                        // The errors sit beside "parametros" on the record itself, so the record
                        // is looked up again by its key.
                        myJsonObj = parent.getJSONObject(key);
                        tmpJson2 = myJsonObj.getJSONObject("errors");
                        Iterator<?> iterator = tmpJson2.keys();

                        // Only the message under the first error key is shown; for example,
                        // {"curp":"bad"} gives "bad".
                        tmpNuestrasManos.setError(tmpJson2.getString((String) iterator.next()));
                    }

                    recordInOurHandsList.add(tmpNuestrasManos);
                }
            }
        } catch (JSONException error) {
            error.printStackTrace();
        }

        recordListInOurHandsAdapter = new RecordListInOurHandsAdapter(getContext(), recordInOurHandsList);

        mRecordListRecyclerView.setAdapter(recordListInOurHandsAdapter);

        mRecordListRecyclerView.setVisibility(View.VISIBLE);
        // Turns off the spinner that initConnection may have started, so the list never stays in
        // the loading state.
        mRecordListSwipeRefreshLayout.setRefreshing(false);
    }
}
