/*
 * Runs the login step of the Padron registration module. It shows a username and password form,
 * checks connectivity and that both fields are filled, and posts the credentials to the login
 * endpoint through ConnectToServer. getResponseRequestLogin handles the reply. On success it keeps
 * the returned identity fields, seeds a base JSON document in preferences once, stores the login
 * data and flag, and asks MainActivity to open the record list. Lifecycle methods hide the shared
 * toolbar favorite and share actions while the fragment lives, and restore them in onDestroy.
 */
package com.brirarel.fragments.registroalpadron;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.Keys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//This Fragment do inicial process to register to the Padron module
public class ARegPadronFragment extends Fragment implements View.OnClickListener{
    /**
     * Alternates with mLoadDialog: it is hidden while a login request is pending and shown again
     * when the reply fails or cannot be parsed.
     */
    private LinearLayout mFormContainerLinearLayout;
    private EditText mUsernameEditText, mPasswordEditText;
    private Button mEnterButton;
    /**
     * Read from the "lay" argument in onCreate; it stays 0 when the fragment has no arguments.
     */
    private int lay;
    private BListadodeRegistrosenPadronFragment BListadodeRegistrosenPadronFragment;
    private View mLoadDialog;
    //Passed to service or from service
    private String username;
    /**
     * Set only by a successful reply in getResponseRequestLogin. genBaseJson reads
     * idnuorganizacion and username, and saveUser writes all four fields.
     */
    private String idnuorganizacion;
    private String idUser;
    private String organizacion;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // getInt returns 0 when the bundle has no "lay" key.
            lay = bundle.getInt("lay");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reg_padron, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadDialog = view.findViewById(R.id.load_container);
        mFormContainerLinearLayout = (LinearLayout) view.findViewById(R.id.fr_reg_padron_form_container);
        mUsernameEditText = (EditText) view.findViewById(R.id.fr_reg_padron_user);
        mPasswordEditText = (EditText) view.findViewById(R.id.fr_reg_padron_password);
        mEnterButton = (Button) view.findViewById(R.id.fr_reg_padron_login_button);
        mEnterButton.setOnClickListener(this);
        // Must run after the lookups above, because initView makes mFormContainerLinearLayout
        // visible.
        initView();
    }

    private void initView() {
        // Resets the shared toolbar for this screen and shows the help action text, which
        // onDestroy hides again.
        SingleTon.getActionTxt().setText("");
        SingleTon.getToolbar().setTitle(getResources().getString(R.string.title_tbar_padron));
        SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_help));
        mFormContainerLinearLayout.setVisibility(View.VISIBLE);
        SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
        SingleTon.getActionFavorite().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.padron_title_F));
        SingleTon.setCurrentFragment(this);
        SingleTon.getActionFavorite().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the toolbar changes from initView and onResume so the next screen gets its
        // favorite and share actions back.
        SingleTon.getActionTxt().setText("");
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
    }

    //Display a two options alert with a View and a ListView.
    public void showAlertHelp(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.alert_custom, null);
        ListView listView = (ListView) view.findViewById(R.id.alert_custom_list);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Item order matters: position 0 is the email option and position 1 is the call option,
        // matching the switch in onItemClick.
        ArrayAdapter<String> adapterList = new ArrayAdapter<>(getActivity(), android.R.layout.simple_selectable_list_item);
        adapterList.add(getResources().getString(R.string.alertt_email_contact));
        adapterList.add(getResources().getString(R.string.alertt_call_help_desk));
        listView.setAdapter(adapterList);
        TextView buttonClose = (TextView) view.findViewById(R.id.alert_custom_cerrar);
        buttonClose.setText(R.string.alertt_close);
        // Clears any text transformation, such as all-caps, so the close label shows exactly as
        // written.
        buttonClose.setTransformationMethod(null);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions other than 0 and 1 do nothing.
                switch (i){
                    case 0:
                        IntentsUtils.email(getActivity(),
                                getResources().getString(R.string.intent_email_resource),
                                getResources().getString(R.string.email_subject_padron),
                                getResources().getString(R.string.email_body));
                        break;
                    case 1:
                        IntentsUtils.dialPhoneNumber(getContext(),
                                getResources().getString(R.string.intent_phone_number));
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fr_reg_padron_login_button:
                    if(validateLogin()){
                        // The untrimmed text is sent; trimming is used only for the emptiness
                        // checks.
                        requestLoginService(mUsernameEditText.getText().toString(), mPasswordEditText.getText().toString());
                    }
                break;
        }
    }

    //Validates if text in the fields are not empty
    private boolean validateLogin() {
        // Checks run in a fixed order: connectivity, then username, then password, so only the
        // first failure shows a toast. For example, when connected with a username of "  ", the
        // trimmed value is empty, the username toast appears and the password is never checked.
        if(Connectivity.isConnected(getContext())) {
            if (!(mUsernameEditText.getText().toString().trim().isEmpty())) {
                if (!(mPasswordEditText.getText().toString().trim().isEmpty())) {
                    return true;
                } else {
                    Alerts.showToastMessage(getActivity(), getString(R.string.must_enter_password_padron));
                }
            } else {
                Alerts.showToastMessage(getActivity(), getString(R.string.must_enter_username));
            }
        } else {
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));
        }
        return false;
    }

    private void requestLoginService(String username, String password){
        // Swaps the form for the loading view. The reply handler hides the loader and restores the
        // form only on failure.
        mFormContainerLinearLayout.setVisibility(View.GONE);
        mLoadDialog.setVisibility(View.VISIBLE);
        JSONObject jsonData = new JSONObject();
        // If put fails, the stack trace is printed and the request is still sent with whatever
        // keys were added.
        try {
            jsonData.put(Keys.LOGIN_USER, username);
            jsonData.put(Keys.LOGIN_PASSWORD, password);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Bundles the endpoint, two numeric values, this fragment and the JSON body for
        // ConnectToServer. getResponseRequestLogin is the public method here that takes the reply
        // string.
        Object[] objects = new Object[]{Keys.API_LOGIN, 11,
                this, jsonData, 2};
        new ConnectToServer(objects);
    }

    public void getResponseRequestLogin(String response) {
        mLoadDialog.setVisibility(View.GONE);
        try {
            // A parse failure or a missing key makes getBoolean or getString throw, which lands in
            // the catch below. There the user sees the generic service toast and the form returns.
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.getBoolean(Keys.RESPONSE_SUCESS)){
                // The success message is read under the literal "message" key, while the failure
                // branch reads Keys.RESPONSE_MESSAGE.
                Alerts.showToastMessage(getActivity(), jsonObject.getString("message"));
                username = jsonObject.getString(Keys.RESPONSE_USERNAME);
                idnuorganizacion = jsonObject.getString(Keys.RESPONSE_ID_NU_ORG);
                idUser = jsonObject.getString(Keys.RESPONSE_IDUSER);
                organizacion = jsonObject.getString(Keys.RESPONSE_ORGANIZATION);
                // genBaseJson must run before saveUser, because saveUser ends by switching to the
                // record list.
                genBaseJson();
                saveUser();
            } else {
                Alerts.showToastMessage(getActivity(), jsonObject.getString(Keys.RESPONSE_MESSAGE));
                mFormContainerLinearLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e){
            Alerts.showToastMessage(getActivity(), getResources().getString(R.string.generic_msg_service_problem));
            mFormContainerLinearLayout.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    private void genBaseJson() {
        // The document is created only when "base_pad_json" is absent or empty, so later logins
        // leave a stored one unchanged. With organization "7" and user "ana" it saves
        // {"Organizacion":"7","lnUsuario":"ana","usuario":[]}.
        if(SingleTon.getSettings().getString("base_pad_json", "").length() == 0){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Organizacion", idnuorganizacion);
                jsonObject.put("lnUsuario", username);
                jsonObject.put("usuario", new JSONArray());
                // If a put throws, nothing is saved and the preference stays empty.
                SingleTon.savePreferences("base_pad_json", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveUser() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keys.RESPONSE_USERNAME, username);
            jsonObject.put(Keys.RESPONSE_ID_NU_ORG, idnuorganizacion);
            jsonObject.put(Keys.RESPONSE_IDUSER, idUser);
            jsonObject.put(Keys.RESPONSE_ORGANIZATION, organizacion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stores the four identity fields as JSON under "loginPadronJson" and sets
        // "userLoginPadron" to true. commit writes both synchronously before navigation starts.
        SingleTon.getEditor().putString("loginPadronJson", jsonObject.toString());
        SingleTon.getEditor().putBoolean("userLoginPadron", true);
        SingleTon.getEditor().commit();
        launchRecordList();
    }

    /**
     * Casts the host activity to MainActivity, so this fragment only works when that activity
     * hosts it.
     */
    private void launchRecordList() {
        ((MainActivity)getActivity()).initListPadronFragment();
    }
}
