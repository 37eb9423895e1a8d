/*
 * Binds the views of an inflated settlement-address form and turns four tappable TextViews into
 * pick lists. Ámbito, tipo de vialidad and tipo de asentamiento are read from the local database
 * on each tap. Localidad is requested from a server catalog, and its JSON reply is handed to
 * getResponseLocalidad. Picking an item writes its label into the TextView and its parsed id into
 * a public field that callers read through getters. The last list loaded for each catalog is kept
 * in a field, and showAlertList indexes it by the tapped position, so that list must be the one
 * the dialog labels were built from.
 */
package com.brirarel.fragments.templates;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.objs.EdoObj;
import com.brirarel.objs.ListObj;
import com.brirarel.utils.ConnectToServer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataViewSettlements {

    /**
     * Last list loaded for each catalog. Each one is replaced on every tap, before its dialog
     * opens, so the dialog's item positions line up with these entries.
     */
    private ArrayList<ListObj> mAmbito = new ArrayList<>();
    private ArrayList<ListObj> mTipoVialidad = new ArrayList<>();
    private ArrayList<ListObj> mTipoAsentamiento = new ArrayList<>();
    /**
     * Indexed by showAlertList for types 3, 4 and 5 through their EdoID and EdoName fields.
     * mLocalidadList is rebuilt from each server reply.
     */
    private ArrayList<EdoObj> mEdosList = new ArrayList<>();
    private ArrayList<EdoObj> mMunicipioList = new ArrayList<>();
    private ArrayList<EdoObj> mLocalidadList = new ArrayList<>();

    private LoadDialog load;

    private Context context;
    public LinearLayout mMainContainer;
    public TextView  ambitoCustomSpinner;
    public TextView  vialidadCustomSpinner;
    public EditText mCodigoPostalEditText;
    public EditText mNombreVialidadEditText;
    public EditText mNExteriorEditText;
    public TextView  tipoAsentamientoCustomSpinner;
    public EditText mNomAsentamientoEditText;
    public TextView  localidadCustomSpinner;
    public EditText mReferenciaEditText;
    public LinearLayout mLocalidadConteiner;
    public TextView mReferenciaLblTextView;
    public LinearLayout mAmbitoContainer;
    public LinearLayout mTVialidadLinearLayout;
    public LinearLayout mTAsentamientoContainer;
    public TextInputLayout mCodigoPostalTextInputLayout;
    public TextInputLayout mNombreVialidadTextInputLayout;
    public TextInputLayout mNExteriorTextInputLayout;
    public TextInputLayout mNomAsentamientoTextInputLayout;

    /**
     * Ids of the chosen items, parsed from the catalog id strings. They keep Java's default of 0
     * until the matching choice is made.
     */
    public int mAmbitId;
    public int mTipoVialId;
    public int mTipoAsentId;
    public int mEstId;
    public int mMunId;
    public int mLocalidadId;

    /**
     * mEdoId holds the same state id as mEstId, but as the raw string. mMcpId is sent as the only
     * filter of the localidad request, so it must be set before the localidad view is tapped.
     */
    public String mEdoId;
    public String mMcpId;

    public TextInputLayout settlements_dv_edo_TIL;
    public TextInputLayout settlements_dv_mcp_TIL;
    public EditText settlements_dv_edo;
    public EditText settlements_dv_mcp;
    public String mEdoNombre;
    public String mMcpName;

    /**
     * The constructor does not look these up. They stay null until a caller assigns them, and
     * getEstadoCustomSpinner and getMunicipioCustomSpinner throw NullPointerException before that.
     */
    public TextView estadoCustomSpinner;
    public TextView municipioCustomSpinner;
    public TextView municipioTextViewLabel;

    public EditText settlements_dv_local;
    public TextInputLayout settlements_dv_local_TIL;


    /**
     * The view must contain every id below with a matching widget type. A different type fails the
     * cast with ClassCastException. A missing spinner id leaves a null field, and
     * setActionToCustomSpinners then throws when it attaches a listener.
     */
    public DataViewSettlements(Context context, View view){
        this.context = context;

        mMainContainer = (LinearLayout) view.findViewById(R.id.settlements_dv_main_container);
        ambitoCustomSpinner = (TextView ) view.findViewById(R.id.settlements_dv_ambito);
        vialidadCustomSpinner = (TextView ) view.findViewById(R.id.settlements_dv_tipo_vialidad);
        mCodigoPostalEditText = (EditText) view.findViewById(R.id.settlements_dv_codigo_postal);
        mNombreVialidadEditText = (EditText) view.findViewById(R.id.settlements_dv_codigo_nombre_vialidad);
        mNExteriorEditText = (EditText) view.findViewById(R.id.settlements_dv_nexterior);
        tipoAsentamientoCustomSpinner = (TextView ) view.findViewById(R.id.settlements_dv_tipo_asentamiento);
        mNomAsentamientoEditText = (EditText) view.findViewById(R.id.settlements_dv_nomasentamiento);
        localidadCustomSpinner = (TextView ) view.findViewById(R.id.settlements_dv_localidad);
        mReferenciaEditText = (EditText) view.findViewById(R.id.settlements_dv_referencia);

        mLocalidadConteiner = (LinearLayout)  view.findViewById(R.id.settlements_dv_localidad_container);
        mReferenciaLblTextView = (TextView) view.findViewById(R.id.settlements_dv_lbl_referencia);

        mAmbitoContainer = (LinearLayout) view.findViewById(R.id.settlements_dv_ambito_container);
        mTVialidadLinearLayout =(LinearLayout) view.findViewById(R.id.settlements_dv_tvialidad_container);
        mTAsentamientoContainer = (LinearLayout) view.findViewById(R.id.settlements_dv_tasentamiento_container);

        mCodigoPostalTextInputLayout = (TextInputLayout) view.findViewById(R.id.settlements_dv_codigo_postal_layout);
        mNombreVialidadTextInputLayout = (TextInputLayout) view.findViewById(R.id.settlements_dv_codigo_nombre_vialidad_layout);
        mNExteriorTextInputLayout = (TextInputLayout) view.findViewById(R.id.settlements_dv_nexterior_layout);
        mNomAsentamientoTextInputLayout = (TextInputLayout) view.findViewById(R.id.settlements_dv_nomasentamiento_layout);

        settlements_dv_edo = (EditText) view.findViewById(R.id.settlements_dv_edo);
        settlements_dv_mcp = (EditText) view.findViewById(R.id.settlements_dv_mcp);

        settlements_dv_edo_TIL = (TextInputLayout) view.findViewById(R.id.settlements_dv_edo_TIL);
        settlements_dv_mcp_TIL = (TextInputLayout) view.findViewById(R.id.settlements_dv_mcp_TIL);

        // Runs last because the listeners attach to the spinner fields assigned above.
        setActionToCustomSpinners();
    }

    public LinearLayout getmMainContainer() {
        return mMainContainer;
    }

    public void setmMainContainer(LinearLayout mMainContainer) {
        this.mMainContainer = mMainContainer;
    }

    /**
     * Spinner getters of this kind return the current label text, not the view. The selected id is
     * read through the matching getm...Id getter instead.
     */
    public String getAmbitoCustomSpinner() {
        return ambitoCustomSpinner.getText().toString();
    }

    /**
     * Setters like this replace only the field. The click listener stays on the view found in the
     * constructor, but a later selection writes its label into whichever view the field holds at
     * that moment.
     */
    public void setAmbitoCustomSpinner(TextView ambitoCustomSpinner) {
        this.ambitoCustomSpinner = ambitoCustomSpinner;
    }

    public String getVialidadCustomSpinner() {
        return vialidadCustomSpinner.getText().toString();
    }

    public void setVialidadCustomSpinner(TextView vialidadCustomSpinner) {
        this.vialidadCustomSpinner = vialidadCustomSpinner;
    }

    public String getmCodigoPostalEditText() {
        return mCodigoPostalEditText.getText().toString();
    }

    public void setmCodigoPostalEditText(EditText mCodigoPostalEditText) {
        this.mCodigoPostalEditText = mCodigoPostalEditText;
    }

    public String getmNombreVialidadEditText() {
        return mNombreVialidadEditText.getText().toString();
    }

    public void setmNombreVialidadEditText(EditText mNombreVialidadEditText) {
        this.mNombreVialidadEditText = mNombreVialidadEditText;
    }

    public String getmNExteriorEditText() {
        return mNExteriorEditText.getText().toString();
    }

    public void setmNExteriorEditText(EditText mNExteriorEditText) {
        this.mNExteriorEditText = mNExteriorEditText;
    }

    public String getTipoAsentamientoCustomSpinner() {
        return tipoAsentamientoCustomSpinner.getText().toString();
    }

    public void setTipoAsentamientoCustomSpinner(TextView tipoAsentamientoCustomSpinner) {
        this.tipoAsentamientoCustomSpinner = tipoAsentamientoCustomSpinner;
    }

    public String getmNomAsentamientoEditText() {
        return mNomAsentamientoEditText.getText().toString();
    }

    public void setmNomAsentamientoEditText(EditText mNomAsentamientoEditText) {
        this.mNomAsentamientoEditText = mNomAsentamientoEditText;
    }

    /**
     * Unlike the other spinner getters, this returns the view itself rather than its text.
     */
    public TextView getLocalidadCustomSpinner() {
        return localidadCustomSpinner;
    }

    public void setLocalidadCustomSpinner(TextView localidadCustomSpinner) {
        this.localidadCustomSpinner = localidadCustomSpinner;
    }

    public String getmReferenciaEditText() {
        return mReferenciaEditText.getText().toString();
    }

    public EditText getmReferenciaEText() {
        return mReferenciaEditText;
    }

    /**
     * Returns the postal-code field itself. Its current text also filters the tipo de asentamiento
     * query when that list is opened.
     */
    public EditText getmCodigoPostalEText(){
        return mCodigoPostalEditText;
    }

    public void setmReferenciaEditText(EditText mReferenciaEditText) {
        this.mReferenciaEditText = mReferenciaEditText;
    }

    public TextView getmReferenciaLblTextView() {
        return mReferenciaLblTextView;
    }

    public TextInputLayout getInputCodigoPostal(){
        return mCodigoPostalTextInputLayout;
    }

    public TextInputLayout getInputExterior(){
        return mNExteriorTextInputLayout;
    }

    /**
     * Returns the wrapper of the street-name field (mNombreVialidadTextInputLayout), not anything
     * linked to vialidadCustomSpinner.
     */
    public TextInputLayout getInputTVialidad(){
        return mNombreVialidadTextInputLayout;
    }

    public TextInputLayout getInputNAsentamiento(){
        return mNomAsentamientoTextInputLayout;
    }

    public String getmEdoId() {
        return mEdoId;
    }

    /**
     * Changing mEdoId here does not update mEstId. Only showAlertList type 3 sets both together.
     */
    public void setmEdoId(String mEdoId) {
        this.mEdoId = mEdoId;
    }

    public int getmEstId() {
        return mEstId;
    }

    public void setmEstId(int mEstId) {
        this.mEstId = mEstId;
    }

    public int getmMunId() {
        return mMunId;
    }

    public void setmMunId(int mMunId) {
        this.mMunId = mMunId;
    }


    public int getmAmbitId() {
        return mAmbitId;
    }

    public void setmAmbitId(int mAmbitId) {
        this.mAmbitId = mAmbitId;
    }

    public int getmTipoVialId() {
        return mTipoVialId;
    }

    public void setmTipoVialId(int mTipoVialId) {
        this.mTipoVialId = mTipoVialId;
    }

    public int getmTipoAsentId() {
        return mTipoAsentId;
    }

    public void setmTipoAsentId(int mTipoAsentId) {
        this.mTipoAsentId = mTipoAsentId;
    }

    public TextView getTipoAsentamientoTView(){
        return tipoAsentamientoCustomSpinner;
    }



    public LinearLayout getAmbitoContainer() {
        return mAmbitoContainer;
    }

    public LinearLayout getTVialidadContainer() {
        return mTVialidadLinearLayout;
    }

    public LinearLayout getTAsentamientoContainer() {
        return mTAsentamientoContainer;
    }




    /**
     * Attaches the four pick-list handlers. Three query the local database synchronously on the
     * click thread, and localidad starts a server request instead.
     */
    private void setActionToCustomSpinners(){
        ambitoCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String [] list;
                DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(context);

                // The database is opened for the query only and closed before the dialog is shown.
                // The dialog works from the copied label array and the stored list, so it does not
                // need an open connection.
                dataBaseAccess.open();

                // The field is reassigned before the dialog is built. The item index passed back
                // by showAlertList then refers to this same list.
                mAmbito = dataBaseAccess.getAmbito();
                list = new String[mAmbito.size()];

                for (int  i = 0; i < mAmbito.size(); i++) {
                    list[i] = mAmbito.get(i).nameObj;
                }

                dataBaseAccess.close();

                // A type of 0 tells showAlertList to parse the chosen idObj into mAmbitId. With an
                // empty result the dialog shows just its title.
                showAlertList(context, "Ámbito", list, ambitoCustomSpinner, 0);
            }
        });

        vialidadCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String [] list;
                DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(context);

                dataBaseAccess.open();

                mTipoVialidad = dataBaseAccess.getTipoVialidad();
                list = new String[mTipoVialidad.size()];

                for (int  i = 0; i < mTipoVialidad.size(); i++) {
                    list[i] = mTipoVialidad.get(i).nameObj;
                }

                dataBaseAccess.close();

                // A type of 1 routes the chosen id into mTipoVialId.
                showAlertList(context, "Tipo de vialidad", list, vialidadCustomSpinner, 1);
            }
        });

        tipoAsentamientoCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String [] list;
                DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(context);

                dataBaseAccess.open();

                // The postal code is read at tap time. Editing it after a choice does not clear or
                // refresh mTipoAsentId, and it takes effect only when the list is reopened.
                mTipoAsentamiento = dataBaseAccess.getTipoAsentamiento(mCodigoPostalEditText.getText().toString());
                list = new String[mTipoAsentamiento.size()];

                for (int  i = 0; i < mTipoAsentamiento.size(); i++) {
                    list[i] = mTipoAsentamiento.get(i).nameObj;
                }

                dataBaseAccess.close();

                showAlertList(context, "Tipo de asentamiento", list, tipoAsentamientoCustomSpinner, 2);
            }
        });

        localidadCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No dialog opens here. It appears only when getResponseLocalidad receives the
                // reply.
                getLocalidadConnection();
            }
        });
    }

    /**
     * Shows list as a single-tap item dialog. On a pick it sets tView's text, then uses type (0 to
     * 5) to choose which stored list to index and which id field to fill. Example: type 1 with
     * item 2 sets mTipoVialId from mTipoVialidad.get(2).idObj.
     */
    private void showAlertList(final Context context, String title, final String [] list,
                               final TextView  tView, final int type){
        AlertDialog.Builder  builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the layout is used only as the dialog's custom title.
        View dialogLayout = inflater.inflate(R.layout.dialog_generic_list, null);

        TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_generic_title);
        dialogTitle.setText(title);


        builder.setItems(list,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The label comes from the array, while the id comes from the stored list at the
                // same index. Both were built in the same order, so they match.
                tView.setText(list[item]);

                switch(type){
                    case 0:
                        // Integer.parseInt throws NumberFormatException if a catalog id is not a
                        // plain integer, and that happens inside the dialog's click callback.
                        mAmbitId = Integer.parseInt(mAmbito.get(item).idObj);
                        break;
                    case 1:
                        mTipoVialId =  Integer.parseInt(mTipoVialidad.get(item).idObj);
                        break;
                    case 2:
                        mTipoAsentId =Integer.parseInt(mTipoAsentamiento.get(item).idObj);
                        break;
                    case 3:
                        // Stores the state id twice, as a string and as an int, together with its
                        // name. It also reveals the municipio label, which must have been assigned
                        // by then.
                        mEdoId = mEdosList.get(item).EdoID;
                        mEstId = Integer.parseInt(mEdosList.get(item).EdoID);
                        mEdoNombre = mEdosList.get(item).EdoName;
                        municipioTextViewLabel.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        mMunId = Integer.parseInt(mMunicipioList.get(item).EdoID);
                        break;
                    case 5:
                        // Type 5 is used only by getResponseLocalidad, after mLocalidadList has
                        // been rebuilt from the reply.
                        mLocalidadId = Integer.parseInt(mLocalidadList.get(item).EdoID);
                        break;
                }

            }
        });

        AlertDialog alert = builder.create();

        // The custom title is set on the created dialog before show, so the dialog displays the
        // inflated title view.
        alert.setCustomTitle(dialogLayout);
        alert.show();
    }


    /**
     * Expects a JSON object with a "catalogo" array whose entries hold "llave" (the id) and "desc"
     * (the label). Each entry becomes an EdoObj, then the labels are shown as the localidad pick
     * list.
     */
    public void getResponseLocalidad(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("catalogo");

            // A fresh list replaces the old one, so ids from an earlier reply can't be matched to
            // the new positions.
            mLocalidadList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                EdoObj edoObj = new EdoObj();
                JSONObject jObj = jsonArray.getJSONObject(i);
                edoObj.EdoID = jObj.getString("llave");
                edoObj.EdoName = jObj.getString("desc");
                mLocalidadList.add(edoObj);

            }

            // The labels are copied in list order, keeping dialog positions aligned with
            // mLocalidadList for type 5.
            String [] list = new String[mLocalidadList.size()];

            for(int i = 0; i < list.length; i++){
                list[i] = mLocalidadList.get(i).EdoName;
            }

            showAlertList(context, "Localidad", list, localidadCustomSpinner, 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the catalog request body: a "tipo" key, an empty "idioma" key, and a "filtros" array
     * holding only mMcpId. It then hands the body to ConnectToServer along with this instance.
     */
    private void getLocalidadConnection() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tipo", "innloc");
            obj.put("idioma", "");

            JSONArray arr = new JSONArray();
            arr.put(mMcpId);
            obj.put("filtros",arr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 22 is the request code ConnectToServer uses for this catalog call
        Object[] setData =  {"obtcatalogo", 22, this, obj, 1};
        new ConnectToServer(setData);
    }

    /**
     * Stores the reference only. This class attaches no click listener to the state view.
     */
    public void setEstadoCustomSpinner(TextView estadoCustomSpinner){
        this.estadoCustomSpinner = estadoCustomSpinner;
    }

    public void setMunicipioCustomSpinner(TextView municipioCustomSpinner){
        this.municipioCustomSpinner = municipioCustomSpinner;
    }

    /**
     * Returns the state view's label text. It throws NullPointerException until
     * setEstadoCustomSpinner has been called.
     */
    public String getEstadoCustomSpinner(){
        return estadoCustomSpinner.getText().toString();
    }

    public String getMunicipioCustomSpinner(){
        return municipioCustomSpinner.getText().toString();
    }

    /**
     * Returns the state view itself, which is null until setEstadoCustomSpinner has been called.
     */
    public TextView getEstadoCSpinner() {
        return estadoCustomSpinner;
    }


}
