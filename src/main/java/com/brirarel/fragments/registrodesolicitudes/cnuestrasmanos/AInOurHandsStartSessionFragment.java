/*
 * Runs a sign-in form for the "in our hands" section. The login button checks connectivity and
 * non-empty fields, hides the form behind a loading view and posts the user and password to the
 * user lookup endpoint. getResponseStartSessionIOH takes a reply string. On success it stores the
 * user data in shared preferences and opens BAInOurHandsListFragment; on failure it shows the form
 * again with a message. The toolbar is set up when the view is created and restored in onDestroy,
 * and each resume registers the fragment as current with SingleTon.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

import org.json.JSONException;
import org.json.JSONObject;

public class AInOurHandsStartSessionFragment extends Fragment implements View.OnClickListener {

    private EditText mUsernameEditText;
    private EditText mPasswordEditText;

    /**
     * Container id read from the arguments under Keys.GENERIC_LAYOUT; it stays 0 when there are no
     * arguments, and it is handed on to the list screen.
     */
    private int lay;
    private LinearLayout mFormContainerLinearLayout;
    private View mLoadIOHDialog;

    /**
     * Trimming makes whitespace-only input count as empty, so "   " fails the check.
     */
    private boolean isNotEmpty(EditText editText) {
        return !editText.getText().toString().trim().isEmpty();
    }

    /**
     * The list fragment gets the same container id plus the username under "USEROBJ", which it
     * reads back in its onCreate.
     */
    private void launchRecordListInOurHands(String user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
        bundle.putString("USEROBJ", user);
        BAInOurHandsListFragment BAInOurHandsListFragment = new BAInOurHandsListFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), BAInOurHandsListFragment, bundle, lay);
        ((MainActivity)getActivity()).initRegisterSolicitud(3);
    }

    /**
     * metodo para llamado de servicio
     *
     */
    private void requestIOHService(String user, String password) {
        // The form stays hidden until the reply is handled; only a failed or unreadable reply
        // shows it again.
        mFormContainerLinearLayout.setVisibility(View.GONE);
        mLoadIOHDialog.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            params.put(Keys.LOGIN_USER, user);
            params.put(Keys.LOGIN_PASSWORD, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object[] obj = {"/seguridad/usuario/consulta", 23, this, params, 2};
        new ConnectToServer(obj);
    }

    /**
     * Packs the six reply fields into one JSON object and saves it under "loginIOHJson" with the
     * flag "userLoginIOH" set to true. BAInOurHandsListFragment.launchLogin clears these same keys
     * on exit. commit writes synchronously, so the data is stored before navigation starts.
     */
    private void saveIOHUser(String idUserIOH, String username, int identity, String enameIOH, String idOrg, String organizationIOH) {
        JSONObject user = new JSONObject();
        try {
            user.put(Keys.RESPONSE_IDUSER, idUserIOH);
            user.put(Keys.RESPONSE_USERNAME, username);
            user.put(Keys.RESPONSE_IDENTITY, identity);
            user.put(Keys.RESPONSE_ENAME, enameIOH);
            user.put(Keys.RESPONSE_ID_NU_ORG, idOrg);
            user.put(Keys.RESPONSE_ORGANIZATION, organizationIOH);
        } catch (JSONException error) {
            error.printStackTrace();
        }
        SingleTon.getEditor().putString("loginIOHJson", user.toString());
        SingleTon.getEditor().putBoolean("userLoginIOH", true);
        SingleTon.getEditor().commit();
        launchRecordListInOurHands(username);
    }

    /**
     * The text is cleared before the title is set. The action button shows the help label, and
     * favorite and share are hidden for as long as this screen lives.
     */
    private void setActionTxt() {
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_inourhands));
        SingleTon.getActionBtnTxt().setTextSize(14);
        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_help));
        SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
        SingleTon.getActionFavorite().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }

    /**
     * Connectivity is checked first, so when offline only the wifi alert appears, even if the
     * fields are empty.
     */
    private boolean validateLogin() {
        if (Connectivity.isConnected(getContext())) {
            if (isNotEmpty(mUsernameEditText) && isNotEmpty(mPasswordEditText)) {
                return true;
            } else {
                Alerts.showToastMessage(getActivity(), getString(R.string.must_enter_username));
            }
        } else {
            Alerts.showToastMessage(getActivity(), getString(R.string.wifi_alert));
        }
        return false;
    }

    /**
     * Any parse problem lands in the catch: invalid JSON, or a missing or mistyped field read by
     * getBoolean, getString or getInt. For example, a reply whose success flag is false but has no
     * "message" key throws there and shows the generic server error instead.
     */
    public void getResponseStartSessionIOH(String response) {
        mLoadIOHDialog.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(response);
            if(json.getBoolean(Keys.ANSWER_SUCESS)) {
                saveIOHUser(
                        json.getString(Keys.RESPONSE_IDUSER),
                        json.getString(Keys.RESPONSE_USERNAME),
                        json.getInt(Keys.RESPONSE_IDENTITY),
                        json.getString(Keys.RESPONSE_ENAME),
                        json.getString(Keys.RESPONSE_ID_NU_ORG),
                        json.getString(Keys.RESPONSE_ORGANIZATION)
                );
            } else {
                mFormContainerLinearLayout.setVisibility(View.VISIBLE);
                Alerts.showToastMessage(getActivity(), json.getString("message"));
            }
        } catch (Exception e) {
            mFormContainerLinearLayout.setVisibility(View.VISIBLE);
            e.printStackTrace();
            Alerts.showToastMessage(getActivity(), "Ocurrio un error en el servidor, intente mas tarde");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_inourhands_start_session_login_button:
                if (validateLogin()) {
                    // The raw field text is sent, not the trimmed value; trimming is used only for
                    // the emptiness check.
                    requestIOHService(
                            mUsernameEditText.getText().toString(),
                            mPasswordEditText.getText().toString()
                    );
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent.
            lay = bundle.getInt(Keys.GENERIC_LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inourhands_start_session, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the toolbar changes made in setActionTxt.
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoadIOHDialog = view.findViewById(R.id.load_container_in_our_hands);
        mFormContainerLinearLayout = (LinearLayout) view.findViewById(R.id.fr_inourhands_start_session_form_container);
        mUsernameEditText = (EditText) view.findViewById(R.id.fr_inourhands_start_session_user);
        mPasswordEditText = (EditText) view.findViewById(R.id.fr_inourhands_start_session_password);
        Button mLoginButton = (Button) view.findViewById(R.id.fr_inourhands_start_session_login_button);
        mLoginButton.setOnClickListener(this);
        // Must run after the views are bound, since the toolbar text uses fragment resources and
        // the form fields must already exist for clicks.
        setActionTxt();
    }

    public void showStartSessionAlertHelp() {
        Alerts.showCustomListAlert(getActivity(), R.string.how_to_register, true);
    }
}
