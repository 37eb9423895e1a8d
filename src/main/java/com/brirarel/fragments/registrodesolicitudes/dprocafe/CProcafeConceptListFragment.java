/*
 * Shows the support concepts stored as JSON in preferences, lets the user add or edit them through
 * DInnovationFormConcept, and submits the whole request. Each row comes from two parallel arrays
 * matched by index: "conceptos" holds the amounts and "conceptosDesc" the labels. Finish leads
 * through a confirmation to requestService, which joins the general data saved under
 * "procafeGralObj" with the stored "conceptos" array and passes both to ConnectToServer along with
 * this fragment. getResponseProcafeService then closes the loading dialog that requestService
 * opened and either opens the acuse screen or shows the errors. onResume registers this fragment
 * as the current one in SingleTon.
 */
package com.brirarel.fragments.registrodesolicitudes.dprocafe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.GenericConceptAdapter;
import com.brirarel.db.models.Concepto;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.DInnovationFormConcept;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the concepts stored under "dataSendNProcafeConcept". The add button allows at most 4
 * concepts. Finish requires at least one concept and a confirmation; the request is then sent and
 * the acuse screen opens with the folio the server returns.
 */
public class CProcafeConceptListFragment extends Fragment implements View.OnClickListener {

    private ImageView mHeaderImageView;
    private TextView titleHeader;
    private RecyclerView mConceptListRecyclerView;
    private LinearLayoutManager mConceptLinearLayoutManager;
    private GenericConceptAdapter genericConceptsAdapter;
    /**
     * Container id from the arguments, passed to every fragment launched from here so each
     * replaces this one in the same place.
     */
    private int layoutId;
    private Button mAddConceptButton;
    private Button mFinishButton;
    /**
     * Set by showLoadDialog, which requestService calls before anything in this class dismisses
     * it.
     */
    private LoadDialog load;

    /**
     * populateConcepts creates a new adapter each time, so the listener is attached again each
     * time; a tap opens the form in update mode at that row's position.
     */
    private void addActionToItemAdapter () {
        genericConceptsAdapter.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View v, int position) {
                launchInnoConceptFormFragment(position, true);
            }
        });
    }

    private void launchFragmentAcuse(String answer) {
        Bundle args = new Bundle();
        args.putSerializable(Keys.GENERIC_LAYOUT, layoutId);
        // The folio string from the response, which the acuse fragment reads under "acuse".
        args.putSerializable("acuse", answer);
        DProcafeAcuseFragment dProcafeAcuseFragment = new DProcafeAcuseFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), dProcafeAcuseFragment, args, layoutId);
    }

    /**
     * Adding passes position 0 with isUpdate false, while editing passes the tapped row with
     * isUpdate true.
     */
    private void launchInnoConceptFormFragment(int position, boolean isUpdate) {
        Bundle args = new Bundle();
        args.putSerializable(Keys.GENERIC_LAYOUT, layoutId);
        args.putBoolean("isUpdate", isUpdate);
        args.putInt("position", position);
        args.putInt("from", 2);
        DInnovationFormConcept dInnovationFormConcept = new DInnovationFormConcept();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), dInnovationFormConcept, args, layoutId);
    }

    /**
     * When nothing is stored, no adapter is set and the list stays empty. Entry x of "conceptos"
     * gives the amounts and entry x of "conceptosDesc" the labels, so the label array needs at
     * least as many entries. Otherwise the JSONException is logged and no new adapter is set.
     */
    private void populateConcepts() {
        String stringData = SingleTon.getSettings()
                .getString("dataSendNProcafeConcept", "");
        try {
            if (stringData.length() != 0) {
                JSONObject object = new JSONObject(stringData);
                JSONArray params = object.getJSONArray("conceptos");
                JSONArray conceptosDesc = object.getJSONArray("conceptosDesc");
                ArrayList<Concepto> generic_concept_arr = new ArrayList<>();
                for (int x = 0; x < params.length(); x++) {
                    Concepto mConcept = new Concepto();
                    JSONObject params0 = params.getJSONObject(x);
                    JSONObject params1 = conceptosDesc.getJSONObject(x);
                    mConcept.setConceptodeapoyosolicitado(params1.getString(Keys.REQ_CONCEPTINNO));
                    mConcept.setSubconceptodeapoyosolicitado(params1.getString(Keys.REQ_SUBCONCENTINNO));
                    mConcept.setMontoapoyo(params0.getString(Keys.REQ_A_SUP));
                    mConcept.setAportacionproductor(params0.getString(Keys.REQ_IPROD));
                    mConcept.setInversiontotal(params0.getString(Keys.REQ_TINVEST));

                    generic_concept_arr.add(mConcept);
                }

                genericConceptsAdapter = new GenericConceptAdapter(generic_concept_arr, getContext(), false);
                mConceptListRecyclerView.setAdapter(genericConceptsAdapter);
                addActionToItemAdapter();
            }
        } catch (JSONException jsonE) {
            jsonE.printStackTrace();
        }
    }

    /**
     * Builds request_data[0][countRForm][params] around "procafeGralObj" with the stored
     * "conceptos" array. countRForm defaults to "1". The loading dialog is shown first.
     */
    private void requestService() {
        // Shown before the body is built, so it covers both the build and the network call.
        showLoadDialog();
        JSONObject requestJSON = new JSONObject();
        JSONArray dataArr = new JSONArray();
        JSONObject postObj = new JSONObject();
        JSONObject params = new JSONObject();
        JSONObject params0 = new JSONObject();
        JSONArray conceptosArr = new JSONArray();
        try{
            String currentJSON = SingleTon.getSettings().getString("procafeGralObj", "");
            String conceptData = SingleTon.getSettings().getString("dataSendNProcafeConcept","");

            // A missing "procafeGralObj" reads as an empty string, which fails to parse and falls
            // into the catch below, so nothing is sent.
            params0 = new JSONObject(currentJSON);

            // Metemos el array de los conceptos seleccionados en los parámetros
            conceptosArr = new JSONObject(conceptData).getJSONArray("conceptos");

            // The stored "conceptos" array is added under Keys.REQ_CONCEPT next to the general
            // fields.
            params0.put(Keys.REQ_CONCEPT, conceptosArr);

            params.put(Keys.REQUEST_PARAMS, params0);
            // The outer key comes from "countRForm". With nothing stored, the body nests as
            // REQUEST_DATA → an array of one object → key "1" → REQUEST_PARAMS → the general
            // fields plus the concepts.
            postObj.put(SingleTon.getSettings().getString("countRForm", "1"), params);
            dataArr.put(0, postObj);
            requestJSON.put(Keys.REQUEST_DATA, dataArr);
        }catch (Exception e) {
            e.printStackTrace();
            load.dismiss();
            Alerts.showToastMessage(getActivity(),"Ha ocurrido un error intente de nuevo");
            return;
        }

        // The fragment itself travels in this array together with the endpoint path and the body.
        Object[] objs = new Object[]{"/transversal/solicitud_2",
                21, this, requestJSON, 2};
        new ConnectToServer(objs);
    }

    private void showAlertConfirm() {
        Alerts.showConfirmAlert(getActivity(), R.string.title_tbar_procafe , R.string.innovation_confirm_dialog,
                R.string.dialogaccept, R.string.dialogreturn, false , new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean answer) {
                        // Only the accept button sends the request; the return button leaves
                        // everything as it was.
                        if (answer) {
                            requestService();
                        }
                    }
                });
    }

    private void showLoadDialog() {
        load = LoadDialog.newInstance();
        // Back and outside taps do not close it, so it stays until code dismisses it.
        load.setCancelable(false);
        load.show(getFragmentManager(), "load dialog");
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons; an empty string means no concept has been saved yet.
        String objTemp1 = SingleTon.getSettings().getString("dataSendNProcafeConcept","");
        JSONObject nextConObjTMP;
        switch (v.getId()) {
            case R.id.fr_procafe_concept_list_btn_finish:
                // Finish needs stored data whose "conceptos" array is non-empty; missing data and
                // an empty array give the same toast.
                if (objTemp1.length() > 0){
                    try {
                        nextConObjTMP = new JSONObject(objTemp1);
                        JSONArray nextConceptos = nextConObjTMP.getJSONArray("conceptos");
                        if (nextConceptos.length() != 0){
                            showAlertConfirm();
                        } else {
                            Alerts.showToastMessage(getActivity(), getString(R.string.msg_conceptos_faltantes));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Alerts.showToastMessage(getActivity(), getString(R.string.msg_conceptos_faltantes));
                }
                break;
            case R.id.fr_concept_add_procafe_concept_list_btn_add:
                JSONObject jsonObject;
                try {
                    if (objTemp1.length() > 0) {
                        jsonObject = new JSONObject(objTemp1);
                        JSONArray jsonArray = jsonObject.getJSONArray("conceptos");
                        // The limit is exactly four: with 3 stored concepts the form opens, and
                        // with 4 a toast appears. A stored object without "conceptos" throws, and
                        // nothing opens.
                        if (jsonArray.length() == 4) {
                            Alerts.showToastMessage(getActivity(), getString(R.string.msg_conceptos_suficientes));
                        } else {
                            launchInnoConceptFormFragment(0,false);
                        }
                    } else {
                        launchInnoConceptFormFragment(0,false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after either add outcome, including the JSONException path.
                Keyboard.hideSoftKeyboard(getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            layoutId = bundle.getInt(Keys.GENERIC_LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cprocafe_concept_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as current in SingleTon on every resume.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mHeaderImageView = (ImageView) view.findViewById(R.id.fr_header_image_main);
        mHeaderImageView.setImageResource(R.drawable.bg_procafe);
        titleHeader = (TextView) view.findViewById(R.id.fr_concept_list_header_lbl_title);
        titleHeader.setText(R.string.procafe_title);
        mFinishButton = view.findViewById(R.id.fr_procafe_concept_list_btn_finish);
        mConceptListRecyclerView = (RecyclerView) view.findViewById(R.id.fr_procafe_concept_list_recycler_view);
        mConceptListRecyclerView.setHasFixedSize(true);
        mConceptLinearLayoutManager = new LinearLayoutManager(getContext());
        mConceptListRecyclerView.setLayoutManager(mConceptLinearLayoutManager);
        mAddConceptButton = view.findViewById(R.id.fr_concept_add_procafe_concept_list_btn_add);
        mFinishButton.setOnClickListener(this);
        mAddConceptButton.setOnClickListener(this);
        // Runs on each view creation, so each new view rebuilds the list from the current
        // preferences.
        populateConcepts();
    }

    /**
     * Expects {"data":{"1":{...}}}. An entry with "success" true opens the receipt with its
     * "folio_solicitud"; otherwise its "errors" are joined into one toast.
     */
    public void getResponseProcafeService(String result) {
        // Dismissed first, so the dialog closes on every outcome, including a parse failure.
        load.dismiss();
        try {
            JSONObject dataObject = new JSONObject(result).getJSONObject("data");
            // Keys are read as "1", "2", … up to the number of entries; for example, two entries
            // means keys "1" and "2".
            for (int x = 0; x < dataObject.length(); x++) {
                JSONObject indexObject = dataObject.getJSONObject(String.valueOf(x + 1));
                if (indexObject.getBoolean("success")) {
                    // Each successful entry opens the acuse screen with its own folio, so two
                    // successes would open it twice.
                    launchFragmentAcuse(indexObject.getString("folio_solicitud"));
                } else {
                    JSONObject errorsObject = indexObject.getJSONObject("errors");
                    // For example, errors {"a":"Falta X","b":"Falta Y"} give the toast "Falta
                    // X\nFalta Y\n", in the order keys() returns them.
                    Iterator<String> iter = errorsObject.keys();
                    StringBuilder error = new StringBuilder("");
                    while (iter.hasNext()) {
                        error.append(errorsObject.getString(iter.next()));
                        error.append("\n");
                    }
                    Alerts.showToastMessage(getActivity(), error.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Alerts.showToastMessage(getActivity(), "Ha ocurrido un error intente de nuevo");
        }
    }

    /**
     * Offers a call to the help desk, using the number in the mesa_ayuda string resource.
     */
    public void showCallCenterHelpInnoConceptList() {
        Alerts.showConfirmAlert(getActivity(), R.string.title_tbar_innovation , R.string.alert_msg_callcenter_help_ioh,
                R.string.dialogcall, R.string.dialogcontinue, true , new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean wantsCall) {
                        // The number is dialed only when the call (positive) button is pressed.
                        if (wantsCall){
                            IntentsUtils.dialPhoneNumber(getContext(), getResources().getString(R.string.mesa_ayuda));
                        }
                    }
                });
    }
}
