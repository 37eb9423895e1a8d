/*
 * Collects the first step of a request form: a CURP, the applicant's three name fields, a group
 * choice and two tax options, then passes them in a Bundle to CBInOurHandsRequestFormFragment.
 * When the typed CURP reaches 18 characters and passes RegexUtil, an online device starts
 * ObtenerCURPTask in the background. getResponseRenapoCURPonIOH handles a lookup result: it fills
 * and locks the name fields and sets isCURPExist. Offline, the name fields stay editable and only
 * the regex is checked. setOrgArcValue stores the chosen group in hidden TextViews that
 * launchNextFragment later parses. For a failed request, fillFormFromResponse refills the form
 * from saved JSON.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import com.brirarel.background.request.ObtenerCURPTask;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.dialgos.CustomListDialog;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.fragments.templates.DataViewContact;
import com.brirarel.fragments.templates.DataViewPersonal;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.objs.OrgAgrObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;
import com.brirarel.utils.RegexUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CAInOurHandsRequestFormFragment extends Fragment implements View.OnClickListener {
    /**
     * lay is the container id given to FragmentUtils and forwarded to the next step. count grows
     * by one for each successful Next and is stored as "countRForm". position selects which saved
     * error entry fillFormFromResponse reads.
     */
    private int lay, count, mClaveMunicipio, position;
    /**
     * mCURP is the CURP actually forwarded on Next, not the field text. It is set from a lookup
     * result, or from the typed text whenever setEditableFocus(true) runs. mGenderSelected becomes
     * "H" or "M" from the lookup.
     */
    private String mMunicipio, mIdMcp, mEdo, mIdEdo = "0", mCURP = "", mGenderSelected;
    private JSONObject jsonObjectUser;
    private LoadDialog load;
    private View loadView;
    /**
     * isCURPExist is true only after a lookup returned a name, and every CURP edit resets it.
     * isErrorRequest makes onViewCreated refill the form from saved data.
     */
    private boolean isCURPExist, isNewRecordIOH = true, isErrorRequest;
    /**
     * Organisation rows loaded from the database in onCreate; this list is what CustomListDialog
     * shows for the group choice.
     */
    private ArrayList<OrgAgrObj> aux = new ArrayList<>();
    private DataBaseAccess dataBaseAccess;
    DataViewPersonal personalDataView;
    DataViewContact contactDataView;
    /**
     * id_org_tv and is_org_id_tv carry the organisation id and the membership flag as text, so
     * they must hold integers when launchNextFragment parses them.
     */
    private TextView mExemptSpinner, mOnTimeTaxSpinner, group_txt, id_org_tv, is_org_id_tv;
    private Button mNextIOHButton;
    private OrgAgrObj orgAgrObj;
    /**
     * Index of the last option picked in either tax dialog; both dialogs write it, so it reflects
     * only the most recent pick.
     */
    private int optionSelected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            lay = bundle.getInt(Keys.GENERIC_LAYOUT);
            isErrorRequest = bundle.getBoolean(Keys.IS_ERROR_REQUEST);
            position = bundle.getInt(Keys.IS_ERROR_REQUEST_POSITION);
        }
        // Emptied before loading so the list holds exactly the rows getOrgs returns.
        aux.clear();
        dataBaseAccess = DataBaseAccess.getInstance(getActivity());
        aux.addAll(dataBaseAccess.getOrgs());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inourhands_request_form, container, false);
        setActionTxt();
        loadView = view.findViewById(R.id.load_container_iuh_request_form);
        mExemptSpinner = view.findViewById(R.id.fr_inourhands_is_declaration_exempt);
        mOnTimeTaxSpinner = view.findViewById(R.id.fr_inourhands_is_declaration_on_time_tax);
        group_txt=view.findViewById(R.id.group_txt);
        // The helper views wrap EditTexts of the inflated layout and must exist before
        // setFocusOnCurp and setEditableFocus, which both use them.
        personalDataView = new DataViewPersonal(getContext(), view, isNewRecordIOH);
        contactDataView = new DataViewContact(getContext(), view);
        mNextIOHButton = view.findViewById(R.id.fr_inourhands_button_next);
        mNextIOHButton.setOnClickListener(this);
        id_org_tv=view.findViewById(R.id.org_id);
        is_org_id_tv=view.findViewById(R.id.is_org_id);

        setActionToCustomSpinners();
        setFocusOnCurp();
        // Online, the name fields are locked because a lookup fills them; offline, they are left
        // for manual entry.
        if (Connectivity.isConnected(getActivity()))
            setEditableFocus(false);
        else setEditableFocus(true);
        return view;
    }

    /**
     * Enables or disables focus on the edittexts fields from Personal data
     *
     * @param isFocusable true if can get focus, false otherwise
     */
    private void setEditableFocus(boolean isFocusable) {
        // The enabling branch also makes the fields focusable in touch mode and copies the current
        // CURP text into mCURP, because without a lookup nothing else sets it. Android's
        // setFocusable(false) also clears touch-mode focusability, so the disabling branch needs
        // no second call.
        if (isFocusable) {
            personalDataView.getmNombreEditText().setFocusable(true);
            personalDataView.getmPApellidoEditText().setFocusable(true);
            personalDataView.getmSApellidoEditText().setFocusable(true);
            personalDataView.getmNombreEditText().setFocusableInTouchMode(true);
            personalDataView.getmPApellidoEditText().setFocusableInTouchMode(true);
            personalDataView.getmSApellidoEditText().setFocusableInTouchMode(true);
            mCURP = personalDataView.getmCURPEText().getText().toString();
        } else {
            personalDataView.getmNombreEditText().setFocusable(false);
            personalDataView.getmPApellidoEditText().setFocusable(false);
            personalDataView.getmSApellidoEditText().setFocusable(false);
        }
    }

    /**
     * Validates the CURP when the field loses focus.
     */
    private void setFocusOnCurp() {
        personalDataView.getmCURPEText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves the CURP field. Any text RegexUtil.validarCURP
                // rejects, including a partial entry, clears the names and unlocks them.
                if (!hasFocus) {
                    if (!RegexUtil.validarCURP(personalDataView.getmCURPEditText())) {
                        Alerts.showToastMessage(getActivity(), "El CURP es incorrecto, favor de verificarlo.");
                        clearPersonalData();
                    }
                }
            }
        });
    }

    /**
     * Uses Watcher to capture value introduced in CURP field
     */
    private void setTextWatcher() {
        personalDataView.getmCURPEText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit invalidates a previous lookup result.
                isCURPExist = false;
                // Acts only at exactly 18 characters, the CURP length; shorter or longer text does
                // nothing beyond resetting isCURPExist.
                if (editable.toString().length() == 18) {
                    if (RegexUtil.validarCURP(personalDataView.getmCURPEditText())) {
                        if (Connectivity.isConnected(getActivity())) {
                            validateRenapoCURPonPadron(editable.toString());
                        } else {
                            // Offline, the fields are unlocked and the typed CURP is captured into
                            // mCURP by setEditableFocus(true), since no lookup will run.
                            setEditableFocus(true);
                        }
                    } else {
                        Alerts.showToastMessage(getActivity(), "El CURP es incorrecto, favor de verificarlo.");
                        clearPersonalData();
                    }
                }
            }
        });
    }

    /**
     * Clears fields from personal data section
     */
    private void clearPersonalData() {
        personalDataView.getmNombreEditText().setText("");
        personalDataView.getmPApellidoEditText().setText("");
        personalDataView.getmSApellidoEditText().setText("");
        setEditableFocus(true);
    }

    /**
     * Send CURP and requests API to RENAPO
     *
     * @param curpLabel CURP introduced by the user
     */
    public void validateRenapoCURPonPadron(String curpLabel) {
        // Hides the CURP and name layouts behind the loading view until a response handler calls
        // showLoading(false).
        showLoading(true);
        Keyboard.hideSoftKeyboard(getActivity());
        try {

            // The CURP is uppercased before it is sent. Running on THREAD_POOL_EXECUTOR keeps the
            // lookup from queuing behind other AsyncTasks on the default serial executor.
            new ObtenerCURPTask(this, getContext(), "https://soap.example/datos", "datos", 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, curpLabel.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
            Alerts.showToastMessage(getActivity(), "Hubo un problema con la solicitud, intentalo de nuevo.");
        }
    }

    /**
     * Receives the String values from the response and checks the information
     *
     * @param values an ArrayList<> containing the different data in string to show
     */
    public void getResponseRenapoCURPonIOH(ArrayList<String> values) {
        // The loading view is hidden first, so every outcome below returns the form to view.
        showLoading(false);
        JSONObject jsonObject = new JSONObject();
        if (values.size() > 3) {
            if (values == null) {
                Alerts.showToastMessage(getActivity(), "Error: no hay valores para mostrar");
                isCURPExist = false;
                return;
            } else {
                // Expected entries: 0 CURP, 1 first surname, 2 second surname, 3 name, 4 gender.
                // The literal text "null" at index 3 means no person was found.
                if (!values.get(3).equals("null")) {
                    try {
                        setEditableFocus(false);
                        jsonObject.put("Nombre", values.get(3));
                        jsonObject.put("PrimerA", values.get(1));
                        jsonObject.put("SegundoA", values.get(2));
                        jsonObject.put("CURP", values.get(0));
                        isCURPExist = true;
                        // Only "HOMBRE" maps to "H"; any other value maps to "M".
                        mGenderSelected = values.get(4).equals("HOMBRE") ? "H" : "M";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showDataonIOHForm(jsonObject.toString());
                    // The return keeps the filled names from being cleared by the failure path
                    // below.
                    return;
                } else {
                    isCURPExist = false;
                    Alerts.showToastMessage(getActivity(), "No existe el CURP ingresado");
                }
            }
        } else {
            Alerts.showToastMessage(getActivity(), "Hubo un problema con la consulta, intente de nuevo");
            isCURPExist = false;
        }
        // Reached on every failure path: the names are blanked and unlocked so the user can type
        // them.
        clearPersonalData();
    }

    /**
     * Online, a successful lookup is required; offline, the regex check stands in for it.
     */
    private boolean isCURPValidOnline() {
        if (Connectivity.isConnected(getActivity()))
            return isCURPExist;
        else {
            return RegexUtil.validarCURP(personalDataView.getmCURPEditText());
        }
    }

    private boolean isPersonalInfoValid() {
        // Checks run in order: name, first surname, second surname, and only the first blank one
        // gets a toast. For example, name "Ana" with a blank first surname shows "Registre un
        // primer apellido" and returns false.
        if (isValidEText(personalDataView.getmNombreEditText()))
            if (isValidEText(personalDataView.getmPApellidoEditText()))
                if (isValidEText(personalDataView.getmSApellidoEditText())) {
                    return true;
                } else
                    Alerts.showToastMessage(getActivity(), "Registre un segundo apellido");
            else Alerts.showToastMessage(getActivity(), "Registre un primer apellido");
        else Alerts.showToastMessage(getActivity(), "Registre un Nombre");
        return false;
    }

    /**
     * Validates the mandatory fields and broadcast the error to the user
     *
     * @return true if there's no empty fields, false otherwise.
     */
    private boolean isRequestFormValid() {
        // The CURP is checked first and fails with lbl_input_curp. Next, group_txt must no longer
        // contain the placeholder "Seleccione opción", or the result is no_selection. Zero means
        // both checks passed.
        int stringId = isCURPValidOnline() ? isValidTextView(group_txt, "Seleccione opci\u00f3n") ? 0 : R.string.no_selection : R.string.lbl_input_curp;
        if (stringId == 0)
            return true;
        showMsg(stringId);
        return false;
    }


    /**
     * Validates if there is a valid String
     *
     * @param eText the EditText to be evaluated
     * @return true if not empty, false otherwise
     */
    private boolean isValidEText(EditText eText) {
        String value = eText.getText().toString().trim();
        return !value.isEmpty();
    }

    /**
     * Validates that the text does not contain the given value
     *
     * @param eText the EditText to be evaluated
     * @return true if the text does not contain cmpr, false otherwise
     */
    private boolean isValidEText(EditText eText, String cmpr) {
        // Uses contains, so the text fails if cmpr appears anywhere in it, not only when it is
        // equal to cmpr.
        String value = eText.getText().toString();
        return !value.contains(cmpr);
    }

    /**
     * Same contains test as the EditText overload; used to detect that group_txt still shows its
     * placeholder.
     */
    private boolean isValidTextView(TextView eText, String cmpr) {
        String value = eText.getText().toString();
        return !value.contains(cmpr);
    }

    /**
     * Uses the service format
     *
     * @param timeStamp the miliseconds passed from date value
     * @return a string with a valid date format for requests
     */
    public static String dateFormatService(long timeStamp) {
        // A new SimpleDateFormat is built per call because instances are not thread-safe. It uses
        // the default time zone: timestamp 0 gives "1970-01-01" in UTC but "1969-12-31" in zones
        // west of UTC.
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    /**
     * Hides the keyboard and passes the captured values to the next fragment
     */
    private void saveValuesWithoutConcepts() {
        Keyboard.hideSoftKeyboard(getActivity());
        // Forwards mCURP, so the CURP sent is the one from the lookup or from the last
        // setEditableFocus(true), not a later edit.
        launchNextFragment(mCURP);
    }


    /**
     * User interface listeners
     */
    private void setActionToCustomSpinners() {
        // Both tax views offer the same is_tax_payer options; group_txt instead opens the
        // database-backed organisation list.
        final String[] taxOptions = getResources().getStringArray(R.array.is_tax_payer);
        mExemptSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertList(getContext(), "Seleccione opci\u00f3n", taxOptions, mExemptSpinner, 0);
            }
        });

        group_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomList("Seleccione opci\u00f3n");

            }
        });

        mOnTimeTaxSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertList(getContext(), "Seleccione opci\u00f3n", taxOptions, mOnTimeTaxSpinner, 1);
            }
        });
    }


    /**
     * @param context    the context from activity
     * @param title      the title from the dialog to show
     * @param values     the string values (options)
     * @param tView      the tView to change text
     * @param optionMake the option to check in dialog fragment
     */
    private void showAlertList(Context context, String title, final String[] values, final TextView tView, final int optionMake) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The inflated layout becomes the dialog's custom title, so the given title text appears
        // inside it.
        View titleView = LayoutInflater.from(context).inflate(R.layout.dialog_generic_list, null);//custom layout
        ((TextView) titleView.findViewById(R.id.dialog_generic_title)).setText(title);
        builder.setItems(values, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tView.setText(values[which]);
                // Option codes 0 and 1 both record the chosen index; any other code only updates
                // the TextView text.
                if (optionMake == 0 || optionMake == 1)
                    optionSelected = which;
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCustomTitle(titleView);
        alertDialog.show();
    }


    private void launchNextFragment(String curp) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
            bundle.putString("curp",curp);
            // Integer.parseInt throws NumberFormatException when the hidden views hold non-numeric
            // text. The catch below then logs it, and nothing is launched or shown.
            bundle.putInt("isOrg",Integer.parseInt(is_org_id_tv.getText().toString()));
            bundle.putInt("orgId",Integer.parseInt(id_org_tv.getText().toString()));
            bundle.putBoolean(Keys.IS_ERROR_REQUEST, isErrorRequest);
            bundle.putInt(Keys.IS_ERROR_REQUEST_POSITION, position);
            bundle.putString("name",personalDataView.getmNombreEditText().getText().toString());
            bundle.putString("nameAp",personalDataView.getmPApellidoEditText().getText().toString());
            bundle.putString("nameAm",personalDataView.getmSApellidoEditText().getText().toString());
            bundle.putString("orgName",group_txt.getText().toString());

            CBInOurHandsRequestFormFragment newFragment = new CBInOurHandsRequestFormFragment();
            FragmentUtils.launchFragment((AppCompatActivity) getActivity(), newFragment, bundle, lay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set the view action bar text
     */
    private void setActionTxt() {
        // Clears the shared toolbar title before setting this screen's title. The help button text
        // is set but kept hidden; onResume makes it INVISIBLE and onDestroy makes it GONE again.
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_inourhands));
        SingleTon.getActionBtnTxt().setTextSize(14);
        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_help));
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mExemptSpinner = view.findViewById(R.id.fr_inourhands_is_declaration_exempt);
        mOnTimeTaxSpinner = view.findViewById(R.id.fr_inourhands_is_declaration_on_time_tax);
        // Hides the personal and contact fields that this form does not collect.
        personalDataView.getmRFCEILayout().setVisibility(View.GONE);
        personalDataView.getInteresadoContainer().setVisibility(View.GONE);
        personalDataView.getECivilContainer().setVisibility(View.GONE);
        personalDataView.getEscolaridadContainer().setVisibility(View.GONE);
        contactDataView.getCiaContainer().setVisibility(View.GONE);
        contactDataView.getPhoneTypeContainer().setVisibility(View.GONE);
        // The watcher is registered before the refill. Setting an 18-character stored CURP
        // therefore starts a lookup when online.
        setTextWatcher();
        if (isErrorRequest) {
            fillFormFromResponse();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_inourhands_button_next:
                // Short-circuit order means the CURP and group checks run before the name checks,
                // so at most one toast appears per tap.
                if (isRequestFormValid() && isPersonalInfoValid()) {
                    Keyboard.hideSoftKeyboard(getActivity());
                    saveValuesWithoutConcepts();
                    // count starts at zero for each fragment instance, so "countRForm" records the
                    // number of advances from this instance. commit writes synchronously.
                    count++;
                    SingleTon.getEditor().putString("countRForm", String.valueOf(count));
                    SingleTon.getEditor().commit();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registers this fragment as the current one in SingleTon; failures are only logged.
            SingleTon.setCurrentFragment(this);
            SingleTon.getActionBtnTxt().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCallCenterHelp() {
        // When the callback reports true, dials the number stored in the mesa_ayuda string
        // resource.
        Alerts.showConfirmAlert(getActivity(), R.string.alert_msg_callcenter_help_ioh, R.string.dialogcall, R.string.dialogcontinue, true, new CallBackAlertConfirm() {
            @Override
            public void onConfirmClicked(boolean isConfirm) {
                // The help line is dialed only when the callback reports true (the call button).
                if (isConfirm)
                    IntentsUtils.dialPhoneNumber(getContext(), getResources().getString(R.string.mesa_ayuda));

            }
        });
    }

    /**
     * Shows a toast with the parameter message
     *
     * @param id is the id of the string resource
     */
    private void showMsg(int id) {
        Alerts.
                showToastMessage(getActivity(), getResources().getString(id));
    }

    /**
     * Fill up all the fields with the data taken object
     *
     * @param jsonObject the jsonObject retrieved from server
     */
    private void showDataonIOHForm(String jsonObject) {
        // The values are round-tripped through a JSON string. getString throws if a key is
        // missing, and fields set before the throw keep their new text.
        try {
            JSONObject object = new JSONObject(jsonObject);
            personalDataView.getmNombreEditText().setText(object.getString("Nombre"));
            personalDataView.getmPApellidoEditText().setText(object.getString("PrimerA"));
            personalDataView.getmSApellidoEditText().setText(object.getString("SegundoA"));
            // Sets the CURP that Next will forward to the one returned by the lookup (entry 0).
            mCURP = object.getString("CURP");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog
     */
    private void showLoadDialog() {
        // The dialog cannot be dismissed by the user; it stays until code closes it.
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        load.show(getFragmentManager(), "load dialog");
    }

    /**
     * Shows or hides the loading view
     *
     * @param isEnable when true shows the loading view, when false hides it
     */
    private void showLoading(boolean isEnable) {
        // Swaps the loading container with the four CURP and name layouts; requestFocus moves
        // focus onto the loading view.
        if (isEnable) {
            loadView.setVisibility(View.VISIBLE);
            loadView.requestFocus();

            personalDataView.getmCurpLayout().setVisibility(View.GONE);
            personalDataView.getmNombreLayout().setVisibility(View.GONE);
            personalDataView.getmApLayout().setVisibility(View.GONE);
            personalDataView.getmAmLayout().setVisibility(View.GONE);

        } else {

            loadView.setVisibility(View.GONE);
            personalDataView.getmCurpLayout().setVisibility(View.VISIBLE);
            personalDataView.getmNombreLayout().setVisibility(View.VISIBLE);
            personalDataView.getmApLayout().setVisibility(View.VISIBLE);
            personalDataView.getmAmLayout().setVisibility(View.VISIBLE);
        }
    }

    public void setOrgArcValue(OrgAgrObj agrObj) {
        orgAgrObj=agrObj;
        group_txt.setText(orgAgrObj.name);
        // Any name containing "NINGUNA" gives isOrg 0 and forces id 0; other names give isOrg 1
        // and keep their id. For example, an entry with id 7 named "NINGUNA" ends as id 0, isOrg
        // 0. The passed object itself is modified.
        orgAgrObj.isOrg=orgAgrObj.name.contains("NINGUNA")?0:1;
        if (orgAgrObj.name.contains("NINGUNA")) orgAgrObj.id=0;
        id_org_tv.setText(String.valueOf(orgAgrObj.id));
        is_org_id_tv.setText(String.valueOf(orgAgrObj.isOrg));
    }

    private void showCustomList(String title) {
        // Passes this fragment and the organisation list loaded in onCreate to the dialog.
        DialogFragment dFragment = CustomListDialog.newInstance(this, title, aux);
        dFragment.setCancelable(true);
        dFragment.show(getFragmentManager(), "custom dialog");
    }


    private void fillFormFromResponse() {
        // An empty default skips the refill entirely.
        String jsonObject = SingleTon.getSettings().getString("nuestrasManosObjArrayError", "");
        JSONObject productor = new JSONObject();
        JSONObject jsonObjetoSol = new JSONObject();
        try {

            if (jsonObject.length() > 0) {
                JSONObject aux = new JSONObject(jsonObject);
                // Only the first element of the REQUEST_DATA array is read.
                JSONArray aux2 = aux.getJSONArray(Keys.REQUEST_DATA);
                JSONObject aux3 = aux2.getJSONObject(0);
                Iterator<String> keys = aux3.keys();

                int iterator = 0;

                // Counts keys in iterator order and keeps the entry whose count equals position.
                // If position is past the last key, jsonObjetoSol stays empty. The "solicitante"
                // lookup then throws, and the catch below logs it.
                while (keys.hasNext()) {
                    String key = keys.next();

                    if (position == iterator) {
                        JSONObject detailsObject = aux3.getJSONObject(key);
                        jsonObjetoSol = detailsObject.getJSONObject("parametros");
                    }

                    iterator++;
                }
                JSONObject solicitante=jsonObjetoSol.getJSONObject("solicitante");
                // Setting the CURP text fires the watcher registered in onViewCreated.
                personalDataView.getmCURPEText().setText(solicitante.getString("curp_rfc"));

                JSONObject proyecto=jsonObjetoSol.getJSONObject("proyecto");
                personalDataView.getmNombreEditText().setText(proyecto.getString("name"));
                personalDataView.getmPApellidoEditText().setText(proyecto.getString("nameAp"));
                personalDataView.getmSApellidoEditText().setText(proyecto.getString("nameAm"));
                group_txt.setText(proyecto.getString("orgName"));

                // Restores the organisation flag and id into the hidden views, so
                // launchNextFragment can parse them without a new group choice.
                JSONObject inter=jsonObjetoSol.getJSONObject("solicitante").getJSONObject("complementarios");
                is_org_id_tv.setText(inter.getString("pertenece_a_organizacion"));
                id_org_tv.setText(inter.getString("id_organizacion"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
