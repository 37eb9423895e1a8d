/*
 * Wires up a personal-data form inside a view that has already been inflated: text fields for
 * CURP, RFC, name and surnames, plus four TextViews that act as pick-lists. Clicking a pick-list
 * loads its options, three from DataBaseAccess and one from a string-array resource, and shows
 * them in an AlertDialog. Choosing an option writes its text into the TextView and stores an id in
 * a public int field. Each loaded list is kept in a field so the dialog callback can map the
 * chosen position back to an id. Callers read and fill the form through the getters and setters.
 * mIsNewRecord comes from the constructor and becomes true whenever the CURP field is touched.
 */
package com.brirarel.fragments.templates;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.ListObj;

import java.util.ArrayList;

public class DataViewPersonal {
    private Context context;

    //EditText
    private EditText mCURPEditText;
    private EditText mRFCEditText;
    private EditText mNombreEditText;
    private EditText mPApellidoEditText;
    private EditText mSApellidoEditText;

    //DB Lists
    private ArrayList<ListObj> mEstadoCivil = new ArrayList<>();
    /**
     * These lists are replaced on each click of their pick-list. The dialog callback reads idObj
     * at the chosen position, so the order of names shown must match the order of the list.
     */
    private ArrayList<ListObj> mOrganizacionList = new ArrayList<>();
    private ArrayList<ListObj> mEscolaridad = new ArrayList<>();
    //Custom spinners
    private TextView estadoCivilCustomSpinner;
    private TextView oSAlimentarioCustomSpinner;
    private TextView escolaridadCustomSpinner;
    private TextView interesadoEducacionCustomSpinner;

    //Selected Ids
    public int mEdoCivilId;
    /**
     * These ids stay 0 until the user picks from the matching dialog, because int fields default
     * to 0.
     */
    public int mOrgSecAgroId;
    public int mEscId;
    /**
     * Unlike the other three, this holds the row position in the resource array, not a database
     * id. Picking the second entry stores 1.
     */
    public int mInterApoyId;

    //Containers
    private LinearLayout estadoCivilContainer;
    private LinearLayout oSAlimentarioContainer;
    private LinearLayout escolaridadContainer;
    private LinearLayout interesadoEducacionContainer;
    /**
     * Starts as the constructor argument and becomes true on any touch of the CURP field. Nothing
     * in this class sets it back to false.
     */
    public boolean mIsNewRecord;

    private TextInputLayout mRFCInputLayout;
    private TextInputLayout mCurpLayout;
    private TextInputLayout mNombreLayout;
    private TextInputLayout mApLayout;
    private TextInputLayout mAmLayout;

    public TextView getOSAlimentarioEText() {
        return oSAlimentarioCustomSpinner;
    }

    public TextInputLayout getmAmLayout() {
        return mAmLayout;
    }

    public void setmAmLayout(TextInputLayout mAmLayout) {
        this.mAmLayout = mAmLayout;
    }

    public TextInputLayout getmApLayout() {
        return mApLayout;
    }

    public void setmApLayout(TextInputLayout mApLayout) {
        this.mApLayout = mApLayout;
    }

    public EditText getmCURPEText() {
        return mCURPEditText;
    }

    public TextView getEcivilEText() {
        return estadoCivilCustomSpinner;
    }

    public TextInputLayout getmCurpLayout() {
        return mCurpLayout;
    }

    public void setmCurpLayout(TextInputLayout mCurpLayout) {
        this.mCurpLayout = mCurpLayout;
    }

    public TextInputLayout getmNombreLayout() {
        return mNombreLayout;
    }

    public void setmNombreLayout(TextInputLayout mNombreLayout) {
        this.mNombreLayout = mNombreLayout;
    }

    /**
     * Looks up each widget by id inside v, so v must contain every personal_dv_* id used here.
     * findViewById returns null for a missing id, and the later setOnTouchListener or
     * setOnClickListener calls would then throw a NullPointerException. It installs the touch
     * listener and the pick-list listeners only after all fields are assigned.
     */
    public DataViewPersonal(Context context, View v, boolean newRecord) {
        this.context = context;
        this.mIsNewRecord = newRecord;

        //EditText and other components
        mCURPEditText = (EditText) v.findViewById(R.id.personal_dv_curp);
        mRFCEditText = (EditText) v.findViewById(R.id.personal_dv_rfc);
        mNombreEditText = (EditText) v.findViewById(R.id.personal_dv_nombre);
        mPApellidoEditText = (EditText) v.findViewById(R.id.personal_dvn_papellido);
        mSApellidoEditText = (EditText) v.findViewById(R.id.personal_dv_sapellido);
        //Custom spinners
        estadoCivilCustomSpinner = (TextView) v.findViewById(R.id.personal_dv_estado_civil);
        oSAlimentarioCustomSpinner = (TextView) v.findViewById(R.id.personal_dv_osalimentario);
        escolaridadCustomSpinner = (TextView) v.findViewById(R.id.personal_dv_escolaridad);
        interesadoEducacionCustomSpinner = (TextView) v.findViewById(R.id.personal_dv_interesado_educacion);
        //Containers
        estadoCivilContainer = (LinearLayout) v.findViewById(R.id.personal_dv_container_estado_civil);
        oSAlimentarioContainer = (LinearLayout) v.findViewById(R.id.personal_dv_container_osalimentario);
        escolaridadContainer = (LinearLayout) v.findViewById(R.id.personal_dv_container_escolaridad);
        interesadoEducacionContainer = (LinearLayout) v.findViewById(R.id.personal_dv_container_interesadoe);

        // Layout
        mRFCInputLayout = (TextInputLayout) v.findViewById(R.id.personal_dv_rfc_layout);
        mCurpLayout = (TextInputLayout) v.findViewById(R.id.personal_dv_curp_layout);
        mNombreLayout = (TextInputLayout) v.findViewById(R.id.personal_dv_nombre_layout);
        mApLayout = (TextInputLayout) v.findViewById(R.id.personal_dv_papellido_layout);
        mAmLayout = (TextInputLayout) v.findViewById(R.id.personal_dv_sapellido_layout);

        //Touching the CURP field marks the record as new
        mCURPEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIsNewRecord = true;
                // Returning false leaves the event unconsumed, so the EditText still takes focus
                // and places the cursor normally. The flag is set on every touch event, not only
                // the first.
                return false;
            }
        });
        setActionToCustomSpinners();
    }

    /**
     * Set onclick listeners when we need it and do some bd querys
     */
    private void setActionToCustomSpinners(){

        //Estado civil
        estadoCivilCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is opened before the query and closed once the names are copied
                // out. The returned list stays in mEstadoCivil for the dialog callback.
                DataBaseAccess dbA = DataBaseAccess.getInstance(context);
                dbA.open();
                mEstadoCivil = dbA.getEdoCivil();
                // Names are copied in list order, so row i of the dialog is entry i of
                // mEstadoCivil.
                String[] ecArray = new String[mEstadoCivil.size()];
                for(int i = 0; i< mEstadoCivil.size();i++){
                    ecArray[i] = mEstadoCivil.get(i).nameObj;
                }
                dbA.close();
                // Kind 0 tells the dialog callback to resolve the tapped row through mEstadoCivil
                // into mEdoCivilId.
                showAlertListPersonaDataView(context, "Estado civil", ecArray, estadoCivilCustomSpinner, 0);
            }
        });
        oSAlimentarioCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataBaseAccess dbA = DataBaseAccess.getInstance(context);
                dbA.open();
                mOrganizacionList = dbA.getOrg();
                String[] ecArray = new String[mOrganizacionList.size()];
                for(int i = 0; i < mOrganizacionList.size(); i++){
                    ecArray[i] = mOrganizacionList.get(i).nameObj;
                }
                dbA.close();
                // Kind 1 resolves the tapped row through mOrganizacionList into mOrgSecAgroId.
                showAlertListPersonaDataView(context, "Organización", ecArray, oSAlimentarioCustomSpinner, 1);
            }
        });
        escolaridadCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataBaseAccess dbA = DataBaseAccess.getInstance(context);
                dbA.open();
                mEscolaridad = dbA.getEscolaridad();
                String[] ecArray = new String[mEscolaridad.size()];
                for(int i = 0; i< mEscolaridad.size(); i++){
                    ecArray[i] = mEscolaridad.get(i).nameObj;
                }
                dbA.close();
                // Kind 2 resolves the tapped row through mEscolaridad into mEscId.
                showAlertListPersonaDataView(context, "Escolaridad", ecArray, escolaridadCustomSpinner, 2);
            }
        });
        interesadoEducacionCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These options come from resources rather than the database, so there is no list
                // of ids to look up.
                String[] ecArray = view.getResources().getStringArray(R.array.interesado_earray);
                // Kind 3 stores the tapped position itself in mInterApoyId.
                showAlertListPersonaDataView(context, "¿Interesado(a)?", ecArray, interesadoEducacionCustomSpinner, 3);
            }
        });
    }


    /**
     * Show alert with generic list
     * @param c Context
     * @param title String set the title
     * @param list Items to list as String[]
     * @param target TextView that receives the selected item
     * @param kind Which list is shown (0 estado civil, 1 organización, 2 escolaridad, 3 interesado)
     */
    private void showAlertListPersonaDataView(Context c, String title, final String[] list, final TextView target, final int kind ){
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        LayoutInflater inflaterTotal = LayoutInflater.from(c);
        // The custom title view is inflated with a null parent, so it gets no layout parameters
        // from a parent.
        View v = inflaterTotal.inflate(R.layout.dialog_generic_list, null);
        TextView t = (TextView) v.findViewById(R.id.dialog_generic_title);
        t.setText(title);
        // With setItems, a tap dismisses the dialog and calls onClick with the position of the
        // tapped row in list.
        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                target.setText(list[i]);

                // The kind picks which list and field to use. For example, if mEscolaridad holds
                // entries with idObj "5" and "7" and the user taps the second row, then i is 1 and
                // mEscId becomes 7. idObj must be a decimal integer string, or parseInt throws
                // NumberFormatException. A kind outside 0 to 3 only sets the text.
                switch (kind){
                    case 0:
                        mEdoCivilId = Integer.parseInt(mEstadoCivil.get(i).idObj);
                        break;
                    case 1:
                        mOrgSecAgroId = Integer.parseInt(mOrganizacionList.get(i).idObj);
                        break;
                    case 2:
                        mEscId = Integer.parseInt(mEscolaridad.get(i).idObj);
                        break;
                    case 3:
                        mInterApoyId = i;
                        break;
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        // Replaces the dialog's plain title with the inflated view, so the title set through the
        // TextView inside it is the one shown.
        alertDialog.setCustomTitle(v);
        alertDialog.show();
    }

    /**
     * Only the name and surname fields are emptied. CURP, RFC, the pick-list texts and the
     * selected ids keep their values.
     */
    public void clearDataForm(){
        mNombreEditText.setText("");
        mPApellidoEditText.setText("");
        mSApellidoEditText.setText("");
    }

    /* Getters */
    public EditText getmRFCEEText() {
        return mRFCEditText;
    }

    public TextInputLayout getmRFCEILayout() {
        return mRFCInputLayout;
    }

    public EditText getmNombreEditText() {
        return mNombreEditText;
    }

    public EditText getmPApellidoEditText() {
        return mPApellidoEditText;
    }

    public EditText getmSApellidoEditText() {
        return mSApellidoEditText;
    }

    public LinearLayout getECivilContainer() {
        return estadoCivilContainer;
    }

    public LinearLayout getOsAlimentarioContainer() {
        return oSAlimentarioContainer;
    }

    /**
     * Returns whatever text is displayed, whether it came from the dialog or from
     * setEstadoCivilCustomSpinner.
     */
    public String getEstadoCivilCustomSpinner(){
        return estadoCivilCustomSpinner.getText().toString();
    }

    public String getoSAlimentarioCustomSpinner() {
        return oSAlimentarioCustomSpinner.getText().toString();
    }

    /**
     * Sets only the displayed text. mEdoCivilId is left unchanged, so text and id can disagree
     * until the dialog is used again.
     */
    public void setEstadoCivilCustomSpinner(String estadoCivilCustomSpinner) {
        this.estadoCivilCustomSpinner.setText(estadoCivilCustomSpinner);
    }

    /**
     * Changes only the text; mOrgSecAgroId keeps its previous value.
     */
    public void setOSAlimentarioCustomSpinner(String OSAlimentarioCustomSpinner) {
        this.oSAlimentarioCustomSpinner.setText(OSAlimentarioCustomSpinner);
    }

    public String getmRFCEditText() {
        return mRFCEditText.getText().toString();
    }

    public void setmRFCEditText(String mRFCEditText) {
        this.mRFCEditText.setText(mRFCEditText);
    }

    public String getmCURPEditText() {
        return mCURPEditText.getText().toString();
    }

    public void setmCURPEditText(String mCURPEditText) {
        this.mCURPEditText.setText(mCURPEditText);
    }

    /**
     * Changes only the text; mEscId keeps its previous value.
     */
    public void setEscolaridadCustomSpinner(String escolaridadCustomSpinner) {
        this.escolaridadCustomSpinner.setText(escolaridadCustomSpinner);
    }

    /**
     * Changes only the text; mInterApoyId keeps its previous value.
     */
    public void setInteresadoEducacionCustomSpinner(String interesadoEducacionCustomSpinner) {
        this.interesadoEducacionCustomSpinner.setText(interesadoEducacionCustomSpinner);
    }

    /**
     * Replaces the widget reference itself, so clearDataForm and the name getters then act on the
     * new EditText.
     */
    public void setmNombreEditText(EditText mNombreEditText) {
        this.mNombreEditText = mNombreEditText;
    }

    public void setmPApellidoEditText(EditText mPApellidoEditText) {
        this.mPApellidoEditText = mPApellidoEditText;
    }

    public void setmSApellidoEditText(EditText mSApellidoEditText) {
        this.mSApellidoEditText = mSApellidoEditText;
    }

    /**
     * Reads the current text of the education pick-list, however it was set.
     */
    public String getEscolaridadCustomSpinner() {
        return escolaridadCustomSpinner.getText().toString();
    }

    public TextView getEscolaridadEText() {
        return escolaridadCustomSpinner;
    }

    public LinearLayout getEscolaridadContainer() {
        return escolaridadContainer;
    }

    public String getInteresadoEducacionCustomSpinner() {
        return interesadoEducacionCustomSpinner.getText().toString();
    }

    public TextView getInteresadoEText() {
        return interesadoEducacionCustomSpinner;
    }

    public LinearLayout getInteresadoContainer() {
        return interesadoEducacionContainer;
    }
}
