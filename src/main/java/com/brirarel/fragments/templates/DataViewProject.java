/*
 * Binds the project data section of a form to its views and lets the user choose a project name,
 * project type, address type and road type from dialog lists. The constructor looks up the views
 * on the given root, picks a component id from the innovation flag and attaches click handlers to
 * four text views that act as spinners. Each type handler loads its options from the database into
 * a field and opens the shared list dialog. Choosing an item writes its text to the tapped view
 * and copies the matching record id into a public int field and an id text view. Callers read the
 * typed values and chosen ids through the getters.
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
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.ProyectoObj;
import com.brirarel.objs.TipoDomicilioObj;
import com.brirarel.objs.TipoVialidadObj;

import java.util.ArrayList;

public class DataViewProject {
    private Context context;
    public LinearLayout projectObjetiveContainer;
    private TextInputLayout mNExteriorInputLayout;
    private EditText mDateReceiveEditText;
    private EditText mNameProjectEditText;
    private EditText mCodigoNombreVialidadEditText;
    private EditText mNExteriorEditText;
    private EditText mNExteriorTwoEditText;
    private EditText mNInteriorEditText;
    private EditText mObjetiveProjectEditText;
    public TextView mTypeProjectCustomSpinner;
    public TextView mTypeAddressCustomSpinner;
    public TextView mTypeWayCustomSpinner;
    public TextInputLayout mNameProjectContainer;
    public LinearLayout projectNameContainer;
    public TextView mNameProjectTV;
    public TextView idProyTV;
    public TextView idVialTV;
    public TextView idDomTV;

    /**
     * These hold the lists loaded by the latest tap on each type view. The dialog's selection
     * handler indexes into them by position, so they must hold the same records, in the same
     * order, that built the dialog items.
     */
    private ArrayList<ProyectoObj> mTipoProyectoObj = new ArrayList<>();
    private ArrayList<TipoDomicilioObj> mTipoDomicilio = new ArrayList<>();
    private ArrayList<TipoVialidadObj> mTipoVialidad = new ArrayList<>();

    /**
     * These are the ids of the last chosen road type, address type and project type. They keep
     * Java's default 0 until the user picks an item or a setter assigns them.
     */
    public int mVialidadId;
    public int mDomicilioId;
    public int mProyectoId;

    private String idnucomponente;
    private boolean isInnovation;

    /**
     * rootView must contain every id looked up below, because a missing id leaves its field null
     * and the listener setup at the end would then throw.
     */
    public DataViewProject(Context context, View rootView, boolean isInnovation){
        this.context = context;

        projectObjetiveContainer = rootView.findViewById(R.id.project_objetivo_container);
        mNExteriorInputLayout = rootView.findViewById(R.id.project_dv_nexteriordos_layout);
        mDateReceiveEditText = rootView.findViewById(R.id.project_dv_receive_date_type);
        mNameProjectEditText = rootView.findViewById(R.id.project_dv_name_project);
        mCodigoNombreVialidadEditText = rootView.findViewById(R.id.project_dv_codigo_nombre_vialidad);
        mNExteriorEditText = rootView.findViewById(R.id.project_dv_nexterior);
        mNExteriorTwoEditText = rootView.findViewById(R.id.project_dv_nexteriordos);
        mNInteriorEditText = rootView.findViewById(R.id.project_dv_ninterior);
        mObjetiveProjectEditText = rootView.findViewById(R.id.project_dv_objetive);
        mTypeProjectCustomSpinner = rootView.findViewById(R.id.project_dv_type_project);
        mTypeAddressCustomSpinner = rootView.findViewById(R.id.project_dv_type_address);
        mTypeWayCustomSpinner = rootView.findViewById(R.id.project_dv_type_way);
        mNameProjectContainer = rootView.findViewById(R.id.project_dv_name_project_layout);
        projectNameContainer = rootView.findViewById(R.id.project_dv_name_project_container);
        mNameProjectTV = rootView.findViewById(R.id.project_dv_name_project_sp);
        idProyTV = rootView.findViewById(R.id.id_proy);
        idVialTV = rootView.findViewById(R.id.id_vialidad);
        idDomTV = rootView.findViewById(R.id.id_dom);

        // component id used to filter the project types
        idnucomponente = isInnovation ? "3655" : "4913";

        // This only registers handlers; no database access happens until one of the views is
        // tapped.
        setActionToProjectCustomSpinners();
    }

    private void setActionToProjectCustomSpinners(){
        mNameProjectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name options come from a string array resource instead of the database, and
                // type 3 makes the selection record no id.
                String[] namesProject = context.getResources().getStringArray(R.array.name_project);
                showAlertListProjectDataView(context,"Nombre de Proyecto", namesProject, mNameProjectTV, 3);



            }
        });

        mTypeProjectCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared database instance is opened for this one query and closed before the
                // dialog appears, so the dialog holds only the copied name strings.
                DataBaseAccess dba = DataBaseAccess.getInstance(context);
                dba.open();
                // The field list is replaced on every tap so that selection indexes match this
                // fresh load. For example, if the query returns three types, namesProject has
                // three entries, and picking the second reads mTipoProyectoObj.get(1).
                mTipoProyectoObj = dba.getProjectType(idnucomponente);
                String[] namesProject = new String[mTipoProyectoObj.size()];
                for (int i =0; i < mTipoProyectoObj.size(); i++)
                    namesProject[i]  = mTipoProyectoObj.get(i).getNombretipoproyecto();
                dba.close();
                showAlertListProjectDataView(context,"Tipo de Proyecto", namesProject, mTypeProjectCustomSpinner, 0);
            }
        });

        mTypeAddressCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataBaseAccess dba = DataBaseAccess.getInstance(context);
                dba.open();
                // Address types are reloaded on each tap for the same reason, and each description
                // lines up by position with mTipoDomicilio.
                mTipoDomicilio = dba.getTipoDomicilio();
                String[] namesAddress = new String[mTipoDomicilio.size()];
                for (int i =0; i < mTipoDomicilio.size(); i++)
                    namesAddress[i]  = mTipoDomicilio.get(i).getSndescripcionambito();
                dba.close();
                showAlertListProjectDataView(context,"Tipo de Domicilio", namesAddress, mTypeAddressCustomSpinner, 1);

            }
        });

        mTypeWayCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataBaseAccess dba = DataBaseAccess.getInstance(context);
                dba.open();
                // Road types are reloaded on each tap, and each name lines up by position with
                // mTipoVialidad.
                mTipoVialidad = dba.getTipoVialidadRequestRecord();
                String[] namesWay = new String[mTipoVialidad.size()];
                for (int i =0; i < mTipoVialidad.size(); i++)
                    namesWay[i]  = mTipoVialidad.get(i).getLn_nombre_vialidad();
                dba.close();
                showAlertListProjectDataView(context,"Tipo Vialidad", namesWay, mTypeWayCustomSpinner, 2);

            }
        });
    }

    /**
     * This shows items in a list dialog with a custom header holding title. The type argument
     * selects what a tap also records: 0 the project type id, 1 the address type id, 2 the road
     * type id, 3 a "-" value under a stored key. Any other type only updates the target's text.
     */
    private void showAlertListProjectDataView(Context context, String title, String[] items, TextView target, int type) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header is inflated without a parent because it is used only as the dialog's custom
        // title view.
        View dialogView = inflater.inflate(R.layout.dialog_generic_list, null);

        TextView header = dialogView.findViewById(R.id.dialog_generic_title);
        header.setText(title);

        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped position in items, and items was built in the same order as
                // the matching list field, so the case below reads the record the user saw.
                target.setText(items[which]);
                switch (type){
                    case 0:
                        mProyectoId = mTipoProyectoObj.get(which).getTipodeproyecto();
                        idProyTV.setText(String.valueOf(mProyectoId));
                        break;
                    case 1:
                        mDomicilioId = mTipoDomicilio.get(which).getIdntipoambito();
                        idDomTV.setText(String.valueOf(mDomicilioId));
                        break;
                    case 2:
                        mVialidadId = mTipoVialidad.get(which).getId_nu_tipo_vialidad();
                        idVialTV.setText(String.valueOf(mVialidadId));
                        break;
                    case 3:
                        // A project name choice stores "-" under this key through the shared
                        // editor and commits it; no id field or id view changes.
                        SingleTon.getEditor().putString("dataSendNManosConcept", "-");
                        SingleTon.getEditor().commit();
                        break;
                }

            }
        });
        final AlertDialog dialog = alertDialog.create();
        // The inflated header stands in for a standard title, so the text set on header above is
        // the title the dialog shows.
        dialog.setCustomTitle(dialogView);
        dialog.show();
    }

    /**
     * The id getters below return 0 until a dialog choice or a setter has supplied a value.
     */
    public EditText getObjetiveProjectEditText() {
        return mObjetiveProjectEditText;
    }

    public LinearLayout getProjectObjetiveContainer() {
        return projectObjetiveContainer;
    }

    public EditText getmCodigoNombreVialidadEditText() {
        return mCodigoNombreVialidadEditText;
    }

    public EditText getmDateReceiveEditText() {
        return mDateReceiveEditText;
    }

    public int getmDomicilioId() {
        return mDomicilioId;
    }

    public EditText getmNExteriorEditText() {
        return mNExteriorEditText;
    }

    public TextInputLayout getmNExteriorInputLayout() {
        return mNExteriorInputLayout;
    }

    public EditText getmNExteriorTwoEditText() {
        return mNExteriorTwoEditText;
    }

    public EditText getmNInteriorEditText() {
        return mNInteriorEditText;
    }

    public EditText getmNameProjectEditText() {
        return mNameProjectEditText;
    }

    public int getmProyectoId() {
        return mProyectoId;
    }

    public TextView getmTypeAddressCustomSpinner() {
        return mTypeAddressCustomSpinner;
    }

    public TextView getmTypeProjectCustomSpinner() {
        return mTypeProjectCustomSpinner;
    }

    public TextView getmTypeWayCustomSpinner() {
        return mTypeWayCustomSpinner;
    }

    public int getmVialidadId() {
        return mVialidadId;
    }

    /**
     * Setters replace only the stored reference. No listener is moved, and a view assigned here
     * gets no click handler from this class.
     */
    public void setProjectObjetiveContainer(LinearLayout projectObjetiveContainer) {
        this.projectObjetiveContainer = projectObjetiveContainer;
    }

    public void setmCodigoNombreVialidadEditText(EditText mCodigoNombreVialidadEditText) {
        this.mCodigoNombreVialidadEditText = mCodigoNombreVialidadEditText;
    }

    public void setmDateReceiveEditText(EditText mDateReceiveEditText) {
        this.mDateReceiveEditText = mDateReceiveEditText;
    }

    public void setmDomicilioId(int mDomicilioId) {
        this.mDomicilioId = mDomicilioId;
    }

    public void setmNExteriorEditText(EditText mNExteriorEditText) {
        this.mNExteriorEditText = mNExteriorEditText;
    }

    public void setmNExteriorInputLayout(TextInputLayout mNExteriorInputLayout) {
        this.mNExteriorInputLayout = mNExteriorInputLayout;
    }

    public void setmNExteriorTwoEditText(EditText mNExteriorTwoEditText) {
        this.mNExteriorTwoEditText = mNExteriorTwoEditText;
    }

    public void setmNInteriorEditText(EditText mNInteriorEditText) {
        this.mNInteriorEditText = mNInteriorEditText;
    }

    public void setmNameProjectEditText(EditText mNameProjectEditText) {
        this.mNameProjectEditText = mNameProjectEditText;
    }

    public void setmObjetiveProjectEditText(EditText mObjetiveProjectEditText) {
        this.mObjetiveProjectEditText = mObjetiveProjectEditText;
    }

    public void setmProyectoId(int mProyectoId) {
        this.mProyectoId = mProyectoId;
    }

    /**
     * The type handlers read this field when tapped, so after this setter a tap on the original
     * address view writes its chosen text to the new view.
     */
    public void setmTypeAddressCustomSpinner(TextView mTypeAddressCustomSpinner) {
        this.mTypeAddressCustomSpinner = mTypeAddressCustomSpinner;
    }

    public void setmTypeProjectCustomSpinner(TextView mTypeProjectCustomSpinner) {
        this.mTypeProjectCustomSpinner = mTypeProjectCustomSpinner;
    }

    public void setmTypeWayCustomSpinner(TextView mTypeWayCustomSpinner) {
        this.mTypeWayCustomSpinner = mTypeWayCustomSpinner;
    }

    /**
     * Setting an id directly leaves idVialTV and the road type text unchanged; only a dialog
     * selection updates all three together.
     */
    public void setmVialidadId(int mVialidadId) {
        this.mVialidadId = mVialidadId;
    }
}
