/*
 * Drives a registration form for a roll of people, called the padron, which can either be sent to
 * a server or saved on the device. onCreate reads the fragment arguments. onViewCreated then
 * builds the three form sections, fills them from a stored record when a list position is given,
 * and attaches the CURP and postal-code watchers. Those watchers start a remote CURP lookup and a
 * local database lookup, and both write back into the form and into the shared gender, state and
 * birth-date fields. On the save button, the three validators run in order. When online, the
 * record is posted and the response chain runs getResponseFormulariodeRegistro, then
 * initConnectionAcuseRecibo, then getResponseAcuseRecibo and the success dialog. When offline,
 * saveRegistro stores the record in the "ListPadron" preference.
 */
package com.brirarel.fragments.registroalpadron;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.background.request.ObtenerCURPTask;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.fragments.templates.DataViewContact;
import com.brirarel.fragments.templates.DataViewPersonal;
import com.brirarel.fragments.templates.DataViewSettlements;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.objs.EntidadFederativaObj;
import com.brirarel.objs.MunicipiosObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.Keys;
import com.brirarel.utils.SearchUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CFormulariodeRegistroenPadronFragment extends Fragment implements View.OnClickListener{

    /**
     * Set either by setData from a stored record or by the CURP lookup response, and read only by
     * getJsonObjRecordPattern; when neither has run they stay null.
     */
    private String  mStateSelected, mGenderSelected;
    /**
     * positionJsonArray holds the record's index in the "ListPadron" array as text, and an empty
     * string marks a new record; it is dereferenced with length(), so the arguments must carry
     * "positionJSON".
     */
    private String  username,idnuorganizacion, positionJsonArray;
    /**
     * Read from the arguments; it gates the CURP watcher and is also passed to DataViewPersonal.
     */
    private boolean isNewRecord;

    /**
     * Container view id taken from the arguments; launchRecordsList uses it as the replace target
     * and passes it on to the list fragment.
     */
    private int     lay;

    /**
     * Reassigned on every getJsonObjRecordPattern call; saveRegistro then adds extra keys to this
     * same object, so the builder must run first.
     */
    private JSONObject jsonObjRecordPattern;
    private String jsonObjRecordPatternSaved;

    // Form sections
    DataViewPersonal personalData;
    DataViewContact contactData;
    DataViewSettlements settlementsData;

    //render alert
    private LoadDialog load;

    /**
     * Birth date sent when neither a stored record nor the CURP lookup supplies one; both sources
     * keep it in yyyy-MM-dd form.
     */
    private String mBirthDateEnter = "1990-02-27";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_formulario_de_registro_en_padron, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The section helpers must exist before setData and setTextWatcher, which both dereference
        // them.
        super.onViewCreated(view, savedInstanceState);

        // Data view
        personalData = new DataViewPersonal(getContext(), view, isNewRecord);
        contactData = new DataViewContact(getContext(), view);
        settlementsData = new DataViewSettlements(getContext(), view);

        Button save = (Button) view.findViewById(R.id.fr_fregistro_en_padron_referencia_floating_button);
        save.setOnClickListener(this);

        // A non-empty position means an existing record is being edited, so its stored values are
        // loaded into the form.
        if(positionJsonArray.length() != 0 )
            setData();

        // Watchers are added after setData, so filling in a stored CURP or postal code does not
        // start a CURP lookup or a postal-code query.
        setTextWatcher();


    }

    /**
     * send data to present inforamtion of JSON
     */
    private void setData(){
        JSONObject myObj;
        // Parses the whole saved list and picks one entry by index. For example, position "2"
        // selects the third record. An index out of range raises JSONException, which the catch
        // below handles.
        String b = SingleTon.getSettings().getString("ListPadron", "");
        try {
            JSONArray listaCompletaUsers = new JSONArray(b);
            myObj    = listaCompletaUsers.getJSONObject(Integer.valueOf(positionJsonArray) );
            // optString with a null fallback leaves gender and state null when the keys are
            // absent, while the birth date keeps its current value.
            mGenderSelected = myObj.optString("Genero", null);
            mStateSelected = myObj.optString("Estado", null);
            mBirthDateEnter = myObj.optString("FechaNacimiento", mBirthDateEnter);

            // getString throws on a missing key, so every field after the first missing key is
            // left unfilled because all of them share one try block.
            personalData.setmCURPEditText(myObj.getString("CURP"));
            personalData.setmRFCEditText(myObj.getString("RFC"));
            personalData.getmNombreEditText().setText(myObj.getString("Nombre"));
            personalData.getmPApellidoEditText().setText(myObj.getString("PrimerA"));
            personalData.getmSApellidoEditText().setText(myObj.getString("SegundoA"));
            // These keys hold the spinner display texts that saveRegistro stored, so the spinners
            // are restored by text rather than by id.
            personalData.setEstadoCivilCustomSpinner(myObj.getString("edoCivil"));
            personalData.setOSAlimentarioCustomSpinner(myObj.getString("orgSecAgro"));
            personalData.setEscolaridadCustomSpinner(myObj.getString("esc"));
            personalData.setInteresadoEducacionCustomSpinner(myObj.getString("interes"));
            contactData.mEmailEditText.setText(myObj.getString("Email"));

            // Only the first phone entry is used; an empty array throws JSONException here.
            JSONArray myJsonArray = myObj.getJSONArray("ATelefono");
            JSONObject myJsonObj = myJsonArray.getJSONObject(0);

            // Company and phone type come from the top-level display texts, while the number comes
            // from the first element of ATelefono.
            contactData.telephonicCiaCustomSpinner.setText(myObj.getString("companiaTel"));
            contactData.telephonicTypeCustomSpinner.setText(myObj.getString("tipTel"));
            contactData.mPhoneEditText.setText(myJsonArray.getJSONObject(0).getString("nu_telefono"));

            // Only the first address entry is read, in the same way as the phone.
            JSONArray myJsonArrayDir = myObj.getJSONArray("ADireccion");
            JSONObject myJsonObjDir = myJsonArrayDir.getJSONObject(0);

            settlementsData.ambitoCustomSpinner.setText(myObj.getString("ambit"));
            settlementsData.vialidadCustomSpinner.setText(myObj.getString("tipVial"));
            settlementsData.tipoAsentamientoCustomSpinner.setText(myObj.getString("tipAsent"));
            settlementsData.estadoCustomSpinner.setText(myObj.getString("edo"));
            settlementsData.municipioCustomSpinner.setText(myObj.getString("mcp"));
            // The municipality spinner and its label are shown because a stored record already
            // names a municipality.
            settlementsData.municipioCustomSpinner.setVisibility(View.VISIBLE);
            settlementsData.municipioTextViewLabel.setVisibility(View.VISIBLE);

            settlementsData.mNombreVialidadEditText.setText(myJsonArrayDir.getJSONObject(0).getString("ln_nombre_vialidad"));
            settlementsData.mNExteriorEditText.setText(myJsonArrayDir.getJSONObject(0).getString("sn_numero_ext_num_uno"));
            settlementsData.mCodigoPostalEditText.setText(myJsonArrayDir.getJSONObject(0).getString("sn_codigo_postal"));

            settlementsData.mNomAsentamientoEditText.setText((myJsonArrayDir.getJSONObject(0).getString("ln_nombre_asentamietno")));
            settlementsData.mReferenciaEditText.setText((myJsonArrayDir.getJSONObject(0).getString("sn_referencia_vialidad")));

        } catch (JSONException e) {
            // On any JSON error, filling stops at the failing key and the fields already set keep
            // their values.
            e.printStackTrace();
        }
    }

    /**
     * watchers curp & codigo postal
     */
    private void setTextWatcher(){


        // Starts the remote lookup each time the CURP text ends an edit at exactly 18 characters,
        // and only for new records. Retyping one character of a full CURP therefore triggers the
        // lookup again.
        TextWatcher curpWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().length() ==  18 && isNewRecord ) {

                    getRenapoCURPonPadron(s.toString());
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        };

        personalData.getmCURPEText().addTextChangedListener(curpWatcher);

        // A 5-character postal code starts the local state and municipality query; other lengths
        // do nothing.
        TextWatcher codigoPostal = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().length() ==  5) {
                    getEdoMcp(s.toString());

                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        };
        settlementsData.getmCodigoPostalEText().addTextChangedListener(codigoPostal);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the current one in the shared SingleTon state.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared action text when the fragment is destroyed.
        SingleTon.getActionTxt().setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get arguments
        Bundle args = getArguments();
        // Without arguments, lay, username, isNewRecord and positionJsonArray keep their defaults,
        // and positionJsonArray stays null.
        if (args != null) {
            lay      = args.getInt(Keys.LISTADO_LAY);
            username = args.getString(Keys.LOGIN_USER);
            // The organization id is fixed here, whatever the arguments contain.
            idnuorganizacion    = "42";
            isNewRecord = args.getBoolean(Keys.IS_NEW_RECORD);
            positionJsonArray = args.getString("positionJSON");

        }

        // Hides the shared action button while this form is shown.
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);

    }


    /**
     * get all data a set send in Connect
     */
    private JSONObject getJsonObjRecordPattern(){
        // Builds a new object each call from the current widget values, with one phone and one
        // address wrapped in single-element arrays.
        jsonObjRecordPattern = new JSONObject();


        JSONObject mPhoneObj = new JSONObject();
        JSONArray mTelephonicArray = new JSONArray();

        JSONObject myAddressObj = new JSONObject();
        JSONArray mJsonArrayAddress = new JSONArray();

        try {
            jsonObjRecordPattern.put("TipoPersona", "F");
            // The CURP is uppercased before it is sent or stored, regardless of how it was typed.
            jsonObjRecordPattern.put("CURP", personalData.getmCURPEditText().toUpperCase());
            jsonObjRecordPattern.put("RFC", personalData.getmRFCEditText());
            // The Editable values from getText() are stored as objects and become strings when the
            // JSON is serialized.
            jsonObjRecordPattern.put("Nombre", personalData.getmNombreEditText().getText());
            jsonObjRecordPattern.put("PrimerA", personalData.getmPApellidoEditText().getText());
            jsonObjRecordPattern.put("SegundoA", personalData.getmSApellidoEditText().getText());
            jsonObjRecordPattern.put("Genero", mGenderSelected);
            jsonObjRecordPattern.put("Estado", mStateSelected);
            jsonObjRecordPattern.put("Nacionalidad", "1");
            jsonObjRecordPattern.put("Email", contactData.getmEmailEditText());
            jsonObjRecordPattern.put("FechaNacimiento", mBirthDateEnter);
            // These are the numeric ids kept by the section helpers, not the spinner texts.
            jsonObjRecordPattern.put("IndicadorAE", personalData.mInterApoyId);
            jsonObjRecordPattern.put("Escolaridad", personalData.mEscId);
            jsonObjRecordPattern.put("PendienteValidaRENAPO", 1);
            jsonObjRecordPattern.put("PerteneceOrg", "SI");
            jsonObjRecordPattern.put("Organizacion", idnuorganizacion);
            jsonObjRecordPattern.put("IdModulo", "1");

            mPhoneObj.put("id_nu_compania_telefonica", contactData.mCompTelId);
            mPhoneObj.put("id_nu_tipo_telefono", contactData.mTipoTelId);
            mPhoneObj.put("nu_telefono", contactData.getmPhoneEditText());
            mTelephonicArray.put(mPhoneObj);
            jsonObjRecordPattern.put("ATelefono", mTelephonicArray);

            myAddressObj.put("id_nu_tipo_ambito", settlementsData.mAmbitId);
            myAddressObj.put("id_nu_tipo_vialidad", settlementsData.mTipoVialId);
            myAddressObj.put("ln_nombre_vialidad", settlementsData.getmNombreVialidadEditText());
            myAddressObj.put("sn_numero_ext_num_uno", settlementsData.getmNExteriorEditText());
            myAddressObj.put("sn_numero_ext_alfnum_uno", "");
            myAddressObj.put("sn_numero_ext_num_dos", "");
            myAddressObj.put("sn_numero_interior_num", "");
            myAddressObj.put("sn_numero_interior_alfanum", "");
            myAddressObj.put("sn_codigo_postal", settlementsData.getmCodigoPostalEditText());
            myAddressObj.put("id_nu_tipo_asentamiento", settlementsData.mTipoAsentId);
            myAddressObj.put("ln_nombre_asentamietno", settlementsData.getmNomAsentamientoEditText());
            myAddressObj.put("id_nu_localidad", settlementsData.mMunId);
            myAddressObj.put("sn_referencia_vialidad", settlementsData.getmReferenciaEditText());

            // The same reference text is written into all three reference fields.
            myAddressObj.put("sn_referencia_posterior", settlementsData.getmReferenciaEditText());
            myAddressObj.put("sn_referencia_ubicacion", settlementsData.getmReferenciaEditText());
            mJsonArrayAddress.put(myAddressObj);
            jsonObjRecordPattern.put("ADireccion", mJsonArrayAddress);

        } catch (JSONException e) {
            // A failure stops further puts, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonObjRecordPattern;
    }


    /**
     * save record locally in the padron list
     */
    public void saveRegistro(){
        // Saves only when the CURP and the name are non-empty; otherwise the method does nothing
        // and shows no message.
        if(personalData.getmCURPEditText().length() > 0 && personalData.getmNombreEditText().getText().length() > 0 ){

            // Sets jsonObjRecordPattern, which the rest of this method extends and stores.
            JSONObject jsonObjPadron = getJsonObjRecordPattern();

            String value    = SingleTon.getSettings().getString("ListPadron", "");

            try {
                JSONArray listaCompletaUsers = new JSONArray();
                JSONArray listaCompletaUsersRegister = new JSONArray();
                JSONObject lUserObject = new JSONObject();

                // An empty preference starts a new list instead of failing to parse.
                if(value.length() != 0)
                    listaCompletaUsers      = new JSONArray(value);

                if(positionJsonArray.length() != 0){//UPDATE DATA JSON
                    // Editing keeps the existing record's id, so the saved entry replaces the old
                    // one rather than creating a new identity.
                    JSONObject myObj    = listaCompletaUsers.getJSONObject(Integer.parseInt(positionJsonArray) );

                    jsonObjRecordPattern.put("id", myObj.getString("id"));
                    // JSONArray.remove exists only from API 19, hence the guard. The edited record
                    // is then appended at the end, so its list position changes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        listaCompletaUsers.remove(Integer.parseInt(positionJsonArray));
                }else{
                    // Only new records go into the "ListPadronSend" queue, stored as
                    // {"usuario":[...]} like the body in postPatternRegister.
                    String registro = SingleTon.getSettings().getString("ListPadronSend", "");
                    // a failure in the pending-send queue does not stop the local save
                    try {
                        if(registro.length() != 0){

                            // An existing queue is parsed and extended; when it is empty, the new
                            // empty object and array declared above are used.
                            lUserObject             = new JSONObject(registro);
                            listaCompletaUsersRegister = lUserObject.getJSONArray("usuario");
                        }
                        listaCompletaUsersRegister.put(jsonObjRecordPattern);
                        lUserObject.put("usuario", listaCompletaUsersRegister );

                        // toString serializes the record now, before id, estatus and the display
                        // texts are added below, so the queued copy has only the builder's fields.
                        SingleTon.getEditor().putString("ListPadronSend", lUserObject.toString());
                        SingleTon.getEditor().commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The id is local time in yyyyMMdd_HHmmss form, so two saves within the same
                    // second get the same id.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    jsonObjRecordPattern.put("id", timeStamp);
                }

                // These extra keys exist only in the local list. The display texts let setData
                // restore the spinners, and the folio text marks the record as not yet
                // synchronized.
                jsonObjRecordPattern.put("estatus", 3);
                jsonObjRecordPattern.put("edoCivil", personalData.getEstadoCivilCustomSpinner());
                jsonObjRecordPattern.put("orgSecAgro", personalData.getoSAlimentarioCustomSpinner());
                jsonObjRecordPattern.put("esc", personalData.getEscolaridadCustomSpinner());
                jsonObjRecordPattern.put("interes", personalData.getInteresadoEducacionCustomSpinner());

                jsonObjRecordPattern.put("companiaTel", contactData.telephonicCiaCustomSpinner.getText());
                jsonObjRecordPattern.put("tipTel", contactData.telephonicTypeCustomSpinner.getText());

                jsonObjRecordPattern.put("ambit", settlementsData.ambitoCustomSpinner.getText());
                jsonObjRecordPattern.put("tipVial", settlementsData.vialidadCustomSpinner.getText());
                jsonObjRecordPattern.put("tipAsent", settlementsData.tipoAsentamientoCustomSpinner.getText());
                jsonObjRecordPattern.put("edo", settlementsData.estadoCustomSpinner.getText());
                jsonObjRecordPattern.put("mcp", settlementsData.municipioCustomSpinner.getText());
                jsonObjRecordPattern.put("folio", "Pendiente de sincronizar");

                // Appending puts new and edited records at the end of the list.
                listaCompletaUsers.put(jsonObjRecordPattern);

                // commit writes synchronously, so the list fragment opened next reads the updated
                // array.
                SingleTon.getEditor().putString("ListPadron", listaCompletaUsers.toString());
                SingleTon.getEditor().commit();

                launchRecordsList();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }




    }

    /**
     * get folio and show message
     * @param myResponse
     */
    public void getResponseAcuseRecibo(final String myResponse){
        // Dismisses the loading dialog opened by postPatternRegister; the response content is not
        // examined.
        load.dismiss();
        recordInserted();

    }


    /**
     * send data to server and get folio
     * @param myResponse
     */
    public void getResponseFormulariodeRegistro(final String myResponse){

        try {

            // Expects {"respuesta":[{...}]} and reads only the first element.
            JSONObject mainJson = new JSONObject(myResponse);
            JSONObject idPersonObj = mainJson.getJSONArray("respuesta").getJSONObject(0);

            // Success means a non-empty person id with Existe not equal to 1. The loading dialog
            // stays open until the acknowledgement callback closes it.
            if(idPersonObj.getString("id_nu_persona").length() != 0 && idPersonObj.getInt("Existe") != 1 ) {
                String message = "Numero de persona : " +idPersonObj.getString("id_nu_persona")+"\n"+ idPersonObj.getInt("Existe");

                initConnectionAcuseRecibo(idPersonObj.getString("id_nu_persona"));

            }else{
                String message;

                // When Existe is 1, Observacion is a plain string. Otherwise it is read as an
                // array whose first element has an "error" text.
                if(idPersonObj.getInt("Existe") == 1 ){
                    message = idPersonObj.getString("Observacion");
                }else{
                    JSONArray namesArray = idPersonObj.getJSONArray("Observacion");
                    JSONObject actor = namesArray.getJSONObject(0);

                    message = SearchUtil.replaceSpecialCharacter(actor.getString("error"));
                }

                Alerts.showToastMessage(getActivity(), message);
                load.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Alerts.showToastMessage(getActivity(), "Ha ocurrido un error en el servicio, intente mas tarde");

            load.dismiss();
        }
    }

    /**
     * create info dialog show message get folio
     */
    private void recordInserted() {

        // Builds the success dialog from a custom layout; it is not cancelable, so the user must
        // choose call or accept.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_generic_info, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        TextView dialog_generic_body = (TextView) view.findViewById(R.id.dialog_generic_body);
        dialog_generic_body.setText("Se ha registrado de forma exitosa al Padrón de Solicitantes y Beneficiarios. Duda, cambio o irregularidad favor de comunicarse al : 01 800-555-0100");

        TextView dialog_generic_title = (TextView) view.findViewById(R.id.dialog_generic_title);
        String title = "Registro exitoso";
        dialog_generic_title.setText(title);

        TextView dialog_generic_call = (TextView) view.findViewById(R.id.dialog_generic_call);
        dialog_generic_call.setTransformationMethod(null);
        // Dismisses the dialog before dialing so that it is not left open behind the dialer.
        dialog_generic_call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                IntentsUtils.dialPhoneNumber(getContext(), "018005550100");
            }
        });

        TextView dialog_generic_accept = (TextView) view.findViewById(R.id.dialog_generic_accept);
        dialog_generic_accept.setTransformationMethod(null);
        // Accepting returns to the records list, which is the same exit the offline save takes.
        dialog_generic_accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                launchRecordsList();
            }
        });

        dialog.show();
    }

    /**
     * show message loading data server
     */
    private void showLoadDialog() {
        // A new dialog is created each time and replaces the field, so load must be set before any
        // response handler calls dismiss.
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        load.show(getFragmentManager(), "load dialog");
    }

    /**
     * connetion acusse recibo
     */
    private void initConnectionAcuseRecibo(String idPerson){
        // The acknowledgement body carries the person id and the current GPS coordinates,
        // converted to strings by concatenation.
        JSONObject myObjAca = new JSONObject();

        try {
            myObjAca.put("acuse", idPerson);
            myObjAca.put("tipo", 2);
            myObjAca.put("latitud", ""+SingleTon.getGpsConfig().getLatitude());
            myObjAca.put("longitud", ""+SingleTon.getGpsConfig().getLongitude());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The parameter array passes the endpoint name, a numeric code, this fragment, the body
        // and another number; its codes differ from those in postPatternRegister.
        Object[] parametros = {"registraracusepadronorg", 16, this, myObjAca, 1};
        ConnectToServer connectToServer = new ConnectToServer(parametros);

    }

    /**
     * conect send to server data set in formulario patrones
     */
    private void postPatternRegister() {
        // The loading dialog opens before the request, and the response handlers dismiss it.
        showLoadDialog();
        JSONArray jsonArray = new JSONArray();
        JSONObject object   = new JSONObject();
        try {
            // Wraps the single record as {"usuario":[record]}, the same shape as the offline
            // queue.
            jsonArray.put(getJsonObjRecordPattern());
            object.put("usuario", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Object[] parametros = {Keys.API_PADRON_FORM, 14, this, object,2};
        ConnectToServer connectToServer = new ConnectToServer(parametros);
    }

    /**
     * response data clic, evaluate
     * @param view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.fr_fregistro_en_padron_referencia_floating_button:


                // Check network connection status
               if (isValidPDV() && isValidCDV() && isValidSDV()) {
                   // Online saves go to the server only. Offline saves show a notice and store the
                   // record locally.
                   if (Connectivity.isConnected(getContext())) {
                       postPatternRegister();

                   } else {
                       Alerts.showToastMessage(getActivity(), getResources().getString(R.string.save_regiter_alert));
                       saveRegistro();
                   }
                }
                break;

        }
    }

    /**
     * http connection curp to renapo webservices
     */
    private boolean fillFormRegistroenPadron(){

        // Returns whether a lookup was started; when offline it does nothing and returns false.
        if (Connectivity.isConnected(getContext())) {

            getRenapoCURPonPadron("AAAA000101HQTXXX00");

            return true;
        }

        return false;
    }

    /**
     * method correct data (pdv)
     * @return
     */
    private boolean isValidPDV(){
        // Checks run in order and only the first failure is reported. A spinner id of 0 means
        // nothing has been selected.
        boolean PDV = false;

        if (personalData.getmCURPEditText().trim().isEmpty()) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_empty_curp_value));
        }else if (personalData.mEdoCivilId == 0) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_no_selection_civil_state));
        }else if (personalData.mEscId == 0) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_no_selection_scholarship));
        }else if (personalData.getInteresadoEducacionCustomSpinner().contains("Seleccione")) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_no_selection_support_scholarship));
        }else{

            PDV = true;
        }

        return PDV;
    }

    private boolean isValidCDV(){
        boolean CDV = false;

        if (contactData.getmPhoneEditText().trim().isEmpty()) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_empty_tel_number_value));
        }else if (contactData.getmPhoneEditText().length() < 10) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_invalid_phone_number_value));

        }else if (contactData.mCompTelId == 0) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_no_selection_telephonic_cia));
        }else if (contactData.mTipoTelId == 0) {
            String str = getResources().getString(R.string.dview_msg_no_selection_telephone_type);
            Alerts.showToastMessage(getActivity(), str);
        }else{

            CDV = true;
        }

        return CDV;
    }

    private boolean isValidSDV(){
        // Same pattern for the address section: each check runs only if all earlier ones passed.
        boolean CDV = false;

        if (settlementsData.mAmbitId == 0) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_no_selection_ambit));
        }else if (settlementsData.mTipoVialId == 0) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_no_selection_road));
        }else if (settlementsData.getmCodigoPostalEditText().trim().isEmpty()) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_empty_postal_code_value));
        }else if (settlementsData.getmNombreVialidadEditText().trim().isEmpty()) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_empty_road_name_value));
        }else if (settlementsData.getmNExteriorEditText().trim().isEmpty()) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_empty_ext_number_value));

        }else if (settlementsData.mTipoAsentId == 0) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_no_selection_settlement_type));

        }else if (settlementsData.getmNomAsentamientoEditText().trim().isEmpty()) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_settlement_name_value));
        }else if (settlementsData.getmReferenciaEditText().trim().isEmpty()) {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.dview_msg_empty_reference_value));

        }else{
            CDV = true;
        }


        return CDV;
    }

    /**
     * fills state and municipality for the given postal code
     */
    private String mEdo;
    private String mMunicipio;
    private String mIdMcp;
    private String mIdEdo = "0";
    private int mClaveMunicipio;
    /**
     * The parameter receives the 5-character postal code from the watcher and is used as the key
     * for both database queries.
     */
    private void getEdoMcp( String curp  ){
        DataBaseAccess dataAcess = DataBaseAccess.getInstance(getActivity());
        // The database is opened here and closed at the end of the method for each query.
        dataAcess.open();
        ArrayList<EntidadFederativaObj> entidadFederativa = dataAcess.getEntidadFederativa(curp);

        // Municipalities are queried only when at least one state matches the postal code.
        if(entidadFederativa.size() > 0 ){
            for (int i = 0; i <  entidadFederativa.size(); i++) {
                EntidadFederativaObj item = entidadFederativa.get(i);
                mEdo = item.getLn_nombre_entidad_federativa();
                mIdEdo = String.valueOf(item.getId_nu_entidad_federativa());
            }
            ArrayList<MunicipiosObj> municipioObjs = dataAcess.getMunicipio(curp);

            for (int i = 0; i <  municipioObjs.size(); i++) {
                MunicipiosObj item = municipioObjs.get(i);
                mMunicipio = item.getLn_nombre();
                mIdMcp = String.valueOf(item.getId_nu_municipio());
                mClaveMunicipio = item.id_clave_municipio;
            }

            // Shows the state and municipality fields with the values found; only the municipality
            // id goes back to the settlements helper.
            settlementsData.settlements_dv_edo_TIL.setVisibility(View.VISIBLE);
            settlementsData.settlements_dv_edo.setText(mEdo);

            settlementsData.settlements_dv_mcp_TIL.setVisibility(View.VISIBLE);
            settlementsData.settlements_dv_mcp.setText(mMunicipio);

            settlementsData.mMcpId = mIdMcp;

            // The locality container is shown only when there is a network connection.
            if (Connectivity.isConnected(getContext())) {
                settlementsData.mLocalidadConteiner.setVisibility(View.VISIBLE);
            }else{
                settlementsData.mLocalidadConteiner.setVisibility(View.GONE);
            }

        }else{
            // An unknown postal code clears and hides the state, municipality and locality fields.
            Alerts.showToastMessage(getActivity(), getString(R.string.cp_validacion));
            settlementsData.settlements_dv_edo.setText("");
            settlementsData.settlements_dv_mcp.setText("");
            settlementsData.mLocalidadConteiner.setVisibility(View.GONE);
            settlementsData.settlements_dv_edo_TIL.setVisibility(View.GONE);
            settlementsData.settlements_dv_mcp_TIL.setVisibility(View.GONE);

        }

        dataAcess.close();
    }

    private void getCURPValuesOffline(String curp){

        String fechaNacimiento, sexoIndex, edoIndex;

        // 0 1 2 3   4     5  6  7  8  9   10    11
        // A B C D - YY - MM DD E K L M - H/M - ED
        fechaNacimiento = curp.substring(4, 6);
        sexoIndex = curp.substring(10, 1);
        edoIndex = curp.substring(11, 2);


    }


    /**
     * renapo consume curp
     * @param curp
     */
    public void getRenapoCURPonPadron(String curp){
        String method = "datos";
        String service = "https://padron.example/datos";

        // The loading dialog must exist before the task starts, because
        // getResponseRenapoCURPonPadron dismisses it.
        showLoadDialog();
        try {
            ObtenerCURPTask taskCurp = new ObtenerCURPTask(this, getContext(), service, method, 1);
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue. The CURP is sent uppercased.
            taskCurp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, curp.toUpperCase());
        } catch (Exception ex) {
            ex.printStackTrace();
            Alerts.showToastMessage(getActivity(), "Hubo un problema con la solicitud, intentalo de nuevo.");
        }

    }

    /** myResponse[1] = APaterno
     *  myResponse[2] = AMaterno
     *  myResponse[3] = nombre
     *  myResponse[4] = genero
     *  myResponse[5] = fecnac
     *  myResponse[6] = desedonac
     *
     *
     * @param myResponse
     */
    public void getResponseRenapoCURPonPadron(final ArrayList<String> myResponse){
        // Dismisses the loading dialog first, so it closes on every path, including the not-found
        // path.
        load.dismiss();
        JSONObject object = new JSONObject();
        String name = "";

        if (myResponse.size() > 3) {
            if (myResponse != null) {
                // The literal text "null" in the name slot means the CURP was not found, and the
                // personal section is cleared.
                if (myResponse.get(3).equals("null")) {
                    Alerts.showToastMessage(getActivity(), "No existe el CURP ingresado");
                    personalData.clearDataForm();
                    return;
                } else {

                    try {
                        object.put("Nombre", myResponse.get(3));
                        object.put("PrimerA", myResponse.get(1));
                        object.put("SegundoA", myResponse.get(2));

                        // Any gender value other than "HOMBRE" maps to "M".
                        mGenderSelected = (myResponse.get(4).equals("HOMBRE")) ? "H" : "M";

                        // One state name maps directly to "9"; other names are looked up in the
                        // local database, and a failed lookup leaves mStateSelected unchanged.
                        if(myResponse.get(6).equals("DISTRITO FEDERAL")){
                            mStateSelected = "9";
                        }else{
                            DataBaseAccess dataAcess = DataBaseAccess.getInstance(getActivity());
                            try {
                                dataAcess.open();
                                mStateSelected = dataAcess.getEdoReg(myResponse.get(6)).EdoID;

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }finally {
                                dataAcess.close();
                            }
                        }
                        String strDate = myResponse.get(5);

                        // Parses and reformats with the same pattern, so a month or day without
                        // zero padding is stored as two digits. An unparseable date leaves
                        // mBirthDateEnter unchanged.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;
                        try {
                            date = formatter.parse(strDate);
                            mBirthDateEnter = formatter.format(date);
                            object.put("FechaNacimiento", formatter.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                name = "Error: no hay valores para mostrar";
                Alerts.showToastMessage(getActivity(), name);
                return;
            }

            // Only the names from this object are written into the form; gender, state and date
            // stay in the fields for the next save or post.
            showDataonPadronForm(object.toString());

        } else {
            Alerts.showToastMessage(getActivity(), "Hubo un problema con la consulta, intente de nuevo");
        }
    }


    private void showDataonPadronForm(String json){
        try {
            // Reparses the string. A missing key throws, and any names already set stay in place.
            JSONObject jsonObject = new JSONObject(json);

            personalData.getmNombreEditText().setText(jsonObject.getString("Nombre"));
            personalData.getmPApellidoEditText().setText(jsonObject.getString("PrimerA"));
            personalData.getmSApellidoEditText().setText(jsonObject.getString("SegundoA"));



        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * send menu padron
     */
    private void launchRecordsList(){
        // Builds the list fragment and passes it the container id, user and organization id.
        Fragment fragment = new BListadodeRegistrosenPadronFragment();
        Bundle args = new Bundle();

        if (SingleTon.getCurrentFragment() == fragment) {
            return;
        }

        // Set arguments
        args.putSerializable("lay", lay);
        args.putString("username", username);
        args.putString("idnuorganizacion", idnuorganizacion);

        if (fragment.getArguments() == null) {
            fragment.setArguments(args);
            // Registers the list fragment as current before the replace transaction commits.
            SingleTon.setCurrentFragment(fragment);
            getFragmentManager().beginTransaction().replace(lay, fragment).commit();
        }

    }

    @SuppressLint("InflateParams")
    public void showMessageExitAlert() {
        // Asks the user to confirm logging out. On confirmation it clears the stored login and
        // user flag, commits them, empties "base_pad_json", and asks the host MainActivity, which
        // the cast requires, to reinitialize.
        Alerts.showConfirmAlert(getActivity(), R.string.tbar_act_exit, R.string.cerrar_close_title, R.string.dialogaccept, R.string.dialogreturn, true,
                new CallBackAlertConfirm() {

                    @Override
                    public void onConfirmClicked(boolean confirm) {
                        if (confirm) {
                            SingleTon.getEditor().putString(Keys.LISTADO_LOGIN, "");
                            SingleTon.getEditor().putBoolean(Keys.LISTADO_USER, false);
                            SingleTon.getEditor().commit();
                            SingleTon.savePreferences("base_pad_json", "");
                            ((MainActivity) getActivity()).initRegPadron();
                        }
                    }
                });
    }



}
