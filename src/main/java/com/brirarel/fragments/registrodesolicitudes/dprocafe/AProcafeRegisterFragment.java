/*
 * Runs the first Procafe registration step: the user enters a CURP or RFC in a DataViewTaxPayer
 * view. After validation, requestServiceLogin swaps the form for a loader and sends the person
 * type and value to the person-lookup URL. getResponseProcafeLoginRegister handles that reply. A
 * reply without "error" is stored as USEROBJ and leads on to BAProcafeRequestFormFragment. A type
 * "M" error is shown as a message. A type "F" error falls back to a RENAPO lookup through
 * ObtenerCURPTask, and getResponseRenapoCURP turns its result into USEROBJ. Shared state lives in
 * the SingleTon editor, which onResume clears each time the fragment comes back.
 */
package com.brirarel.fragments.registrodesolicitudes.dprocafe;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.background.request.ObtenerCURPTask;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.templates.DataViewTaxPayer;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;
import com.brirarel.utils.RegexUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AProcafeRegisterFragment extends Fragment implements View.OnClickListener{

    /* Components */
    DataViewTaxPayer taxPayerView; //tax payer data view
    private ImageView mHeaderImageView;
    private TextView titleScreen;
    private TextView titleHeader;
    /**
     * The loader and the form are always toggled in opposite directions by showLoadDialog, so only
     * one is visible at a time.
     */
    private View mProcafeLoadDialog;//loader view
    private View mProcafeForm;
    private Button mProcafeNextButton;

    private int lay;
    private Context context;


    public AProcafeRegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Without arguments lay stays 0, and that 0 is later passed as the container for the next
        // fragment.
        if(args != null) {
            lay = args.getInt(Keys.GENERIC_LAYOUT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_procafe_register, container, false);
        return rootView;
    }

    /**
     * set action bar for the procafe fragment
     */
    private void setProcafeActionTxt(){
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_procafe));
        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_help));
        // The favorite and share actions are hidden here and shown again in onDestroy, together
        // with hiding the help button.
        SingleTon.getActionFavorite().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setProcafeActionTxt();

        //procafe header
        mHeaderImageView = (ImageView)view.findViewById(R.id.fr_header_image_main);
        mHeaderImageView.setImageResource(R.drawable.bg_procafe);

        titleScreen = (TextView)view.findViewById(R.id.tax_payer_data_view_title);
        titleScreen.setText("Ingrese lo siguiente según el tipo de persona que solicita el apoyo");

        titleHeader = (TextView)view.findViewById(R.id.fr_concept_list_header_lbl_title);
        titleHeader.setText(R.string.procafe_title);

        //procafe load dialog view
        mProcafeLoadDialog = view.findViewById(R.id.fr_procafe_loader_container);
        mProcafeForm = view.findViewById(R.id.fr_procafe_form);

        //procafe register btn
        mProcafeNextButton = (Button)view.findViewById(R.id.fr_procafe_register_btn);
        mProcafeNextButton.setOnClickListener(this);

        //set up the tax payer data view (not as innovation form)
        taxPayerView = new DataViewTaxPayer(getContext(),view);
        taxPayerView.setAsInnovation(false);
        // The radio group is hidden, so the person type is read from taxPayerView.getpType()
        // rather than chosen here.
        taxPayerView.getmRadioGroupButton().setVisibility(View.GONE);
        }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
        // empty request obj
        SingleTon.getEditor().putString("USEROBJ", "");
        SingleTon.getEditor().putString("dataSendNProcafeConcept", "");
        SingleTon.getEditor().commit();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
           case R.id.fr_procafe_register_btn:
                validateProcafeRegister();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //remove help button
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setVisibility(View.VISIBLE);

    }
    /**
     * launch the next screen to select the concept
     */
    private void launchBAProcafeRequestFormFragment() {
        Bundle datos = new Bundle();
        datos.putSerializable(Keys.GENERIC_LAYOUT, lay);
        BAProcafeRequestFormFragment conceptsFrag = new BAProcafeRequestFormFragment();
        FragmentUtils.launchFragment((AppCompatActivity)getActivity(), conceptsFrag, datos, lay);
    }
    /**
     * check empty fields
     */
    private boolean isNotEmpty(EditText editText){
        // Trims first, so input made only of spaces counts as empty.
        return !editText.getText().toString().trim().isEmpty();
    }

    /**
     * request to the service to login to the system
     * @param userType user type Fisic / Moral
     * @param curUserValue user curp / rfc
     */
    private void requestServiceLogin(String userType, String curUserValue){

        // The loader stays up until a response handler hides it; getRenapoCURP keeps it showing
        // across the RENAPO fallback.
        showLoadDialog(true);

        String userServiceUrl = getString(R.string.url_consulta_persona);
        // Request JSON
        JSONObject reqObj = new JSONObject();
        JSONObject dataObj = new JSONObject();

        try {

            reqObj.put(Keys.PARAMS_TPERSONA, userType);
            reqObj.put(Keys.PARAMS_CURPRFC, curUserValue);
            dataObj.put(Keys.REQUEST_PARAMS, reqObj);

            // Only the person type ("F" or "M") is stored under this key, not the request body.
            SingleTon.getEditor().putString("loginProJson", userType);
            SingleTon.getEditor().commit();

        } catch (Exception e) {
            e.printStackTrace();
            showLoadDialog(false);
        }

        // This fragment itself is handed to ConnectToServer along with the URL and the request
        // body.
        Object[] paramsToSend = {userServiceUrl, 30, this, dataObj, 3};
        new ConnectToServer(paramsToSend);
    }

    /**
     * show the load dialog progress view
     */
    private void showLoadDialog(boolean show){

        if (show){

            mProcafeLoadDialog.setVisibility(View.VISIBLE);
            mProcafeForm.setVisibility(View.GONE);

        }else{
            mProcafeLoadDialog.setVisibility(View.GONE);
            mProcafeForm.setVisibility(View.VISIBLE);
        }

    }

    /* PROCAFE FORM VALIDATION INI */

    private void validateProcafeRegister() {

        String errorMsg = "";

        // The checks run in order: connectivity, non-empty field, taxPayerView's own validation,
        // then the CURP or RFC pattern by type. The value is uppercased before both the pattern
        // check and sending, so "abcd..." is checked and sent as "ABCD...".
        if(Connectivity.isConnected(getContext())) {
            //validate data view fields
            if (isNotEmpty(taxPayerView.getmCURPEditText())) {
                if (taxPayerView.isValidDataToSend()) {

                    if (taxPayerView.getpType().equals("F")) {
                        if (RegexUtil.validarCURP(taxPayerView.getmCURPEditText().getText().toString().toUpperCase())) {
                            requestServiceLogin(taxPayerView.getpType(), taxPayerView.getmCURPEditText().getText().toString().toUpperCase());
                        }
                    } else if (taxPayerView.getpType().equals("M")) {
                        if (RegexUtil.validarRFC(taxPayerView.getmCURPEditText().getText().toString().toUpperCase())) {
                            requestServiceLogin(taxPayerView.getpType(), taxPayerView.getmCURPEditText().getText().toString().toUpperCase());
                        }
                    }


                } else {
                    // The error text comes from taxPayerView's message field, which its
                    // isValidDataToSend call leaves for display here.
                    errorMsg = taxPayerView.message;
                    Alerts.showToastMessage(getActivity(), errorMsg);
                }

            } else {
                errorMsg = getString(R.string.dview_msg_empty_curp_value);
                Alerts.showToastMessage(getActivity(), errorMsg);
            }

        }else {
            errorMsg = getString(R.string.wifi_alert);
            Alerts.showToastMessage(getActivity(), errorMsg);
        }
    }

    /**
     * get CURP RENAPO user data (name, last name, etc)
     */
    public void getRenapoCURP(){

        // Turned on again here because the "F" branch of the login handler keeps it visible;
        // getResponseRenapoCURP hides it first thing.
        showLoadDialog(true);

        String errorMsg = "";

        try {
            ObtenerCURPTask task = new ObtenerCURPTask(this, getContext(),
                    "https://brirarel.example/datos", "datos", 5);

            // The uppercased CURP is the task's only parameter, and the task runs on the shared
            // thread-pool executor so it can run beside other AsyncTasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    taxPayerView.getmCURPEditText().getText().toString().toUpperCase());

        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = "Hubo un problema con la solicitud, intentalo de nuevo.";
            Alerts.showToastMessage(getActivity(), errorMsg);
        }
    }

    /**
     * Store the login data in  session
     * @param response the login data from the service
     */
    public void getResponseProcafeLoginRegister(String response) {

        String errorMsg = "";

        // The "error" key alone decides the outcome. A parse failure hides the loader and shows a
        // message.
        try {
            JSONObject responseJson = new JSONObject(response);

            if(responseJson.length() >= 0) {

                if (responseJson.has("error")) {

                    // Type "M": shows the reply's "mensaje", clears USEROBJ and restores the form.
                    // Any other type keeps the loader and asks RENAPO for the person's data.
                    if(taxPayerView.getpType().equals("M")) {
                        //persona moral - mensaje de usuario no registrado como productor.
                        errorMsg = responseJson.getString("mensaje");
                        showLoadDialog(false);
                        SingleTon.getEditor().putString("USEROBJ", "");
                        SingleTon.getEditor().commit();
                        Keyboard.hideSoftKeyboard(getActivity());
                        Alerts.showToastMessage(getActivity(), errorMsg);

                    }else{
            /* Persona fisica: consulta los datos de la curp a RENAPO. */
                        getRenapoCURP();

                    }
                } else {

                    showLoadDialog(false);

                    //pass the data to the next screen.
                    //The response is saved as a String in the settings - com/brirarel/SingleTon.java
                    SingleTon.getEditor().putString("USEROBJ", response);
                    SingleTon.getEditor().commit();
                    Keyboard.hideSoftKeyboard(getActivity());

                    launchBAProcafeRequestFormFragment();
                }

            }

        }catch (Exception ex){
            ex.printStackTrace();
            showLoadDialog(false);
            errorMsg = "Hubo un problema con la consulta, intente de nuevo";
            Alerts.showToastMessage(getActivity(), errorMsg);
        }
    }

    /**
     * build the user object from the RENAPO personal data (first name, etc) and store it in session
     * @param response the user data from the curp request
     */
    public void getResponseRenapoCURP(ArrayList<String> response) {

        // Hidden before any check, so every outcome below returns to the form or the next screen.
        showLoadDialog(false);

        String errorMsg = "";
        JSONObject userRenapo = new JSONObject();

        // List positions used: 1 first surname, 2 second surname, 3 given name, 6 state name. The
        // literal string "null" at position 3 means no person exists for that CURP.
        if(response.size() > 3){

            if (response!=null) {

                if (!response.get(3).equals("null")) {
                    //create user object
                    try {
                        userRenapo.put("ln_nombre", response.get(3));
                        userRenapo.put("sn_primer_apellido", response.get(1));
                        userRenapo.put("sn_segundo_apellido", response.get(2));
                        // RENAPO supplies no email, so an empty one is stored to keep the same
                        // keys as the service reply.
                        userRenapo.put("sn_correo_electronico", "");
                        userRenapo.put("sn_curp", taxPayerView.getmCURPEditText().getText().toString().toUpperCase());
                        String edo;

                        // The state name is normalized before the local lookup. A value containing
                        // "DISTRITO FEDERAL" becomes "CIUDAD DE MEXICO", one containing "ESTADO DE
                        // MEXICO" becomes "MEXICO", and any other name is used as is. The matching
                        // record's EdoID string is then parsed into edo_id.
                        if(response.get(6).contains("DISTRITO FEDERAL")){
                            edo = "CIUDAD DE MEXICO";

                        }else if(response.get(6).contains("ESTADO DE MEXICO")){
                            edo = "MEXICO";

                        }else{
                            edo = response.get(6);
                        }


                        DataBaseAccess db = DataBaseAccess.getInstance(getActivity());
                        db.open();

                        userRenapo.put("edo_id", Integer.parseInt(db.getEdoReg(edo).EdoID));

                        db.close();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Saved under the same USEROBJ key as a successful service reply, so both
                    // paths leave the user in one place before the same next screen is launched.
                    SingleTon.getEditor().putString("USEROBJ", userRenapo.toString());
                    SingleTon.getEditor().commit();
                    Keyboard.hideSoftKeyboard(getActivity());

                    launchBAProcafeRequestFormFragment();


                } else {
                    errorMsg = "No existe el CURP ingresado";
                    Alerts.showToastMessage(getActivity(), errorMsg);
                }

            } else {
                errorMsg = "Error: no hay valores para mostrar";
                Alerts.showToastMessage(getActivity(), errorMsg);
            }

        }else{
           errorMsg = "Hubo un problema con la consulta, intente de nuevo";
            Alerts.showToastMessage(getActivity(), errorMsg);
        }

    }



    public void showProcafeRegisterAlertHelp() {
        // Shows the register_in_pattern help list through the Alerts helper.
        Alerts.showCustomListAlert(getActivity(), R.string.register_in_pattern, true);
    }

    
}
