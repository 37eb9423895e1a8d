/*
 * Looks up a person by CURP. The button checks connectivity and a non-empty value, then swaps the
 * input for a loading view and posts a nested request body to the person lookup endpoint.
 * getResponseStartSessionIYH restores the input and, unless the reply carries an "error" key,
 * stores the raw reply and opens CAInOurHandsRequestFormFragment in the same container. The
 * toolbar is set when the view is created and again on each resume, and restored in onDestroy.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import org.json.JSONObject;

public class BCurpRequest extends Fragment implements View.OnClickListener {

    private int lay;

    private View mLoadIOHDialog;
    private TextInputLayout curpTextInputLayout;
    private EditText mCurpEditText;
    private Button mLoginButton;

    TextView headerTitleLabel;

    /**
     * Builds a body of the form {REQUEST_PARAMS: {PARAMS_TPERSONA: tPersona, PARAMS_CURPRFC:
     * clave}}. It also writes tPersona under "loginIOHJson", the key the sign-in screen uses for
     * its full user JSON, so that value becomes just the person type.
     */
    private void requestIOHService(String tPersona, String clave) {
        showLoadDialog(true);

        JSONObject body = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put(Keys.PARAMS_TPERSONA, tPersona);
            params.put(Keys.PARAMS_CURPRFC, clave);

            body.put(Keys.REQUEST_PARAMS, params);
            SingleTon.getEditor().putString("loginIOHJson", tPersona);
            SingleTon.getEditor().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object[] objectsServer = new Object[]{"/sagarpa/persona/consultarPersonaPorRFCoCURP", 17, this, body, 2};
        new ConnectToServer(objectsServer);
    }

    private void setActionTxt() {
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_inourhands));
        SingleTon.getActionBtnTxt().setTextSize(14);
        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_help));
        SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
        headerTitleLabel.setText("EL CAMPO EN NUESTRAS MANOS");
    }

    /**
     * Shows only one of the loading view and the CURP input at a time; the register button is
     * never toggled.
     */
    private void showLoadDialog(boolean show) {
        if (show) {
            mLoadIOHDialog.setVisibility(View.VISIBLE);
            curpTextInputLayout.setVisibility(View.GONE);
        } else {
            mLoadIOHDialog.setVisibility(View.GONE);
            curpTextInputLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reply counts as an error when the key "error" is present, whatever its value. Otherwise
     * the whole reply string is stored under "USEROBJIOH", the keyboard is hidden, and the form
     * opens with only the container id in its bundle.
     */
    public void getResponseStartSessionIYH(String response) {
        showLoadDialog(false);
        try {

            JSONObject json = new JSONObject(response);
            if (json.length() >= 0) {
                if (json.has("error")) {
                    Alerts.showToastMessage(this.getActivity(), json.getString("mensaje"));
                } else {
                    String mailByCurpResponseIOH = response;
                    SingleTon.getEditor().putString("USEROBJIOH", mailByCurpResponseIOH);
                    SingleTon.getEditor().commit();
                    Keyboard.hideSoftKeyboard(getActivity());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
                    Fragment launchFragment = new CAInOurHandsRequestFormFragment();
                    FragmentUtils.launchFragment((AppCompatActivity) getActivity(), launchFragment, bundle, lay);
                }
            }
        } catch (Exception ex) {
            // Invalid JSON or a missing "mensaje" ends here with a generic message.
            ex.printStackTrace();
            // The input must be visible again after a failure so the user can retry.
            showLoadDialog(false);
            Alerts.showToastMessage(getActivity(), "Hubo un problema con la consulta, intente de nuevo");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_ioh_register_btn:
                if (Connectivity.isConnected(getContext())) {
                    if (!mCurpEditText.getText().toString().trim().isEmpty()) {
                        // The person type is always "F". The CURP is trimmed and uppercased
                        // before it is sent.
                        requestIOHService("F", mCurpEditText.getText().toString().trim().toUpperCase());
                    } else {
                        Alerts.showToastMessage(getActivity(), R.string.dview_msg_empty_curp_value);
                    }
                } else {
                    Alerts.showToastMessage(getActivity(), getString(R.string.wifi_alert));
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            lay = bundle.getInt(Keys.GENERIC_LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_curp_request, container, false);
    }

    /**
     * Restores the action button, favorite and share to their state before this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
    }

    /**
     * onResume runs after onViewCreated, so the label "Salir" set here replaces the help label
     * from setActionTxt. Favorite and share are hidden again on every return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionBtnTxt().setText("Salir");
        SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
        SingleTon.getActionFavorite().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views must be bound before setActionTxt, which writes to headerTitleLabel.
        headerTitleLabel = (TextView) view.findViewById(R.id.fr_concept_list_header_lbl_title);
        mLoadIOHDialog = view.findViewById(R.id.load_container_in_our_hands);
        curpTextInputLayout = (TextInputLayout) view.findViewById(R.id.fr_ioh_layout_curp);
        mCurpEditText = (EditText) view.findViewById(R.id.fr_ioh_curp);
        mLoginButton = (Button) view.findViewById(R.id.fr_ioh_register_btn);
        mLoginButton.setOnClickListener(this);
        setActionTxt();

    }

    public void showStartSessionAlertHelp() {
        Alerts.showCustomListAlert(getActivity(), R.string.how_to_register, true);
    }

}
