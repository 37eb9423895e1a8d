/*
 * Binds the legal-entity form widgets from an inflated view and adds two choosers to it, one for
 * the organization and one for the incorporation date. The constructor finds each widget by id
 * before wiring both listeners, which need those fields set. Tapping the organization view reloads
 * organizations from the database and opens a list dialog whose selection sets the shown name and
 * mOrganizationId. Tapping the date field opens a date dialog seeded from a shared Calendar, and a
 * chosen date is formatted into that field.
 */
package com.brirarel.fragments.templates;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.objs.ListObj;
import com.brirarel.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;

public class DataViewMoral {
    private LinearLayout mMainContainer;
    private TextInputLayout mBussinesNameTextinputLayout;
    private EditText mBussinessNameEditText;
    private RelativeLayout mOrganizationContainer;
    public TextView mOrganizationCustomSpinner;
    private LinearLayout mMoralNoRegisterContainer;
    public TextView mIncorporationDate;
    private TextInputLayout mFolioActTextInputLayout;
    private EditText mFolioEditText;
    private ImageView mInfoImageView;
    /**
     * Stays 0 until an organization is picked; public, so callers can read it with or without the
     * getter.
     */
    public int mOrganizationId;
    private Context context;

    public DataViewMoral(Context context, View view) {
        this.context = context;

        this.mMainContainer = (LinearLayout) view.findViewById(R.id.moral_dv_container);
        this.mBussinessNameEditText = (EditText) view.findViewById(R.id.moral_dv_bussines_name);
        this.mOrganizationContainer = (RelativeLayout) view.findViewById(R.id.moral_dv_org_container);
        this.mOrganizationCustomSpinner = (TextView) view.findViewById(R.id.moral_dv_org_spinner);
        this.mMoralNoRegisterContainer = (LinearLayout) view.findViewById(R.id.moral_no_register_container);
        // EditText is a subclass of TextView, so this value fits the TextView field while
        // remaining an editable field on screen.
        this.mIncorporationDate = (EditText) view.findViewById(R.id.moral_dv_bussines_incorporation_date);
        this.mFolioActTextInputLayout = (TextInputLayout) view.findViewById(R.id.moral_dv_folio_layout);
        this.mFolioEditText = (EditText) view.findViewById(R.id.moral_dv_folio);
        this.mInfoImageView = (ImageView) view.findViewById(R.id.moral_dv_org_info);
        this.mBussinesNameTextinputLayout = (TextInputLayout) view.findViewById(R.id.moral_dv_busines_name_layout);

        this.setActionToOrgMoralSpinner();
        this.setLogicToDatePickerMoral();
    }


    //Spinner Organization
    private ArrayList<ListObj> mOrgList = new ArrayList<>();

    /**
     * Each tap re-queries the organizations and replaces mOrgList, keeping the displayed names and
     * the ids parsed on selection from one query; the connection is closed before the dialog shows
     * because only the in-memory list is used afterward.
     */
    private void setActionToOrgMoralSpinner() {
        this.mOrganizationCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataBaseAccess db;
                db = DataBaseAccess.getInstance(context);
                db.open();
                mOrgList = db.getOrg();
                final String[] listNames = new String[mOrgList.size()];
                for (int i = 0; i < mOrgList.size(); i++) {
                    listNames[i] = mOrgList.get(i).nameObj;
                }
                db.close();
                // selector type 0 = organization
                showAlertListMoralDataView(context, "Organización", listNames, mOrganizationCustomSpinner, 0);
            }
        });
    }

    private void setLogicToDatePickerMoral() {
        // Created once per instance and captured by both listeners below, so it starts at the
        // current date and then holds the last date picked, which is where the dialog opens the
        // next time.
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // DatePicker months run 0 to 11 and Joda-Time months 1 to 12, hence month + 1:
                // picking March arrives as 2 and becomes 3. The DateTime is built from now, so it
                // also carries the current time of day.
                DateTime dt = new DateTime().withYear(year).withMonthOfYear(month + 1).withDayOfMonth(dayOfMonth);
                // Only the formatted text is kept in the view; the picked date itself lives on in
                // calendar.
                mIncorporationDate.setText(DateFormatUtil.formatDate(dt, false));
            }
        };
        mIncorporationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.MONTH is 0-based just as the dialog expects, so the stored values pass
                // through without adjustment.
                new DatePickerDialog(context, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }


    /**
     * The same list dialog as for organizations elsewhere: items from arrayStr under a custom
     * title from dialog_generic_list; a tap writes the item into spinner and, only for
     * selectorType 0, stores the id.
     */
    private void showAlertListMoralDataView(Context context, String title, final String[] arrayStr, final TextView spinner, final int selectorType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View titleLayout = LayoutInflater.from(context).inflate(R.layout.dialog_generic_list, null);
        TextView textTitle = (TextView) titleLayout.findViewById(R.id.dialog_generic_title);
        textTitle.setText(title);
        builder.setItems(arrayStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // the user clicked on arrayStr[which]
                spinner.setText(arrayStr[which]);
                if (selectorType == 0) {
                    // which indexes both arrayStr and mOrgList because listNames was built in list
                    // order; for example the first item reads mOrgList.get(0).idObj, and "12"
                    // becomes 12, while a non-numeric idObj throws NumberFormatException.
                    mOrganizationId = Integer.parseInt(mOrgList.get(which).idObj);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCustomTitle(titleLayout);
        alertDialog.show();
    }


    // <editor-fold desc="Solo se incluyen los Getter y los Setter">
    public LinearLayout getmMainContainer() {
        return mMainContainer;
    }

    public void setmMainContainer(LinearLayout mMainContainer) {
        this.mMainContainer = mMainContainer;
    }

    public TextInputLayout getmBussinesNameTextinputLayout() {
        return mBussinesNameTextinputLayout;
    }

    public void setmBussinesNameTextinputLayout(TextInputLayout mBussinesNameTextinputLayout) {
        this.mBussinesNameTextinputLayout = mBussinesNameTextinputLayout;
    }

    public EditText getmBussinessNameEditText() {
        return mBussinessNameEditText;
    }

    public void setmBussinessNameEditText(EditText mBussinessNameEditText) {
        this.mBussinessNameEditText = mBussinessNameEditText;
    }

    public RelativeLayout getmOrganizationContainer() {
        return mOrganizationContainer;
    }

    public void setmOrganizationContainer(RelativeLayout mOrganizationContainer) {
        this.mOrganizationContainer = mOrganizationContainer;
    }

    public TextView getmOrganizationCustomSpinner() {
        return mOrganizationCustomSpinner;
    }

    public void setmOrganizationCustomSpinner(TextView mOrganizationCustomSpinner) {
        this.mOrganizationCustomSpinner = mOrganizationCustomSpinner;
    }

    public LinearLayout getmMoralNoRegisterContainer() {
        return mMoralNoRegisterContainer;
    }

    public void setmMoralNoRegisterContainer(LinearLayout mMoralNoRegisterContainer) {
        this.mMoralNoRegisterContainer = mMoralNoRegisterContainer;
    }

    public TextView getmIncorporationDate() {
        return mIncorporationDate;
    }

    /**
     * Replacing the date view does not move the picker: the listener stays on the view found in
     * the constructor, while a date picked there is then written into this new view.
     */
    public void setmIncorporationDate(TextView mIncorporationDate) {
        this.mIncorporationDate = mIncorporationDate;
    }

    public TextInputLayout getmFolioActTextInputLayout() {
        return mFolioActTextInputLayout;
    }

    public void setmFolioActTextInputLayout(TextInputLayout mFolioActTextInputLayout) {
        this.mFolioActTextInputLayout = mFolioActTextInputLayout;
    }

    public EditText getmFolioEditText() {
        return mFolioEditText;
    }

    public void setmFolioEditText(EditText mFolioEditText) {
        this.mFolioEditText = mFolioEditText;
    }

    public ImageView getmInfoImageView() {
        return mInfoImageView;
    }

    public void setmInfoImageView(ImageView mInfoImageView) {
        this.mInfoImageView = mInfoImageView;
    }

    public int getmOrganizationId() {
        return mOrganizationId;
    }

    /**
     * Changes only the stored id; the organization name shown in the text view is not updated to
     * match.
     */
    public void setmOrganizationId(int mOrganizationId) {
        this.mOrganizationId = mOrganizationId;
    }

    // </editor-fold>
}
