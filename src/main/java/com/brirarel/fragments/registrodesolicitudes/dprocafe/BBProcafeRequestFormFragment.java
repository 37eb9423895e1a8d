/*
 * Collects the first page of a request: whether a land-tenure document exists, the sown area, a
 * state and a service window chosen from the local database. Clicks on the three text-view pickers
 * open list dialogs through showAlertList, whose callback stores the chosen code in a field and
 * shows the label in the view. The Next button runs validateData, which checks the views in a
 * fixed order. Only when every check passes are the fields merged into the "procafeGralObj"
 * preference JSON and CProcafeConceptListFragment opened in the same container. The state must be
 * picked before the window, because the window query is filtered by the state id that the state
 * dialog stores.
 */
package com.brirarel.fragments.registrodesolicitudes.dprocafe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.EdoObj;
import com.brirarel.objs.VentanillaObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BBProcafeRequestFormFragment  extends Fragment implements View.OnClickListener {

    private ImageView mHeaderImageView;
    private TextView titleHeader;
    private EditText mSuperficieSiembraET;
    private TextView mTenenciaTierraSpinner;
    private TextView mEdoSpinner;
    private TextView mVentanillaSpinner;
    private Button mNextButton;
    /**
     * Container id received in the arguments and passed on unchanged, so the next fragment
     * replaces this one in the same place.
     */
    private int layoutId;
    /**
     * Holds "N" or "S" once a tenure option is picked, and stays empty until then.
     */
    private String mIsTenenciaTierra = "";
    /**
     * Refilled from the database on each state click; the dialog callback reads it by the tapped
     * position, so it must match the list just shown.
     */
    private ArrayList<EdoObj> mEdoList = new ArrayList<>();
    private int mEdoId;
    /**
     * Plays the same role as mEdoList, for the windows of the current state.
     */
    private ArrayList<VentanillaObj> mVentList = new ArrayList<>();
    private int mVentanillaId;
    private LinearLayout mVentanillall;
    private TextView mVentanillaTitle;
    /**
     * Parsed from the chosen window's clave and written out as "cader".
     */
    private int mIdVentanilla;
    private String mTypeVentanilla;
    /**
     * State id from the last state choice, 0 until one is made; it filters the window query.
     */
    private int mIdEdo;

    /**
     * Reads the stored JSON, or starts an empty object when nothing is stored, so any other keys
     * already in it are kept; only the five keys set here are overwritten. The area is stored as
     * raw text and "municipio" is always 0. commit writes the preference synchronously. A
     * malformed stored string is only logged, and nothing is saved.
     */
    private void createJSONGralObject () {
        JSONObject dataSendObj;
        String currentJSON = SingleTon.getSettings().getString("procafeGralObj", "");

        try{
            if (currentJSON.length() > 0) {
                dataSendObj = new JSONObject(currentJSON);
            } else {
                dataSendObj = new JSONObject();
            }

            dataSendObj.put("superficie", mSuperficieSiembraET.getText().toString());
            dataSendObj.put("propiedad", mIsTenenciaTierra);
            dataSendObj.put("municipio", 0);
            dataSendObj.put("cader", mIdVentanilla);
            dataSendObj.put("tipoVentanilla", mTypeVentanilla);

            SingleTon.getEditor().putString("procafeGralObj", dataSendObj.toString());
            SingleTon.getEditor().commit();
        } catch  (JSONException jsone) {
            jsone.printStackTrace();
        }
    }

    private void launchBAProcafeConceptListFragment() {
        // Runs before the switch so the concept list and the request read the values that were
        // just validated.
        createJSONGralObject();
        Bundle args = new Bundle();
        args.putSerializable(Keys.GENERIC_LAYOUT, layoutId);
        CProcafeConceptListFragment baProcafeConceptListFragment = new CProcafeConceptListFragment();
        FragmentUtils.launchFragment((AppCompatActivity) getActivity(), baProcafeConceptListFragment, args, layoutId);
    }

    /**
     * selection picks the field the callback updates: 0 for tenure, 1 for state, 2 for window.
     * items and the list behind the choice share indices, so which points to the same entry in
     * both.
     */
    private void showAlertList(Context context, String title, final String[] items, final TextView target, final int selection) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater li = LayoutInflater.from(context);
        View titleAlert = li.inflate(R.layout.dialog_generic_list, null);

        ((TextView) titleAlert.findViewById(R.id.dialog_generic_title)).setText(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                target.setText(items[which]);
                switch (selection) {
                    case 0:
                        // The first option maps to "N" and any other to "S"; for example, tapping
                        // the second row of is_tax_payer stores "S".
                        mIsTenenciaTierra = which == 0 ? "N" : "S";
                        break;
                    case 1:
                        mIdEdo = Integer.parseInt(mEdoList.get(which).EdoID);
                        // A new state puts the placeholder back in the window picker, so
                        // validation asks for a fresh window choice; the window row is also made
                        // visible.
                        mVentanillaSpinner.setText("Seleccione opción");
                        mVentanillall.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        // clave is parsed as an int, while tipo is kept as text for
                        // "tipoVentanilla".
                        mIdVentanilla = Integer.parseInt(mVentList.get(which).clave);
                        mTypeVentanilla = mVentList.get(which).tipo;
                        break;
                }
            }
        });
        AlertDialog ad = builder.create();
        ad.setCustomTitle(titleAlert);
        ad.show();
    }

    /**
     * Checks tenure, then area, then state, then window, and shows one toast for the first
     * failure. A picker counts as unset while its text still equals the placeholder "Seleccione
     * opción". The area must be non-empty and must not parse to 0: "0" gets the area toast and
     * "12" passes.
     */
    private void validateData() {
        if (mTenenciaTierraSpinner.getText().toString().equals("Seleccione opción")){
            Alerts.showToastMessage(getActivity(), "Es necesario que indique si cuenta con un documento que ampare la tenencia de la tierra");
        }  else if (mSuperficieSiembraET.getText().toString().length() > 0 &&  Integer.valueOf(mSuperficieSiembraET.getText().toString()) != 0){
            if (!mEdoSpinner.getText().toString().equals("Seleccione opción")) {
                if (!mVentanillaSpinner.getText().toString().equals("Seleccione opción")) {
                    launchBAProcafeConceptListFragment();
                } else {
                    Alerts.showToastMessage(getActivity(), "Debes seleccionar una ventanilla");
                }
            } else {
                Alerts.showToastMessage(getActivity(), "Debes seleccionar un estado");
            }
        } else {
            Alerts.showToastMessage(getActivity(), "Ingrese una cantidad válida para superficie a sembrar en héctareas");
        }
    }

    @Override
    public void onClick(View v) {
        String[] listData;
        Resources resources = getResources();
        // Loaded on every click but used only in the tenure case; the other two cases replace it.
        listData = resources.getStringArray(R.array.is_tax_payer);
        switch (v.getId()) {
            case R.id.tenencia_tierra:
                showAlertList(getContext(), "Seleccione opción", listData, mTenenciaTierraSpinner, 0);
                break;
            case R.id.fr_procafe_button_next:
                validateData();
                break;
            case R.id.fr_desglose_apoyo_estado:
                // The database is open only for the query and is closed before the dialog appears;
                // the dialog callback works from mEdoList.
                DataBaseAccess dbAccess = DataBaseAccess.getInstance(getContext());
                dbAccess.open();
                mEdoList = dbAccess.getEdoReg();
                listData = new String[mEdoList.size()];
                for (int x = 0 ; x < mEdoList.size(); x++){
                    listData[x] = mEdoList.get(x).EdoName;
                }
                dbAccess.close();
                showAlertList(getContext(), "Organizacion", listData, mEdoSpinner, 1);
                break;
            case R.id.fr_desglose_apoyo_ventanilla:
                DataBaseAccess dbAccessV = DataBaseAccess.getInstance(getContext());
                dbAccessV.open();
                // Filters by mIdEdo from the last state choice.
                mVentList = dbAccessV.getVentanillaByEdo(String.valueOf(mIdEdo));
                listData = new String[mVentList.size()];
                for (int x = 0 ; x < mVentList.size(); x++){
                    listData[x] = mVentList.get(x).nombre;
                }
                dbAccessV.close();
                showAlertList(getContext(), "Organizacion", listData, mVentanillaSpinner, 2);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                layoutId = bundle.getInt(Keys.GENERIC_LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bbprocafe_request_form, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mVentanillall = view.findViewById(R.id.ll_ventanilla_container);
        mVentanillaTitle = view.findViewById(R.id.fr_desglose_apoyo_label_doc_vent);
        // Only a stored value of exactly "F" changes the window label text.
        if (SingleTon.getSettings().getString("loginProJson", "").equals("F")){
            mVentanillaTitle.setText("Seleccione la ventanilla de su preferencia donde deberá acudir para continuar con el trámite");
        }
        mHeaderImageView = (ImageView) view.findViewById(R.id.fr_header_image_main);
        mHeaderImageView.setImageResource(R.drawable.bg_procafe);
        titleHeader = (TextView) view.findViewById(R.id.fr_concept_list_header_lbl_title);
        titleHeader.setText(R.string.procafe_title);
        mNextButton = view.findViewById(R.id.fr_procafe_button_next);
        // All three pickers and the button go to this fragment's onClick, which branches on the
        // view id.
        mNextButton.setOnClickListener(this);
        mSuperficieSiembraET = view.findViewById(R.id.apoyo_superficie);
        mTenenciaTierraSpinner = view.findViewById(R.id.tenencia_tierra);
        mTenenciaTierraSpinner.setOnClickListener(this);
        mEdoSpinner = view.findViewById(R.id.fr_desglose_apoyo_estado);
        mEdoSpinner.setOnClickListener(this);
        mVentanillaSpinner = view.findViewById(R.id.fr_desglose_apoyo_ventanilla);
        mVentanillaSpinner.setOnClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
