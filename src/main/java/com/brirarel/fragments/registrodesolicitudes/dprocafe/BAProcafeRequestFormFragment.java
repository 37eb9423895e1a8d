/*
 * Drives the first step of a request form: it shows either the individual ("F") or company ("M")
 * fields, prefills them from stored login data, and sends the answers on to
 * BBProcafeRequestFormFragment. onCreate reads the person type and the user JSON from settings,
 * and onViewCreated builds the view helpers, hides and shows sections, fills fields, and asks the
 * server for the list of required documents. For companies, typing an 18-character legal
 * representative CURP starts ObtenerCURPTask; getResponseRenapoCURP then fills the
 * representative's names. The Next button runs the person-type checks and checks that every
 * requirement is answered. It then saves a JSON summary to settings under "procafeGralObj" and
 * opens the next fragment.
 */
package com.brirarel.fragments.registrodesolicitudes.dprocafe;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.background.request.ObtenerCURPTask;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.fragments.templates.DataViewContact;
import com.brirarel.fragments.templates.DataViewLegalRepresentative;
import com.brirarel.fragments.templates.DataViewMoral;
import com.brirarel.fragments.templates.DataViewPersonal;
import com.brirarel.fragments.templates.DataViewSettlements;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.objs.ListObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.DateFormatUtil;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;
import com.brirarel.utils.RegexUtil;
import com.brirarel.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class BAProcafeRequestFormFragment extends Fragment implements View.OnClickListener
{
    /**
     * Container views whose visibility setFormDataViews switches by person type; mReqContainer
     * receives one inflated row per required document.
     */
    private LinearLayout mBeOrgLinearLayout, mReqContainer;
    private RelativeLayout mBeOrgContainerRelativeLayout;
    private TextInputLayout mNGroupTextInputLayout;

    /**
     * Text views used as pickers; each click opens a list dialog and the chosen option's text
     * replaces the label.
     */
    private TextView mRepLegalLabel,titleHeader, mDateLabel, mOrgSpinner, mGroupIndigenaSpinner,
            mOfficialIdSpinner, mIsCURPSpinner;

    private EditText mPersonTypeEditText, mIncorporationDateEditText;

    private ImageView mHeaderImageView, mInfoImageView;
    private CardView mRepLegalCard;
    private Button mNextButton;

    /**
     * Helpers built in onViewCreated from the same root view; each one finds and exposes one
     * section's widgets, so all of them must exist before any visibility or fill method runs.
     */
    DataViewPersonal personalView;
    DataViewMoral moralView;
    DataViewLegalRepresentative legalRepView;
    DataViewContact contactView;
    DataViewSettlements settlementsView;


    /**
     * esPersonaFisica holds the person type read from settings, "F" or "M"; any other value,
     * including the default empty string, matches neither branch anywhere. mGroupInd stays null
     * until the group picker sets it to "N" or "S".
     */
    private String esPersonaFisica, mGroupInd;
    private LoadDialog load;

    /**
     * lay is the container id from the arguments, passed to FragmentUtils and the next fragment;
     * mOrgId stays 0 until an organization is picked.
     */
    private int lay, mOrgId = 0;
    private String mGenderSelected;
    /**
     * Starts as the "user" argument and is replaced by the CURP or RFC from the stored user object
     * when that object parses.
     */
    private String curpOrRfc;
    private JSONObject jsonObjectUser;
    /**
     * One slot per required document, created when the document list arrives; a slot stays null
     * until the user answers it, which validateReq checks.
     */
    private String[] arrayValues;
    private boolean isCURPExist;

    /**
     * Filled from the local database each time the organization picker opens; its order must match
     * the dialog items so a picked position maps to the right id.
     */
    private ArrayList<ListObj> mOrgList = new ArrayList<>();


    public BAProcafeRequestFormFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_baprocafe_request_form,
                container, false);
        return v;
    }


    /**
     * Runs before the view exists, so the fields it sets are ready when onViewCreated uses them to
     * decide what to show.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // Without arguments, lay stays 0 and curpOrRfc stays null.
            lay = bundle.getInt(Keys.GENERIC_LAYOUT);
            curpOrRfc = bundle.getString("user");
        }
        // Falls back to an empty string when the key is missing, so the equals calls below never
        // see null, but no person-type branch runs.
        esPersonaFisica= SingleTon.getSettings().getString("loginProJson","");
        try {
            String userString = SingleTon.getSettings().getString("USEROBJ","");
            // An empty or missing stored user leaves jsonObjectUser null, and fillFormFromResponse
            // then uses curpOrRfc from the arguments.
            if(userString.length()>0){
                jsonObjectUser = new JSONObject(userString);
            }
        } catch (JSONException e) {
            // A parse failure also leaves jsonObjectUser null, which leads to the same
            // argument-based fill.
            e.printStackTrace();
        }

    }


    /**
     * Wires every view, then runs the setup calls in a fixed order: fields are locked, sections
     * are shown or hidden by person type, values are filled, the date picker is attached, and the
     * document request is sent last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        setActionTxt();

        //Views definition
        mHeaderImageView = view.findViewById(R.id.fr_header_image_main);
        mHeaderImageView.setImageResource(R.drawable.bg_procafe);


        mBeOrgContainerRelativeLayout = view.findViewById(R.id.pcafe_dv_org_container);

        titleHeader = view.findViewById(R.id.fr_concept_list_header_lbl_title);
        titleHeader.setText(R.string.procafe_title);

        mNGroupTextInputLayout = view.findViewById(R.id.fr_procafe_group_name_layout);
        mBeOrgLinearLayout = view.findViewById(R.id.be_org_container);
        mRepLegalLabel = view.findViewById(R.id.fr_innovation_legal_rep);
        mRepLegalCard = view.findViewById(R.id.fr_innovation_cardview_legal_form);
        mPersonTypeEditText = view.findViewById(R.id.personal_dv_type_person);
        mIncorporationDateEditText = view.findViewById(R.id.fr_procafe_bussines_incorporation_date);
        mDateLabel = view.findViewById(R.id.fr_procafe_bussines_incorporation_date_label);
        mReqContainer = view.findViewById(R.id.requisitos_container);



        //---settlements data---///
        settlementsView = new DataViewSettlements(getContext(),view);

        //---Contact info---//
        contactView = new DataViewContact(getContext(),view);

        //---Personal info ---//
        personalView = new DataViewPersonal(getContext(),view,true);

        //Moral Data
        moralView = new DataViewMoral(getContext(),view);

        //legal representative
        legalRepView = new DataViewLegalRepresentative(getContext(),view);


        // The Next button and the pickers share this fragment's onClick, which tells them apart by
        // view id.
        mNextButton = view.findViewById(R.id.fr_innovation_button_next);
        mNextButton.setOnClickListener(this);

        mOrgSpinner = view.findViewById(R.id.org_dv_spinner);
        mOrgSpinner.setOnClickListener(this);

        mGroupIndigenaSpinner = view.findViewById(R.id.grupo_ind_txt);
        mGroupIndigenaSpinner.setOnClickListener(this);

        mInfoImageView = view.findViewById(R.id.pcafe_dv_org_info);
        mInfoImageView.setOnClickListener(this);


        //Data from login
        blockEditText();
        setFormDataViews();
        fillFormFromResponse();
        setLogicToDatePickerProcafe(); //listener for the datepicker     
        requestDocForm();

    }

    /**
     * These personal fields come from the login data, so they lose focus and cannot be edited by
     * hand.
     */
    private void blockEditText() {

        personalView.getmCURPEText().setFocusable(false);
        personalView.getmNombreEditText().setFocusable(false);
        personalView.getmPApellidoEditText().setFocusable(false);
        personalView.getmSApellidoEditText().setFocusable(false);
    }

    /**
     * Email, phone and a few personal sections are set the same way for both person types; then
     * "F" shows CURP and name fields plus the organization picker, and "M" shows RFC, company data
     * and the legal representative card.
     */
    private void setFormDataViews() {
        //disable the fields that are not required
        personalView.getECivilContainer().setVisibility(View.GONE);
        personalView.getEscolaridadContainer().setVisibility(View.GONE);
        personalView.getInteresadoContainer().setVisibility(View.GONE);

        contactView.getCiaContainer().setVisibility(View.GONE);
        contactView.getPhoneTypeContainer().setVisibility(View.GONE);
        contactView.getmPhoneTInputLayout().setVisibility(View.VISIBLE);

        settlementsView.getmMainContainer().setVisibility(View.GONE);

        // An individual has no RFC field, legal representative or incorporation date here; the
        // organization picker is shown because isPhysicValid requires it.
        if (esPersonaFisica.equals("F")) {


            personalView.getmRFCEILayout().setVisibility(View.GONE);
            moralView.getmMainContainer().setVisibility(View.GONE);

            mRepLegalLabel.setVisibility(View.GONE);
            mRepLegalCard.setVisibility(View.GONE);

            personalView.getmCurpLayout().setVisibility(View.VISIBLE);
            personalView.getmNombreLayout().setVisibility(View.VISIBLE);
            personalView.getmApLayout().setVisibility(View.VISIBLE);
            personalView.getmAmLayout().setVisibility(View.VISIBLE);

            mIncorporationDateEditText.setVisibility(View.GONE);
            mDateLabel.setVisibility(View.GONE);


            mBeOrgContainerRelativeLayout.setVisibility(View.VISIBLE);


        } else if (esPersonaFisica.equals("M")) {

            // A company does not pick an organization, and its own name fields are hidden; the
            // legal representative's identity takes their place.
            mBeOrgContainerRelativeLayout.setVisibility(View.GONE);


            personalView.getmCurpLayout().setVisibility(View.GONE);
            personalView.getmNombreLayout().setVisibility(View.GONE);
            personalView.getmApLayout().setVisibility(View.GONE);
            personalView.getmAmLayout().setVisibility(View.GONE);

            moralView.getmMoralNoRegisterContainer().setVisibility(View.GONE);

            mRepLegalLabel.setVisibility(View.VISIBLE);
            mRepLegalCard.setVisibility(View.VISIBLE);

            personalView.getmRFCEILayout().setVisibility(View.VISIBLE);

            legalRepView.getmPersonalContainer().setVisibility(View.VISIBLE);
            // The representative section shows only the CURP and name fields; email and
            // organization stay hidden.
            legalRepView.getmEmailTextInputLayout().setVisibility(View.GONE);
            legalRepView.getmBeOrgLinearLayout().setVisibility(View.GONE);

            mIncorporationDateEditText.setVisibility(View.VISIBLE);
            // The helper's own date field is hidden, and the fragment's mIncorporationDateEditText
            // is used instead, since its date picker and validation are set up here.
            moralView.getmIncorporationDate().setVisibility(View.GONE);
            mDateLabel.setVisibility(View.VISIBLE);

            // The CURP watcher and the focus check are attached only for companies, because only
            // they have a legal representative.
            addTextWatcherCURPLegalRep();
            setFocusOnCurpLegalRep();

            // When online, the name fields are locked because the CURP lookup fills them; when
            // offline, no lookup can run, so they stay editable for manual entry.
            if(Connectivity.isConnected(getActivity())) {
                setEditableFocusProcafe(false);
            }
            else
            {
                setEditableFocusProcafe(true);
            }
        }
    }

    /**
     * When the CURP field loses focus, an invalid value shows a message and clears the names; this
     * catches input the 18-character watcher never checks, such as a short CURP.
     */
    private void setFocusOnCurpLegalRep() {

        legalRepView.getmCURPEditText().setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(!hasFocus)
                {
                    if(!RegexUtil.validarCURP(legalRepView.getmCURPEditText().getText().toString())) {
                        Alerts.showToastMessage(getActivity(), "El CURP es incorrecto, favor de verificarlo.");
                        clearPersonalData();
                    }
                }

            }
        });
    }

    /**
     * Fills the person-type label, the CURP or RFC, the names and the email, and sets curpOrRfc to
     * the same value shown.
     */
    private void fillFormFromResponse() {
        try {

            // getString throws if a key is missing; the catch below then stops the fill, and any
            // field after the missing key keeps its earlier text.
            if(jsonObjectUser!=null)
            {
                if(esPersonaFisica.equals("F"))
                {
                    mPersonTypeEditText.setText("Física");

                    personalView.getmCURPEText().setText(jsonObjectUser.getString("sn_curp"));
                    contactView.getmEmailEText().setVisibility(View.VISIBLE);
                    curpOrRfc = jsonObjectUser.getString("sn_curp");
                }
                else
                {
                    mPersonTypeEditText.setText("Moral");

                    personalView.getmRFCEEText().setText(jsonObjectUser.getString("sn_rfc"));
                    moralView.getmBussinessNameEditText().setText(jsonObjectUser.getString("ln_nombre"));
                    curpOrRfc = jsonObjectUser.getString("sn_rfc");
                }

                // The names are written for both types; for a company they go into fields that
                // setFormDataViews has hidden.
                personalView.getmNombreEditText().setText(jsonObjectUser.getString("ln_nombre"));
                personalView.getmPApellidoEditText().setText(jsonObjectUser.getString("sn_primer_apellido"));
                personalView.getmSApellidoEditText().setText(jsonObjectUser.getString("sn_segundo_apellido"));

                // With org.json, getString on a JSON null returns the text "null", so that case is
                // skipped to avoid showing the word in the email field.
                if(!jsonObjectUser.getString("sn_correo_electronico").equals("null"))
                    contactView.getmEmailEText().setText(jsonObjectUser.getString("sn_correo_electronico"));




            }
            else
            {
                // Without a stored user, only the person-type label and the CURP or RFC argument
                // can be shown.
                if(esPersonaFisica.equals("F"))
                {
                    mPersonTypeEditText.setText("Física");
                    personalView.getmCURPEText().setText(curpOrRfc);
                    contactView.getmEmailEText().setVisibility(View.VISIBLE);
                }
                else
                {
                    mPersonTypeEditText.setText("Moral");
                    personalView.getmRFCEEText().setText(curpOrRfc);
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * myCalendar is shared by the listener and the click handler, so the dialog reopens on the
     * last date picked, or on today before any pick.
     */
    private void setLogicToDatePickerProcafe(){
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener(){

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // DatePicker months start at 0, while Joda months start at 1; picking March gives
                // monthOfYear 2, which becomes month 3 here. The other fields of the DateTime keep
                // the current time.
                DateTime d1 = new DateTime()
                        .withYear(year)
                        .withMonthOfYear(monthOfYear + 1)
                        .withDayOfMonth(dayOfMonth);

                mIncorporationDateEditText.setText(DateFormatUtil.formatDate(d1,false));

            }

        };


        mIncorporationDateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(BAProcafeRequestFormFragment.this.getContext(),
                        date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Clears the representative's names and makes them editable again, so after a failed or
     * rejected lookup the user can type them in.
     */
    private void clearPersonalData()
    {
        legalRepView.getmNameEditText().setText("");
        legalRepView.getmPApellidoEditText().setText("");
        legalRepView.getmSApellidoEditText().setText("");

        setEditableFocusProcafe(true);
    }

    /**
     * Only afterTextChanged does work: the lookup starts once the text reaches exactly 18
     * characters, so lengths 17 or 19 never trigger it.
     */
    private void addTextWatcherCURPLegalRep()
    {

        legalRepView.getmCURPEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 18) {

                    // A valid CURP goes to the lookup when online, and offline it just unlocks the
                    // name fields; an invalid one is rejected at once.
                    if(RegexUtil.validarCURP(legalRepView.getmCURPEditText().getText().toString())) {
                        if(Connectivity.isConnected(getActivity())) {

                            requestRenapoCURPonPadron(s.toString()); // Connect to endpoint
                        }
                        else
                        {
                            setEditableFocusProcafe(true);
                        }
                    }

                    else
                    {
                        Alerts.showToastMessage(getActivity(), "El CURP es incorrecto, favor de verificarlo.");
                        clearPersonalData();
                    }
                }


            }
        });

    }

    /**
     * Shows the loader, hides the keyboard, and starts ObtenerCURPTask on the thread pool with the
     * CURP in upper case; the result is expected back in getResponseRenapoCURP, which closes the
     * loader.
     */
    public void requestRenapoCURPonPadron(String txtCURP){

        showLoading(true);
        Keyboard.hideSoftKeyboard(getActivity());

        try {

            new ObtenerCURPTask(this, getContext(),
                    "http://service.example/datos", "datos",
                   6 )
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, txtCURP.toUpperCase());
        } catch (Exception e) {
            // If the task cannot be started, the loader opened above is not dismissed here.
            e.printStackTrace();
            Alerts.showToastMessage(getActivity(), "Hubo un problema con la solicitud, intentalo de nuevo.");
        }
    }


    /**
     * Asks the server for the documents required for this person type; the answer is handled as
     * text by getResponseDocForm, which creates arrayValues.
     */
    private void requestDocForm()
    {
        JSONObject mParams =  new JSONObject();

        try
        {
            // If building the parameters fails, the error is only logged, and the request is still
            // sent with what was added.
            mParams.put("id_nu_componente",4916);
            mParams.put("tipo_persona",esPersonaFisica);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Object[] queryParam = new Object[]{"obtdoctax",31,this,mParams,1};

        new ConnectToServer(queryParam);

    }

    /**
     * Parses the "listadoc" array and adds one row per entry to mReqContainer, labelled with its
     * "documento" text. arrayValues gets one null slot per row; for example, three documents give
     * three null slots, and each slot is filled when its row is answered.
     */
    public void getResponseDocForm(String response)
    {

        JSONObject result = null;

        try {
            result = new JSONObject(response);

            JSONArray docs = result.getJSONArray("listadoc");

            String[] options = getResources().getStringArray(R.array.is_tax_payer);

            // An empty list creates a zero-length array, so validateReq then passes without any
            // answers.
            arrayValues = new String[docs.length()];

            View vi;
            for(int i =0; i<docs.length();i++)
            {
                // Each row's listener keeps its own copy of the loop index, so an answer is stored
                // in the slot for that row.
                final int index= i;
                JSONObject doInner = docs.getJSONObject(i);
                LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.dinamic_question_view, null);
                TextView qText  = vi.findViewById(R.id.title_question);
                qText.setText(doInner.getString("documento"));

                TextView txtValue = vi.findViewById(R.id.value);

                mReqContainer.addView(vi);
                txtValue.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showAlertListDynamic(getContext(),"Seleccione opción",options, (TextView) v,index);

                    }

                });
            }


        } catch (JSONException e) {
            // On a parse error, rows added before the failure stay in place, and arrayValues may
            // be left null or partly sized, so validateReq fails until a later response.
            e.printStackTrace();
        }

    }

    /**
     * Receives the names as a JSON string built by getResponseRenapoCURP; a missing key stops the
     * fill at that field.
     */
    private void showDataonProcafeForm(String addressResp) {

        JSONObject jsonObject ;
        try {

            jsonObject = new JSONObject(addressResp);

            //---Generic data---//
            legalRepView.getmNameEditText().setText(jsonObject.getString("Nombre"));
            legalRepView.getmPApellidoEditText().setText(jsonObject.getString("PrimerA"));
            legalRepView.getmSApellidoEditText().setText(jsonObject.getString("SegundoA"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the lookup result by position: index 3 is the given name, 1 and 2 are the surnames,
     * and 4 is the gender. For example, with [x, "B", "C", "A", "HOMBRE"] the name is A, the
     * surnames are B and C, and the gender code is "H"; any other gender text gives "M".
     */
    public void getResponseRenapoCURP(ArrayList<String> result) {

        // The loader is closed first, so every outcome below leaves the fields visible again.
        showLoading(false);

        JSONObject jsonObject = new JSONObject();

        if(result.size()>3) {
            if (result == null) {
                Alerts.showToastMessage(getActivity(), "Error: no hay valores para mostrar");
                isCURPExist = false;
                return;
            }
            // A name slot holding the text "null" means the CURP was not found, so the names are
            // cleared and left editable.
            if (!result.get(3).equals("null"))
            {
                try {
                    // Lookup data is authoritative, so the name fields are locked before they are
                    // filled.
                    setEditableFocusProcafe(false);

                    jsonObject.put("Nombre", result.get(3));
                    jsonObject.put("PrimerA", result.get(1));
                    jsonObject.put("SegundoA", result.get(2));
                    isCURPExist = true;
                    mGenderSelected = result.get(4).equals("HOMBRE") ? "H" : "M";

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showDataonProcafeForm(jsonObject.toString());
            }
            else
            {
                isCURPExist = false;
                Alerts.showToastMessage(getActivity(), "No existe el CURP ingresado");
                clearPersonalData();
            }


        }
        else
        {
            // Four or fewer elements count as a failed query, and the user is told to retry.
            Alerts.showToastMessage(getActivity(), "Hubo un problema con la consulta, intente de nuevo");
            isCURPExist = false;
            clearPersonalData();
        }
    }

    /**
     * During a lookup, the loader is shown and the representative's CURP and name fields are
     * hidden, so they cannot change while the task runs. Calling it with false needs an earlier
     * call with true, because load is only set there.
     */
    private void showLoading(boolean isLoading){

        if(isLoading)
        {
            showLoadDialog();

            legalRepView.getmCURPEditText().setVisibility(View.GONE);

            legalRepView.getmNameEditText().setVisibility(View.GONE);
            legalRepView.getmPApellidoEditText().setVisibility(View.GONE);
            legalRepView.getmSApellidoEditText().setVisibility(View.GONE);

        }
        else{
            load.dismiss();

            legalRepView.getmCURPEditText().setVisibility(View.VISIBLE);

            legalRepView.getmNameEditText().setVisibility(View.VISIBLE);
            legalRepView.getmPApellidoEditText().setVisibility(View.VISIBLE);
            legalRepView.getmSApellidoEditText().setVisibility(View.VISIBLE);

        }
    }

    /**
     * The dialog cannot be cancelled, so only showLoading(false) closes it.
     */
    private void showLoadDialog() {
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        load.show(getFragmentManager(),"load dialog");
    }

    /**
     * Sets whether the three representative name fields can take focus; false is used when the
     * lookup supplies them, true when the user must type them.
     */
    private void setEditableFocusProcafe(boolean condition) {
        legalRepView.getmNameEditText().setFocusable(condition);
        legalRepView.getmPApellidoEditText().setFocusable(condition);
        legalRepView.getmSApellidoEditText().setFocusable(condition);
    }



    /**
     * Saves the form summary before building the arguments and replacing this fragment with the
     * next step in the same container.
     */
    private void launchBAProcafeRequestFormFragment(){

        createJSONGeneralObject();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
        bundle.putString("typePerson",esPersonaFisica);
        BBProcafeRequestFormFragment fragment = new BBProcafeRequestFormFragment();
        FragmentUtils.launchFragment((AppCompatActivity)getActivity(), fragment,bundle, lay);
    }

    /**
     * Collects fixed program values, the person type, the picks, and the field texts into one
     * object and saves it under "procafeGralObj". The "requisitos" array holds a single fixed
     * entry; the per-document answers in arrayValues are not copied into it.
     */
    private void createJSONGeneralObject(){
        JSONObject jsonObject = new JSONObject();


        try {

                jsonObject.put("anio",2017);
                jsonObject.put("programa",49);
                jsonObject.put("componente",4916);
                jsonObject.put("estado",9);
                jsonObject.put("instanciaEjecutora",61);
                jsonObject.put("tipoPersona",esPersonaFisica);
                jsonObject.put("selOrganizacion",mOrgId);
                jsonObject.put("indigena",mGroupInd);

                jsonObject.put("curpSolicitante",personalView.getmCURPEText().getText().toString());
                jsonObject.put("rfcSolicitante",personalView.getmRFCEEText().getText().toString());
                jsonObject.put("razonSocial",moralView.getmBussinessNameEditText().getText().toString());
                // The placeholder text means no date was picked, so it is sent as an empty string;
                // an individual, whose date field is hidden, always sends the field's current text
                // this way.
                if(mIncorporationDateEditText.getText().toString().equals("aaaa-mm-dd"))
                    jsonObject.put("fechaConst","");
                else
                    jsonObject.put("fechaConst",mIncorporationDateEditText.getText().toString());
                jsonObject.put("curpRepresentante",legalRepView.getmCURPEditText().getText().toString());
                jsonObject.put("emailSolicitante", contactView.getmEmailEText().getText().toString());
                jsonObject.put("telefonoSolicitante",contactView.getmPhoneEText().getText().toString());

                JSONArray jsonArray = new JSONArray();

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("id_nu_documento_exp_digital",5);
                jsonObject1.put("txt_nombre_documento","");
                jsonObject1.put("selected","");

                jsonArray.put(jsonObject1);

                jsonObject.put("requisitos",jsonArray);
                jsonObject.put("nombreGpoSolicitante","");
                jsonObject.put("fechaGpoSolicitante","");
                jsonObject.put("estadoGpo",0);
                jsonObject.put("mpioGpo","22");
                jsonObject.put("locGpo","187922");



        } catch (JSONException e) {
            e.printStackTrace();
        }
        SingleTon.getEditor().putString("procafeGralObj", jsonObject.toString());
        SingleTon.getEditor().commit();
    }


    private void setActionTxt()
    {

    }

    /**
     * Every list picker uses the is_tax_payer options except the organization picker, which loads
     * its items from the database.
     */
    @Override
    public void onClick(View v) {
        String[] arrayNS = getResources().getStringArray(R.array.is_tax_payer);
        switch (v.getId())
        {
            case R.id.grupo_ind_txt:
                showAlertList(getContext(), "Seleccione opción", arrayNS, mGroupIndigenaSpinner, 0);
                break;
            case R.id.org_dv_spinner:
                {
                    // The database is opened only for reading the organizations and is closed
                    // before the dialog opens; mOrgList is replaced on each click.
                    DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getContext());
                    dataBaseAccess.open();
                    mOrgList = dataBaseAccess.getOrg();
                    String[] arrayOrgs = new String[mOrgList.size()];

                    for (int i = 0; i <mOrgList.size() ; i++) {
                        arrayOrgs[i] = mOrgList.get(i).nameObj;
                    }
                    dataBaseAccess.close();
                    showAlertList(getContext(), "Organizacion", arrayOrgs, mOrgSpinner, 1);
                }
                break;
            case R.id.fr_innovation_button_next:
                // The person-type check runs first, so its own messages appear before the
                // requirements message; a type other than "F" or "M" does nothing.
                if(esPersonaFisica.equals("F"))
                {
                    if(isPhysicValid()) {

                        if(validateReq())
                            launchBAProcafeRequestFormFragment();
                        else
                            Alerts.showToastMessage(getActivity(), "Es necesario seleccionar todos los requisitos");
                    }
                }
                else if(esPersonaFisica.equals("M"))
                {
                    // If isMoralValid fails, it shows its own message, and no requirements message
                    // follows.
                    if(isMoralValid())
                        if(validateReq())
                            launchBAProcafeRequestFormFragment();
                        else
                            Alerts.showToastMessage(getActivity(), "Es necesario seleccionar todos los requisitos");
                }
                break;
            case R.id.cuent_curp:
                showAlertList(getContext(),"Seleccione opción",arrayNS,mIsCURPSpinner,3);
                break;
            case R.id.ident_oficial:
                showAlertList(getContext(),"Seleccione opción",arrayNS,mOfficialIdSpinner,2);
                break;
            case R.id.pcafe_dv_org_info:
                showInfoHelp();
                break;
        }
    }


    /**
     * Writes the chosen option into txtView and then stores a value by type: 0 stores "N" for the
     * first option and "S" for any other, 1 stores the organization id parsed from mOrgList at the
     * same position, and 2 and 3 store nothing.
     */
    private void showAlertList(Context context, String title, final String[] options,final TextView txtView,final int type)
    {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        LayoutInflater regAlter = LayoutInflater.from(context);
        View view = regAlter.inflate(R.layout.dialog_generic_list, null);

        TextView titleView = view.findViewById(R.id.dialog_generic_title);
        titleView.setText(title);

        dialog.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                txtView.setText(options[position]);

                switch (type){
                    case 0:
                        mGroupInd = position==0?"N":"S";
                        break;

                    case 3:

                        break;

                    case 1: //Org For access
                        // Relies on the dialog items being built from mOrgList in the same order;
                        // a non-numeric id would throw NumberFormatException here.
                        mOrgId = Integer.parseInt(mOrgList.get(position).idObj);
                        break;
                }


            }
        });
        AlertDialog dialogCreate = dialog.create();
        dialogCreate.setCustomTitle(view);
        dialogCreate.show();
    }

    /**
     * Like showAlertList, but stores the answer in arrayValues at the row's index: position 0
     * gives "N", and any other position gives "S".
     */
    private void showAlertListDynamic(Context context, String title, final String[] options,final TextView txtView,final int index)
    {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        LayoutInflater regAlter = LayoutInflater.from(context);
        View view = regAlter.inflate(R.layout.dialog_generic_list, null);

        TextView titleView = view.findViewById(R.id.dialog_generic_title);
        titleView.setText(title);



        dialog.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int position)
            {
                txtView.setText(options[position]);
                String option = position==0?"N":"S";
                arrayValues[index]=option;
            }
        });

        AlertDialog dialogCreate = dialog.create();
        dialogCreate.setCustomTitle(view);
        dialogCreate.show();
    }

    /**
     * Passes only when the document list has arrived and every row has an answer; a null array
     * means the list never loaded or failed to parse.
     */
    private boolean validateReq()
    {
        if(arrayValues == null)
            return false;
        for(int i =0; i<arrayValues.length; i++)
        {
            if(arrayValues[i]==null)
                return false;
        }

        return true;
    }

    /**
     * Requires the name field, filled from the stored user object, and a picked organization,
     * which is checked against the picker's placeholder text.
     */
    private boolean isPhysicValid() {



                if(ValidateUtils.isValidEText(personalView.getmNombreEditText())) {



                    if(ValidateUtils.isValidTextView(mOrgSpinner,"Seleccione opción")) {
                        return true;
                    }
                    else
                    {
                        Alerts.showToastMessage(getActivity(), "Seleccione una organización agrícola");
                        return false;
                    }

                    }
                else {
                    Alerts.showToastMessage(getActivity(), "Es necesario registrar un CURP");
                    return false;
                }



    }

    /**
     * Checks in order the RFC, the company name, the incorporation date against its placeholder, a
     * non-empty representative CURP, and then that CURP's format in upper case; the first failure
     * shows its own message and returns false.
     */
    private boolean isMoralValid() {

            if(ValidateUtils.isValidEText(personalView.getmRFCEEText())) {
                if(ValidateUtils.isValidEText(moralView.getmBussinessNameEditText())) {

                    if(ValidateUtils.isValidTextView(mIncorporationDateEditText, "aaaa-mm-dd"))
                    {
                        if(ValidateUtils.isValidEText(legalRepView.getmCURPEditText())) {
                            String withoutComments = legalRepView.getmCURPEditText().getText().toString().toUpperCase();

                            if(RegexUtil.validarCURP(withoutComments))
                                return true;
                            else
                            {
                                Alerts.showToastMessage(getActivity(), "CURP incorrecto de su representante legal");
                                return false;
                            }
                        }
                        else
                        {
                            Alerts.showToastMessage(getActivity(), "Registre el CURP de su representante legal");
                            return false;
                        }
                    }
                    else {
                        showMsg(R.string.no_incorporation_date);
                        return false;
                    }
                }
                else {
                    Alerts.showToastMessage(getActivity(), "Es necesario que registre una Razón Social");
                    return false;
                }
            }
            else {
                Alerts.showToastMessage(getActivity(), "Es necesario que registre un RFC");
                return false;
            }



    }

    /**
     * Looks up a string resource and shows it as a toast.
     */
    private void showMsg(int msg){
        String message = getResources().getString(msg);
        Alerts.showToastMessage(getActivity(), message);
    }

    /**
     * Offers to call the help line; only the confirm choice dials the number stored in resources,
     * and continue just closes the alert.
     */
    public void showInfoHelp() {

        Alerts.showConfirmAlert(
                getActivity(),
                R.string.title_tbar_procafe,
                R.string.alert_msg_callcenter_help_ioh,
                R.string.dialogcall,
                R.string.dialogcontinue, true,
                new CallBackAlertConfirm() {
                    @Override
                    public void onConfirmClicked(boolean selected) {
                        if (selected) {
                            IntentsUtils.dialPhoneNumber(getContext(), getResources().getString(R.string.mesa_ayuda));
                        }
                    }
                });
    }

}
