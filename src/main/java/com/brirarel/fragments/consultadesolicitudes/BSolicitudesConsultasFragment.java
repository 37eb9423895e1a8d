/*
 * Lets the user look up one request by its folio, typed in or read from a QR code, and shows the
 * applicant, program, component and up to 50 concepts from the server's reply. The scan button
 * either starts the ZXing scanner or first opens a help fragment, depending on a stored setting.
 * The scan result arrives in onActivityResult, which fills the folio field. onResume can also fill
 * that field from a stored value. The consult button checks connectivity and the folio, opens a
 * loading dialog and sends the request; mostrarRespuestaConsultaQR then parses the JSON reply,
 * dismisses that dialog and refreshes the list and the card.
 */
package com.brirarel.fragments.consultadesolicitudes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.SolicAdapter;
import com.brirarel.db.models.SolicitudObj;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.Keyboard;
import com.brirarel.utils.Keys;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BSolicitudesConsultasFragment extends Fragment implements View.OnClickListener {
    /**
     * Also used as the tag when the loading dialog is shown.
     */
    private static String TAG = BSolicitudesConsultasFragment.class.getSimpleName();
    /**
     * Read from settings in onCreate. showAnimationHelp passes it both inside the arguments bundle
     * and as the last argument to FragmentUtils.launchFragment.
     */
    private int lay;
    private Button mCodeBarButton;
    private LoadDialog load;
    private String qrResult;
    private ListView mList;
    /**
     * Backing list shared with solicAdapter. It is cleared and refilled on every response rather
     * than replaced.
     */
    private ArrayList<SolicitudObj> mSolicitudList = new ArrayList<>();
    private SolicAdapter solicAdapter;
    private TextView mNameTextView, mProgramTextView, mComponentTextView;
    private EditText mInputAcuseEditText;
    private AppCompatButton mConsultButton;
    private LinearLayout bottomLy;

    /**
     * Number of concepts copied from the latest matching entry, capped at 50.
     */
    int conceptCount = 0;
    private View mCardViewContainer;

    /**
     * Wires the consult button. A request is sent only when the device is connected and the folio
     * field is non-empty after trimming; otherwise a toast explains why.
     */
    private void establecerAcciondeConsulta() {
        mConsultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Connectivity.isConnected(getContext())) {
                    // Whitespace-only input counts as empty here, but the untrimmed text is what
                    // gets sent.
                    if (!mInputAcuseEditText.getText().toString().trim().isEmpty())
                        consultarSolicitudesConnection(mInputAcuseEditText.getText().toString());
                    else {
                        Alerts.showToastMessage(getActivity(), getString(R.string.warning_must_be_register_folio));
                    }
                } else {
                    Alerts.showToastMessage(getActivity(), getResources().getString(R.string.wifi_alert));

                }
            }
        });
    }

    private void initView(View v) {
        mCardViewContainer = v.findViewById(R.id.fr_solicitudes_consultas_cardview_container);
        mConsultButton = (AppCompatButton) v.findViewById(R.id.btn_consulta);
        mInputAcuseEditText = (EditText) v.findViewById(R.id.input_acuse);
        mNameTextView = (TextView) v.findViewById(R.id.fr_solicitudes_consultas_name);
        mProgramTextView = (TextView) v.findViewById(R.id.fr_solicitudes_consultas_program);
        mComponentTextView = (TextView) v.findViewById(R.id.fr_solicitudes_consultas_component);
        mList = (ListView) v.findViewById(R.id.list);
        // The adapter wraps the same list instance that mostrarRespuestaConsultaQR fills. initView
        // must therefore run before any response is handled.
        solicAdapter = new SolicAdapter(getActivity(), mSolicitudList);
        mList.setAdapter(solicAdapter);
        mCodeBarButton = (Button) v.findViewById(R.id.button_get_code);
        mCodeBarButton.setOnClickListener(this);
        bottomLy = (LinearLayout) v.findViewById(R.id.bottom);
        establecerAcciondeConsulta();
    }

    private void showAnimationHelp() {
        Bundle args = new Bundle();
        args.putSerializable(Keys.GENERIC_LAYOUT, lay);

        ABQRInfoFragment fragment = new ABQRInfoFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), fragment, args, lay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for request codes that are not the scanner's, so
        // unrelated activity results fall through untouched.
        IntentResult resultQR = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (resultQR != null) {
            // The contents are null when the scan was cancelled or produced nothing.
            String contents = resultQR.getContents();
            if (contents != null) {
                // A URL-style code is reduced to its folio segment. Any other text is used as the
                // folio after removing spaces.
                if (contents.contains("https://www.suri.sagarpa.gob.mx:8003/consulta/")) {
                    if (!contents.contains("/"))
                        return;
                    String[] arrayString = contents.split("/");
                    if (arrayString.length < 5) {
                        return;
                    }
                    contents = arrayString[4];
                    // Only a 28-character segment is accepted. Anything else returns silently and
                    // leaves the field unchanged.
                    if (contents.length() != 28)
                        return;
                    mInputAcuseEditText.setText(contents);
                } else {
                    mInputAcuseEditText.setText(contents.replaceAll(" ", ""));
                }
            } else {
                // Null contents, such as a cancelled scan, only produce a toast.
                Alerts.showToastMessage(getActivity(), "Falla en la lectura");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_get_code://scan qr code
                IntentsUtils.addVibration(getContext());
                // The flag defaults to false, so the help fragment is shown instead of the scanner
                // until the setting is stored as true.
                if (SingleTon.getSettings().getBoolean("isHiddenAnimation", false)) {
                    startIntentToRead();
                } else {
                    showAnimationHelp();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateView runs; it falls back to 0 when the key is absent.
        lay = SingleTon.getSettings().getInt("ASolicitudesFragment", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_solicitudes_consultas, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A folio stored under "qrreadresult" is copied into the field once. It is then removed
        // with commit so the next resume does not apply it again.
        qrResult = SingleTon.getSettings().getString("qrreadresult", "");
        if (!qrResult.equals("")) {
            mInputAcuseEditText.setText(qrResult);

            SingleTon.getEditor().remove("qrreadresult").commit();
        }
    }

    /**
     * Show loading dialog
     */
    private void showLoadDialog() {
        // A new dialog is created on each call. The load field holds the latest one, which
        // mostrarRespuestaConsultaQR dismisses.
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        load.show(getFragmentManager(), TAG);
    }

    /**
     * Start scan intent to read qr
     */
    private void startIntentToRead() {
        // forSupportFragment routes the scan result to this fragment's onActivityResult. The
        // scanner is limited to QR codes, camera id 0 and no beep.
        final IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this); // `this` is the current Fragment
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Leer Código");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    public void consultarSolicitudesConnection(String folioNumber) {
        showLoadDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // The folio is uppercased before sending. If put fails, the error is only logged and
            // the request still goes out.
            jsonObject.put("folioEstatal", folioNumber.toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint path, this fragment, the JSON body and two numeric values are handed to
        // ConnectToServer in this order.
        Object[] params = {"getDetalleEstatusSolicitud/", 5, BSolicitudesConsultasFragment.this, jsonObject, 4};
        new ConnectToServer(params);
    }

    /**
     * Expects consultarSolicitudesConnection to have run first. load.dismiss() needs the dialog
     * that method created.
     */
    public void mostrarRespuestaConsultaQR(String result) {

        Log.i("el result", result);
        load.dismiss();
        Keyboard.hideSoftKeyboard(getActivity());
        // The list is emptied before parsing, so rows from an earlier folio never mix with the new
        // reply.
        mSolicitudList.clear();

        try {

            JSONArray jsonArrayResponse = new JSONArray();
            JSONArray JsonData = new JSONArray();
            String programa = "", nombre = "", componente = "";
            JSONObject jsonObjectResponse = new JSONObject(result);
            // A missing "success" key throws. The catch then hides the card and reports that no
            // results were found.
            boolean response = jsonObjectResponse.getBoolean("success");

            if (jsonObjectResponse.has("data")) {
                JSONArray array = jsonObjectResponse.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Assigned for every element, so nombre ends up holding the name from the last
                    // element, whether or not its folio matched.
                    nombre = object.getString("nombreSolicitante_PMN");

                    String folio = object.getString("acuseEstatal");
                    // The comparison ignores case and uses the field's current text. Only a
                    // matching entry contributes program, component and concepts.
                    if (folio.toUpperCase().equals(mInputAcuseEditText.getText().toString().toUpperCase())) {
                        programa = object.getString("nombrePrograma");
                        componente = object.getString("nombreComponente");
                        // A JSON null value prints as "null", so entries without concepts add no
                        // rows.
                        if (!object.get("conceptos").toString().equals("null")) {
                            JSONArray conceptos = object.getJSONArray("conceptos");

                            // Example: 73 concepts give conceptCount 50, so 50 rows are added and
                            // the toast explains the cut.
                            if (conceptos.length() > 50) {
                                conceptCount = 50;
                                Alerts.showToastMessage(getActivity(), "Su solicitud contiene más de 50 conceptos, aquí solo se le presentan los primeros 50.");
                            } else {
                                conceptCount = conceptos.length();
                            }

                            for (int j = 0; j < conceptCount; j++) {
                                JSONObject conceptosParser = conceptos.getJSONObject(j);

                                SolicitudObj solObj = new SolicitudObj();
                                solObj.concepto = conceptosParser.getString("nombreConcepto");
                                solObj.status = conceptosParser.getString("etapaConcepto");

                                // Only the exact text "0.00" is shown as "-" with no label. Values
                                // such as "0" take the labelled branch.
                                if (conceptosParser.getString("montoApoyo").equals("0.00")) {
                                    solObj.monto = "-";
                                } else {
                                    solObj.montoLabel = "Monto: ";
                                    solObj.monto = conceptosParser.getString("montoApoyo");
                                }
                                mSolicitudList.add(solObj);
                            }
                        }
                    }
                }
            }

            // The adapter is refreshed before checking success, so a failed reply still shows an
            // empty list.
            solicAdapter.updateAdapter(mSolicitudList);
            if (response) {
                mCardViewContainer.setVisibility(View.VISIBLE);
                mNameTextView.setText(nombre);
                mProgramTextView.setText(programa);
                mComponentTextView.setText(componente);
                // On success the value stored under "curpfromqr" is reset to an empty string.
                SingleTon.getEditor().putString("curpfromqr", "");
                SingleTon.getEditor().commit();
            } else {
                mCardViewContainer.setVisibility(View.GONE);
                Alerts.showToastMessage(getActivity(), "Ha ocurrido un error en el servidor intente mas tarde");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCardViewContainer.setVisibility(View.GONE);
            Alerts.showToastMessage(getActivity(), "No se encontraron resultados para este folio");
        }
    }
}
