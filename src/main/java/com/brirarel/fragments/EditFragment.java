/*
 * Lets a signed-in user edit their profile in a form that is prefilled from the user held in
 * SingleTon, validated on submit and sent as an editaperfil request. Two toggles, Mexico or
 * another country and natural or legal person, set extranjero, tipoPersona and msjTel, which
 * decide both which checks onClick applies and which fields initConnection fills or leaves blank.
 * getResponse parses a server reply: on success it rebuilds the user from the JSON that was sent,
 * saves it and notifies MainActivity. onCreate needs an arguments bundle before the view is built.
 */
package com.brirarel.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.objs.UserObj;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.CurpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditFragment extends Fragment implements View.OnClickListener {
    private Button perFis_btn, perMor_btn, mex_btn, otroP_btn, btn_signup;

    private EditText input_name, input_email, input_cp, input_phone, input_phone_casa, input_razon_social, input_pag_web;
    private EditText input_curp, input_rfc;

    private LinearLayout lay_moral, info_adi_lay;

    private TextView eti_tel_tv, eti_cp_tv, eti_curp_tv;

    private TextInputLayout TIL_cp, TIL_curp, TIL_phone;

    private Bundle bundle;
    private LoadDialog load;
    /**
     * True when the other country option is active; the CP, CURP, legal name and RFC are then left
     * out of validation and sent blank.
     */
    private boolean extranjero = false;
    /**
     * Both objects live as long as the fragment and are refilled on each submit; put overwrites
     * the same keys, and getResponse reads userDataJson back, so it must still hold the values
     * that were sent.
     */
    JSONObject userDataRequest = new JSONObject();
    JSONObject userDataJson = new JSONObject();
    /**
     * Results of the last onClick validation, recomputed on each submit before they are checked.
     */
    private boolean isTelInt = false;
    private boolean isCP = false, isTipoPersona = false, isCurp = false, isRFC = false, isRazSoc = false, isTelFijo = false;
    /**
     * Message for a rejected mobile number, set by selectMex or selectOtherCountry to match that
     * country's length rule.
     */
    private String msjTel;
    /**
     * Set to 1 by selectFis and 2 by selectMor, and by selectMex from the button that shows as
     * selected. It is 0 after selectOtherCountry or when no stored type matches.
     */
    private int tipoPersona;

    private ScrollView edit_sv;

    private UserObj userObj;

    /**
     * Read from the arguments in onCreate; when true, initUI prefills the form and scrolls to the
     * bottom.
     */
    private Boolean isEditTipoPersona;

    /**
     * Posts the toast to the UI thread so it can be called from any thread; concatenating with an
     * empty string turns the message, null included, into a String.
     */
    private void genToast(final String msj) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "" + msj, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initUI(View view) {
        input_name = view.findViewById(R.id.input_name);
        input_curp = view.findViewById(R.id.curp);
        // AllCaps upper-cases CURP input as it is typed, before it reaches validarCURP.
        input_curp.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        TIL_curp = view.findViewById(R.id.TIL_curp);
        input_rfc = view.findViewById(R.id.rfc);
        TIL_phone = view.findViewById(R.id.TIL_phone);
        input_phone = view.findViewById(R.id.input_phone);
        input_phone_casa = view.findViewById(R.id.tel_fijo);
        TIL_cp = view.findViewById(R.id.TIL_cp);
        input_cp = view.findViewById(R.id.input_cp);
        input_email = view.findViewById(R.id.input_email);
        input_razon_social = view.findViewById(R.id.razon_txt);
        input_pag_web = view.findViewById(R.id.pag_web);

        btn_signup = view.findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(this);
        // A null transformation method shows each button label as written instead of transformed.
        btn_signup.setTransformationMethod(null);
        mex_btn = view.findViewById(R.id.mex_btn);
        mex_btn.setOnClickListener(this);
        mex_btn.setTransformationMethod(null);
        otroP_btn = view.findViewById(R.id.otro_pais_btn);
        otroP_btn.setOnClickListener(this);
        otroP_btn.setTransformationMethod(null);
        perFis_btn = view.findViewById(R.id.per_fis_btn);
        perFis_btn.setOnClickListener(this);
        perFis_btn.setTransformationMethod(null);
        perMor_btn = view.findViewById(R.id.per_mor_btn);
        perMor_btn.setOnClickListener(this);
        perMor_btn.setTransformationMethod(null);

        eti_tel_tv = view.findViewById(R.id.eti_tel_tv);
        eti_cp_tv = view.findViewById(R.id.eti_cp_tv);
        eti_curp_tv = view.findViewById(R.id.eti_curp_tv);

        lay_moral = view.findViewById(R.id.lay_moral);
        info_adi_lay = view.findViewById(R.id.info_adi_lay);
        edit_sv = view.findViewById(R.id.edit_sv);

        if (isEditTipoPersona) {
            // Scrolling is posted so it runs after the view is laid out, when getBottom has a real
            // value.
            edit_sv.post(new Runnable() {
                public void run() {
                    edit_sv.scrollTo(0, edit_sv.getBottom());
                }
            });
            setData();
        }
    }

    /**
     * False for null or empty text; otherwise true only if the whole text matches the platform
     * email pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void selectFis() {
        // Each select method acts only if its button is not already selected, so repeated taps
        // change nothing.
        if (!perFis_btn.isSelected()) {
            perFis_btn.setSelected(true);
            perMor_btn.setSelected(false);
            tipoPersona = 1;
            lay_moral.setVisibility(View.GONE);
            TIL_curp.setVisibility(View.VISIBLE);
            eti_curp_tv.setVisibility(View.VISIBLE);
        }
    }

    private void selectMex() {
        if (!mex_btn.isSelected()) {
            mex_btn.setSelected(true);
            otroP_btn.setSelected(false);
            TIL_cp.setVisibility(View.VISIBLE);
            extranjero = false;
            // Coming back from another country, tipoPersona is restored from whichever person
            // button is still selected: a user who chose legal person, switched abroad (0) and
            // came back gets 2 again.
            tipoPersona = perFis_btn.isSelected() ? 1 : perMor_btn.isSelected() ? 2 : 0;
            eti_cp_tv.setVisibility(View.VISIBLE);
            // Mexican mobile numbers are checked for exactly 10 characters in onClick.
            eti_tel_tv.setText("10 dígitos");
            TIL_phone.setHint("Teléfono celular");
            msjTel = "El teléfono deberá contener 10 dígitos.";
            info_adi_lay.setVisibility(View.VISIBLE);
        }
    }

    private void selectMor() {
        if (!perMor_btn.isSelected()) {
            perMor_btn.setSelected(true);
            perFis_btn.setSelected(false);
            tipoPersona = 2;
            lay_moral.setVisibility(View.VISIBLE);
            TIL_curp.setVisibility(View.GONE);
            TIL_curp.setVisibility(View.GONE);
            eti_curp_tv.setVisibility(View.GONE);
        }
    }

    private void selectOtherCountry() {
        if (!otroP_btn.isSelected()) {
            otroP_btn.setSelected(true);
            mex_btn.setSelected(false);
            TIL_cp.setVisibility(View.GONE);
            extranjero = true;
            eti_cp_tv.setVisibility(View.GONE);
            // Abroad the phone is accepted at 9 to 15 characters and the CP check is skipped.
            eti_tel_tv.setText("Código país + código área + teléfono");
            TIL_phone.setHint("Teléfono internacional");
            msjTel = "El teléfono deberá contener entre 9 y 15 dígitos.";
            info_adi_lay.setVisibility(View.GONE);
            // Abroad no person type is sent, so tipoPersona is reset to 0.
            tipoPersona = 0;
        }
    }

    private void initConnection() {
        // The load dialog opens before the request is built and is closed at the end of
        // getResponse.
        showLoadDialog();

        try {
            // Fiscal fields are always written and left blank when they don't apply: a natural
            // person sends only the CURP, a legal person sends the legal name and RFC, and a
            // foreign user sends none of them, not even the CP.
            if (!extranjero) {
                userDataJson.put("cp", input_cp.getText().toString());
                if (tipoPersona == 1) {
                    userDataJson.put("curp", input_curp.getText().toString());
                    userDataJson.put("razonsocial", "");
                    userDataJson.put("rfc", "");
                } else if (tipoPersona == 2) {
                    userDataJson.put("curp", "");
                    userDataJson.put("razonsocial", input_razon_social.getText().toString());
                    userDataJson.put("rfc", input_rfc.getText().toString());
                } else if (tipoPersona == 0) {
                    userDataJson.put("curp", "");
                    userDataJson.put("razonsocial", "");
                    userDataJson.put("rfc", "");
                }
            } else {
                userDataJson.put("cp", "");
                userDataJson.put("curp", "");
                userDataJson.put("razonsocial", "");
                userDataJson.put("rfc", "");
            }
            userDataJson.put("email", input_email.getText().toString());
            userDataJson.put("nombre", input_name.getText().toString());

            // Both surnames and the password are always sent empty from this form.
            userDataJson.put("apellidop", "");
            userDataJson.put("apellidom", "");

            userDataJson.put("telefono", input_phone.getText().toString());
            userDataJson.put("telefonofijo", input_phone_casa.getText().toString());
            userDataJson.put("paginaweb", input_pag_web.getText().toString());
            userDataJson.put("extranjero", extranjero);
            // tipoPersona goes in as a number; getResponse reads it back with getString, which
            // turns 2 into "2", the form setData compares against.
            userDataJson.put("tipopersona", tipoPersona);
            userDataJson.put("password", "");

            userDataRequest.put("usuariodatos", userDataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ConnectToServer receives the operation name, this fragment and the request, along with
        // two numeric values passed as they are.
        Object[] objects = new Object[] {"editaperfil", 4, EditFragment.this, userDataRequest, 1};
        new ConnectToServer(objects);
    }

    private void setData() {
        // Requires SingleTon to hold a user; every form field is overwritten from it, so text
        // typed before a resume is replaced.
        userObj = SingleTon.getUserObj();

        input_name.setText(userObj.nombre);
        input_email.setText(userObj.email);
        input_cp.setText(userObj.cp);
        input_phone.setText(userObj.telefono);
        input_phone_casa.setText(userObj.telefonofijo);
        input_razon_social.setText(userObj.razonsocial);
        input_rfc.setText(userObj.rfc);
        input_curp.setText(userObj.curp);
        input_pag_web.setText(userObj.paginaweb);

        // The country toggle runs first because selectMex derives tipoPersona from the person
        // buttons, which the person type toggle then sets.
        if (userObj.extranjero) {
            selectOtherCountry();
        } else {
            selectMex();
        }

        // A stored type of "1" or "2" selects that person type; anything else, null included,
        // leaves tipoPersona at 0 whatever the person buttons show.
        if (userObj.tipopersona != null) {
            if (userObj.tipopersona.equals("1")) {
                selectFis();
                return;
            } else if (userObj.tipopersona.equals("2")) {
                selectMor();
                return;
            }
        }
        tipoPersona = 0;
    }

    /**
     * Expects JSON with an ok field; ok equal to "1" means success, and any other value shows the
     * Description of the first entry in messages.
     */
    public void getResponse(String response) {

        try {
            JSONObject jObject = new JSONObject(response);

            String res = jObject.getString("ok");

            if (res.equals("1")) {
                JSONArray jsonArray = jObject.getJSONArray("messages");
                String msjNeto = "El usuario se actualizó correctamente";
                genToast(msjNeto);

                // The saved user is rebuilt from the values that were sent, not from the reply, so
                // it matches the submitted form field for field.
                UserObj userObj = new UserObj();

                userObj.rfc = userDataJson.getString("rfc");
                userObj.nombre = userDataJson.getString("nombre");
                userObj.apellidop = userDataJson.getString("apellidop");
                userObj.apellidom = userDataJson.getString("apellidom");
                userObj.email = userDataJson.getString("email");
                userObj.curp = userDataJson.getString("curp");
                userObj.cp = userDataJson.getString("cp");
                userObj.extranjero = userDataJson.getBoolean("extranjero");
                userObj.razonsocial = userDataJson.getString("razonsocial");
                userObj.paginaweb = userDataJson.getString("paginaweb");
                userObj.tipopersona = userDataJson.getString("tipopersona");
                userObj.telefono = userDataJson.getString("telefono");
                userObj.telefonofijo = userDataJson.getString("telefonofijo");

                SingleTon.getEditor().putString("loginJson", userDataRequest.toString());
                SingleTon.getEditor().commit();
                // The whole request, with its usuariodatos wrapper, is committed as loginJson
                // before SingleTon's user is replaced; the host must be a MainActivity, since it
                // is cast to that type to call logged and initProgramaBrirarel.
                SingleTon.setUserObj(userObj);
                SingleTon.parseJsonLogin();
                ((MainActivity) getActivity()).logged(true);
                ((MainActivity) getActivity()).initProgramaBrirarel();

            } else {
                JSONArray jsonArray = jObject.getJSONArray("messages");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String msjError = jsonObject.getString("Description");
                genToast(msjError);
            }
        } catch (JSONException e) {
            // A missing field or malformed reply lands here and shows a generic failure message;
            // the load dialog is still dismissed below.
            e.printStackTrace();
            genToast("No se pudo actualizar el usuario.");
        }
        // Needs load from showLoadDialog, so this must only follow an initConnection.
        load.dismiss();
    }

    private void showLoadDialog() {
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        // Not cancelable, so back presses and outside taps leave it open until getResponse closes
        // it.
        load.show(getFragmentManager(), "load dialog");
    }

    @Override
    public void onClick(View view) {
        String m;
        switch (view.getId()) {
            case R.id.btn_signup:
                // Lengths count characters, not digits: in Mexico the mobile must be exactly 10
                // and the CP exactly 5, while abroad the CP passes and the mobile needs 9 to 15,
                // so 13 characters pass and 16 fail.
                if (!extranjero) {
                    if (input_phone.getText().length() == 10) {
                        isTelInt = true;
                    } else {
                        isTelInt = false;
                    }
                    if (input_cp.getText().length() == 5) {
                        isCP = true;
                    } else {
                        isCP = false;
                    }
                } else {
                    isCP = true;
                    if (input_phone.getText().length() > 8 && input_phone.getText().length() < 16) {
                        isTelInt = true;
                    } else {
                        isTelInt = false;
                    }
                }

                // Only the checks for the chosen person type can fail: a natural person needs a
                // non-empty CURP accepted by validarCURP, a legal person needs a legal name and an
                // RFC accepted by validarRFC, and type 0 passes all three.
                if (tipoPersona == 1) {
                    isTipoPersona = true;
                    isRFC = true;
                    isRazSoc = true;

                    if (input_curp.getText().toString().length() > 0 && CurpUtil.validarCURP(input_curp.getText().toString())) {
                        isCurp = true;
                    } else {
                        isCurp = false;
                    }
                } else if (tipoPersona == 2) {
                    isTipoPersona = true;
                    isCurp = true;
                    if (input_razon_social.getText().length() > 0) {
                        isRazSoc = true;
                    } else {
                        isRazSoc = false;
                    }

                    if (!CurpUtil.validarRFC(input_rfc.getText().toString())) {
                        isRFC = false;
                    } else {
                        isRFC = true;
                    }
                } else if (tipoPersona == 0) {
                    isTipoPersona = true;
                    isRFC = true;
                    isRazSoc = true;
                    isCurp = true;
                }

                // The landline is optional but, if given, must be exactly 10 characters.
                if (input_phone_casa.getText().length() == 0 || input_phone_casa.getText().length() == 10) {
                    isTelFijo = true;
                } else {
                    isTelFijo = false;
                }

                // Checks run in a fixed order and only the first failure is shown, so a form
                // missing both name and phone reports just the name.
                if (!(input_name.getText().toString().length() > 0)) {
                    m = "Debes ingresar su nombre completo.";
                    genToast(m);
                    break;
                } if (!isTelInt) {
                    genToast(msjTel);
                    break;
                } else if (!isTelFijo) {
                    m = "El teléfono deberá contener 10 dígitos.";
                    genToast(m);
                    break;
                } else if (!isCP) {
                    m = "El código postal deberá ser de 5 dígitos";
                    genToast(m);
                    break;
                } else if (!isTipoPersona) {
                    m = "Selecciona el tipo de persona";
                    genToast(m);
                    break;
                } else if (!isCurp) {
                    m = "CURP no válida.";
                    genToast(m);
                    break;
                } else if (!isRazSoc) {
                    m = "Debes ingresar razón social.";
                    genToast(m);
                    break;
                }  else if (!isRFC) {
                    m = "RFC no válido.";
                    genToast(m);
                    break;
                } else {
                    // With every check passed, the request is sent only when Connectivity reports
                    // a connection; otherwise the Wi-Fi alert string is shown.
                    if (Connectivity.isConnected(getActivity())) {
                        initConnection();
                    } else {
                        String msgWifi = getResources().getString(R.string.wifi_alert);
                        genToast(msgWifi);
                    }
                    // Each path of this case ends in break, so it never falls into the button
                    // cases below.
                    break;
                }


            // The toggle buttons only switch state; validation reads that state on the next
            // submit.
            case R.id.mex_btn:
                selectMex();
                break;
            case R.id.otro_pais_btn:
                selectOtherCountry();
                break;
            case R.id.per_fis_btn:
                selectFis();
                break;
            case R.id.per_mor_btn:
                selectMor();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must return a bundle here; a missing editTipoPersona key reads as false.
        bundle = getArguments();
        isEditTipoPersona = bundle.getBoolean("editTipoPersona");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit, container, false);
        // initUI reads isEditTipoPersona, so it relies on onCreate having run first, which the
        // fragment lifecycle ensures.
        initUI(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.getActionTxt().setText(getResources().getString(R.string.editar_perfil_title));

        // setData runs on every resume, even after initUI has already run it, so the form shows
        // SingleTon's current user whenever the screen returns.
        setData();
    }
}
