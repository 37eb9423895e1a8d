/*
 * Binds the widgets of a support-concept form section and lets the user pick a support concept and
 * then a subconcept through list dialogs opened from two TextViews used as spinners. The concepts
 * for the given component and person type are read from the local database once, at construction.
 * They can be narrowed to those matching a project name kept in the settings, and a single match
 * is preselected. A concept pick stores its id, federal and state percentages and cap, and then
 * resets the subconcept label. The subconcept list is queried on every click using the concept id
 * stored by the previous pick, so a concept must be chosen first. Each pick clears the amount
 * fields, and getters and setters expose the widgets and chosen values to the owning form.
 */
package com.brirarel.fragments.templates;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.DInnovationFormConcept;
import com.brirarel.objs.ConceptosApoyoObj;
import com.blackcat.currencyedittext.CurrencyEditText;

import java.util.ArrayList;

public class DataViewConcept {
    private Context context;
    /**
     * Filled once in setActionToCustomSpinnersConcept; the dialog index `which` is used directly
     * as a position in this list, so item order must match dialog order.
     */
    private ArrayList<ConceptosApoyoObj> mConceptosAList = new ArrayList<>();
    /**
     * Refilled on each subconcept click; a subconcept pick reads from whatever this list held when
     * its dialog was built.
     */
    private ArrayList<ConceptosApoyoObj> mConceptosBList = new ArrayList<>();

    /**
     * Positions of the last picks in their lists, not database keys; with the settings filter
     * active they index the filtered list.
     */
    private int mConceptoApoyoNumberId, mSubConceptoApoyoNumberId;
    private String conceptoApoyo;
    private boolean isInnovation;
    /**
     * Defaults hold until a concept or subconcept is picked: subconcept "0", percentages and cap
     * "0.0", kept as the strings read from the concept object.
     */
    public String mConceptoApoyoId, mSubConceptoId = "0", mPorctFed = "0.0", mPorctEst = "0.0", mTopeApoyo = "0.0";
    private String idnucomponente, mPersonType;
    /**
     * Capital cap of the chosen subconcept, set by a subconcept pick or by the setter.
     */
    public double Nu_tope_apoyo_cap;

    public TextView mCustomSpinnerSupportConcept,
            mCustomSpinnerSupportSubconcept, mSupportAmountTextView, mTotalInversionTextView, mConceptStateTitle;

    private EditText mRequestQuantityEditText, mUnitaryCostEditText, mContributiontoProducerEditText,
            mFederalSupportEditText, mAnotherGobermentAmountEditText, mDescriptionEditText;

    public TextView mStateSupportTextView;
    private boolean isFromInOurHands = false;

    /**
     * Cleared only when the settings filter leaves exactly one concept; no click listener is then
     * attached, so that concept stays fixed.
     */
    private boolean isOnclickListenerConcept = true;


    /**
     * The flag is stored before setActionToCustomSpinnersConcept runs, because that call reads it
     * to decide on filtering.
     */
    public DataViewConcept(Context context, View mainView,  String idnucomponente, String mPersonType, boolean isFromInOurHands) {
        this.context = context;
        this.mCustomSpinnerSupportConcept = mainView.findViewById(R.id.concept_dv_support_concept);
        this.mCustomSpinnerSupportSubconcept = mainView.findViewById(R.id.concept_dv_support_subconcept);
        this.mRequestQuantityEditText = mainView.findViewById(R.id.concept_dv_request_quantity);
        this.mUnitaryCostEditText = mainView.findViewById(R.id.concept_dv_unitary_cost);
        this.mContributiontoProducerEditText = mainView.findViewById(R.id.concept_dv_contribution_to_producer);
        this.mFederalSupportEditText = mainView.findViewById(R.id.concept_dv_federal_support);
        this.mStateSupportTextView = mainView.findViewById(R.id.concept_dv_state_support);
        this.mSupportAmountTextView = mainView.findViewById(R.id.concept_dv_support_amount);
        this.mAnotherGobermentAmountEditText = mainView.findViewById(R.id.concept_dv_another_goberment_amount);
        this.mTotalInversionTextView = mainView.findViewById(R.id.concept_dv_total_inversion);
        this.mDescriptionEditText = mainView.findViewById(R.id.concept_dv_description);
        this.mConceptStateTitle = mainView.findViewById(R.id.concept_dv_state_title);
        this.idnucomponente = idnucomponente;
        this.mPersonType = mPersonType;
        this.isFromInOurHands = isFromInOurHands;
        setActionToCustomSpinnersConcept();
    }

    /**
     * Same binding without the flag, so isFromInOurHands stays false and every concept returned by
     * the database is offered.
     */
    public DataViewConcept(Context context, View mainView,  String idnucomponente, String mPersonType) {
        this.context = context;
        this.mCustomSpinnerSupportConcept = mainView.findViewById(R.id.concept_dv_support_concept);
        this.mCustomSpinnerSupportSubconcept = mainView.findViewById(R.id.concept_dv_support_subconcept);
        this.mRequestQuantityEditText = mainView.findViewById(R.id.concept_dv_request_quantity);
        this.mUnitaryCostEditText = mainView.findViewById(R.id.concept_dv_unitary_cost);
        this.mContributiontoProducerEditText = mainView.findViewById(R.id.concept_dv_contribution_to_producer);
        this.mFederalSupportEditText = mainView.findViewById(R.id.concept_dv_federal_support);
        this.mStateSupportTextView = mainView.findViewById(R.id.concept_dv_state_support);
        this.mSupportAmountTextView = mainView.findViewById(R.id.concept_dv_support_amount);
        this.mAnotherGobermentAmountEditText = mainView.findViewById(R.id.concept_dv_another_goberment_amount);
        this.mTotalInversionTextView = mainView.findViewById(R.id.concept_dv_total_inversion);
        this.mDescriptionEditText = mainView.findViewById(R.id.concept_dv_description);
        this.mConceptStateTitle = mainView.findViewById(R.id.concept_dv_state_title);
        this.idnucomponente = idnucomponente;
        this.mPersonType = mPersonType;
        setActionToCustomSpinnersConcept();
    }

    /**
     * Runs after each concept or subconcept pick. The other-government amount goes back to "0"
     * rather than empty, and the concept and subconcept labels are left untouched.
     */
    private void clearAllData(){
        this.mRequestQuantityEditText.setText("");
        this.mUnitaryCostEditText.setText("");
        this.mContributiontoProducerEditText.setText("");
        this.mFederalSupportEditText.setText("");
        this.mStateSupportTextView.setText("");
        this.mSupportAmountTextView.setText("");
        this.mAnotherGobermentAmountEditText.setText("0");
        this.mTotalInversionTextView.setText("");
        this.mDescriptionEditText.setText("");
    }

    private void setActionToCustomSpinnersConcept() {
        DataBaseAccess mDB = DataBaseAccess.getInstance(this.context);

        // Read once here; later database changes are not seen by this instance.
        mConceptosAList = mDB.getConceptosDeApoyo(idnucomponente, mPersonType);

        if (isFromInOurHands) {
            // Keep only the concepts that match the project name stored in the settings
            ArrayList<ConceptosApoyoObj> temp = new ArrayList<ConceptosApoyoObj>();
            for (int y = 0; y < mConceptosAList.size(); y++) {
                // First rule is an exact, case-insensitive match, e.g. setting "Riego" keeps a
                // concept named "RIEGO".
                if ((SingleTon.getSettings().getString("ProyNameNuestrasManos", "").toUpperCase().equals(mConceptosAList.get(y).getLn_nombre_beneficio().toUpperCase()))) {
                    temp.add(mConceptosAList.get(y));
                    continue;
                }

                // Second rule keeps a concept whose name appears inside the setting, but only if
                // the setting, before uppercasing, contains a lowercase "y"; e.g. "Riego y
                // Semilla" keeps both "Riego" and "Semilla".
                if ((SingleTon.getSettings().getString("ProyNameNuestrasManos", "").toUpperCase().contains(mConceptosAList.get(y).getLn_nombre_beneficio().toUpperCase()) && SingleTon.getSettings().getString("ProyNameNuestrasManos", "").contains("y"))) {
                    temp.add(mConceptosAList.get(y));
                    continue;
                }
            }
            // When nothing matches, the list is empty and the concept dialog shows no items.
            mConceptosAList = temp;
            // A single match is applied as if index 0 had been picked, but clearAllData is not
            // called and the subconcept label is not reset here.
            if (temp.size() == 1) {
                isOnclickListenerConcept = false;
                this.mConceptoApoyoId = mConceptosAList.get(0).getSn_clave_beneficio();
                this.mConceptoApoyoNumberId = 0;
                this.mPorctFed = mConceptosAList.get(0).nu_porc_federal;
                this.mPorctEst = mConceptosAList.get(0).nu_porc_estatal;
                this.mTopeApoyo = mConceptosAList.get(0).nu_tope_apoyo_porc_cap;
                mCustomSpinnerSupportConcept.setText(mConceptosAList.get(0).getLn_nombre_beneficio());
            }
        }

        if (isOnclickListenerConcept) {
            this.mCustomSpinnerSupportConcept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Dialog items are built in list order so the picked index maps back to
                    // mConceptosAList.
                    String[] mStrConcept = new String[mConceptosAList.size()];
                    for (int i = 0; i < mConceptosAList.size(); i++) {
                        mStrConcept[i] = mConceptosAList.get(i).getLn_nombre_beneficio();
                    }
                    // Type 0 routes the pick to the concept branch of the dialog handler.
                    showAlertListPersonaDataView(context, "Brirarel", mStrConcept, mCustomSpinnerSupportConcept, 0);
                }
            });
        }
        this.mCustomSpinnerSupportSubconcept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Queries subconcepts on every click with the current mConceptoApoyoId, opening
                // the database before the query and closing it after the names are copied.
                DataBaseAccess mDataBaseAccess = DataBaseAccess.getInstance(context);
                mDataBaseAccess.open();
                mConceptosBList = mDataBaseAccess.getConceptosDeApoyoTope(idnucomponente, mPersonType,  mConceptoApoyoId);

                String[] mStrSubConcept = new String[mConceptosBList.size()];
                for (int i = 0; i < mConceptosBList.size(); i++) {
                    mStrSubConcept[i] = mConceptosBList.get(i).getLn_nombre_beneficio();
                }

                mDataBaseAccess.close();

                // The query has already run, but the dialog is skipped while the concept label
                // still shows the placeholder text.
                if (!mCustomSpinnerSupportConcept.getText().toString().equals("Seleccione apoyo"))
                    showAlertListPersonaDataView(context, "Brirarel", mStrSubConcept, mCustomSpinnerSupportSubconcept, 1);
            }
        });
    }


    /**
     * Shows itemList in a dialog with a custom title view. A pick writes the chosen text into
     * spinner and updates state by spinnerType: 0 for concept, 1 for subconcept, and any other
     * value returns without clearing fields.
     */
    private void showAlertListPersonaDataView(Context context, String title, final String[] itemList, final TextView spinner, final int spinnerType){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final View customTitleView = LayoutInflater.from(context).inflate(R.layout.dialog_generic_list, null);
        TextView titleTextView =  customTitleView.findViewById(R.id.dialog_generic_title);

        titleTextView.setText(title);

        builder.setItems(itemList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                spinner.setText(itemList[which]);
                switch (spinnerType){
                    case 0:
                        // Copies the id, percentages and cap from the picked concept.
                        mConceptoApoyoId = mConceptosAList.get(which).getSn_clave_beneficio();
                        mConceptoApoyoNumberId = which;
                        mPorctFed=mConceptosAList.get(which).nu_porc_federal;
                        mPorctEst=mConceptosAList.get(which).nu_porc_estatal;
                        mTopeApoyo=mConceptosAList.get(which).nu_tope_apoyo_porc_cap;
                        // The subconcept label goes back to the placeholder, so the next
                        // subconcept click must be made against the new concept.
                        mCustomSpinnerSupportSubconcept.setText("Seleccione apoyo");
                        break;
                    case 1:
                        // The next line casts the current fragment to DInnovationFormConcept, so a
                        // subconcept pick requires that fragment to be current or a
                        // ClassCastException is thrown.
                        mSubConceptoId = mConceptosBList.get(which).getSn_clave_beneficio();
                        ((DInnovationFormConcept)SingleTon.getCurrentFragment()).setClaveId(mSubConceptoId);

                        Nu_tope_apoyo_cap = mConceptosBList.get(which).getNu_tope_apoyo_cap();
                        mSubConceptoApoyoNumberId = which;
                        break;
                    default:
                        // Returning here skips clearAllData, so unknown types leave the fields as
                        // they were.
                        return;
                }
                // Reached for both types 0 and 1; amounts entered earlier are discarded after
                // either pick.
                clearAllData();

            }
        });
        //Creating dialog box
        AlertDialog dialog  = builder.create();
        // The custom title view carries the title text set above.
        dialog.setCustomTitle(customTitleView);
        dialog.show();
    }


    /**
     * Only set through setConceptoApoyo; picks never write this field.
     */
    public String getConceptoApoyo() {
        return conceptoApoyo;
    }

    public double  getNu_tope_apoyo_cap() {
        return Nu_tope_apoyo_cap;
    }

    public EditText getmAnotherGobermentAmountEditText() {
        return mAnotherGobermentAmountEditText;
    }

    public String getmConceptoApoyoId() {
        return mConceptoApoyoId;
    }

    public int getmConceptoApoyoNumberId() {
        return mConceptoApoyoNumberId;
    }

    public EditText getmContributiontoProducerEditText() {
        return mContributiontoProducerEditText;
    }

    public TextView getmCustomSpinnerSupportConcept() {
        return mCustomSpinnerSupportConcept;
    }

    public TextView getmCustomSpinnerSupportSubconcept() {
        return mCustomSpinnerSupportSubconcept;
    }

    public EditText getmDescriptionEditText() {
        return mDescriptionEditText;
    }

    public EditText getmFederalSupportEditText() {
        return mFederalSupportEditText;
    }

    public EditText getmRequestQuantityEditText() {
        return mRequestQuantityEditText;
    }

    /**
     * Returns the same view as getmStateSupportTextView.
     */
    public TextView getmStateSupportEditText() {
        return mStateSupportTextView;
    }

    public TextView getmStateSupportTextView() {
        return mStateSupportTextView;
    }

    public int getmSubConceptoApoyoNumberId() {
        return mSubConceptoApoyoNumberId;
    }

    public String getmSubConceptoId() {
        return mSubConceptoId;
    }

    /**
     * Returns the support-amount TextView.
     */
    public TextView getmSupportAmountEditText() {
        return mSupportAmountTextView;
    }

    public TextView getmTotalInversionTextView() {
        return mTotalInversionTextView;
    }

    public EditText getmUnitaryCostEditText() {
        return mUnitaryCostEditText;
    }



    public void setConceptoApoyo(String conceptoApoyo) {
        this.conceptoApoyo = conceptoApoyo;
    }
    public void setNu_tope_apoyo_cap(double  nu_tope_apoyo_cap) {
        this.Nu_tope_apoyo_cap = nu_tope_apoyo_cap;
    }

    /**
     * The setters below accept CurrencyEditText and store it in an EditText field.
     */
    public void setmAnotherGobermentAmountEditText(CurrencyEditText mAnotherGobermentAmountEditText) {
        this.mAnotherGobermentAmountEditText = mAnotherGobermentAmountEditText;
    }

    public void setmConceptoApoyoId(String mConceptoApoyoId) {
        this.mConceptoApoyoId = mConceptoApoyoId;
    }

    public void setmConceptoApoyoNumberId(int mConceptoApoyoNumberId) {
        this.mConceptoApoyoNumberId = mConceptoApoyoNumberId;
    }

    public void setmContributiontoProducerEditText(CurrencyEditText mContributiontoProducerEditText) {
        this.mContributiontoProducerEditText = mContributiontoProducerEditText;
    }

    /**
     * Replacing a spinner view after construction leaves the click listener on the old view.
     */
    public void setmCustomSpinnerSupportConcept(TextView mCustomSpinnerSupportConcept) {
        this.mCustomSpinnerSupportConcept = mCustomSpinnerSupportConcept;
    }

    public void setmCustomSpinnerSupportSubconcept(TextView mCustomSpinnerSupportSubconcept) {
        this.mCustomSpinnerSupportSubconcept = mCustomSpinnerSupportSubconcept;
    }

    public void setmDescriptionEditText(CurrencyEditText mDescriptionEditText) {
        this.mDescriptionEditText = mDescriptionEditText;
    }

    public void setmFederalSupportEditText(CurrencyEditText mFederalSupportEditText) {
        this.mFederalSupportEditText = mFederalSupportEditText;
    }

    public void setmRequestQuantityEditText(CurrencyEditText mRequestQuantityEditText) {
        this.mRequestQuantityEditText = mRequestQuantityEditText;
    }

    public void setmStateSupportTextView(TextView mStateSupportTextView) {
        this.mStateSupportTextView = mStateSupportTextView;
    }

    public void setmSubConceptoApoyoNumberId(int mSubConceptoApoyoNumberId) {
        this.mSubConceptoApoyoNumberId = mSubConceptoApoyoNumberId;
    }

    public void setmSubConceptoId(String mSubConceptoId) {
        this.mSubConceptoId = mSubConceptoId;
    }

    /**
     * Takes an EditText and stores it in the TextView field.
     */
    public void setmSupportAmountTextView(EditText mSupportAmountTextView) {
        this.mSupportAmountTextView = mSupportAmountTextView;
    }

    public void setmTotalInversionTextView(TextView mTotalInversionTextView) {
        this.mTotalInversionTextView = mTotalInversionTextView;
    }

    public void setmUnitaryCostEditText(CurrencyEditText mUnitaryCostEditText) {
        this.mUnitaryCostEditText = mUnitaryCostEditText;
    }
}
