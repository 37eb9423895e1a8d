/*
 * Collects an aid request through a form gated by a CURP lookup. The user first types a CURP. It
 * is sent to the server to see whether a request already exists, and then to a person query. If
 * that query answers with an error, the lookup falls back to ObtenerCURPTask. A found person fills
 * and locks the name fields and reveals the rest of the form. The Siguiente button drives the
 * whole sequence: before the CURP is accepted it starts the lookup, and afterwards it validates
 * the form, stores a RegSolicitudObj in SingleTon and replaces the container named by the "lay"
 * argument with BDesglosedeApoyoFragment. State, municipality, organization and window choices
 * come from local database lists shown through one shared choice dialog that writes the chosen ids
 * into fields.
 */
package com.brirarel.fragments.registrodesolicitudes.bpimaf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.activities.SplashInfoSlideFragment;
import com.brirarel.background.request.ObtenerCURPTask;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.fragments.MapaCADERSFragment;
import com.brirarel.objs.EdoObj;
import com.brirarel.objs.OrganizacionObj;
import com.brirarel.objs.RegSolicitudObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.RegexUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the button, the picker TextViews and the info icon itself, so onClick
 * switches on the view id to route each one.
 */
public class ARegistroPIMAF extends Fragment implements View.OnClickListener{

    /**
     * Name and surname fields become read-only once a person is found, by removing their key
     * listeners, while email, phone and surface stay editable.
     */
    private EditText mCurpET, mNombreET, mApellPET, mApellMET, mEmailET, mTelET, mSuperficieET;
    /**
     * These TextViews act as pickers: they are not typed into, they receive the text chosen in
     * showList, and validateData only checks that they are non-empty.
     */
    private TextView mGrupoIndigenaSP, mOrganizacionSP, mMunicipioSP, mEdoSP, mCuentasCurp, mIdentifOficial, mTenenciaTierra, mVentanillaSP;
    private Button mSiguienteBtn;
    private RadioButton mMaizRB, mFrijolRB;
    private RadioGroup mRadioGroup;
    private LinearLayout mFormLL, mMunicipioLy, mVentanillaLy;
    /**
     * Ids and names of the current selections, written by showList. They are read by
     * showMunicipios, showVentanillas and saveData, which parses the ids as integers.
     */
    private String mVentanilla, mVentanillaId, mOrgId, mMcpId, mEdoId, mMcp, mEdo;
    private ArrayList<OrganizacionObj> mOrganizacionList = new ArrayList<>();
    /**
     * Municipalities and windows reuse EdoObj, so EdoID and EdoName hold their id and display name
     * as well. mVentanillaDDRList is not filled anywhere in this class.
     */
    private ArrayList<EdoObj> mEdosList = new ArrayList<>(), mMunicipioList = new ArrayList<>(), mVentanillaDDRList = new ArrayList<>(),
                                mVentanillasList = new ArrayList<>();
    /**
     * lay is the container view id read from the arguments and used for every fragment
     * replacement; count is only ever reset to 0 before navigating.
     */
    private int count, lay;
    private BDesglosedeApoyoFragment BDesglosedeApoyoFragment;
    private Bundle bundle;
    private String arg;
    private MapaCADERSFragment mapaCADERSFragment;
    private ImageView info_org_agricola_iv;
    private LoadDialog load;
    /**
     * isValidCURP switches the Siguiente button from lookup mode to form-validation mode.
     * isShowView survives view re-creation, so a view rebuilt after returning from the back stack
     * is set up as already validated.
     */
    private boolean isValidCURP = false, isShowView = false;

    /**
     * Posts the toast to the UI thread so it can be called from network callbacks as well as from
     * clicks. Concatenating with "" turns a null message into the text "null" rather than failing.
     */
    private void genToast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(),""+message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs only after the existing-request check found nothing, so the CURP has already passed
     * RegexUtil.validarCURP and the substring at index 10 is in range. That substring sends the
     * 11th character alongside the full upper-cased CURP, both wrapped under a "parametros"
     * object.
     */
    private void initConnectionPadron() {

        Object[] array = new Object[5];
        JSONObject jsonParams = new JSONObject();
        JSONObject jsonParams2 = new JSONObject();
        try {
            jsonParams2.put("id_sn_tipo_persona", mCurpET.getText().toString().toUpperCase().substring(10,11));
            jsonParams2.put("curprfc", mCurpET.getText().toString().toUpperCase());
            jsonParams.put("parametros", jsonParams2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // url, option, caller, parameters, method
        array[0] = getString(R.string.url_consulta_persona);
        // Option 8 tags this call apart from the existing-request check, which uses 9, while both
        // share the same method value 3.
        array[1] = 8;
        array[2] = this;
        array[3] = jsonParams;
        array[4] = 3;
        new ConnectToServer(array);
    }

    /**
     * Opens the non-cancelable load dialog that stays up through the whole lookup chain; every
     * ending path in the response handlers dismisses it, either directly or through showData.
     */
    private void initConnectionValidateCurp(){
        showLoadDialog();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("curp", mCurpET.getText().toString().toUpperCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Object[] array = new Object[5];
        array[0] = getString(R.string.url_pimaf_busca_acuse);
        array[1] = 9;
        array[2] = this;
        array[3] = jsonParams;
        array[4] = 3;
        new ConnectToServer(array);
    }

    /**
     * Passes the container id on so the next screen can keep replacing the same container. A fresh
     * instance has no arguments, so the null check always sets them here.
     */
    private void initDesglosedeApoyoFragment() {
        count = 0;
        BDesglosedeApoyoFragment = new BDesglosedeApoyoFragment();
        Bundle b = new Bundle();
        b.putSerializable("lay", lay);
        if (BDesglosedeApoyoFragment.getArguments() == null) {
            BDesglosedeApoyoFragment.setArguments(b);
        }
        // Adding to the back stack lets Back return to this form. Its view is then re-created and
        // initView takes the already-validated branch.
        getFragmentManager().beginTransaction().replace(lay, BDesglosedeApoyoFragment).addToBackStack(null).commit();
    }

    /**
     * Same navigation pattern as initDesglosedeApoyoFragment, but it opens the CADERS map in the
     * same container.
     */
    private void initMapaCADERS() {
        count = 0;
        mapaCADERSFragment = new MapaCADERSFragment();
        Bundle b = new Bundle();
        b.putSerializable("lay", lay);
        if (mapaCADERSFragment.getArguments() == null) {
            mapaCADERSFragment.setArguments(b);
        }
        getFragmentManager().beginTransaction().replace(lay, mapaCADERSFragment).addToBackStack(null).commit();
    }

    /**
     * Binds every widget on each view creation, because the view is rebuilt when the user returns
     * from the back stack while the fields of this instance keep their values.
     */
    private void initView(View view) {
        mSiguienteBtn = view.findViewById(R.id.btn_siguiente);
        mSiguienteBtn.setOnClickListener(this);
        mCurpET = view.findViewById(R.id.input_curp);
        mFormLL = view.findViewById(R.id.form_lay);
        mNombreET = view.findViewById(R.id.input_nombre);
        mApellPET = view.findViewById(R.id.input_apellidop);
        mApellMET = view.findViewById(R.id.input_apellidom);
        mEmailET = view.findViewById(R.id.input_email);
        mTelET = view.findViewById(R.id.input_tel);
        mSuperficieET = view.findViewById(R.id.input_superficie);
        mGrupoIndigenaSP = view.findViewById(R.id.group_indigena);
        mGrupoIndigenaSP.setOnClickListener(this);
        mOrganizacionSP = view.findViewById(R.id.org_agricola);
        mOrganizacionSP.setOnClickListener(this);
        mMunicipioSP = view.findViewById(R.id.mnp_spinner);
        mMunicipioSP.setOnClickListener(this);
        mEdoSP = view.findViewById(R.id.edo_spinnner);
        mEdoSP.setOnClickListener(this);
        mCuentasCurp = view.findViewById(R.id.cuent_curp);
        mCuentasCurp.setOnClickListener(this);
        mIdentifOficial = view.findViewById(R.id.ident_oficial);
        mIdentifOficial.setOnClickListener(this);
        mMaizRB = view.findViewById(R.id.radio_maiz);
        mFrijolRB = view.findViewById(R.id.radio_frijol);
        mRadioGroup = view.findViewById(R.id.radio_group);
        mTenenciaTierra = view.findViewById(R.id.tenencia_tierra);
        mTenenciaTierra.setOnClickListener(this);
        mMunicipioLy = view.findViewById(R.id.municipio_ly);
        info_org_agricola_iv = view.findViewById(R.id.info_org_agricola_iv);
        info_org_agricola_iv.setOnClickListener(this);
        mVentanillaLy = view.findViewById(R.id.ventanilla_ly);
        mVentanillaSP = view.findViewById(R.id.ventanilla_spinner);
        mVentanillaSP.setOnClickListener(this);

        // The first time, only the CURP entry is shown. On any later view creation the person was
        // already accepted, so the form stays visible, the CURP and name fields are locked again
        // and the municipality and window rows are shown without needing a new state pick.
        if(!isShowView){
            mFormLL.setVisibility(View.GONE);
            isShowView = true;
        } else {
            isValidCURP = true;
            mCurpET.setKeyListener(null);
            mCurpET.setLongClickable(false);
            mNombreET.setKeyListener(null);
            mApellPET.setKeyListener(null);
            mApellMET.setKeyListener(null);
            mMunicipioLy.setVisibility(View.VISIBLE);
            mVentanillaLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only for non-empty text that fully matches Android's built-in email pattern.
     * Form validation itself goes through RegexUtil.validarEmail instead.
     */
    public static final  boolean isValidEmail(CharSequence target){
        return !(TextUtils.isEmpty(target)) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * A null bundle leaves arg null and lay at 0, and lay is then used as the container id for
     * every replacement.
     */
    private void readBundle(Bundle bundle){
        if (bundle != null){
            arg = bundle.getString("arg");
            lay = bundle.getInt("lay");
        }
    }

    /**
     * Called only from validateData after every check has passed, so the id fields, the surface
     * text and the checked radio button are all expected to be set.
     */
    private void saveData(){
        RegSolicitudObj data = new RegSolicitudObj();
        data.curpSolicitante = mCurpET.getText().toString().toUpperCase();
        data.emailSolicitante = mEmailET.getText().toString();
        // An empty or blank phone is stored as "0". Otherwise the text is kept as typed, because
        // validation already limited it to exactly 0 or 10 characters.
        data.telefonoSolicitante = !mTelET.getText().toString().trim().isEmpty() ? mTelET.getText().toString() : "0";
        // Yes/No pickers hold the literal "Si" or "No". Indigenous status becomes 1 or 0, and the
        // three document questions below become "S" or "N".
        data.indigena = mGrupoIndigenaSP.getText().toString().equals("Si") ? 1 : 0;
        data.organizacion = mOrganizacionSP.getText().toString();
        data.organizacionID = Integer.parseInt(mOrgId);
        data.ife = mIdentifOficial.getText().toString().equals("Si") ? "S" : "N";
        data.curp = mCuentasCurp.getText().toString().equals("Si") ? "S" : "N";
        data.propiedad = mTenenciaTierra.getText().toString().equals("Si") ? "S" : "N";
        data.estado = Integer.parseInt(mEdoId);
        data.municipio = Integer.parseInt(mMcpId);
        data.cader = mVentanillaId;
        data.ventanilla = mVentanilla;
        // Rounds the surface to one decimal, using Locale.US so the formatted text has a dot that
        // parseDouble accepts. For example, "12.345" gives "12.3", which gives 12.3.
        data.superficie = Double.parseDouble(String.format(Locale.US, "%.1f", Double.parseDouble(mSuperficieET.getText().toString())));
        int radioId = mRadioGroup.getCheckedRadioButtonId();
        // Looks the checked button up through the activity rather than through mRadioGroup, so it
        // relies on that id being unique in the activity's view tree.
        RadioButton opcionSeleccionada = getActivity().findViewById(radioId);
        data.pagueteTecnologico = opcionSeleccionada.getText().toString();
        // Any label other than exactly "CULTIVO DE FRIJOL" maps to crop 1. The label text itself
        // is stored as the technology package.
        data.cultivo = opcionSeleccionada.getText().toString().equals("CULTIVO DE FRIJOL") ? 2 : 1;
        data.nombreCompleto = mNombreET.getText().toString()+" "+mApellPET.getText().toString()+" "+mApellMET.getText().toString();
        data.estadoNombre = mEdo;
        data.municipioNombre = mMcp;
        // Also assigns ventanillaNombre inside the expression; a window name containing "CADER"
        // gives type "C", and any other name gives "D".
        data.tipo = (data.ventanillaNombre = mVentanilla).contains("CADER") ? "C" : "D";
        SingleTon.setRegSolicitudObj(data);
        initDesglosedeApoyoFragment();
    }

    /**
     * Shared success path for both the server record and the ObtenerCURPTask result: it reveals
     * the form, dismisses the load dialog and hides the toolbar help button. The name fields are
     * locked only as each key is read, so a missing key throws JSONException and stops the fill
     * part way, with the remaining fields left as they were.
     */
    private void showData(String result){
        mFormLL.setVisibility(View.VISIBLE);
        load.dismiss();
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(result);
            mCurpET.setKeyListener(null);
            mCurpET.setLongClickable(false);
            mNombreET.setText(jsonObject.getString("ln_nombre"));
            mNombreET.setKeyListener(null);
            mApellPET.setText(jsonObject.getString("sn_primer_apellido"));
            mApellPET.setKeyListener(null);
            mApellMET.setText(jsonObject.getString("sn_segundo_apellido"));
            mApellMET.setKeyListener(null);
            mEmailET.setText(jsonObject.getString("sn_correo_electronico"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each picker loader copies the names into an array in the same order as its list, so the
     * index chosen in showList picks the matching object. The database is closed before the dialog
     * opens.
     */
    private void showEdos(TextView view){
        DataBaseAccess mDb = DataBaseAccess.getInstance(getActivity());
        mDb.open();
        mEdosList = mDb.getEdosReg();
        String [] tempEdosArray = new String[mEdosList.size()];
        for(int i = 0; i < mEdosList.size(); i++)
            tempEdosArray[i] = mEdosList.get(i).EdoName;
        mDb.close();
        showList(view, tempEdosArray, "Edo");
    }

    /**
     * Explains what to do when an organization is missing. "Continuar" only closes the dialog, and
     * "Marcar ahora" dials the help number from the string resources.
     */
    private void showInfo(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        LayoutInflater li = LayoutInflater.from(getActivity());
        View dialogView = li.inflate(R.layout.dialog_edos_list, null);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_confirmar_title);
        title.setText("Mesa de ayuda");
        builderSingle.setPositiveButton("Continuar", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builderSingle.setNegativeButton("Marcar ahora", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentsUtils.dialPhoneNumber(getContext(),getString(R.string.mesa_ayuda));
            }
        });
        AlertDialog alert = builderSingle.create();
        alert.setMessage("En caso de que no se visualice la Organización a la que pertenece, deberá comunicarse al teléfono: 01-800-555-0100");
        alert.setCustomTitle(dialogView);
        alert.show();
    }

    /**
     * One choice dialog serves every picker. The type string decides which selection fields the
     * chosen index updates. The Yes/No pickers pass "", which matches no case, so they only set
     * the view's text.
     */
    private void showList(final TextView view, final String[] list, final String type){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        LayoutInflater li = LayoutInflater.from(getActivity());
        View dialogView = li.inflate(R.layout.dialog_edos_list, null);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_confirmar_title);
        title.setText("Seleccione una opción");
        builderSingle.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(list[which]);
                switch (type){
                    case "Edo":
                        mEdoId = mEdosList.get(which).EdoID;
                        mEdo = mEdosList.get(which).EdoName;
                        // Changing the state blanks the municipality and window text so that
                        // validateData rejects the form until both are picked again. The old
                        // mMcpId stays set until a new municipality is chosen.
                        mMunicipioSP.setText("");
                        mVentanillaSP.setText("");
                        mMunicipioLy.setVisibility(View.VISIBLE);
                    break;
                    case "Municipio":
                        mMcpId = mMunicipioList.get(which).EdoID;
                        mMcp = mMunicipioList.get(which).EdoName;
                        // A new municipality only blanks the window, because the window list
                        // depends on both state and municipality.
                        mVentanillaSP.setText("");
                        mVentanillaLy.setVisibility(View.VISIBLE);
                    break;
                    case "Org":
                        mOrgId = mOrganizacionList.get(which).id;
                    break;
                    case "Ventanillas":
                        mVentanilla = mVentanillasList.get(which).EdoName;
                        mVentanillaId = mVentanillasList.get(which).EdoID;
                    break;
                }
            }
        });
        AlertDialog setDataAlert = builderSingle.create();
        setDataAlert.setCustomTitle(dialogView);
        setDataAlert.show();
    }

    /**
     * A new dialog instance is created on every lookup and kept in load, so the response handlers
     * always dismiss the most recent one.
     */
    private void showLoadDialog() {
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        load.show(getFragmentManager(), "load dialog");
    }

    /**
     * Filters municipalities by mEdoId, so it is meaningful only after a state has been chosen.
     */
    private void showMunicipios(TextView view){
        DataBaseAccess mDb = DataBaseAccess.getInstance(getActivity());
        mDb.open();
        mMunicipioList = mDb.getMunicipioReg(mEdoId);
        String [] tempMunicipiosArray = new String[mMunicipioList.size()];
        for(int i = 0; i < mMunicipioList.size(); i++)
            tempMunicipiosArray[i] = mMunicipioList.get(i).EdoName;
        mDb.close();
        showList(view, tempMunicipiosArray, "Municipio");
    }

    private void showOrganizaciones(TextView view){
        DataBaseAccess mDb = DataBaseAccess.getInstance(getActivity());
        mDb.open();
        mOrganizacionList = mDb.getOrganizaciones();
        String [] tempOrganizacionArray = new String[mOrganizacionList.size()];
        for(int i = 0; i < mOrganizacionList.size(); i++)
            tempOrganizacionArray[i] = mOrganizacionList.get(i).nombre;
        mDb.close();
        showList(view, tempOrganizacionArray, "Org");
    }

    /**
     * Loads the windows for the chosen state and municipality pair; the picked entry's name later
     * decides the request type in saveData.
     */
    private void showVentanillas(TextView view){
        DataBaseAccess mDb = DataBaseAccess.getInstance(getActivity());
        mDb.open();
        mVentanillasList = mDb.getVentanillasCaders(mEdoId, mMcpId);
        String [] tempMcpArray = new String[mVentanillasList.size()];
        for(int i = 0; i < mVentanillasList.size(); i++)
            tempMcpArray[i] = mVentanillasList.get(i).EdoName;
        mDb.close();
        showList(view, tempMcpArray, "Ventanillas");
    }

    private void showYesOrNot(TextView view){
        String [] dataArray = {"Si", "No"};
        showList(view, dataArray, "");
    }

    /**
     * Each flag is computed up front as 1 for valid and 0 for invalid. An empty email counts as
     * valid, and the phone must be empty or exactly 10 characters long.
     */
    private void validateData(){
        int isValidEmail = 0, isValidTel = 0, isValidSuperf = 0;
        isValidEmail = (mEmailET.getText().toString().length() > 0 && !RegexUtil.validarEmail(mEmailET.getText().toString()))
                ? 0 : 1;
        isValidTel = ((mTelET.getText().toString().length() == 0) || (mTelET.getText().toString().length() == 10))
                ? 1 : 0;
        // The "." guard comes before Double.valueOf because a lone dot cannot be parsed. The
        // surface must be above 0 and at most 100; for example "150" gives 0, and so does "0".
        isValidSuperf = (mSuperficieET.getText().toString().length() > 0 && !mSuperficieET.getText().toString().equals(".") &&
                Double.valueOf(mSuperficieET.getText().toString()) > 0d &&
                Double.valueOf(mSuperficieET.getText().toString()) <= 100d) ? 1 : 0;

        String toast = null;
        // The checks run in a fixed order and the first one that fails picks the message. A bad
        // surface value such as "0" or "150" therefore reaches the "at most 100" message only when
        // every earlier check passed.
        if (isValidEmail != 0){
            if (isValidTel != 0){
                if (mGrupoIndigenaSP.length() > 0){
                    if (mOrganizacionSP.length() > 0){
                        if (mIdentifOficial.length() > 0) {
                            if (mCuentasCurp.length() > 0) {
                                if (mTenenciaTierra.length() > 0) {
                                    if (mEdoSP.length() > 0) {
                                        if (mMunicipioSP.length() > 0) {
                                            if (mVentanillaSP.length() > 0) {
                                                if (mSuperficieET.length() > 0) {
                                                    if (isValidSuperf != 0){
                                                        // The last check requires a crop radio button to be
                                                        // selected, since getCheckedRadioButtonId returns -1
                                                        // when none is checked; only when all checks pass
                                                        // does it save and navigate.
                                                        if (mRadioGroup.getCheckedRadioButtonId() != - 1){
                                                            saveData();
                                                            return;
                                                        } else toast = "Seleccione el cultivo a apoyar";
                                                    } else toast = "Como máximo deben ser 100 hectáreas";
                                                } else toast = "Ingrese la superficie a sembrar";
                                            } else toast = "Ingrese la Ventanilla de su preferencia";
                                        } else toast = "Ingrese el Municipio donde se ubica su predio";
                                    } else toast = "Ingrese el Estado donde se ubica su predio";
                                } else toast = "Indique si cuenta con el documento que ampare la tenencia de la tierra";
                            } else toast = "Indique si cuenta con CURP";
                        } else toast = "Indique si cuenta con alguna identificación oficial";
                    } else toast = "Indique si pertenece a alguna organización agrícola";
                } else toast = "Indique si pertenece a algún grupo indígena";
            } else toast = "Es necesario ingresar un teléfono válido";
        } else toast = "Es necesario ingresar un correo válido";

        genToast(toast);
    }

    /**
     * Fallback lookup run on the thread pool executor with the upper-cased CURP; it is started
     * from getResponsePadron when the server record carries an "error" key. Only a failure while
     * creating or starting the task is caught here, which shows a retry toast.
     */
    public void getRenapoCURP() {
        try {
            new ObtenerCURPTask(
                    this,
                    getContext(),
                    "http://mx.gob.sagarpa/datos",
                    "datos",
                    0
            ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR,
                    mCurpET.getText().toString().toUpperCase()
            );
        } catch (Exception e) {
            e.printStackTrace();
            genToast("Hubo un problema con la solicitud, intentalo de nuevo.");
        }
    }

    /**
     * Any "error" key, whatever its value, sends the lookup on to ObtenerCURPTask with the load
     * dialog still showing. Otherwise the record fills the form and the CURP is accepted.
     */
    public void getResponsePadron(String result){
        Log.i("resultado", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("error")){
                getRenapoCURP();
            } else {
                showData(result);
                isValidCURP = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            genToast("Hubo un problema con tu registro, intenta de nuevo más tarde.");
            load.dismiss();
        }
    }

    /**
     * Expects at least four entries, with the given name at index 3, the first surname at 1 and
     * the second at 2; an empty email is supplied so showData finds every key it reads.
     */
    public void getResponseRenapoCURP(ArrayList<String> list) {
        JSONObject jsonObject = new JSONObject();
        if (list.size() > 3) {
            if (list != null) {
                // The literal text "null" at index 3 means the CURP was not found, so only a toast
                // is shown and the load dialog is then dismissed below.
                if (!list.get(3).equals("null")) {

                        try {
                            jsonObject.put("ln_nombre", list.get(3));
                            jsonObject.put("sn_primer_apellido", list.get(1));
                            jsonObject.put("sn_segundo_apellido", list.get(2));
                            jsonObject.put("sn_correo_electronico", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                     showData(jsonObject.toString());
                   isValidCURP = true;
                   // Returns early because showData has already dismissed the load dialog, which
                   // keeps the dismiss call below from running again.
                   return;

                } else genToast("No existe el CURP ingresado");
            } else
                Alerts.showToastMessage(getActivity(), "Error: no hay valores para mostrar");

            load.dismiss();
        } else {
            genToast("Hubo un problema con la consulta, intente de nuevo");
            load.dismiss();
        }
    }

    /**
     * A "data" value whose string form is non-empty means a request already exists for this CURP.
     * The CURP field is then cleared and the user is asked for another one, while an empty "data"
     * moves on to the person query. A missing "data" key throws and ends the chain with
     * isValidCURP reset to false.
     */
    public void getResponseValidateCurp(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.get("data").toString().length() > 0){
                JSONObject jsonObjectdata = jsonObject.getJSONObject("data");
                load.dismiss();
                genToast("Se encuentra creada una solicitud con el dato ingresado "+jsonObjectdata.getString("acuse")
                        +". Ingrese otra CURP.");
                mCurpET.setText("");
            } else {
                initConnectionPadron();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            load.dismiss();
            genToast("Hubo un problema con tu registro, intenta de nuevo más tarde.");
            isValidCURP = false;
        }
    }

    /**
     * The Yes/No pickers only record which view was tapped, then share one showYesOrNot call after
     * the switch. Every other id opens its own dialog or action inside the switch.
     */
    @Override
    public void onClick(View view) {
        TextView textView = null;
        switch (view.getId()){
            case R.id.edo_spinnner:
                showEdos(mEdoSP);
            break;
            case R.id.group_indigena:
                textView = mGrupoIndigenaSP;
            break;
            case R.id.org_agricola:
                showOrganizaciones(mOrganizacionSP);
            break;
            case R.id.info_org_agricola_iv:
                showInfo();
            break;
            case R.id.mnp_spinner:
                showMunicipios(mMunicipioSP);
            break;
            case R.id.cuent_curp:
                textView = mCuentasCurp;
            break;
            case R.id.ident_oficial:
                textView = mIdentifOficial;
            break;
            case R.id.tenencia_tierra:
                textView = mTenenciaTierra;
            break;
            case R.id.ventanilla_spinner:
                showVentanillas(mVentanillaSP);
            break;
            case R.id.btn_siguiente:
                // Before the CURP is accepted, the form is hidden and a well-formed CURP starts
                // the lookup chain. After it is accepted, the same button validates and submits
                // the form.
                if (Connectivity.isConnected(getContext())){
                    if (isValidCURP){
                        mFormLL.setVisibility(View.VISIBLE);
                        validateData();
                    } else {
                        mFormLL.setVisibility(View.GONE);
                        if (RegexUtil.validarCURP(mCurpET.getText().toString().toUpperCase())){
                            initConnectionValidateCurp();
                        } else Alerts.showToastMessage(getActivity(), getString(R.string.invalid_curp));
                    }
                } else Alerts.showToastMessage(getActivity(),R.string.wifi_alert);
            break;
        }
        if (textView != null)
            showYesOrNot(textView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read on each view creation, before inflation, so lay is available to
        // initView's later navigation.
        readBundle(getArguments());
        return inflater.inflate(R.layout.fragment_registro_solicitud, container, false);
    }

    /**
     * Undoes the toolbar changes made in onViewCreated, showing favorite and share again and
     * hiding and clearing the text button.
     */
    @Override
    public void onDestroy() {
        SingleTon.getActionBtnTxt().setVisibility(View.GONE);
        SingleTon.getActionBtnTxt().setText("");
        SingleTon.getActionBtnTxt().setBackgroundDrawable(null);
        SingleTon.getActionFavorite().setVisibility(View.VISIBLE);
        SingleTon.getActionShare().setVisibility(View.VISIBLE);
        super.onDestroy();
    }

    /**
     * Clearing the flag means a re-attached instance asks for a CURP lookup again, even though
     * isShowView may still make initView lock the fields.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        isValidCURP = false;
    }

    /**
     * Registers this fragment as the current one in SingleTon each time it returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
    }

    /**
     * Turns the toolbar text button into "Ayuda" and hides favorite and share while this form is
     * shown; onDestroy reverses this.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SingleTon.getActionBtnTxt().setBackgroundDrawable(null);
        SingleTon.getActionBtnTxt().setVisibility(View.VISIBLE);
        SingleTon.getActionBtnTxt().setText("Ayuda");
        SingleTon.getActionFavorite().setVisibility(View.GONE);
        SingleTon.getActionShare().setVisibility(View.GONE);
        initView(view);
    }

    /**
     * Public entry point that opens the help menu below.
     */
    public void setActionButtonToolbarAyuda(){
        showCustomAlert();
    }

    /**
     * Builds a help menu with three fixed entries, where the list position selects the action: a
     * slide walkthrough activity, an email draft, or a call to the help line. "Cerrar" only
     * dismisses the dialog.
     */
    public void showCustomAlert(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.alert_custom, null);
        ListView alert_custom_list = (ListView) dialogView.findViewById(R.id.alert_custom_list);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_selectable_list_item);
        arrayAdapter.add("¿Cómo registrarme en el Padrón?");
        arrayAdapter.add("Contáctanos por Correo");
        arrayAdapter.add("Marcar a la Mesa de Ayuda");
        alert_custom_list.setAdapter(arrayAdapter);
        TextView alert_custom_cerrar = (TextView) dialogView.findViewById(R.id.alert_custom_cerrar);
        alert_custom_cerrar.setText("Cerrar");
        // Clearing the transformation method shows "Cerrar" exactly as written instead of applying
        // any caps transform from the layout.
        alert_custom_cerrar.setTransformationMethod(null);
        alert_custom_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // ListView Item Click Listener
        alert_custom_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(getContext(), SplashInfoSlideFragment.class));
                        break;
                    case 1:
                        IntentsUtils.email(getActivity(), "mesa.servicios@ayuda.example", "Padrón de beneficiarios",
                                "Correo enviado desde la aplicación móvil Brirarel Agro. \n\n");
                        break;
                    case 2:
                        IntentsUtils.dialPhoneNumber(getContext(), "018005550100");
                        break;
                }
            }
        });

        alertDialog.show();
    }
}
