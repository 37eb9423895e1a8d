/*
 * Collects a person type and CURP, validates them, and looks the person up on a server before
 * opening the innovation request form. A click on the register button runs requestServiceLogin
 * through ConnectToServer, and getResponseInnovarionLoginRegister takes the reply string. That
 * method then stores the server's record, stores an empty record, or falls back to a second lookup
 * through ObtenerCURPTask; getResponseRenapoCURP turns the result of that lookup into a user
 * record. Each successful path writes the user record to the shared settings under "USEROBJ" and
 * then launches BAInnovationRequestFormFragment with the uppercased CURP. While a request is in
 * flight, showLoadDialog swaps the form for a loader.
 */
package com.brirarel.fragments.registrodesolicitudes.ainnovacion;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.brirarel.background.request.ObtenerCURPTask;
import com.brirarel.fragments.templates.DataViewTaxPayer;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to capture user CURP
 */
public class AInnovationRegisterFragment extends Fragment implements View.OnClickListener{

  /**
   * The loader and the form are never visible together; showLoadDialog always shows one and hides
   * the other.
   */
  private View mInnovatonLoadDialog;
  private View mInnovationForm;
  private Button mInnovationNextButton;

  /**
   * Layout id from the arguments, forwarded to the request form.
   */
  private int lay;
  /**
   * Wraps the person-type and CURP inputs of the inflated view and performs their validation.
   */
  DataViewTaxPayer taxPayerView;
  TextView headerTitleView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      lay = bundle.getInt(Keys.GENERIC_LAYOUT);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_innovation_register, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    SingleTon.setCurrentFragment(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initComponents(view);
    setInnovationActionTxt();

    // Empties three innovation data entries in the shared settings, so a new request starts
    // without values left from an earlier one.
    SingleTon.getEditor().putString("dataSendInnovacionConcept", "");
    SingleTon.getEditor().putString("dataSendInnovaciona", "");
    SingleTon.getEditor().putString("dataSendInnovacion", "");
    SingleTon.getEditor().commit();
  }


  private void initComponents(View v) {
    mInnovationForm = v.findViewById(R.id.fr_innovation_form);
    mInnovatonLoadDialog = v.findViewById(R.id.fr_innovation_loader_container);

    mInnovationNextButton = (Button) v.findViewById(R.id.fr_innovation_register_btn);
    mInnovationNextButton.setOnClickListener(this);
    taxPayerView = new DataViewTaxPayer(getContext(), v);
    taxPayerView.setAsInnovation(true);
    headerTitleView = (TextView)v.findViewById(R.id.fr_concept_list_header_lbl_title);
    setDataViewTaxPayer();
  }

  private void setDataViewTaxPayer(){
    taxPayerView.getmTitleTextView().setText(getResources().getString(R.string.tax_payer_lbl_title));
  }

  /**
   * Changes the shared action bar for this screen; onDestroy puts the action button, title,
   * favorite and share items back.
   */
  private void setInnovationActionTxt() {
    SingleTon.getActionTxt().setText("");
    SingleTon.getActionTxt().setText(getResources().getString(R.string.title_tbar_innovation));
    SingleTon.getActionBtnTxt().setText(getResources().getString(R.string.tbar_help));
    SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
    headerTitleView.setText("SOLICITUD DE INNOVACI\u00d3N");
    SingleTon.getActionFavorite().setVisibility(View.GONE);
    SingleTon.getActionShare().setVisibility(View.GONE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SingleTon.getActionBtnTxt().setVisibility(View.GONE);
    SingleTon.getActionTxt().setText("");
    SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
    SingleTon.getActionShare().setVisibility(View.VISIBLE);
  }

  /**
   * Show message dialog
   */
  public void showInnovationAlertHelp() {
    Alerts.showCustomListAlert(getActivity(), R.string.register_in_pattern, true);
  }

  @Override
  public void onClick(View view) {
    String message = null;
    int resId = view.getId();

    // Checks run in this order: connectivity, a non-empty CURP, then the tax payer view's own
    // validation. The first failure sets the toast text, and only a full pass returns without a
    // toast.
    if (resId == R.id.fr_innovation_register_btn) {

      if(Connectivity.isConnected(getContext())) {
        if (isNotEmpty(taxPayerView.getmCURPEditText())) {
          if(taxPayerView.isValidDataToSend()){
            // The CURP is uppercased before sending, so lowercase input is accepted.
            requestServiceLogin(taxPayerView.getpType(), taxPayerView.getmCURPEditText().getText().toString().toUpperCase());
            SingleTon.getEditor().putString("loginInnoJson", taxPayerView.getpType());
            SingleTon.getEditor().commit();
            return;
          }else{
            message = taxPayerView.message;
          }
        } else {
          message = getString(R.string.dview_msg_empty_curp_value);
        }
      } else {
        message = getString(R.string.wifi_alert);
      }
      Alerts.showToastMessage(getActivity(), message);
    }
  }

  private void requestServiceLogin(String pType, String username) {
    showLoadDialog(true);

    // The request body nests the person type and CURP under the request-params key.
    JSONObject jsonParams = new JSONObject();
    JSONObject jsonRequestParams = new JSONObject();
    try {
      jsonParams.put(Keys.PARAMS_TPERSONA, pType);
      jsonParams.put(Keys.PARAMS_CURPRFC, username);
      jsonRequestParams.put(Keys.REQUEST_PARAMS, jsonParams);

      SingleTon.getEditor().putString("loginInnoJson", pType);
      SingleTon.getEditor().commit();

    } catch (Exception e) {
      e.printStackTrace();
      showLoadDialog(false);
    }

    String url= getString(R.string.url_consulta_persona);

    // Positional arguments for ConnectToServer: the URL, two integer settings, this fragment as
    // the receiver, and the request JSON.
    Object[] objects = new Object[] {
        url,
        19,
        this,
        jsonRequestParams,
        3
    };

    new ConnectToServer(objects);
  }



  public void getResponseInnovarionLoginRegister(String response) {
    try {

      JSONObject jsonData = new JSONObject(response);
      if (jsonData.length() >= 0) {

        // Without an "error" key, the raw reply becomes the stored user record. With one, person
        // type "M" continues with an empty record, and any other type goes to the second CURP
        // lookup and returns before the form is launched.
        if (!jsonData.has("error")) {
          showLoadDialog(false);
          SingleTon.getEditor().putString("USEROBJ", response);
          SingleTon.getEditor().commit();
          Keyboard.hideSoftKeyboard(getActivity());
        } else {

          if (taxPayerView.getpType().equals("M")){
            showLoadDialog(false);
            SingleTon.getEditor().putString("USEROBJ", "");
            SingleTon.getEditor().commit();
            Keyboard.hideSoftKeyboard(getActivity());
          }else {
            getRenapoCURP();
            return;
          }
        }

          launchNextFragmentInnovation();

      }

    } catch (Exception e) {
      // A reply that is not valid JSON ends here: the loader is hidden and the user is asked to
      // retry.
      e.printStackTrace();
      showLoadDialog(false);
      Alerts.showToastMessage(getActivity(), "Hubo un problema con la consulta, intente de nuevo");
    }
  }

  /**
   * Keeps the loader visible and runs ObtenerCURPTask on the thread pool with the uppercased CURP.
   */
  public void getRenapoCURP() {
    showLoadDialog(true);

    try {
      new ObtenerCURPTask(this, getContext(), "http://registro.example/datos", "datos", 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, taxPayerView.getmCURPEditText().getText().toString().toUpperCase());
    } catch (Exception e) {
      e.printStackTrace();

      Alerts.showToastMessage(getActivity(), "Hubo un problema con la solicitud, intentalo de nuevo.");
    }
  }

  /**
   * The list needs at least four entries: index 3 is the given name, 1 and 2 are the surnames, and
   * index 0 is not read. A list of exactly three entries gives the no-values message, and the
   * literal text "null" at index 3 is reported as an unknown CURP.
   */
  public void getResponseRenapoCURP(ArrayList<String> myDataSet) {
    // The loader is hidden first, so every outcome below, success or message, returns the user to
    // the form.
    showLoadDialog(false);
    String message;
    JSONObject jsonObject = new JSONObject();

    if (myDataSet != null && myDataSet.size() > 0) {
      if (myDataSet.size() > 3) {
        if (!myDataSet.get(3).equals("null")) {
          try {

            jsonObject.put("ln_nombre", myDataSet.get(3));
            jsonObject.put("sn_primer_apellido", myDataSet.get(1));
            jsonObject.put("sn_segundo_apellido", myDataSet.get(2));
            jsonObject.put("sn_correo_electronico", "");
            jsonObject.put("sn_curp", taxPayerView.getmCURPEditText().getText().toString().toUpperCase());


            // The built record, with an empty email, replaces whatever "USEROBJ" held, and the
            // form then opens.
            SingleTon.getEditor().putString("USEROBJ", jsonObject.toString());
            SingleTon.getEditor().commit();
            Keyboard.hideSoftKeyboard(getActivity());
            launchNextFragmentInnovation();

          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          message = "No existe el CURP ingresado";
          Alerts.showToastMessage(getActivity(), message);
        }
      } else {
        message = "Error: no hay valores para mostrar";
        Alerts.showToastMessage(getActivity(), message);
      }
    } else {

      message = "Hubo un problema con la consulta, intente de nuevo";
      Alerts.showToastMessage(getActivity(), message);
    }
  }



  /**
   * Validate edittext values
   */
  private boolean isNotEmpty(EditText v) {
    // Trimming makes a CURP made only of spaces count as empty.
    String value = v.getText().toString().trim();
    return !value.isEmpty();
  }

  private void showLoadDialog(boolean flag) {
    if (flag) {
      mInnovatonLoadDialog.setVisibility(View.VISIBLE);
      mInnovationForm.setVisibility(View.GONE);
    } else {
      mInnovatonLoadDialog.setVisibility(View.GONE);
      mInnovationForm.setVisibility(View.VISIBLE);
    }
  }


  /**
   * Launches the innovation request form
   */
  private void launchNextFragmentInnovation() {
    // The form receives the layout id and the uppercased CURP under "user"; the user record itself
    // is not part of this bundle.
    Bundle bundle = new Bundle();
    bundle.putSerializable(Keys.GENERIC_LAYOUT, lay);
    bundle.putString("user", taxPayerView.getmCURPEditText().getText().toString().toUpperCase());
    BAInnovationRequestFormFragment bAInnovationRequestFormFragment = new BAInnovationRequestFormFragment();
    FragmentUtils.launchFragment((AppCompatActivity) getActivity(), bAInnovationRequestFormFragment, bundle, lay);
  }

}
