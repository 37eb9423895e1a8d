/*
 * Binds the contact-section widgets (email, phone, phone company, phone type) and turns two
 * TextViews into spinners. Each click reads its list from the local database, shows the names in a
 * dialog, writes the pick into the TextView and parses the item's id into mCompTelId or
 * mTipoTelId. Lists are reloaded on every click, so the dialog index always maps into the list
 * loaded just before. Getters return either the widgets themselves or their current text.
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
import com.brirarel.objs.ListObj;

import java.util.ArrayList;

public class DataViewContact {
    private Context context;
    private LinearLayout mMainContainer;
    public  EditText mEmailEditText, mPhoneEditText;
    /**
     * Refilled on each spinner click; dialog positions index straight into these lists.
     */
    private ArrayList<ListObj> mCompaniaTel = new ArrayList<ListObj>(), mTipoTel = new ArrayList<ListObj>();
    public  TextView telephonicCiaCustomSpinner, telephonicTypeCustomSpinner;
    /**
     * Stay 0 until a pick parses the chosen item's id text, e.g. idObj "3" gives 3.
     */
    public int mCompTelId, mTipoTelId;
    private TextInputLayout mPhoneTInputLayout;
    private LinearLayout mCiaTelephonicContainer, mPhoneTypeContainer;

    public DataViewContact(Context context, View mainView) {
        this.context = context;
        this.mMainContainer = mainView.findViewById(R.id.contact_dv_container);
        this.mEmailEditText = mainView.findViewById(R.id.contact_dv_email);
        this.mPhoneEditText = mainView.findViewById(R.id.contact_dv_phone);
        this.telephonicCiaCustomSpinner = mainView.findViewById(R.id.contact_dv_telephonic_cia);
        this.telephonicTypeCustomSpinner = mainView.findViewById(R.id.contact_dv_telephone_type);
        this.mCiaTelephonicContainer = mainView.findViewById(R.id.contact_dv_telephonic_cia_container);
        this.mPhoneTypeContainer = mainView.findViewById(R.id.contact_dv_telephone_type_container);
        this.mPhoneTInputLayout = mainView.findViewById(R.id.contact_dv_phone_layout);
        // Listeners are attached once here, to the views found in mainView.
        setActionToCustomSpinners();
    }

    private void setActionToCustomSpinners(){
        this.telephonicCiaCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the database, loads the list into the field, copies names into an array in
                // the same order and closes before showing the dialog.
                DataBaseAccess mDB = DataBaseAccess.getInstance(context);
                mDB.open();
                mCompaniaTel = mDB.getCompTel();
                String[] mStrCompaniaTel = new String[mCompaniaTel.size()];
                for(int i=0; i<mCompaniaTel.size();i++){
                    mStrCompaniaTel[i] = mCompaniaTel.get(i).nameObj;
                }
                mDB.close();
                // Type 0 makes the pick set mCompTelId.
                showAlertList(context, "Compañía telefónica", mStrCompaniaTel, telephonicCiaCustomSpinner, 0);
            }
        });
        this.telephonicTypeCustomSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataBaseAccess mDB = DataBaseAccess.getInstance(context);
                mDB.open();
                mTipoTel = mDB.getTipoTel();
                String[] mStrTipoTel = new String[mTipoTel.size()];
                for(int i=0; i<mTipoTel.size();i++){
                    mStrTipoTel[i] = mTipoTel.get(i).nameObj;
                }
                mDB.close();

                // Type 1 makes the pick set mTipoTelId.
                showAlertList(context, "Tipo de teléfono", mStrTipoTel, telephonicTypeCustomSpinner, 1);
            }
        });
    }

    /**
     * Both dialog types share this builder; the spinner label is set for any pick before the
     * switch on spinnerType.
     */
    private void showAlertList(Context context, String title, final String[] itemList, final TextView spinner, final int spinnerType){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final View customTitleView = LayoutInflater.from(context).inflate(R.layout.dialog_generic_list, null);
        TextView titleTextView =  customTitleView.findViewById(R.id.dialog_generic_title);

        titleTextView.setText(title);

        builder.setItems(itemList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                spinner.setText(itemList[which]);
                // No default branch: other types only change the label.
                switch (spinnerType){
                    case 0: //Compañía telefónica
                        // Integer.parseInt throws NumberFormatException if idObj is not integer
                        // text.
                        mCompTelId = Integer.parseInt(mCompaniaTel.get(which).idObj);
                        break;
                    case 1: //Tipo de teléfono
                        mTipoTelId = Integer.parseInt(mTipoTel.get(which).idObj);
                        break;
                }
            }
        });
        //Creating dialog box
        AlertDialog dialog  = builder.create();
        dialog.setCustomTitle(customTitleView);
        dialog.show();
    }

    public LinearLayout getCiaContainer() {
        return mCiaTelephonicContainer;
    }

    public LinearLayout getPhoneTypeContainer() {
        return mPhoneTypeContainer;
    }

    /**
     * Returns whatever the label shows, including its initial text when nothing has been picked.
     */
    public String getTelephonicCiaCustomSpinner() {
        return telephonicCiaCustomSpinner.getText().toString();
    }

    public String getTelephonicTypeCustomSpinner() {
        return telephonicTypeCustomSpinner.getText().toString();
    }

    /**
     * Returns the widget; getmEmailEditText returns its text instead.
     */
    public EditText getmEmailEText() {
        return mEmailEditText;
    }

    public String getmEmailEditText() {
        return mEmailEditText.getText().toString();
    }

    public LinearLayout getmMainContainer() {
        return mMainContainer;
    }

    /**
     * Returns the widget; getmPhoneEditText returns its text instead.
     */
    public EditText getmPhoneEText() {
        return mPhoneEditText;
    }

    public String getmPhoneEditText() {
        return mPhoneEditText.getText().toString();
    }

    public TextInputLayout getmPhoneTInputLayout() {
        return mPhoneTInputLayout;
    }

    /**
     * Replacing a spinner view after construction leaves the click listener on the old view.
     */
    public void setTelephonicCiaCustomSpinner(TextView telephonicCiaCustomSpinner) {
        this.telephonicCiaCustomSpinner = telephonicCiaCustomSpinner;
    }

    public void setTelephonicTypeCustomSpinner(TextView telephonicTypeCustomSpinner) {
        this.telephonicTypeCustomSpinner = telephonicTypeCustomSpinner;
    }

    public void setmEmailEditText(EditText mEmailEditText) {
        this.mEmailEditText = mEmailEditText;
    }

    public void setmMainContainer(LinearLayout mMainContainer) {
        this.mMainContainer = mMainContainer;
    }

    public void setmPhoneEditText(EditText mPhoneEditText) {
        this.mPhoneEditText = mPhoneEditText;
    }

    public void setmPhoneTInputLayout(TextInputLayout mPhoneTInputLayout) {
        this.mPhoneTInputLayout = mPhoneTInputLayout;
    }
}
