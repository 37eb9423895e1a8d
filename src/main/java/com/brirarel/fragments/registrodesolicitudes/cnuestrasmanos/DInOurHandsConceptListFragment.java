/*
 * Shows the support concepts captured for an in-our-hands request and lets the user add, edit,
 * send or store them. Concepts are kept as JSON in stored settings under "dataSendNManosConcept",
 * as parallel "conceptos" and "conceptosDesc" arrays. populateConcepts turns them into Concepto
 * rows, and tapping a row reopens the concept form at that index. On finish, a confirm dialog
 * calls requestService when connected or saveRegister otherwise, and both merge the concepts into
 * the form entry built by getJsonObjectInOurHands. When reopened for a failed request, position
 * picks the entry of "nuestrasManosObjArrayError" to load, and getResponseIOH removes that entry
 * after a successful reply.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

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

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.GenericConceptAdapter;
import com.brirarel.db.models.Concepto;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.DInnovationFormConcept;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DInOurHandsConceptListFragment extends Fragment implements View.OnClickListener  {
    private final String TAG = DInOurHandsConceptListFragment.class.getSimpleName();

    private GenericConceptAdapter genericConceptsAdapter;
    private RecyclerView mConceptListRecyclerView;
    /**
     * Container id read from the arguments in onCreate and passed both in every launched
     * fragment's bundle and to FragmentUtils.launchFragment; it stays 0 when there are no
     * arguments.
     */
    private int genericLayout;
    /**
     * True when this screen reopens a stored failed request; it turns on seeding from the error
     * store in populateConcepts and deletion from it in getResponseIOH.
     */
    private boolean isErrorRequest;
    /**
     * Index, counted in the order keys() returns them, of the entry in the error store's first
     * data object that this screen loads and later deletes. It is unrelated to the position
     * parameter of onItemClick and launchConceptForm.
     */
    private int position;

    /**
     * The listener is set on the adapter instance, so this must run again each time
     * populateConcepts creates a new adapter; a tap opens the concept form in update mode with the
     * tapped row index.
     */
    private void addActionToItemAdapter() {
        genericConceptsAdapter.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View v, int position) {
                launchConceptForm(position, true);
            }
        });
    }

    /**
     * Rebuilds the first data object of the error store without its position-th key and writes it
     * back. Example: keys "1", "2", "3" with position 1 leave "1" and "3". If no key is left, the
     * store becomes an empty string, which the length checks elsewhere treat as no stored errors.
     */
    private void deleteConceptError() {
        String mNuestrasManosObjErrorStr;

        JSONObject mainObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        mNuestrasManosObjErrorStr = SingleTon.getSettings().getString("nuestrasManosObjArrayError", "");

        try {
            // An empty store has nothing to delete, so nothing is written.
            if (mNuestrasManosObjErrorStr.length() > 0) {
                mainObj = new JSONObject(mNuestrasManosObjErrorStr);
                JSONArray mDataArray = mainObj.getJSONArray(Keys.REQUEST_DATA);
                JSONObject mConceptObj = mDataArray.getJSONObject(0);
                Iterator<String> keys = mConceptObj.keys();
                JSONObject mConceptObjResult = new JSONObject();
                int count = 0;

                while (keys.hasNext()) {
                    String key = keys.next();
                    if (position != count) {
                        mConceptObjResult.put(key, mConceptObj.get(key));
                    }
                    count++;
                }

                if (mConceptObjResult.length() > 0) {
                    mDataArray.put(0, mConceptObjResult);
                    mainObj.put(Keys.REQUEST_DATA, mDataArray);
                    SingleTon.getEditor().putString("nuestrasManosObjArrayError", mainObj.toString()).commit();
                } else {
                    SingleTon.getEditor().putString("nuestrasManosObjArrayError", "").commit();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored form object, takes the entry under the countRForm key (default "1") inside
     * data[0], and adds the current concept arrays to its "parametros". Example: countRForm "2"
     * updates data[0]["2"].parametros. A JSONException partway through is only printed, so the
     * caller gets an empty object or a partly updated entry.
     */
    private JSONObject getJsonObjectInOurHands() {
        String mNuestrasManosObjStr;
        String mNuestrasManosConceptObjStr;
        JSONObject mDataObjStr = new JSONObject();
        JSONArray mDataArray = new JSONArray();
        JSONObject mInnoObj = new JSONObject();
        JSONObject mParametros = new JSONObject();
        JSONObject mConceptDescObj;
        JSONArray mConceptos = new JSONArray();
        JSONArray mConceptosDesc = new JSONArray();

        try {
            mNuestrasManosObjStr = SingleTon.getSettings().getString("nuestrasManosObj", "");
            mNuestrasManosConceptObjStr = SingleTon.getSettings().getString("dataSendNManosConcept", "");
            mDataObjStr = new JSONObject(mNuestrasManosObjStr);
            mDataArray = mDataObjStr.getJSONArray("data");
            mInnoObj = mDataArray.getJSONObject(0).getJSONObject(SingleTon.getSettings().getString("countRForm", "1"));
            mParametros = mInnoObj.getJSONObject("parametros");
            mConceptDescObj = new JSONObject(mNuestrasManosConceptObjStr);
            mConceptos = mConceptDescObj.getJSONArray(Keys.REQ_CONCEPT);
            mParametros.put(Keys.REQ_CONCEPT, mConceptos);
            mConceptosDesc = mConceptDescObj.getJSONArray("conceptosDesc");
            mParametros.put("conceptosDesc", mConceptosDesc);
            // Puts the updated parametros object back into the entry under Keys.REQUEST_PARAMS
            // before the entry is returned.
            mInnoObj.put(Keys.REQUEST_PARAMS, mParametros);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mInnoObj;
    }

    /**
     * Opens DInnovationFormConcept with the container id, update flag, row index and the fixed
     * value 1 under "from". Adding passes index 0 with isUpdate false, and editing passes the
     * tapped row with true.
     */
    private void launchConceptForm(int position, boolean isUpdate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, genericLayout);
        bundle.putBoolean("isUpdate", isUpdate);
        bundle.putInt("position", position);
        bundle.putInt("from", 1);
        DInnovationFormConcept DInnovationFormConcept = new DInnovationFormConcept();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), DInnovationFormConcept, bundle,
                genericLayout);
    }

    /**
     * Opens the acknowledgment screen and passes it the folio from a successful server reply.
     */
    private void launchFragmentAcuseNuestrasManos(String folio) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, genericLayout);
        bundle.putSerializable("acuse", folio);
        FInOurHandsAcusedeReciboFragment inOurHandsAcusedeReciboFragment = new FInOurHandsAcusedeReciboFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), inOurHandsAcusedeReciboFragment, bundle,
                genericLayout);
    }

    /**
     * Returns to the start-session fragment; only the positive button of the exit dialog calls
     * this.
     */
    private void launchLogin() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, genericLayout);
        AInOurHandsStartSessionFragment mainLoginFragment = new AInOurHandsStartSessionFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), mainLoginFragment, bundle,
                genericLayout);
    }

    private void populateConcepts() {
        String mConceptsObjStr;
        String mNuestrasManosObjErrorStr;
        String mConceptStrError;

        mConceptStrError = SingleTon.getSettings().getString("dataSendNManosConcept", "");

        // Seeds the concept store only in error mode and only when it is empty, so a list the user
        // has already edited is not overwritten by the stored failed entry.
        if (isErrorRequest && mConceptStrError.length() == 0) {
            mNuestrasManosObjErrorStr = SingleTon.getSettings().getString("nuestrasManosObjArrayError", "");
            JSONObject mainObj = new JSONObject();
            JSONObject dataObj = new JSONObject();

            try {
                if (mNuestrasManosObjErrorStr.length() > 0) {
                    mainObj = new JSONObject(mNuestrasManosObjErrorStr);
                    JSONArray mDataArray = mainObj.getJSONArray(Keys.REQUEST_DATA);
                    JSONObject mConceptObj = mDataArray.getJSONObject(0);
                    Iterator<String> keys = mConceptObj.keys();
                    int count = 0;

                    while (keys.hasNext()) {
                        String key = keys.next();
                        // For the matching entry, its parametros arrays are copied into a new
                        // object under the same two keys that the list-building code below reads.
                        if (position == count) {
                            JSONObject mConceptParamObj = mConceptObj.getJSONObject(key);
                            JSONObject mPObj = mConceptParamObj.getJSONObject("parametros");
                            JSONArray mConceptosObjError = mPObj.getJSONArray("conceptos");
                            JSONArray mConceptosObjErrorDesc = mPObj.getJSONArray("conceptosDesc");
                            JSONObject mConceptErrorDescObj = new JSONObject();
                            mConceptErrorDescObj.put("conceptosDesc", mConceptosObjErrorDesc);
                            mConceptErrorDescObj.put("conceptos", mConceptosObjError);
                            SingleTon.getEditor().putString("dataSendNManosConcept", mConceptErrorDescObj.toString()).commit();
                        }
                        count++;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mConceptsObjStr = SingleTon.getSettings().getString("dataSendNManosConcept", "");

        try {
            // Strings of length 0 or 1 count as having no concepts, the same test onClick applies
            // with length <= 1; in that case the list keeps no adapter.
            if (mConceptsObjStr.length() != 0 && mConceptsObjStr.length() != 1) {
                JSONObject mConceptsObj = new JSONObject(mConceptsObjStr);
                JSONArray mConceptArray = mConceptsObj.getJSONArray("conceptos");
                JSONArray mConceptArrayDesc = mConceptsObj.getJSONArray("conceptosDesc");
                ArrayList<Concepto> mConcepts = new ArrayList<>();

                // The arrays are read in parallel: amounts come from conceptos[i] and labels from
                // conceptosDesc[i]. With two entries in each, two rows are shown. If conceptosDesc
                // is shorter, getJSONObject throws, and the catch below drops the whole list.
                for (int i = 0; i < mConceptArray.length(); i++) {
                    Concepto concepto = new Concepto();
                    JSONObject conceptoParams = mConceptArray.getJSONObject(i);
                    JSONObject conceptoDesc = mConceptArrayDesc.getJSONObject(i);
                    concepto.setConceptodeapoyosolicitado(conceptoDesc.getString(Keys.REQ_CONCEPTINNO));
                    concepto.setSubconceptodeapoyosolicitado(conceptoDesc.getString(Keys.REQ_SUBCONCENTINNO));
                    concepto.setMontoapoyo(conceptoParams.getString(Keys.REQ_A_SUP));
                    concepto.setAportacionproductor(conceptoParams.getString(Keys.REQ_IPROD));
                    concepto.setInversiontotal(conceptoParams.getString(Keys.REQ_TINVEST));
                    mConcepts.add(concepto);
                }

                // A fresh adapter is built on every call, which is why the click listener is
                // attached again right after.
                genericConceptsAdapter = new GenericConceptAdapter(mConcepts, getContext(), false);
                mConceptListRecyclerView.setAdapter(genericConceptsAdapter);
                addActionToItemAdapter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current form entry wrapped as {REQUEST_DATA: [{countRForm: entry}]}, the same
     * shape that saveRegister stores offline. The loading dialog shown first is closed by the
     * SingleTon.dissmissLoad call at the start of getResponseIOH.
     */
    private void requestService() {
        SingleTon.showLoadDialog(getFragmentManager());
        JSONObject dataObj = new JSONObject();
        JSONArray dataConcept = new JSONArray();
        JSONObject dataRegisters = new JSONObject();

        try {
            dataRegisters.put(SingleTon.getSettings().getString("countRForm", "1"), getJsonObjectInOurHands());
            dataConcept.put(0, dataRegisters);
            dataObj.put(Keys.REQUEST_DATA, dataConcept);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new ConnectToServer("/transversal/solicitud_2", 18, this, dataObj, 2);
    }

    /**
     * Stores the request offline by appending the current form entry to "nuestrasManosObjArray",
     * keyed by record number inside data[0].
     */
    private void saveRegister(){
        String mNuestrasManosObjStr;
        mNuestrasManosObjStr = SingleTon.getSettings().getString("nuestrasManosObjArray", "");
        JSONObject mainObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONArray mmNuestrasManosDataArray;
        try {
            if (mNuestrasManosObjStr.length() > 0) {
                mainObj = new JSONObject(mNuestrasManosObjStr);
                mmNuestrasManosDataArray = mainObj.getJSONArray(Keys.REQUEST_DATA);
                dataObj = mmNuestrasManosDataArray.getJSONObject(0);
                // The new key is the last key returned by the iterator plus one. Example: keys "1"
                // and "2" give "3". A key that is not an integer, or an empty data object leaving
                // idMaxlast as "", makes Integer.valueOf throw; the catch then skips the save, the
                // toast and the navigation.
                Iterator<String> keys = dataObj.keys();
                String idMaxlast = "";
                while( keys.hasNext() ){
                    idMaxlast = keys.next();
                }
                dataObj.put(""+(Integer.valueOf(idMaxlast)+1), getJsonObjectInOurHands());

            } else {
                mainObj = new JSONObject();
                mmNuestrasManosDataArray = new JSONArray();
                String count = SingleTon.getSettings().getString("countRForm", "1");
                dataObj.put(count, getJsonObjectInOurHands());
            }

            // Records stay in a one-element array holding a single object keyed by record number,
            // so later reads always use index 0.
            mmNuestrasManosDataArray.put(0, dataObj);
            mainObj.put(Keys.REQUEST_DATA, mmNuestrasManosDataArray);
            SingleTon.getEditor().putString("nuestrasManosObjArray", mainObj.toString()).commit();
            // The toast and the navigation run only after the commit succeeds, because any earlier
            // exception jumps to the catch.
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.save_regiter_alert));
            ((MainActivity) getActivity()).initRegisterSolicitud(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the innovation title and hides the shared action button; onViewCreated then replaces
     * the title with the in-our-hands one.
     */
    private void setActionTxt() {
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_innovation));
        SingleTon.getActionBtnTxt().setTextSize(14);
        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_act_exit));
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
    }

    /**
     * Connectivity is checked when the user confirms, not when the dialog opens. A negative answer
     * does nothing.
     */
    private void showAlertConfirmNuestrasManos() {
        Alerts.showConfirmAlert(getActivity(), R.string.campo_tit, R.string.innovation_confirm_dialog,
                R.string.dialogaccept, R.string.dialogreturn, true, new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean isPositive) {
                        if (isPositive) {
                            if (Connectivity.isConnected(getContext())){
                                requestService();
                            } else {
                                saveRegister();
                            }
                        }
                    }
                });
    }

    /**
     * Each key under "data" in the reply is one submitted record. On success, the record's error
     * entry is deleted if this is error mode, then the acknowledgment screen opens with its folio.
     * On failure, every message under "errors" is shown as a toast. Unparsable JSON or a missing
     * key falls to the catch, which shows a generic message.
     */
    public void getResponseIOH(String result) {
        SingleTon.dissmissLoad();

        try {
            JSONObject resultObj = new JSONObject(result);
            JSONObject mDataObj = new JSONObject();
            JSONObject mDataObjSuccess = new JSONObject();

            if (result.length() >= 0) {
                mDataObj = resultObj.getJSONObject("data");
                Iterator keysData = mDataObj.keys();
                while (keysData.hasNext()) {
                    String key = (String) keysData.next();
                    JSONObject mDataSubObj = mDataObj.getJSONObject(key);
                    if (mDataSubObj.getBoolean("success")) {
                        if (isErrorRequest) {
                            deleteConceptError();
                        }
                        String folio = mDataSubObj.getString("folio_solicitud");
                        launchFragmentAcuseNuestrasManos(folio);
                    } else {
                        JSONObject mDataSubObjErrors = mDataSubObj.getJSONObject("errors");
                        Iterator keysSubData = mDataSubObjErrors.keys();
                        while (keysSubData.hasNext()) {
                            String keyData = (String) keysSubData.next();
                            String message = mDataSubObjErrors.getString(keyData);
                            Alerts.showToastMessage(getActivity(), message);
                        }
                    }
                }
            } else {
                Alerts.showToastMessage(getActivity(), "Ha ocurrido un error intente de nuevo");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Alerts.showToastMessage(getActivity(), "ha ocurrido un error intente de nuevo");
        }
    }

    @Override
    public void onClick(View view) {
        // The concept store is read again on every click, so it reflects changes saved by the
        // concept form.
        String mConceptObjStr = SingleTon.getSettings().getString("dataSendNManosConcept", "");
        int elementId = view.getId();

        switch (elementId) {
            case R.id.fr_concept_add_innovation_concept_list_btn_add:
                try {
                    if (mConceptObjStr.length() <= 1) {
                        launchConceptForm(0, false);
                    } else {
                        JSONObject mConcepObj = new JSONObject(mConceptObjStr);
                        JSONArray mConceptosArray = mConcepObj.getJSONArray("conceptos");
                        // At most four concepts are accepted: with three stored the form opens,
                        // and with four the limit message is shown instead.
                        if (mConceptosArray.length() == 4 ) {
                            Alerts.showToastMessage(getActivity(), getString(R.string.msg_conceptos_suficientes));
                        } else {
                            launchConceptForm(0, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after either branch of the add case, including after a JSONException.
                Keyboard.hideSoftKeyboard(getActivity());
                break;
            case R.id.fr_innovation_concept_list_btn_finish:
                // Finishing needs at least one concept; an empty or one-character store and an
                // empty conceptos array both show the missing-concepts message.
                if (mConceptObjStr.length() <= 1) {
                    Alerts.showToastMessage(getActivity(), getString(R.string.msg_conceptos_faltantes));
                } else {
                    try {
                        JSONObject mConcepObj = new JSONObject(mConceptObjStr);
                        JSONArray mConceptosArray = mConcepObj.getJSONArray("conceptos");
                        if (mConceptosArray.length() == 0) {
                            Alerts.showToastMessage(getActivity(), getString(R.string.msg_conceptos_faltantes));

                        } else {
                            showAlertConfirmNuestrasManos();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Without arguments the fields keep their defaults of 0, false and 0, so error mode stays off.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            genericLayout = bundle.getInt(Keys.GENERIC_LAYOUT);
            isErrorRequest = bundle.getBoolean(Keys.IS_ERROR_REQUEST);
            position = bundle.getInt(Keys.IS_ERROR_REQUEST_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_innovation_concept_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The action button belongs to SingleTon, not to this fragment's view, so it is hidden
        // explicitly here.
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment in SingleTon as the current fragment on every resume, including
        // a return from the concept form.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setActionTxt must run first, because the two lines after it replace the title it sets.
        setActionTxt();
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_inourhands));

        Button mFinishButton = view.findViewById(R.id.fr_innovation_concept_list_btn_finish);
        mConceptListRecyclerView = view.findViewById(R.id.fr_innovation_concept_list_recycler_view);
        mConceptListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mConceptListRecyclerView.setLayoutManager(layoutManager);

        Button mAddConceptoButton = view.findViewById(R.id.fr_concept_add_innovation_concept_list_btn_add);

        mFinishButton.setOnClickListener(this);
        mAddConceptoButton.setOnClickListener(this);
        // Needs mConceptListRecyclerView assigned above, because populateConcepts sets the adapter
        // on it.
        populateConcepts();
    }

    /**
     * Asks for confirmation before leaving; only the positive button returns to the start-session
     * screen.
     */
    public void showAlertConfirmExitIYH() {
        Alerts.showConfirmAlert(getActivity(), R.string.alertt_exit_msg_confirm_inourhands, R.string.dialogaccept,
                R.string.dialogcancel, true, new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean isPositive) {
                        if (isPositive) {
                            launchLogin();
                        }
                    }
                });
    }

    /**
     * The number dialed comes from the mesa_ayuda string resource.
     */
    public void showCallCenterHelpConceptList() {
        Alerts.showConfirmAlert(getActivity(), R.string.alert_msg_callcenter_help_ioh, R.string.dialogcall,
                R.string.dialogcontinue, true, new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean isPositive) {
                        // The call action is the positive button of this dialog, so dialing
                        // happens when isPositive is true.
                        if (isPositive) {
                            IntentsUtils.dialPhoneNumber(getContext(), getResources().getString(R.string.mesa_ayuda));
                        }
                    }
                });
    }
}
