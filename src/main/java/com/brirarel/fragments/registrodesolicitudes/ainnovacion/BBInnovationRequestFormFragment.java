/*
 * Runs one step of an innovation request form. It builds two form helpers over the inflated
 * layout, hides the address inputs this form does not use, and fills state and municipality from a
 * local database once a five-digit postal code is typed. The next button runs a chain of field
 * checks that stops at the first gap with a toast. When every check passes, the field values and
 * the ids cached by the last postal-code lookup are packed into nested JSON, saved in shared
 * settings, and the concept list fragment is opened. Action-bar texts and buttons held by
 * SingleTon are set on create and resume and reset on destroy.
 */
package com.brirarel.fragments.registrodesolicitudes.ainnovacion;

import android.os.Bundle;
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
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.objs.EntidadFederativaObj;
import com.brirarel.objs.MunicipiosObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the next button can route its clicks straight to this fragment.
 */
public class BBInnovationRequestFormFragment extends Fragment implements View.OnClickListener {

    private String TAG = BBInnovationRequestFormFragment.class.getSimpleName();

    public String curpOrRfc;
    //Datos de usuario
    private JSONObject jsonObjectUser, jsonObjectPersonal;
    //Layout Selector
    private int genericLayout;
    //Objetos del formulario de registro de solicitud
    DataViewProject dataViewProject;
    DataViewSettlements dataViewSettlements;
    private Button mNextButtonInno;
    private TextView titleHeader;
    //Datos de domicilio obtenidos de BBDD
    private String mEdo, mIdEdo, mMunicipio, mIdMcp, mLocalidad;
    /**
     * Municipality key from the last successful lookup; this key, not mIdMcp, is what the saved
     * request sends as the municipality number.
     */
    private int mClaveMunicipio;

    /**
     * Looks up state and municipality for a postal code in the local database. On a match it shows
     * both fields and reveals the locality container; on no match it shows a toast, clears both
     * fields and hides them. The database is opened at the start and closed after either branch.
     */
    private void getEdoMcp(String cp){
        DataBaseAccess databaseAccess = DataBaseAccess.getInstance(getActivity());
        databaseAccess.open();
        String state = "";
        String mcp = "";
        ArrayList<EntidadFederativaObj> dataEdo = databaseAccess.getEntidadFederativa(cp);
        if(dataEdo.size() > 0){
            // When several rows match, the loop overwrites on each pass, so the values of the last
            // row are the ones kept.
            for (int i = 0; i < dataEdo.size(); i++) {
                EntidadFederativaObj obj = dataEdo.get(i);
                state = obj.getLn_nombre_entidad_federativa();
                mEdo = state;
                mIdEdo = String.valueOf(obj.getId_nu_entidad_federativa());
            }
            // Runs only when the state query found rows; an empty municipality list leaves
            // mMunicipio, mIdMcp and mClaveMunicipio at their values from an earlier lookup.
            ArrayList<MunicipiosObj> dataMcp = databaseAccess.getMunicipio(cp);
            for (int i = 0; i < dataMcp.size(); i++) {
                MunicipiosObj obj = dataMcp.get(i);
                mcp = obj.getLn_nombre();
                mMunicipio = mcp;
                mIdMcp = String.valueOf(obj.getId_nu_municipio());
                mClaveMunicipio = (obj.id_clave_municipio);
            }
            dataViewSettlements.settlements_dv_edo_TIL.setVisibility(View.VISIBLE);
            dataViewSettlements.settlements_dv_edo.setText(mEdo);
            dataViewSettlements.settlements_dv_mcp_TIL.setVisibility(View.VISIBLE);
            dataViewSettlements.settlements_dv_mcp.setText(mMunicipio);
            //Se agrega el ID del municipo al objeto de ViewSettlements
            dataViewSettlements.mMcpId = mIdMcp ;
            dataViewSettlements.mLocalidadConteiner.setVisibility(View.VISIBLE);
        }
        else {
            Alerts.showToastMessage(getActivity(), getString(R.string.cp_validacion));
            // Only the visible text is cleared here; mEdo, mIdEdo and the municipality fields keep
            // whatever an earlier match stored.
            dataViewSettlements.settlements_dv_edo.setText("");
            dataViewSettlements.settlements_dv_mcp.setText("");
            dataViewSettlements.mLocalidadConteiner.setVisibility(View.GONE);
            dataViewSettlements.settlements_dv_edo_TIL.setVisibility(View.GONE);
            dataViewSettlements.settlements_dv_mcp_TIL.setVisibility(View.GONE);
        }
        databaseAccess.close();
    }

    private String getStringEText(EditText editText) {
        return editText.getText().toString();
    }

    private String getStringTView(TextView editText) {
        return editText.getText().toString();
    }

    /**
     * Trims before testing, so input of only spaces counts as empty and fails.
     */
    private boolean isValidEText(EditText editText) {
        return !editText.getText().toString().trim().isEmpty();
    }

    /**
     * Passes when the text does not contain the placeholder. "Seleccione tipo" fails, and any
     * other text passes, including empty text.
     */
    private boolean isValidTextView(TextView editText, String textToValidate) {
        return !editText.getText().toString().contains(textToValidate);
    }

    /**
     * Passes the container id on so the concept list replaces this form in the same layout
     * container.
     */
    private void launchInnovationListConcepts() {
        Bundle args = new Bundle();
        args.putSerializable(Keys.GENERIC_LAYOUT, genericLayout);

        CInnovationConceptListFragment fragmentRegNotif = new CInnovationConceptListFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), fragmentRegNotif, args, genericLayout);
    }
    /**
     * Opens the register fragment and then asks the fragment manager to pop the top back-stack
     * entry.
     */
    private void launchLogin() {
        Bundle args = new Bundle();
        args.putSerializable(Keys.GENERIC_LAYOUT , genericLayout);
        AInnovationRegisterFragment nextContent = new AInnovationRegisterFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), nextContent, args, genericLayout);
        getActivity().getSupportFragmentManager().popBackStack();
    }
    /**
     * Establecer datos de actionBar
     */
    private void setActionTxt() {
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_innovation));
        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_act_exit));
        SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE) ;
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
    }

    /**
     * Establecer las vistas DATA VIEWS que NO se utilizan en esta vista de registro de solicitudes
     */
    private void setFormDataViews() {
        //Inputs de domicilio que se ocultan
        dataViewSettlements.getInputTVialidad().setVisibility(View.GONE);
        // The receive date is not typed here; updateValuesFromForm stamps the current system date
        // instead.
        dataViewProject.getmDateReceiveEditText().setVisibility(View.GONE);
        dataViewSettlements.getAmbitoContainer().setVisibility(View.GONE);

        //Nuevos inputs que se ocultan
        dataViewSettlements.getTVialidadContainer().setVisibility(View.GONE);
        dataViewSettlements.getInputExterior().setVisibility(View.GONE);
        dataViewSettlements.getInputNAsentamiento().setVisibility(View.GONE);
    }

    /**
     * Establecer eventos a espectadores de ciertas vistas del formulario
     */
    private void setTextWatcher() {
        //Al completar los 5 dígitos del código postal se buscan estado y municipio
        dataViewSettlements.getmCodigoPostalEText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup fires only when the length is exactly five. Typing a sixth character
                // does not re-run it, but deleting back to five characters runs it again.
                if (s.toString().length() == 5){
                    getEdoMcp(s.toString());
                }
            }
        });
    }

    /**
     * Metodo para mostrar un mensaje
     */
    private void showMsg(int stringResource) {
        // Resolves the string resource against this fragment's resources before showing the toast.
        Alerts.showToastMessage(getActivity(), getResources().getString(stringResource));
    }


    /**
     * Guarda en preferencias los datos del formulario para la solicitud
     */
    private void updateValuesFromForm() {
        //Obtener JSON User Settings
        String jsonUser;
        // The stored applicant JSON is optional; an empty result makes the code below start from a
        // new, empty applicant object.
        jsonUser = SingleTon.getSettings().getString("dataSendInnovaciona","");
        //JSON´s
        JSONObject jsonObjectData = new JSONObject();
        JSONArray jsonArrayData = new JSONArray();
        JSONObject jsonObjectGral = new JSONObject();
        JSONObject jsonObjectRequest = new JSONObject();
        JSONObject jsonRequestData = new JSONObject();
        JSONObject jsonObjectProject = new JSONObject();
        JSONObject jsonObjectLoc = new JSONObject();
        JSONArray jsonObjectLocArray = new JSONArray();
        JSONObject jsonObjectDoc = new JSONObject();

        // A JSONException, for example from malformed stored applicant text, is only printed. In
        // that case nothing is saved, but the keyboard is still hidden and the concept list still
        // opens.
        try {

            JSONObject jsonObjectApplicant;
            if (jsonUser.length()==0){
                jsonObjectApplicant = new JSONObject();
            }else{
                jsonObjectApplicant = new JSONObject(jsonUser);
            }
            //REQUEST PARAMS
            jsonRequestData.put(Keys.REQ_YEAR, 2017);
            jsonRequestData.put(Keys.REQ_PROG, 36);
            jsonRequestData.put(Keys.REQ_COMP, Keys.CINNOVACION);
            jsonRequestData.put(Keys.REQ_STATE, 9);
            jsonRequestData.put(Keys.REQ_INSTANCE, 61);
            // Nests the applicant object as it was read from settings, so its fields travel
            // unchanged inside the request parameters.
            jsonRequestData.put(Keys.REQ_APPLICANT, jsonObjectApplicant);
            //REQUEST PROJ
            jsonObjectProject.put(Keys.REQ_PROJ_NAM, getStringEText(dataViewProject.getmNameProjectEditText()));
            // The project, address and road type ids are read as text from the helper's id
            // TextViews, not from the visible selector labels.
            jsonObjectProject.put(Keys.REQ_PROJ_TIP, dataViewProject.idProyTV.getText().toString());
            jsonObjectProject.put(Keys.REQ_PROJ_OBJ, getStringEText(dataViewProject.getObjetiveProjectEditText()));
            //Fecha actual del sistema
            String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) ;
            // Day precision in the default locale and time zone. The year and the other fixed
            // request parameters above do not come from this date.
            jsonObjectProject.put(Keys.REQ_PROJ_DREC, formattedDate);
            //REQUEST LOC
            jsonObjectLoc.put(Keys.REQ_ADDRESS_TYPE, dataViewProject.idDomTV.getText().toString());
            jsonObjectLoc.put(Keys.REQ_VIA_TYPE, dataViewProject.idVialTV.getText().toString());
            jsonObjectLoc.put(Keys.REQ_VIA_NAME, getStringEText(dataViewProject.getmCodigoNombreVialidadEditText()));
            jsonObjectLoc.put(Keys.REQ_NEXTA, getStringEText(dataViewProject.getmNExteriorEditText()));
            jsonObjectLoc.put(Keys.REQ_NEXTB, getStringEText(dataViewProject.getmNExteriorTwoEditText()));
            jsonObjectLoc.put(Keys.REQ_NINT, getStringEText(dataViewProject.getmNInteriorEditText()));
            jsonObjectLoc.put(Keys.REQ_ZIPCODE, getStringEText(dataViewSettlements.getmCodigoPostalEText()));

            // The state id and municipality key come from the most recent postal-code lookup, not
            // from the text shown in the fields.
            jsonObjectLoc.put(Keys.REQ_NU_STATE, mIdEdo);
            jsonObjectLoc.put(Keys.REQ_NU_MUN, mClaveMunicipio);

            jsonObjectLoc.put(Keys.REQ_NU_LOC, dataViewSettlements.mLocalidadId);
            jsonObjectLoc.put(Keys.REQ_NU_SET, dataViewSettlements.mTipoAsentId);
            // Only the third reference carries user input; the first two are always sent as empty
            // strings.
            jsonObjectLoc.put(Keys.REQ_NU_REF1, "");
            jsonObjectLoc.put(Keys.REQ_NU_REF2, "");
            jsonObjectLoc.put(Keys.REQ_NU_REF3, getStringEText(dataViewSettlements.getmReferenciaEText()));

            //REQUEST
            jsonObjectLocArray.put(jsonObjectLoc);
            // The single location is wrapped in a one-element array.
            jsonObjectProject.put(Keys.REQ_LOCPROJ, jsonObjectLocArray);
            jsonRequestData.put(Keys.REQ_PROJ, jsonObjectProject);
            jsonObjectDoc.put(Keys.REQ_EXCENT_SAT, 1);
            jsonObjectDoc.put(Keys.REQ_OBLIGATION_SAT, 1);
            jsonRequestData.put(Keys.REQ_DOCUMENTS, jsonObjectDoc);
            //Format needed
            jsonObjectGral.put(Keys.REQUEST_PARAMS, jsonRequestData) ;
            // The request is keyed by the countRForm setting, which defaults to "1". The saved
            // shape is then {REQUEST_DATA: [{"1": {REQUEST_PARAMS: {...}}}]}.
            jsonObjectRequest.put(SingleTon.getSettings().getString("countRForm","1"), jsonObjectGral) ;
            jsonArrayData.put(jsonObjectRequest);
            jsonObjectData.put(Keys.REQUEST_DATA, jsonArrayData);

            //Guardar JSON a sesion
            SingleTon.getEditor().putString("dataSendInnovacion", jsonObjectData.toString()) ;
            // commit writes synchronously, so the data is in settings before the next fragment
            // opens.
            SingleTon.getEditor().commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Ocultar teclado
        Keyboard.hideSoftKeyboard(getActivity());

        //Mostrar lista de conceptos de innovación
        launchInnovationListConcepts();

    }


    /**
     * Validación de formulario de INFORMACIÓN A REGISTRAR
     */
    private boolean validateFormInnovation() {
        // Checks the fields in screen order, and the first failure shows its message while the
        // later fields go unchecked. For example, a blank project name with every other field
        // filled shows only no_input_name_project.
        if (isValidEText(dataViewProject.getmNameProjectEditText())) {

            if (isValidTextView(dataViewProject.getmTypeProjectCustomSpinner(), "Seleccione tipo")){

                if (isValidTextView(dataViewProject.getmTypeAddressCustomSpinner(), "Seleccione tipo")){

                    if (isValidTextView(dataViewProject.getmTypeWayCustomSpinner(), "Seleccione Vialidad")){

                        if (isValidEText(dataViewProject.getmCodigoNombreVialidadEditText())){
                            // Only non-blank is required here; the five-digit lookup comes from
                            // the text watcher, not from this check.
                            if (isValidEText(dataViewSettlements.getmCodigoPostalEText())){

                                if (isValidTextView(dataViewSettlements.localidadCustomSpinner, "Seleccione Localidad")){

                                    if (isValidTextView(dataViewSettlements.getTipoAsentamientoTView(), "Seleccione Tipo Asentamiento")){

                                        if (isValidEText(dataViewSettlements.getmReferenciaEText())){
                                            return true;
                                        }

                                        else {
                                            //Mensaje de referencia
                                            showMsg(R.string.no_input_reference);
                                        }
                                    }

                                    else {
                                        //Mensaje - Seleccionar tipo de asentamiento
                                        showMsg(R.string.no_selection_settlement_type);
                                    }
                                }

                                else {
                                    //Mensaje - Seleccionar tipo de localidad
                                    showMsg(R.string.no_selection_localidad_type);
                                }

                            }

                            else {
                                //Mensaje - ingresar CP
                                showMsg(R.string.no_input_zipcode);
                            }
                        }

                        else {
                            //Mensaje -Ingresar vialidad
                            showMsg(R.string.no_input_way);
                        }
                    }

                    else {
                        // Mensaje - Seleccionar vialidad
                        showMsg(R.string.no_selection_way_type);

                    }
                }

                else {
                    //Mensaje - Seleccionar tipo de domicilio
                    showMsg(R.string.no_selection_address_type);

                }

            }
            else {
                //Mensaje - Seleccionar tipo de proyecto
                showMsg(R.string.no_selection_project_type);

            }
        }
        else {
            //Mensaje - Ingresar nombre de proyecto
            showMsg(R.string.no_input_name_project);
        }
        // Reached from every failing branch, after its message has already been shown.
        return false;
    }

    @Override
    public void onClick(View view) {

        // After the next-button case it falls through to default, which only breaks.
        switch (view.getId()) {


            case R.id.fr_innovation_button_next_b:
                if (validateFormInnovation()) {
                    updateValuesFromForm();
                }

            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them genericLayout stays 0 and curpOrRfc stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            genericLayout = (bundle.getInt(Keys.GENERIC_LAYOUT));
            curpOrRfc = bundle.getString("user");

        }
        try {
            // The stored user JSON is parsed only when present. Malformed text prints a stack
            // trace and leaves jsonObjectUser null.
            String jsonUser = SingleTon.getSettings().getString("USEROBJ", "");
            if (jsonUser.length() > 0) {
                jsonObjectUser = new JSONObject(jsonUser);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helpers are created here over the inflated root; setFormDataViews and setTextWatcher
        // run later in onViewCreated because they need these helpers.
        View root = inflater.inflate(R.layout.fragment_innovation_request_form_b, container, false);
        //Establecer datos de actionBar
        setActionTxt();
        //Intanciar las vistas ViewData del formulario de Registro de Solicitudes
        dataViewProject = new DataViewProject(getContext(), root, true);
        dataViewSettlements = new DataViewSettlements(getContext(), root);
        titleHeader = (TextView) root.findViewById(R.id.fr_concept_list_header_lbl_title);
        //Inicialización de los controles de la vista
        mNextButtonInno = (Button) root.findViewById(R.id.fr_innovation_button_next_b);
        // The fragment itself handles the click and tells the button apart by its id.
        mNextButtonInno.setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the exit text and clears the title set in setActionTxt, so the next screen does
        // not inherit them.
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE) ;
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the current one on each resume and sets the title again.
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_innovation));
        // The header label is set on every resume, after onCreateView has bound titleHeader.
        titleHeader.setText("SOLICITUD DE INNOVACIÓN");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the helpers exist when inputs are hidden and the watcher is
        // attached.
        super.onViewCreated(view, savedInstanceState);
        //Establecer vistas que no se utilizan en este formulario de registro
        setFormDataViews();
        //Eventos de cajas de texto
        setTextWatcher();
    }

    /**
     * Diálogo de confirmación para salir de esta sección
     */
    public void showInnovationRFAlertHelpB() {
        // Only an accepted dialog leads to launchLogin; cancelling leaves the form and its entered
        // data as they are.
        Alerts.showConfirmAlert(getActivity(), R.string.tbar_act_exit, R.string.alertt_exit_msg_confirm_innovacion, R.string.dialogaccept, R.string.dialogcancel,
                true, new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean accepted) {
                        if (accepted) {
                            launchLogin();
                        }

                    }
                });
    }

}
