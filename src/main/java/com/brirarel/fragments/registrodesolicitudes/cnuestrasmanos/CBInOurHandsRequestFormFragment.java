/*
 * Collects the project and location part of a request, checks it, saves it as nested JSON in the
 * shared settings and moves on to the concept list screen. onCreate reads the applicant and
 * navigation arguments, onCreateView binds the views through the DataViewProject and
 * DataViewSettlements helpers, and onViewCreated shows or hides their sections, attaches the
 * postal-code watcher and, for a request flagged as an error, refills the form from the stored
 * JSON. Typing a postal code of five characters looks up the state and municipality in the local
 * database and sets isValidCP. The save button runs the validation chain, writes the JSON under
 * "nuestrasManosObj" and launches DInOurHandsConceptListFragment with the same layout id, error
 * flag and position.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.templates.DataViewProject;
import com.brirarel.fragments.templates.DataViewSettlements;
import com.brirarel.objs.EntidadFederativaObj;
import com.brirarel.objs.MunicipiosObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CBInOurHandsRequestFormFragment extends Fragment implements View.OnClickListener {

    /**
     * Wraps the postal-code, state, municipality, settlement-type and location-description views;
     * both helpers are created in onCreateView, so they are null before the view exists.
     */
    DataViewSettlements settlementsDataView;
    DataViewProject projectDataView;


    /**
     * Applicant data from the arguments, copied into the saved JSON unchanged; they stay null or 0
     * when no arguments were passed.
     */
    private String mCurp;
    private int mIsOrg;
    private int mIdOrg;
    private String mName;
    private String mNameAp;
    private String mNameAm;
    private String mProyName;
    private String mEdo;
    private String mMunicipio;
    private int mClaveMunicipio;
    /**
     * State id written to the request; it starts as "0" and getEdoMcp replaces it on each postal
     * code that finds an entity.
     */
    private String mIdEdo = "0";
    private String mIdMcp;
    /**
     * Container or layout id from the arguments, handed on to FragmentUtils.launchFragment and to
     * the next fragment.
     */
    private int lay;
    private Button mNextIOHButton;
    /**
     * When true, onViewCreated refills the form from the stored error data and the flag is passed
     * on to the next screen.
     */
    private boolean isErrorRequest;
    /**
     * Index of the entry to refill, counted in the key order of the first object of the stored
     * request array.
     */
    private int position;

    /**
     * These TextViews carry the numeric type ids (project, address, road, settlement) that go into
     * the request, while the spinner views carry the display names.
     */
    private TextView mTipoProyTV;
    private TextView mTipoDomiTV;
    private TextView mTipoVial;
    private TextView mTipoAsent;

    private String mGenderSelected;



    /**
     * Runs on every postal-code edit whose length is not five: it blanks state and municipality,
     * hides their containers plus the locality and settlement-type sections, and makes validation
     * stop at the postal-code check with no_input_state.
     */
    private void cleanDataFromWrongCp() {
        settlementsDataView.settlements_dv_edo.setText("");
        settlementsDataView.settlements_dv_mcp.setText("");
        settlementsDataView.mLocalidadConteiner.setVisibility(View.GONE);
        settlementsDataView.settlements_dv_edo_TIL.setVisibility(View.GONE);
        settlementsDataView.settlements_dv_mcp_TIL.setVisibility(View.GONE);
        settlementsDataView.mTAsentamientoContainer.setVisibility(View.GONE);
        isValidCP = false;
    }


    /**
     * Restores the saved entry at position. If the stored string is empty nothing happens. If
     * position is past the last key, response stays empty, the first getJSONObject("proyecto")
     * throws, and the catch leaves every field unfilled. A missing key later on stops filling
     * there, and the fields already set stay set.
     */
    private void fillFormFromResponse() {
        String jsonString = SingleTon.getSettings().getString("nuestrasManosObjArrayError", "");
        JSONObject m = new JSONObject();


        JSONObject response = new JSONObject();

        try {
            if (jsonString.length() > 0) {
                JSONObject object = new JSONObject(jsonString);
                JSONArray jsonArray = object.getJSONArray(Keys.REQUEST_DATA);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                Iterator<String> keys = jsonObject.keys();
                int i = 0;

                // Walks all keys and keeps the one whose index equals position, e.g. with keys "1"
                // and "2" and position 1 the second key's "parametros" object is used.
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    if (position == i) {
                        m = jsonObject.getJSONObject(keyValue);
                        response = m.getJSONObject("parametros");

                    }
                    i++;
                }
                // Each type is restored twice, the id into its TextView and the name into its
                // spinner view, so a later save can write both back even when the user picks
                // nothing again.
                projectDataView.mNameProjectTV.setText(response.getJSONObject("proyecto").getString(Keys.REQ_PROJ_NAM));
                projectDataView.getObjetiveProjectEditText().setText(response.getJSONObject("proyecto").getString(Keys.REQ_PROJ_OBJ));
                mTipoProyTV.setText(response.getJSONObject("proyecto").getString(Keys.REQ_PROJ_TIP));
                projectDataView.mTypeProjectCustomSpinner.setText(response.getJSONObject("proyecto").getString("tipProyName"));
                mTipoDomiTV.setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString(Keys.REQ_ADDRESS_TYPE));
                projectDataView.mTypeAddressCustomSpinner.setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString("tipDireName"));
                mTipoVial.setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString(Keys.REQ_VIA_TYPE));
                projectDataView.mTypeWayCustomSpinner.setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString("tipVialName"));
                projectDataView.getmCodigoNombreVialidadEditText().setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString(Keys.REQ_VIA_NAME));
                projectDataView.getmNExteriorEditText().setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString(Keys.REQ_NEXTA));
                projectDataView.getmNInteriorEditText().setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString(Keys.REQ_NINT));
                // Setting this text fires the postal-code watcher, so a five-character stored code
                // reruns the database lookup and sets isValidCP; that is why setTextWatcher runs
                // before this method.
                settlementsDataView.getmCodigoPostalEText().setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString(Keys.REQ_ZIPCODE));
                mTipoAsent.setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString(Keys.REQ_NU_SET));
                settlementsDataView.tipoAsentamientoCustomSpinner.setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString("tipoAsentName"));
                settlementsDataView.getmReferenciaEText().setText(response.getJSONObject("proyecto").getJSONArray("ubicacion_proyecto").getJSONObject(0).getString(Keys.REQ_NU_REF3));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so lay and position are 0 and
        // isErrorRequest is false.
        Bundle b = getArguments();
        if (b != null) {
            lay = b.getInt(Keys.GENERIC_LAYOUT);
            mCurp = b.getString("curp");
            mIsOrg = b.getInt("isOrg");
            mIdOrg = b.getInt("orgId");
            mName = b.getString("name");
            mNameAp = b.getString("nameAp");
            mNameAm = b.getString("nameAm");
            mProyName = b.getString("orgName");
            isErrorRequest = b.getBoolean(Keys.IS_ERROR_REQUEST);
            position = b.getInt(Keys.IS_ERROR_REQUEST_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both helpers find their child views inside rootView, so they must be built after
        // inflation and before any use in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_cibn_our_hands_request_form, container, false);
        settlementsDataView = new DataViewSettlements(getContext(), rootView);
        projectDataView = new DataViewProject(getContext(), rootView, false);
        mTipoProyTV = rootView.findViewById(R.id.tipo_proy_id);
        mTipoDomiTV = rootView.findViewById(R.id.tipo_domi_id);
        mTipoVial = rootView.findViewById(R.id.tipo_vial_id);
        mTipoAsent = rootView.findViewById(R.id.tipo_asen_id);
        mNextIOHButton = rootView.findViewById(R.id.fr_inourhands_button_save_form);
        mNextIOHButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State, municipality, locality and settlement type start hidden; only a postal code found
        // by getEdoMcp shows them again.
        projectDataView.getProjectObjetiveContainer().setVisibility(View.VISIBLE);
        projectDataView.getmNExteriorInputLayout().setVisibility(View.VISIBLE);
        projectDataView.projectNameContainer.setVisibility(View.VISIBLE);
        projectDataView.mNameProjectContainer.setVisibility(View.GONE);
        settlementsDataView.getmReferenciaLblTextView().setHint(getResources().getString(R.string.location_description_instead));
        settlementsDataView.getAmbitoContainer().setVisibility(View.GONE);
        settlementsDataView.getTVialidadContainer().setVisibility(View.GONE);
        settlementsDataView.getTAsentamientoContainer().setVisibility(View.VISIBLE);
        settlementsDataView.getInputTVialidad().setVisibility(View.GONE);
        settlementsDataView.getInputExterior().setVisibility(View.GONE);
        settlementsDataView.getInputNAsentamiento().setVisibility(View.GONE);
        settlementsDataView.mLocalidadConteiner.setVisibility(View.GONE);
        settlementsDataView.settlements_dv_edo_TIL.setVisibility(View.GONE);
        settlementsDataView.settlements_dv_mcp_TIL.setVisibility(View.GONE);
        settlementsDataView.mTAsentamientoContainer.setVisibility(View.GONE);
        // This overrides the hint set from the string resource a few lines above, since the later
        // call wins.
        settlementsDataView.getmReferenciaLblTextView().setHint("Descripción de ubicación");
        settlementsDataView.getmReferenciaEText().setHint("Registre descripción");
        setTextWatcher();

        // Runs after setTextWatcher so that the restored postal code goes through the lookup like
        // typed input.
        if (isErrorRequest) {
            fillFormFromResponse();
        }

    }

    /**
     * True only while the current postal code produced at least one state row in getEdoMcp; any
     * other length resets it through cleanDataFromWrongCp.
     */
    private boolean isValidCP = false;

    private void setTextWatcher() {

        settlementsDataView.getmCodigoPostalEText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Receives the whole field text on each edit: "0610" clears the state data, "06100"
            // starts a lookup, "061000" clears it again.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // a complete postal code has five digits
                if (charSequence.toString().length() == 5) {
                    getEdoMcp(charSequence.toString());
                } else {
                    cleanDataFromWrongCp();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        settlementsDataView.getmCodigoPostalEText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
    }


    /**
     * Opens the database, reads the states for the code and does nothing more when none are found.
     * With several rows, each loop keeps the last row's values. When the municipality query
     * returns no rows, the municipality name and ids keep whatever values they held before. The
     * municipality id goes to the settlements view, and the database is closed afterwards
     * whichever way the lookup went.
     */
    private void getEdoMcp(String zipCode) {
        DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(this.getActivity());
        dataBaseAccess.open();
        ArrayList<EntidadFederativaObj> objects = dataBaseAccess.getEntidadFederativa(zipCode);
        if (objects.size() > 0) {
            for (int i = 0; i < objects.size(); i++) {
                EntidadFederativaObj obj = objects.get(i);
                mEdo = obj.getLn_nombre_entidad_federativa();
                mIdEdo = String.valueOf(obj.getId_nu_entidad_federativa());
            }
            ArrayList<MunicipiosObj> objects1 = dataBaseAccess.getMunicipio(zipCode);
            for (int i = 0; i < objects1.size(); i++) {
                MunicipiosObj obj = objects1.get(i);
                mMunicipio = obj.getLn_nombre();
                mIdMcp = String.valueOf(obj.getId_nu_municipio());
                mClaveMunicipio = obj.id_clave_municipio;
            }
            settlementsDataView.settlements_dv_edo_TIL.setVisibility(View.VISIBLE);
            settlementsDataView.settlements_dv_edo.setText(mEdo);
            settlementsDataView.settlements_dv_mcp_TIL.setVisibility(View.VISIBLE);
            settlementsDataView.settlements_dv_mcp.setText(mMunicipio);
            settlementsDataView.mMcpId = mIdMcp;
            settlementsDataView.mTAsentamientoContainer.setVisibility(View.VISIBLE);
            isValidCP = true;
        }
        dataBaseAccess.close();
    }


    /**
     * Only the save button is handled: the form is saved only when every check passes, and the
     * keyboard is hidden first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_inourhands_button_save_form:
                if (isRequestFormValid()) {
                    Keyboard.hideSoftKeyboard(getActivity());
                    saveValuesWithoutConcepts();
                }
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first one that fails, so only one toast
     * is shown. Example: a filled date with the project type still reading "Seleccione tipo"
     * yields dview_msg_no_selection_project_type. A postal code that is present but not found
     * gives no_input_state.
     */
    private boolean isRequestFormValid() {
        int idMsg;
        if (isValidEText(projectDataView.getmDateReceiveEditText())) {
            if (isValidTextView(projectDataView.getmTypeProjectCustomSpinner(), "Seleccione tipo")) {
                if (isValidTextView(projectDataView.getmTypeAddressCustomSpinner(), "Seleccione tipo")) {
                    if (isValidTextView(projectDataView.getmTypeWayCustomSpinner(), "Seleccione Vialidad")) {
                        if (isValidEText(projectDataView.getmCodigoNombreVialidadEditText())) {
                            if (isValidEText(settlementsDataView.getmCodigoPostalEText())) {
                                if (isValidCP) {
                                    if (isValidTextView(settlementsDataView.getTipoAsentamientoTView(), "Seleccione Tipo Asentamiento")) {
                                        if (isValidEText(settlementsDataView.getmReferenciaEText())) {
                                            return true;
                                        } else {
                                            idMsg = R.string.dview_msg_empty_location_value;
                                        }
                                    } else {
                                        idMsg = R.string.no_selection_settlement_type;
                                    }
                                } else {
                                    idMsg = R.string.no_input_state;
                                }
                            } else {
                                idMsg = R.string.dview_msg_empty_postal_code_value;
                            }
                        } else {
                            idMsg = R.string.dview_msg_empty_road_name_value;
                        }
                    } else {
                        idMsg = R.string.dview_msg_no_selection_way_type;
                    }
                } else {
                    idMsg = R.string.dview_msg_no_selection_address_type;
                }
            } else {
                idMsg = R.string.dview_msg_no_selection_project_type;
            }
        } else {
            idMsg = R.string.dview_msg_empty_date_project;
        }
        showMsg(idMsg);
        return false;
    }

    /**
     * Fails while the view still shows its placeholder, by a case-sensitive substring match:
     * "Seleccione tipo de proyecto" fails for "Seleccione tipo".
     */
    private boolean isValidTextView(TextView textView, String value) {
        String st = textView.getText().toString();
        return !st.contains(value);
    }

    /**
     * Trims first, so a field holding only spaces counts as empty.
     */
    private boolean isValidEText(EditText text) {
        String st = text.getText().toString().trim();
        return !st.isEmpty();
    }

    /**
     * Returns false when the raw text contains value anywhere, with no trimming.
     */
    private boolean isValidEText(EditText text, String value) {
        String st = text.getText().toString();
        return !st.contains(value);
    }




    private void saveValuesWithoutConcepts() {

        // Each hidden TextView is overwritten with the id of the type picked in this session. A
        // type not picked again keeps the value restored from the stored request.
        setValuesToSave();
        // Builds {REQUEST_DATA: [ { countKey: { REQUEST_PARAMS: parameters } } ]}, the same
        // array-of-keyed-objects layout that fillFormFromResponse walks.
        JSONObject keysOBB = new JSONObject();
        JSONArray arrayOBB = new JSONArray();
        JSONObject paramentersObj = new JSONObject();
        JSONObject parameters = new JSONObject();
        JSONObject applicantObj = new JSONObject();
        JSONObject complementObj = new JSONObject();
        JSONObject projectObj = new JSONObject();
        JSONObject proyUbicationObj = new JSONObject();
        JSONArray proyUbicationArrObj = new JSONArray();
        JSONObject documents = new JSONObject();
        JSONObject jsonObject = new JSONObject();


        try {
            // Fixed values written into every request; only the applicant, project and location
            // fields vary.
            parameters.put(Keys.REQ_YEAR,2017);
            parameters.put(Keys.REQ_PROG, 49);
            parameters.put(Keys.REQ_COMP, Keys.CNUESTRAS_MANOS);
            parameters.put(Keys.REQ_STATE,9);
            parameters.put(Keys.REQ_INSTANCE,8);
            applicantObj.put(Keys.REQ_T_PERSON, "F");
            applicantObj.put(Keys.REQ_CURP_RFC, mCurp);
            complementObj.put(Keys.REQ_BE_ORG, mIsOrg);
            complementObj.put(Keys.REQ_ORG_ID, mIdOrg);
            applicantObj.put(Keys.REQ_COMPLEMENT, complementObj);
            parameters.put(Keys.REQ_APPLICANT, applicantObj);
            projectObj.put(Keys.REQ_PROJ_NAM, projectDataView.mNameProjectTV.getText().toString());
            // The project name is also stored under its own settings key and committed at once,
            // separate from the request JSON.
            SingleTon.getEditor().putString("ProyNameNuestrasManos",projectDataView.mNameProjectTV.getText().toString());
            SingleTon.getEditor().commit();
            projectObj.put(Keys.REQ_PROJ_TIP, mTipoProyTV.getText().toString());
            projectObj.put("tipProyName", projectDataView.mTypeProjectCustomSpinner.getText().toString());


            if(projectDataView.getObjetiveProjectEditText().getText().toString().length()>0){
                projectObj.put(Keys.REQ_PROJ_OBJ, projectDataView.getObjetiveProjectEditText().getText().toString());
            }else{
                projectObj.put(Keys.REQ_PROJ_OBJ, "");
            }
            // The received date is the moment of saving, formatted by the sibling fragment's
            // helper, not the text of the date field checked during validation.
            projectObj.put(Keys.REQ_PROJ_DREC, CAInOurHandsRequestFormFragment.dateFormatService(System.currentTimeMillis()));
            projectObj.put("name",mName);
            projectObj.put("nameAp",mNameAp);
            projectObj.put("nameAm",mNameAm);
            projectObj.put("orgName",mProyName);
            proyUbicationObj.put(Keys.REQ_ADDRESS_TYPE, mTipoDomiTV.getText().toString());
            proyUbicationObj.put("tipDireName", projectDataView.mTypeAddressCustomSpinner.getText().toString());
            proyUbicationObj.put(Keys.REQ_VIA_TYPE, mTipoVial.getText().toString());
            proyUbicationObj.put("tipVialName", projectDataView.mTypeWayCustomSpinner.getText().toString());
            proyUbicationObj.put(Keys.REQ_VIA_NAME, projectDataView.getmCodigoNombreVialidadEditText().getText().toString());
            proyUbicationObj.put(Keys.REQ_NEXTA, projectDataView.getmNExteriorEditText().getText().toString());
            proyUbicationObj.put(Keys.REQ_NEXTB, "");
            proyUbicationObj.put(Keys.REQ_NINT, projectDataView.getmNInteriorEditText().getText().toString());
            proyUbicationObj.put(Keys.REQ_ZIPCODE, settlementsDataView.getmCodigoPostalEText().getText().toString());
            // State id and municipality key come from the last successful getEdoMcp; the
            // municipality key, not mIdMcp, is what the request carries.
            proyUbicationObj.put(Keys.REQ_NU_STATE, String.valueOf(mIdEdo));
            proyUbicationObj.put(Keys.REQ_NU_MUN, String.valueOf(mClaveMunicipio));
            // Locality id is read from the settlements helper as it stands.
            proyUbicationObj.put(Keys.REQ_NU_LOC, String.valueOf(settlementsDataView.mLocalidadId));
            proyUbicationObj.put(Keys.REQ_NU_SET, mTipoAsent.getText().toString());
            proyUbicationObj.put("tipoAsentName", settlementsDataView.tipoAsentamientoCustomSpinner.getText().toString());
            proyUbicationObj.put(Keys.REQ_NU_REF1, "");
            proyUbicationObj.put(Keys.REQ_NU_REF2, "");
            proyUbicationObj.put(Keys.REQ_NU_REF3, settlementsDataView.getmReferenciaEText().getText().toString());
            proyUbicationArrObj.put(proyUbicationObj);
            projectObj.put(Keys.REQ_LOCPROJ, proyUbicationArrObj);
            parameters.put(Keys.REQ_PROJ, projectObj);
            documents.put(Keys.REQ_EXCENT_SAT, 1);
            documents.put(Keys.REQ_OBLIGATION_SAT, 1);
            parameters.put(Keys.REQ_DOCUMENTS, documents);
            paramentersObj.put(Keys.REQUEST_PARAMS, parameters);
            // Keys the entry with the stored "countRForm" value, or "1" when none is stored, so a
            // second save under the same count replaces the first.
            keysOBB.put(SingleTon.getSettings().getString("countRForm", "1"), paramentersObj);
            arrayOBB.put(keysOBB);
            jsonObject.put(Keys.REQUEST_DATA,arrayOBB);
            // Saved under a different key from the one fillFormFromResponse reads, so saving does
            // not change the data used to refill the form.
            SingleTon.getEditor().putString("nuestrasManosObj", jsonObject.toString());
            SingleTon.getEditor().commit();

        } catch (Exception e) {
            // Any exception skips the remaining puts and the store, but the next fragment is still
            // launched below.
            e.printStackTrace();
        }
        Keyboard.hideSoftKeyboard(getActivity());
        launchNextFragment();
    }

    /**
     * A zero id from a helper means nothing was picked in this session, so that TextView keeps its
     * current value. Example: restored project type "3" and no new pick leaves "3"; a pick of id 5
     * writes "5".
     */
    private void setValuesToSave() {
        if (settlementsDataView.mTipoAsentId != 0) mTipoAsent.setText(String.valueOf(settlementsDataView.mTipoAsentId));
        if (projectDataView.getmProyectoId() != 0) mTipoProyTV.setText(String.valueOf(projectDataView.getmProyectoId()));
        if (projectDataView.getmDomicilioId() != 0) mTipoDomiTV.setText(String.valueOf(projectDataView.getmDomicilioId()));
        if (projectDataView.getmVialidadId() != 0) mTipoVial.setText(String.valueOf(projectDataView.getmVialidadId()));
    }

    /**
     * Forwards the layout id, error flag and position so the concept list works on the same stored
     * entry; lay also serves as the launch target.
     */
    private void launchNextFragment() {
        Bundle b = new Bundle();
        b.putSerializable(Keys.GENERIC_LAYOUT, lay);
        b.putBoolean(Keys.IS_ERROR_REQUEST, isErrorRequest);
        b.putInt(Keys.IS_ERROR_REQUEST_POSITION, position);
        DInOurHandsConceptListFragment fr = new DInOurHandsConceptListFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), fr, b, lay);
    }

    /**
     * Resolves the string resource and shows it as a toast on the host activity.
     */
    private void showMsg(int mgs) {
        Alerts.showToastMessage(getActivity(), getResources().getString(mgs));
    }
}
