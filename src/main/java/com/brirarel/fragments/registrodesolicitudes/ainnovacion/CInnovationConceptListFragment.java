/*
 * Shows the innovation support concepts held in the stored setting dataSendInnovacionConcept, lets
 * the user add or edit them through DInnovationFormConcept, and submits the finished request. Each
 * row is rebuilt from two parallel arrays matched by index: conceptos supplies the amounts and
 * conceptosDesc supplies the labels. Finishing needs at least one concept and a confirmation. The
 * concept array is then merged into the request stored under dataSendInnovacion and handed to
 * ConnectToServer together with this fragment. The public getResponseInnovationService takes the
 * reply text, closes the load dialog opened before sending, and opens the receipt fragment for
 * each successful entry.
 */
package com.brirarel.fragments.registrodesolicitudes.ainnovacion;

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

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.GenericConceptAdapter;
import com.brirarel.db.models.Concepto;
import com.brirarel.dialgos.LoadDialog;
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

public class CInnovationConceptListFragment extends Fragment implements View.OnClickListener{
    private RecyclerView mInnoConceptListRecyclerView;
    private LinearLayoutManager mInnoConceptLinearLayoutManager;
    private Button mInnoFinishButton, mInnoAddConceptButton;
    /**
     * Read from the arguments and stays 0 when there are none. Every FragmentUtils.launchFragment
     * call here uses it as the layout argument and also forwards it in the bundle under
     * Keys.GENERIC_LAYOUT.
     */
    private int genericLayout;
    private GenericConceptAdapter genericConceptsAdapter;
    /**
     * Set only by showLoadDialog. getResponseInnovationService and the failure path of
     * requestInnovationService both dismiss it, so showLoadDialog must run before either of them.
     */
    private LoadDialog load;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            this.genericLayout = bundle.getInt(Keys.GENERIC_LAYOUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_innovation_concept_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as SingleTon's current fragment each time it becomes visible,
        // including on return from another screen.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the shared toolbar title and keeps the action button hidden on this screen.
        setActionTxt();
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_innovation));
        mInnoFinishButton = (Button) view.findViewById(R.id.fr_innovation_concept_list_btn_finish);
        mInnoConceptListRecyclerView = (RecyclerView) view.findViewById(R.id.fr_innovation_concept_list_recycler_view);
        mInnoConceptListRecyclerView.setHasFixedSize(true);
        mInnoConceptLinearLayoutManager = new LinearLayoutManager(getContext());
        mInnoConceptListRecyclerView.setLayoutManager(mInnoConceptLinearLayoutManager);
        mInnoAddConceptButton = (Button) view.findViewById(R.id.fr_concept_add_innovation_concept_list_btn_add);
        mInnoFinishButton.setOnClickListener(this);
        mInnoAddConceptButton.setOnClickListener(this);
        // The list is rebuilt from settings each time the view is created, so it shows whatever
        // concepts are stored at that moment.
        populateInnoConcepts();
    }

    private void populateInnoConcepts() {
        String dataJSON = SingleTon.getSettings().getString("dataSendInnovacionConcept", "");
        try {
            // An empty string is the default when nothing is stored; in that case no adapter is
            // set and the list stays blank.
            if(dataJSON.length() != 0) {
                JSONObject jsonData = new JSONObject(dataJSON);
                final JSONArray jsonConcepts = jsonData.getJSONArray("conceptos");
                // conceptosDesc needs at least as many entries as conceptos, because entry i gives
                // the labels for concept i. A missing key or a shorter array throws JSONException,
                // which is only printed, and the list is left without an adapter.
                JSONArray jsonDesConcepts = jsonData.getJSONArray("conceptosDesc");
                Concepto concepto;
                final ArrayList<Concepto> conceptos = new ArrayList<>();
                for (int i = 0; i < jsonConcepts.length(); i++) {
                    concepto = new Concepto();
                    JSONObject Concepto = jsonConcepts.getJSONObject(i);
                    JSONObject ConceptoDes = jsonDesConcepts.getJSONObject(i);

                    // Set Data
                    concepto.setConceptodeapoyosolicitado(ConceptoDes.getString(Keys.REQ_CONCEPTINNO));
                    concepto.setSubconceptodeapoyosolicitado(ConceptoDes.getString(Keys.REQ_SUBCONCENTINNO));
                    concepto.setMontoapoyo(Concepto.getString(Keys.REQ_A_SUP));
                    concepto.setAportacionproductor(Concepto.getString(Keys.REQ_IPROD));
                    concepto.setInversiontotal(Concepto.getString(Keys.REQ_TINVEST));
                    conceptos.add(concepto);
                }
                // The third argument is false here, while the receipt screen passes true for the
                // same data.
                genericConceptsAdapter = new GenericConceptAdapter(conceptos, getContext(), false);
                mInnoConceptListRecyclerView.setAdapter(genericConceptsAdapter);
                // Must run after the adapter is created because it attaches the listener to
                // genericConceptsAdapter. A tapped position equals the concept's index in
                // conceptos.
                addActionToItemAdapter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons re-read the stored JSON, so their checks use the current stored count and
        // not the rows on screen.
        final String dataJSON = SingleTon.getSettings().getString("dataSendInnovacionConcept", "");
        switch (view.getId()){
            case R.id.fr_innovation_concept_list_btn_finish:
                // Confirmation is offered only when the string is non-empty and conceptos has at
                // least one entry. An empty string or an empty array shows the missing-concepts
                // toast, and a malformed string only prints the stack trace.
                if(dataJSON.length() > 0) {
                    try {
                        final JSONObject jsonData = new JSONObject(dataJSON);
                        final JSONArray jsonConcepts = jsonData.getJSONArray("conceptos");
                        if(jsonConcepts.length() != 0){
                            showAlertConfirm();
                        } else {
                            Alerts.showToastMessage(getActivity(), getString(R.string.msg_conceptos_faltantes));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Alerts.showToastMessage(getActivity(), getString(R.string.msg_conceptos_faltantes));
                }
                break;
            case R.id.fr_concept_add_innovation_concept_list_btn_add:
                try {
                    if(dataJSON.length() > 0) {
                        final JSONObject jsonData = new JSONObject(dataJSON);
                        final JSONArray jsonConcepts = jsonData.getJSONArray("conceptos");
                        // The check is an exact match. With 4 stored concepts the toast refuses to
                        // add another, while with 0 to 3 the form opens in add mode. A stored
                        // string lacking conceptos throws, so nothing opens.
                        if (jsonConcepts.length() == 4) {
                            Alerts.showToastMessage(getActivity(), getString(R.string.msg_conceptos_suficientes));
                        } else {
                            launchInnoConceptFormFragment(0, false);
                        }
                    } else {
                        launchInnoConceptFormFragment(0, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every branch of the add case, including the JSON failure.
                Keyboard.hideSoftKeyboard(getActivity());
                break;
        }
    }

    /**
     * Passes isUpdate, position and a from value that is 0 in both calls here. New concepts are
     * sent as position 0 with isUpdate false, and edits send the tapped row with isUpdate true.
     */
    private void launchInnoConceptFormFragment(int pos, boolean update) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, genericLayout);
        bundle.putBoolean("isUpdate", update);
        bundle.putInt("position", pos);
        bundle.putInt("from", 0);
        DInnovationFormConcept fragment = new DInnovationFormConcept();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), fragment, bundle, genericLayout);
    }

    private void addActionToItemAdapter() {
        genericConceptsAdapter.SetOnItemClickListener(new OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                launchInnoConceptFormFragment(position, true);
            }
        });
    }

    /**
     * Submission starts only from the dialog callback and never directly from the Finish button.
     */
    private void showAlertConfirm() {
        Alerts.showConfirmAlert(
                getActivity(),
                R.string.title_tbar_innovation,
                R.string.innovation_confirm_dialog,
                R.string.dialogaccept,
                R.string.dialogreturn,
                true,
                new CallBackAlertConfirm(){
                    @Override
                    public void onConfirmClicked(boolean accepted) {
                        // Submission happens only on "Aceptar", which Alerts reports as true.
                        if (accepted){
                            requestInnovationService();
                        }
                    }
                });
    }

    private void requestInnovationService(){
        // The dialog is shown first and cannot be cancelled. getResponseInnovationService
        // dismisses it, or the catch below if the stored request cannot be built.
        showLoadDialog();
        JSONObject jsonData = new JSONObject();
        JSONArray jsonRequestData = new JSONArray();
        JSONObject jsonIndex = new JSONObject();
        JSONObject jsonForm = new JSONObject();
        JSONObject jsonParametros = new JSONObject();
        JSONArray jsonConceptos = new JSONArray();

        try{
            String dataInnovacion = SingleTon.getSettings().getString("dataSendInnovacion", "");
            String dataInnovacionConcepto = SingleTon.getSettings().getString("dataSendInnovacionConcept", "");
            // The stored request must hold Keys.REQUEST_DATA as an array whose first element
            // contains the form under the key stored as countRForm, or "1" when that key is unset.
            // Any missing level throws and ends in the catch.
            jsonData = new JSONObject(dataInnovacion);
            jsonRequestData = jsonData.getJSONArray(Keys.REQUEST_DATA);
            jsonIndex = jsonRequestData.getJSONObject(0);
            jsonForm = jsonIndex.getJSONObject(SingleTon.getSettings().getString("countRForm", "1"));
            jsonParametros = jsonForm.getJSONObject(Keys.REQUEST_PARAMS);
            JSONObject conceptJSon = new JSONObject(dataInnovacionConcepto);
            jsonConceptos = conceptJSon.getJSONArray("conceptos");
            // Overwrites the form parameters' concept entry with the stored conceptos array. The
            // conceptosDesc labels are not included in the body.
            jsonParametros.put(Keys.REQ_CONCEPT, jsonConceptos);
            jsonForm.put(Keys.REQUEST_PARAMS, jsonParametros);
            // Each level is put back into its parent under the same key, working outward to
            // jsonData, so the body sent below carries the updated parameters.
            jsonIndex.put(SingleTon.getSettings().getString("countRForm", "1"), jsonForm);
            jsonRequestData.put(0, jsonIndex);
            jsonData.put(Keys.REQUEST_DATA, jsonRequestData);
        } catch (Exception ex){
            ex.printStackTrace();
            load.dismiss();
            Alerts.showToastMessage(getActivity(),"Ha ocurrido un error intente de nuevo");
            return;
        }
        // ConnectToServer receives the endpoint path, this fragment and the built body among its
        // positional arguments. This call is reached only when building the body succeeded.
        new ConnectToServer(new Object[] {"/transversal/solicitud_2", 21, this, jsonData, 2});
    }

    private void setActionTxt() {
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_innovation));
        // The exit label is set, but the next line hides the button, so the label is not visible
        // on this screen.
        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_act_exit));
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared toolbar, hiding the action button and clearing the title, when this
        // fragment is destroyed.
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionTxt().setText("");
    }

    /**
     * The server folio travels under the key acuse, which EInnovationAcusedeReciboFragment reads
     * in its onCreate.
     */
    private void launchFragmentAcuse(String numSol) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, genericLayout);
        bundle.putSerializable("acuse", numSol);
        EInnovationAcusedeReciboFragment fragment = new EInnovationAcusedeReciboFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), fragment, bundle, genericLayout);
    }

    private void showLoadDialog() {
        load = LoadDialog.newInstance();
        // Not cancelable, so the user cannot close it while the request runs. Only the code paths
        // that call load.dismiss() remove it.
        load.setCancelable(false);
        load.show(getFragmentManager(), "load dialog");
    }

    /**
     * Public entry point that offers to dial the help desk number from R.string.mesa_ayuda. The
     * call button reports true, and the continue button does nothing.
     */
    public void showCallCenterHelpInnoConceptList(){
        Alerts.showConfirmAlert(
                getActivity(),
                R.string.title_tbar_innovation,
                R.string.alert_msg_callcenter_help_ioh,
                R.string.dialogcall,
                R.string.dialogcontinue,
                true,
                new CallBackAlertConfirm(){
                    @Override
                    public void onConfirmClicked(boolean wantsCall) {
                        if (wantsCall){
                            IntentsUtils.dialPhoneNumber(getContext(), getResources().getString(R.string.mesa_ayuda));
                        }
                    }
                });
    }

    /**
     * Expects an object under data whose keys run "1", "2" and so on up to its size. Each entry
     * either has success true and a folio_solicitud that opens the receipt, or an errors object
     * whose values are joined one per line into a toast. For example,
     * {"1":{"success":false,"errors":{"a":"X","b":"Y"}}} shows "X\nY\n". Any parse error,
     * including keys not numbered from 1, ends in the generic error toast.
     */
    public void getResponseInnovationService(String result) {
        // Dismissed before parsing, so the dialog also closes when the reply is malformed.
        load.dismiss();
        JSONObject rootObject;
        JSONObject dataObject = new JSONObject();
        JSONObject errorsObject = new JSONObject();

        try {
            rootObject = new JSONObject(result);
            int totalData = result.length();
            if (totalData >= 0) {
                dataObject = rootObject.getJSONObject("data");
                for (int x = 0; x < dataObject.length(); x++) {
                    JSONObject indexObject = dataObject.getJSONObject(String.valueOf(x + 1));
                    boolean sucess = indexObject.getBoolean("success");
                    if (sucess) {
                        String folli = indexObject.getString("folio_solicitud");
                        launchFragmentAcuse(folli);
                    } else {
                        String errors = "";
                        errorsObject = indexObject.getJSONObject("errors");
                        Iterator<String> iter = errorsObject.keys();
                        StringBuilder error = new StringBuilder("");
                        while (iter.hasNext()) {
                            String key = iter.next();
                            error.append(errorsObject.getString(key));
                            error.append("\n");
                        }
                        errors = error.toString();
                        Alerts.showToastMessage(getActivity(), errors);
                    }
                }
            } else {
                Alerts.showToastMessage(getActivity(),"ha ocurrido un error intente de nuevo");
            }
        }catch (Exception e){
            e.printStackTrace();
            Alerts.showToastMessage(getActivity(),"Ha ocurrido un error intente de nuevo");
        }
    }
}
