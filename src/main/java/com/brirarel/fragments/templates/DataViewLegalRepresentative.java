/*
 * Binds the legal-representative form widgets from an already inflated view and lets the user pick
 * an organization from a dialog. The constructor looks up each widget by id and then wires the
 * organization text view. A tap on that view loads the organizations from the database and shows
 * their names. Choosing one writes the name into the view and its parsed id into
 * mOrganizationLRId. The loaded list is kept in a field so the dialog callback can map the tapped
 * position back to its record.
 */
package com.brirarel.fragments.templates;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.ListObj;

import java.util.ArrayList;

public class DataViewLegalRepresentative {
    private LinearLayout mPersonalContainer;
    private EditText mNameEditText;
    private EditText mPApellidoEditText;
    private EditText mSApellidoEditText;
    private EditText mCURPEditText;
    private TextInputLayout mCURPTExtInputLayout;
    private EditText mEmailEditText;
    private TextInputLayout mEmailTextInputLayout;
    private LinearLayout mBeOrgLinearLayout;
    public TextView mOrganizationTextview;
    private ImageView mOrganizationLRInfo;
    /**
     * Id of the organization last picked in the dialog; it stays 0, the int default, until the
     * user chooses one, and being public it can be read directly as well as through the getter.
     */
    public int mOrganizationLRId;
    private Context context;

    public DataViewLegalRepresentative(Context context, View view) {
        this.context = context;

        this.mCURPTExtInputLayout = (TextInputLayout) view.findViewById(R.id.legal_representative_dv_curp_layout);
        this.mEmailTextInputLayout = (TextInputLayout) view.findViewById(R.id.legal_representative_dv_email_layout);
        this.mBeOrgLinearLayout = (LinearLayout) view.findViewById(R.id.legal_representative_dv_org_container);
        this.mPersonalContainer = (LinearLayout) view.findViewById(R.id.legal_representative_personal_container);

        this.mNameEditText = (EditText) view.findViewById(R.id.legal_representative_nombre);
        this.mPApellidoEditText = (EditText) view.findViewById(R.id.legal_representative_papellido);
        this.mSApellidoEditText = (EditText) view.findViewById(R.id.personal_dv_se_apellido);
        this.mCURPEditText = (EditText) view.findViewById(R.id.legal_representative_dv_curp);
        this.mEmailEditText = (EditText) view.findViewById(R.id.legal_representative_dv_email);
        this.mOrganizationTextview = (TextView) view.findViewById(R.id.legal_representative_dv_spinner);
        this.mOrganizationLRInfo = (ImageView) view.findViewById(R.id.legal_dv_org_info);

        // Must run after the lookups above, since it attaches the listener to
        // mOrganizationTextview, which is null before its findViewById call.
        setActionToOrgLRSpinner();
    }

    //Spinner Organization
    private ArrayList<ListObj> mOrgLRList = new ArrayList<>();

    /**
     * Each tap re-reads the organizations and replaces mOrgLRList, so the names shown and the ids
     * parsed on selection come from the same query; the database is closed before the dialog opens
     * because only the in-memory list is used afterward.
     */
    private void setActionToOrgLRSpinner() {
        this.mOrganizationTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataBaseAccess db;
                db = DataBaseAccess.getInstance(context);
                db.open();
                mOrgLRList = db.getOrg();
                // listNames[i] mirrors mOrgLRList.get(i), so the dialog's item position can index
                // the list directly; an empty query gives an empty array and a dialog with no
                // items.
                final String[] listNames = new String[mOrgLRList.size()];
                for (int i = 0; i < mOrgLRList.size(); i++) {
                    listNames[i] = mOrgLRList.get(i).nameObj;
                }
                db.close();
                // selector type 0 = organization
                showAlertListLRDataView(context, "Organización", listNames, mOrganizationTextview, 0);
            }
        });
    }


    /**
     * Shows arrayStr as a plain item list under a custom title inflated from dialog_generic_list;
     * a tap copies the chosen string into spinner and, only for selectorType 0, also stores the
     * matching organization id.
     */
    private void showAlertListLRDataView(Context context, String title, final String[] arrayStr, final TextView spinner, final int selectorType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View titleLayout = LayoutInflater.from(context).inflate(R.layout.dialog_generic_list, null);
        TextView textTitle = (TextView) titleLayout.findViewById(R.id.dialog_generic_title);
        textTitle.setText(title);
        builder.setItems(arrayStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // the user clicked on arrayStr[which]
                spinner.setText(arrayStr[which]);
                if (selectorType == 0) {
                    // which is the position in arrayStr and so in mOrgLRList: tapping the third
                    // name reads mOrgLRList.get(2).idObj, and an idObj of "7" sets the id to 7; a
                    // non-numeric idObj throws NumberFormatException here.
                    mOrganizationLRId = Integer.parseInt(mOrgLRList.get(which).idObj);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCustomTitle(titleLayout);
        alertDialog.show();
    }

    // <editor-fold desc="Solo se incluyen los Getter y los Setter">
    public LinearLayout getmPersonalContainer() {
        return mPersonalContainer;
    }

    public void setmPersonalContainer(LinearLayout mPersonalContainer) {
        this.mPersonalContainer = mPersonalContainer;
    }

    public EditText getmNameEditText() {
        return mNameEditText;
    }

    public void setmNameEditText(EditText mNameEditText) {
        this.mNameEditText = mNameEditText;
    }

    public EditText getmPApellidoEditText() {
        return mPApellidoEditText;
    }

    public void setmPApellidoEditText(EditText mPApellidoEditText) {
        this.mPApellidoEditText = mPApellidoEditText;
    }

    public EditText getmSApellidoEditText() {
        return mSApellidoEditText;
    }

    public void setmSApellidoEditText(EditText mSApellidoEditText) {
        this.mSApellidoEditText = mSApellidoEditText;
    }

    public EditText getmCURPEditText() {
        return mCURPEditText;
    }

    public void setmCURPEditText(EditText mCURPEditText) {
        this.mCURPEditText = mCURPEditText;
    }

    public EditText getmEmailEditText() {
        return mEmailEditText;
    }

    public void setmEmailEditText(EditText mEmailEditText) {
        this.mEmailEditText = mEmailEditText;
    }

    public LinearLayout getmBeOrgLinearLayout() {
        return mBeOrgLinearLayout;
    }

    public void setmBeOrgLinearLayout(LinearLayout mBeOrgLinearLayout) {
        this.mBeOrgLinearLayout = mBeOrgLinearLayout;
    }

    public TextView getmOrganizationTextview() {
        return mOrganizationTextview;
    }

    /**
     * The click listener stays on the view found in the constructor and a view passed here gets
     * none, though a tap on the old view still writes the chosen name into this new one.
     */
    public void setmOrganizationTextview(TextView mOrganizationTextview) {
        this.mOrganizationTextview = mOrganizationTextview;
    }

    public ImageView getmOrganizationLRInfo() {
        return mOrganizationLRInfo;
    }

    public void setmOrganizationLRInfo(ImageView mOrganizationLRInfo) {
        this.mOrganizationLRInfo = mOrganizationLRInfo;
    }

    public int getmOrganizationLRId() {
        return mOrganizationLRId;
    }

    /**
     * Only the stored id changes; the organization text view keeps whatever name it already shows.
     */
    public void setmOrganizationLRId(int mOrganizationLRId) {
        this.mOrganizationLRId = mOrganizationLRId;
    }

    public TextInputLayout getmCURPTExtInputLayout() {
        return mCURPTExtInputLayout;
    }

    public void setmCURPTExtInputLayout(TextInputLayout mCURPTExtInputLayout) {
        this.mCURPTExtInputLayout = mCURPTExtInputLayout;
    }

    public TextInputLayout getmEmailTextInputLayout() {
        return mEmailTextInputLayout;
    }

    public void setmEmailTextInputLayout(TextInputLayout mEmailTextInputLayout) {
        this.mEmailTextInputLayout = mEmailTextInputLayout;
    }
    // </editor-fold>
}
