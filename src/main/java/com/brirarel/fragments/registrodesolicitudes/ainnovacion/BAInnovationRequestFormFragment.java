/*
 * Runs the first step of an innovation request form. It reads a person-type flag and an optional
 * stored user JSON from shared settings, then builds the form from the contact, personal, moral
 * and legal-representative view helpers and shows either the "F" field set or the "M" field set.
 * It prefills the form from the stored user, or from the identifier passed in the arguments, and
 * checks it on Next. It then writes the answers as one JSON string to settings and opens
 * BBInnovationRequestFormFragment with the same layout value and identifier. Toolbar widgets
 * shared through SingleTon are changed in onCreateView and restored in onDestroy.
 */
package com.brirarel.fragments.registrodesolicitudes.ainnovacion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.fragments.RegisterFragment;
import com.brirarel.fragments.templates.DataViewContact;
import com.brirarel.fragments.templates.DataViewLegalRepresentative;
import com.brirarel.fragments.templates.DataViewMoral;
import com.brirarel.fragments.templates.DataViewPersonal;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import org.json.JSONException;
import org.json.JSONObject;

public class BAInnovationRequestFormFragment extends Fragment implements View.OnClickListener {

    /*Views*/
    DataViewContact contactView;
    DataViewPersonal personalView;
    DataViewMoral moralView;
    DataViewLegalRepresentative legalRepView;

    /*Controls*/
    private Button mNextButtonInno;
    private EditText mPersonTypeEditText;
    private CardView mRepLegalCard;
    private TextView mRepLegalLabel,titleHeader;

    //Raw data
    private int lay;
    /**
     * Starts as the "user" argument; when a stored user exists, fillFormFromResponse overwrites it
     * with that user's sn_curp or sn_rfc, and that value is what goes into the request and the
     * next fragment's bundle.
     */
    String curpOrRfc;
    /**
     * Read from the "loginInnoJson" setting and empty when that setting is absent. Only "F" and
     * "M" are tested for anywhere below.
     */
    private String esPersonaFisica;
    /**
     * Null when no "USEROBJ" setting exists or it fails to parse. When non-null, fields are
     * prefilled from it, moral validation is skipped and the organization flags in the request
     * become 0.
     */
    private JSONObject jsonObjectUser;

    /**
     * Never changed here, so the personal view helper is always built with true.
     */
    private boolean isNewRecordIOH = true;

    public BAInnovationRequestFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_innovation_button_next:
                // Serialization and navigation happen only after every validation check has
                // passed; a failing check has already shown its own toast.
                if (validateFormInnovation()) updateValuesFromForm();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Arguments are optional; without them lay stays 0 and curpOrRfc stays null until a
            // stored user replaces it.
            lay = bundle.getInt(Keys.GENERIC_LAYOUT);
            curpOrRfc = bundle.getString("user");
            boolean isfromRenapo = bundle.getBoolean("isfromRenapo");
        }

        esPersonaFisica = SingleTon.getSettings().getString("loginInnoJson", "");

        try {
            String usr = SingleTon.getSettings().getString("USEROBJ", "");
            // An empty setting is skipped rather than parsed, and a parse failure is only logged,
            // so both cases leave jsonObjectUser null and the form behaves as for a user with no
            // stored record.
            if (usr.length() > 0) jsonObjectUser = new JSONObject(usr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_innovation_request_form_a, container, false);

        setActionTxt();

        mRepLegalLabel = v.findViewById(R.id.fr_innovation_legal_rep);
        mRepLegalCard = v.findViewById(R.id.fr_innovation_cardview_legal_form);
        mPersonTypeEditText = v.findViewById(R.id.personal_dv_type_person);

        // All four helpers look up their widgets in the same inflated root, so they must be
        // created before any later step that reads their getters.
        contactView = new DataViewContact(getContext(), v);
        personalView = new DataViewPersonal(getContext(), v, isNewRecordIOH);
        moralView = new DataViewMoral(getContext(), v);
        legalRepView = new DataViewLegalRepresentative(getContext(), v);

        titleHeader = (TextView)v.findViewById(R.id.fr_concept_list_header_lbl_title);
        mNextButtonInno = (Button) v.findViewById(R.id.fr_innovation_button_next);
        mNextButtonInno.setOnClickListener(this);

        // Stops the CURP and name fields from taking focus, so they can only hold values set in
        // code; this must come after personalView exists.
        blockEditText();// Block edittext for personal view

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what setActionTxt did: it hides the action text button, clears the title and
        // shows favorite and share again.
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the current one in SingleTon and sets the toolbar and header
        // titles again on every resume.
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_innovation));

        String headerTitle = "SOLICITUD DE INNOVACIÓN";
        titleHeader.setText(headerTitle);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters. Visibility is set first, the fields are then emptied, and only then are
        // they filled; running clearForm after fillFormFromResponse would wipe the prefilled
        // values.
        setFormDataViews();
        clearForm();

        fillFormFromResponse();
    }

    private void blockEditText() {
        personalView.getmCURPEText().setFocusable(false);
        personalView.getmNombreEditText().setFocusable(false);
        personalView.getmPApellidoEditText().setFocusable(false);
        personalView.getmSApellidoEditText().setFocusable(false);
    }

    private void clearForm() {
        mPersonTypeEditText.setText("");

        personalView.getmCURPEText().setText("");
        personalView.getmNombreEditText().setText("");
        personalView.getmPApellidoEditText().setText("");
        personalView.getmSApellidoEditText().setText("");
        contactView.getmEmailEText().setText("");
    }

    private String getStringEText(EditText editText) {
        return editText.getText().toString();
    }

    private String getStringTView(TextView tView) {return tView.getText().toString();}

    /**
     * Any value other than "F", including the empty default, takes the "Moral" branches here. A
     * missing key makes getString throw, and the catch leaves every field after that key unfilled.
     */
    private void fillFormFromResponse() {
        try {
            if (jsonObjectUser != null) {
                if (esPersonaFisica.equals("F")) {
                    mPersonTypeEditText.setText("Física");
                    personalView.getmCURPEText().setText(jsonObjectUser.getString("sn_curp"));
                    contactView.getmEmailEText().setVisibility(View.VISIBLE);
                    // Replaces the argument value, so the stored CURP is what the request carries
                    // for an "F" user.
                    curpOrRfc = jsonObjectUser.getString("sn_curp");
                } else {
                    mPersonTypeEditText.setText("Moral");
                    personalView.getmRFCEEText().setText(jsonObjectUser.getString("sn_rfc"));
                    moralView.getmBussinessNameEditText().setText(jsonObjectUser.getString("ln_nombre"));//Precargado con el nombre

                    curpOrRfc = jsonObjectUser.getString("sn_rfc");

                    // With a stored user, the moral extras, the legal-representative section and
                    // the email are hidden because validateMoralAnnexed skips them when
                    // jsonObjectUser is set.
                    moralView.getmMoralNoRegisterContainer().setVisibility(View.GONE);
                    mRepLegalLabel.setVisibility(View.GONE);
                    mRepLegalCard.setVisibility(View.GONE);
                    contactView.getmEmailEText().setVisibility(View.GONE);
                }

                // These name fields are filled for both person types, although for "M"
                // setFormDataViews has already hidden their layouts.
                personalView.getmNombreEditText().setText(jsonObjectUser.getString("ln_nombre"));
                personalView.getmPApellidoEditText().setText(jsonObjectUser.getString("sn_primer_apellido"));
                personalView.getmSApellidoEditText().setText(jsonObjectUser.getString("sn_segundo_apellido"));

                // org.json returns a JSON null as the text "null", so that value is left out of
                // the email field.
                if (!jsonObjectUser.getString("sn_correo_electronico").equals("null"))
                    contactView.getmEmailEText().setText(jsonObjectUser.getString("sn_correo_electronico"));
            } else {
                if (esPersonaFisica.equals("F")) {
                    mPersonTypeEditText.setText("Física");
                    // Without a stored user, only the identifier from the arguments is shown;
                    // every other field stays empty for the user to complete.
                    personalView.getmCURPEText().setText(curpOrRfc);
                    contactView.getmEmailEText().setVisibility(View.VISIBLE);
                } else {
                    mPersonTypeEditText.setText("Moral");
                    personalView.getmRFCEEText().setText(curpOrRfc);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setActionTxt() {
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_innovation));

        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_act_exit));
        SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
        SingleTon.getActionFavorite().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }

    private void setFormDataViews() {
        // These fields are hidden for every person type, because none of them is sent by
        // updateValuesFromForm.
        personalView.getECivilContainer().setVisibility(View.GONE);
        personalView.getEscolaridadContainer().setVisibility(View.GONE);
        personalView.getInteresadoContainer().setVisibility(View.GONE);

        contactView.getCiaContainer().setVisibility(View.GONE);
        contactView.getPhoneTypeContainer().setVisibility(View.GONE);
        contactView.getmPhoneTInputLayout().setVisibility(View.GONE);

        // Only "F" and "M" change the layout; any other value leaves the default visibility of the
        // inflated views.
        if (esPersonaFisica.equals("F")) {
            personalView.getmRFCEILayout().setVisibility(View.GONE);

            clearEditText(contactView.getmEmailEText());

            moralView.getmMainContainer().setVisibility(View.GONE);
            mRepLegalLabel.setVisibility(View.GONE);
            mRepLegalCard.setVisibility(View.GONE);
        } else if (esPersonaFisica.equals("M")) {
            personalView.getmCurpLayout().setVisibility(View.GONE);
            personalView.getmRFCEILayout().setVisibility(View.VISIBLE);
            personalView.getmNombreLayout().setVisibility(View.GONE);
            personalView.getmApLayout().setVisibility(View.GONE);
            personalView.getmAmLayout().setVisibility(View.GONE);

            clearEditText(contactView.getmEmailEText());

            moralView.getmMainContainer().setVisibility(View.VISIBLE);
            mRepLegalLabel.setVisibility(View.VISIBLE);
            mRepLegalCard.setVisibility(View.VISIBLE);

            // The info icons are wired only for "M", since the moral and legal-representative
            // sections are visible only in that case.
            setMoralAndLRepInfoClick();
        }
    }

    private void clearEditText(EditText editText) {
        editText.setHint("");
        editText.setText("");
    }

    private boolean isValidEText(EditText editText) {
        return !editText.getText().toString().trim().isEmpty();
    }

    /**
     * Treats a view as filled when its text no longer contains the given placeholder. For example,
     * "Seleccione opción" still showing returns false.
     */
    private boolean isValidTextView(TextView tView, String text) { return !tView.getText().toString().contains(text); }

    private boolean isValidEmail(EditText editText) {
        // An empty email passes, so the field is optional; only non-blank text is checked with
        // RegisterFragment.isValidEmail.
        return !isValidEText(editText) || RegisterFragment.isValidEmail(editText.getText());
    }

    private void setMoralAndLRepInfoClick() {
        moralView.getmInfoImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallCenterHelpInnoConceptList();
            }
        });

        legalRepView.getmOrganizationLRInfo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallCenterHelpInnoConceptList();
            }
        });
    }

    private void showMsg(int message) {
        Alerts.showToastMessage(getActivity(), getResources().getString(message));
    }

    private boolean validateFormInnovation() {
        // The email is checked first, so an invalid email shows its toast and the moral checks
        // never run.
        if (isValidEmail(contactView.getmEmailEText())) {
            if (validateMoralAnnexed()) {
                return true;
            }
        } else showMsg(R.string.no_input_email);

        return false;
    }

    private boolean validateMoralAnnexed() {
        // If user is already logged in, the fields are filled and prevent empty values
        if (jsonObjectUser != null || esPersonaFisica.equals("F")) return true;
        // Validate moral form if user hasn't logged in yet
        int message;
        // The checks run in the order the fields appear, and only the first failing field's
        // message is kept and shown.
        if (isValidEText(moralView.getmBussinessNameEditText())) {
            if (isValidTextView(moralView.getmOrganizationCustomSpinner(), "Seleccione opción")) {
                if(isValidTextView(moralView.getmIncorporationDate(), "aaaa-mm-dd")){
                    if (isValidEText(moralView.getmFolioEditText())) {
                        if (isValidEText(legalRepView.getmCURPEditText())) {
                            if (isValidTextView(legalRepView.getmOrganizationTextview(), "Seleccione opción")) {
                                return true;
                            } else message = R.string.no_selection_organization_rep;
                        } else message = R.string.no_input_curp_legal_representative;
                    } else message = R.string.no_folio;
                }else message = R.string.no_incorporation_date;
            } else message = R.string.no_selection_organization;
        } else message = R.string.no_bussiness_name;

        showMsg(message);

        return false;
    }

    private void updateValuesFromForm() {
        try {
            // Builds the request object, a legal-representative object that holds its own
            // complement, and an innovation complement. The innovation complement is attached for
            // every person type.
            JSONObject jsonObjectRequest = new JSONObject();
            JSONObject jsonObjectRLegalComplement = new JSONObject();
            JSONObject jsonObjectRLegal = new JSONObject();
            JSONObject jsonObjectCompInnovacion = new JSONObject();

            jsonObjectRequest.put(Keys.REQ_T_PERSON, esPersonaFisica);
            jsonObjectRequest.put(Keys.REQ_CURP_RFC, curpOrRfc);

            if (esPersonaFisica.equals("F")) {
                jsonObjectRequest.put(Keys.REQ_EMAIL, getStringEText(contactView.getmEmailEText()));

                // An "F" request always sends no organization: both the flag and the id are 0.
                jsonObjectCompInnovacion.put(Keys.REQ_BE_ORG, 0);
                jsonObjectCompInnovacion.put(Keys.REQ_ORG_ID, 0);
            } else if (esPersonaFisica.equals("M")) {

                jsonObjectRequest.put(Keys.REQ_NAME_R, getStringEText(moralView.getmBussinessNameEditText()));

                String DateString = getStringTView(moralView.getmIncorporationDate());

                // The date placeholder "aaaa-mm-dd" is sent as an empty string instead of the
                // placeholder text.
                jsonObjectRequest.put(Keys.REQ_DATE_C, DateString.equals("aaaa-mm-dd") ? "" : getStringTView(moralView.getmIncorporationDate()));
                jsonObjectRequest.put(Keys.REQ_FOLIO_A, getStringEText(moralView.getmFolioEditText()));

                // If the legal representative's organization contains "NINGUNA"
                if (legalRepView.mOrganizationTextview.getText().toString().contains("NINGUNA")) {
                    jsonObjectRLegalComplement.put(Keys.REQ_RL_BE_ORG_, 0);
                    jsonObjectRLegalComplement.put(Keys.REQ_RL_ORG_ID, 0);
                } else {
                    // The organization flag is 1 only when no stored user exists and "NINGUNA" is
                    // not chosen. For example, with no stored user and a named organization, the
                    // flag is 1 and the id is mOrganizationLRId; with a stored user, the flag is 0
                    // with the same id.
                    if(jsonObjectUser != null) {
                        jsonObjectRLegalComplement.put(Keys.REQ_RL_BE_ORG_, 0);
                    } else jsonObjectRLegalComplement.put(Keys.REQ_RL_BE_ORG_, 1);

                    jsonObjectRLegalComplement.put(Keys.REQ_RL_ORG_ID, legalRepView.mOrganizationLRId);
                }

                jsonObjectRLegal.put(Keys.REQ_RL_CURP, getStringEText(legalRepView.getmCURPEditText()));
                jsonObjectRLegal.put(Keys.REQ_RL_EMAIL, getStringEText(legalRepView.getmEmailEditText()));
                jsonObjectRLegal.put(Keys.REQ_RL_COMP, jsonObjectRLegalComplement);
                jsonObjectRequest.put(Keys.REQ_LEGAL_R, jsonObjectRLegal);

                // If organization spinner for the moral person doesn't contains "NINGUNA"
                if (!moralView.mOrganizationCustomSpinner.getText().toString().contains("NINGUNA")) {
                    if(jsonObjectUser != null) {
                        jsonObjectCompInnovacion.put(Keys.REQ_BE_ORG, 0);
                    } else jsonObjectCompInnovacion.put(Keys.REQ_BE_ORG, 1);

                    jsonObjectCompInnovacion.put(Keys.REQ_ORG_ID, moralView.mOrganizationId);
                } else {
                    jsonObjectCompInnovacion.put(Keys.REQ_BE_ORG, 0);
                    jsonObjectCompInnovacion.put(Keys.REQ_ORG_ID, 0);
                }
            }

            jsonObjectRequest.put(Keys.REQ_COMPLEMENT, jsonObjectCompInnovacion);

            // commit() writes synchronously, so the stored request is in place before the next
            // fragment is launched below.
            SingleTon.getEditor().putString("dataSendInnovaciona", jsonObjectRequest.toString());
            SingleTon.getEditor().commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even when building the JSON threw; in that case nothing is written under
        // "dataSendInnovaciona" on this pass and the next step still opens.
        Keyboard.hideSoftKeyboard(getActivity());
        launchNextFragment();
    }

    private void launchLogin() {
        // Returns to the previous back-stack entry; it is reached only through the exit
        // confirmation in showInnovationRFAlertHelp.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void launchNextFragment() {
        Bundle bundle = new Bundle();
        // Passes the same layout value and the possibly overwritten curpOrRfc, so the next step
        // works with the identifier resolved here.
        bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
        bundle.putString("user", curpOrRfc);

        BBInnovationRequestFormFragment fragment = new BBInnovationRequestFormFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), fragment, bundle, lay);
    }

    /**
     * Public so it can be called from outside this fragment; the back stack is popped only when
     * the user accepts, and cancelling leaves the form as it is.
     */
    public void showInnovationRFAlertHelp() {
        Alerts.showConfirmAlert(getActivity(), R.string.tbar_act_exit, R.string.alertt_exit_msg_confirm_innovacion, R.string.dialogaccept, R.string.dialogcancel, true, new CallBackAlertConfirm() {
            @Override
            public void onConfirmClicked(boolean value) {
                if (value) launchLogin();
            }
        });
    }

    /**
     * Opened from either info icon for "M" requests. Choosing call dials the number held in the
     * mesa_ayuda string resource, and continue only closes the dialog.
     */
    public void showCallCenterHelpInnoConceptList() {
        Alerts.showConfirmAlert(getActivity(), R.string.title_tbar_innovation, R.string.alert_msg_callcenter_help_ioh, R.string.dialogcall, R.string.dialogcontinue, true, new CallBackAlertConfirm() {
            @Override
            public void onConfirmClicked(boolean value) {
                if (value) {
                    IntentsUtils.dialPhoneNumber(getContext(), getResources().getString(R.string.mesa_ayuda));
                }
            }
        });
    }

}
