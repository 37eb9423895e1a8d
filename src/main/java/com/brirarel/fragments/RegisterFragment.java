/*
 * Collects sign-up data, checks it on the device, and then runs two server calls. The first is
 * registration, whose reply arrives in getResponse. If that succeeds, a login with the same email
 * and password follows, and its reply arrives in getResponseToken. tipoPersona, set by the radio
 * group, decides which field block is shown, which fields are validated and which identity fields
 * are sent with a value. The load dialog opened before registration stays up across both calls. It
 * closes on a registration failure or when the login reply arrives.
 */
package com.brirarel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.CurpUtil;
import com.brirarel.utils.Encript;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * New-user sign-up. Sends "registrausuario" (code 3) with the same "usuariodatos" block that
 * EditFragment sends plus the password; on success it signs the new user in through
 * "autentificausuario" (code 36) and stores the session as LoginFragment does.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * These are bound in onCreateView. The login step reads email and password from these views
     * again when the registration reply arrives, so they must still hold the submitted values
     * then.
     */
    private EditText input_name, input_email, input_phone, input_cp, input_curp, input_rfc, input_razon_social, input_password;
    /**
     * Only one of these two blocks is visible at a time, switched in onCheckedChanged.
     */
    private View lay_fisica, lay_moral;
    /**
     * 1 persona física, 2 persona moral, as EditFragment sends it.
     */
    private int tipoPersona = 1;

    public RegisterFragment() {
    }

    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);

        input_name = v.findViewById(R.id.input_name);
        input_email = v.findViewById(R.id.input_email);
        input_phone = v.findViewById(R.id.input_phone);
        input_cp = v.findViewById(R.id.input_cp);
        input_curp = v.findViewById(R.id.curp);
        // The AllCaps filter upper-cases letters as they are typed, so the CURP and RFC validators
        // receive upper-case text. setFilters replaces any filters the layout had set on these
        // fields.
        input_curp.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        input_rfc = v.findViewById(R.id.rfc);
        input_rfc.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        input_razon_social = v.findViewById(R.id.razon_txt);
        input_password = v.findViewById(R.id.input_password);
        lay_fisica = v.findViewById(R.id.lay_fisica);
        lay_moral = v.findViewById(R.id.lay_moral);

        ((RadioGroup) v.findViewById(R.id.tipo_persona_rg)).setOnCheckedChangeListener(this);
        Button btn_signup = v.findViewById(R.id.btn_signup);
        // With no transformation method, the button label is shown exactly as written and not
        // upper-cased by the theme.
        btn_signup.setTransformationMethod(null);
        btn_signup.setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume, not onCreateView, so the title and current-fragment entry are set
        // again each time this screen comes back to the front.
        SingleTon.getActionTxt().setText(getString(R.string.fr_register_title));
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than per_mor_btn maps to 1, including -1 when the group is cleared.
        tipoPersona = checkedId == R.id.per_mor_btn ? 2 : 1;
        lay_fisica.setVisibility(tipoPersona == 1 ? View.VISIBLE : View.GONE);
        lay_moral.setVisibility(tipoPersona == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and only the first failure is shown.
        String m = null;
        // The name is trimmed, so spaces alone are rejected. CURP is checked only for tipoPersona
        // 1; razón social and RFC only for 2. The phone and postal code checks count characters
        // only. Example: a persona moral with an empty razón social stops at that message, even if
        // the password is short.
        if (input_name.getText().toString().trim().length() == 0)
            m = "Debes ingresar su nombre completo.";
        else if (!isValidEmail(input_email.getText()))
            m = getString(R.string.msg_email_is_not_valid);
        else if (input_phone.getText().length() != 10)
            m = "El teléfono deberá contener 10 dígitos.";
        else if (input_cp.getText().length() != 5)
            m = "El código postal deberá ser de 5 dígitos";
        else if (tipoPersona == 1 && !CurpUtil.validarCURP(input_curp.getText().toString()))
            m = "CURP no válida.";
        else if (tipoPersona == 2 && input_razon_social.getText().toString().trim().length() == 0)
            m = "Debes ingresar razón social.";
        else if (tipoPersona == 2 && !CurpUtil.validarRFC(input_rfc.getText().toString()))
            m = "RFC no válido.";
        else if (input_password.getText().length() < 6)
            m = "La contraseña deberá tener al menos 6 caracteres.";
        else if (!Connectivity.isConnected(getActivity()))
            m = getString(R.string.wifi_alert);

        // On any failure nothing is sent. Only a fully valid form reaches registerConnection.
        if (m != null)
            genToast(m);
        else
            registerConnection();
    }

    private void registerConnection() {
        // The spinner is shown before the request is built. getResponse or getResponseToken closes
        // it later.
        SingleTon.showLoadDialog(getFragmentManager());
        try {
            JSONObject userDataJson = new JSONObject();
            userDataJson.put("cp", input_cp.getText().toString());
            // Fields of the person type not selected go out as empty strings. For example, with
            // tipoPersona 2 the curp is "" even if text was typed there before switching.
            userDataJson.put("curp", tipoPersona == 1 ? input_curp.getText().toString() : "");
            userDataJson.put("razonsocial", tipoPersona == 2 ? input_razon_social.getText().toString() : "");
            userDataJson.put("rfc", tipoPersona == 2 ? input_rfc.getText().toString() : "");
            userDataJson.put("email", input_email.getText().toString());
            userDataJson.put("nombre", input_name.getText().toString());
            // The whole name goes in nombre. The surname, landline, website and foreign-resident
            // fields are always sent as empty or false.
            userDataJson.put("apellidop", "");
            userDataJson.put("apellidom", "");
            userDataJson.put("telefono", input_phone.getText().toString());
            userDataJson.put("telefonofijo", "");
            userDataJson.put("paginaweb", "");
            userDataJson.put("extranjero", false);
            userDataJson.put("tipopersona", tipoPersona);
            // The password is part of usuariodatos only here. The login request sends it under
            // "pass".
            userDataJson.put("password", input_password.getText().toString());

            JSONObject json = new JSONObject();
            json.put("usuariodatos", userDataJson);
            // getCg builds a new credentials block for each call, so the two requests never share
            // one object.
            json.put("cg", getCg());

            new ConnectToServer(new Object[]{"registrausuario", 3, this, json, 1});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same login request as LoginFragment.loginConnection, answered through code 36.
     */
    private void loginConnection() {
        try {
            JSONObject json = new JSONObject();
            json.put("email", input_email.getText().toString());
            json.put("pass", input_password.getText().toString());
            json.put("cg", getCg());

            // This reuses the form's email and password, so the new account signs in without the
            // user typing them again.
            new ConnectToServer(new Object[]{"autentificausuario", 36, this, json, 0});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject getCg() throws JSONException {
        JSONObject cg = new JSONObject();
        cg.put("ci", "YOUR_CLIENT_ID");
        cg.put("cs", "YOUR_CLIENT_SECRET");
        cg.put("ap", 1);
        return cg;
    }

    /**
     * Code 3. ok == 1 goes on to sign in; otherwise the last messages[].Description is shown.
     */
    public void getResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The success path returns before dissmissLoad, so the spinner stays up while the
            // login request runs.
            if (jsonObject.getInt("ok") == 1) {
                loginConnection();
                return;
            }
            // A reply without a messages array throws here. The catch below then shows the generic
            // service message.
            genToast(getMessage(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            genToast(getString(R.string.generic_msg_service_problem));
        }
        // Reached after a failed registration or an unreadable reply, so the user can edit the
        // form and try again.
        SingleTon.dissmissLoad();
    }

    /**
     * Code 36, the login reply: stores the session like LoginFragment.getResponse and opens the
     * home screen. If the sign-in fails the user is sent to the login screen.
     */
    public void getResponseToken(String response) {
        // The spinner is closed first, so it goes away whatever the login outcome.
        SingleTon.dissmissLoad();
        // The cast requires this fragment to be hosted by MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("ok") == 1) {
                JSONObject it = jsonObject.getJSONObject("it");
                JSONObject usuario = jsonObject.getJSONObject("usuariodatos");

                // usuario is the object held inside jsonObject, so blanking the password here also
                // blanks it in the loginJson written on the next line.
                usuario.put("password", "");
                SingleTon.getEditor().putString("loginJson", jsonObject.toString());
                // Each of the four session values from "it" is encrypted before it is stored. If
                // any of those keys is missing, a JSONException is thrown before commit, and the
                // user is sent to the login screen.
                SingleTon.getEditor().putString("tok", Encript.encrypt(it.getString("access"), SingleTon.mContext));
                SingleTon.getEditor().putString("cl", Encript.encrypt(it.getString("cierre"), SingleTon.mContext));
                SingleTon.getEditor().putString("ref", Encript.encrypt(it.getString("refresh"), SingleTon.mContext));
                SingleTon.getEditor().putString("cad", Encript.encrypt(it.getString("caducidad"), SingleTon.mContext));
                SingleTon.getEditor().putString("email", usuario.getString("email"));
                SingleTon.getEditor().putString("nombre", usuario.getString("nombre"));
                SingleTon.getEditor().commit();
                SingleTon.parseJsonLogin();

                // The home screen opens only after the session is stored and parsed.
                activity.logged(true);
                genToast("Bienvenido " + usuario.getString("nombre"));
                activity.initProgramaBrirarel();
                return;
            }
            genToast(getMessage(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when ok is not 1 (after its message was shown) or when the reply cannot be
        // parsed.
        activity.initLoginFragment();
    }

    /**
     * Each pass overwrites messageD, so the last Description wins. For example,
     * [{"Description":"A"},{"Description":"B"}] gives "B", and an empty array gives "".
     */
    private String getMessage(JSONObject jsonObject) throws JSONException {
        String messageD = "";
        JSONArray messages = jsonObject.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            messageD = messages.getJSONObject(i).getString("Description");
        }
        return messageD;
    }

    private void genToast(final String msg) {
        // Posting to the UI thread lets this be called from whichever thread delivers a server
        // reply.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Concatenating with "" turns a null message into the text "null" instead of
                // failing.
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
