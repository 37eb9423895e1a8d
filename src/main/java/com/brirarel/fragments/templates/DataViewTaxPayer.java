/*
 * Binds the taxpayer-type widgets found under a root view and keeps the one-letter code pType in
 * step with whichever of the three radio buttons is checked. When the selection changes, it
 * restyles the buttons, changes the input hint and clears the single text field. The constructor
 * finds the views, installs the listener, then applies the first style, so pType is "F" before any
 * user action. isValidDataToSend checks the field text against a rule picked by pType and writes
 * the public message as a side effect, so callers should read message only after calling it.
 */
package com.brirarel.fragments.templates;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brirarel.R;
import com.brirarel.utils.CompatUtils;
import com.brirarel.utils.RegexUtil;

public class DataViewTaxPayer {

    private EditText mCURPEditText;
    private RadioButton mRadioCompanyButton, mRadioIndividualButton, mRadioGroupButton;
    private RadioGroup mPersonTypeRadioGroup;
    /**
     * Set only by the appearance method and setpType. isValidDataToSend returns false for any
     * value other than "F", "M" or "G", and throws NullPointerException if setpType stored null.
     */
    private String pType;//F-->Física M-->Moral G-->Grupo
    private TextView mTitleTextView;
    private TextInputLayout tax_payer_data_view_layout_curp;
    /**
     * Each isValidDataToSend call overwrites this with the text for the branch it took. It stays
     * at its earlier value if pType matches none of the three codes.
     */
    public String message="";

    public DataViewTaxPayer(Context context, View rootView) {
        setmTitleTextView((TextView) rootView.findViewById(R.id.tax_payer_data_view_title));
        mPersonTypeRadioGroup = (RadioGroup) rootView.findViewById(R.id.tax_payer_data_view_rgroup);
        mRadioIndividualButton = (RadioButton) rootView.findViewById(R.id.tax_payer_data_view_btn_individual);
        mRadioCompanyButton = (RadioButton) rootView.findViewById(R.id.tax_payer_data_view_btn_company);
        mRadioGroupButton = (RadioButton) rootView.findViewById(R.id.tax_payer_data_view_btn_group);
        mCURPEditText = (EditText) rootView.findViewById(R.id.tax_payer_data_view_curp);
        tax_payer_data_view_layout_curp = (TextInputLayout) rootView.findViewById(R.id.tax_payer_data_view_layout_curp);
        // The radio group must be found before this call, because the listener is attached to it.
        setActionToRadioGroup(rootView);
        // Forces the individual style, clears the field and sets pType to "F" at start, whatever
        // button the layout marks as checked.
        changueAppearanceRadioButton(rootView,0);
    }

    private void setActionToRadioGroup(final View rootView){
        mPersonTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // getCheckedRadioButtonId returns -1 when no button is checked, for example after
                // clearCheck. In that case the current styling and pType stay as they were.
                if (mPersonTypeRadioGroup.getCheckedRadioButtonId() != -1) {
                    // Reads each button's own checked state rather than the id argument i, so a
                    // checked button outside these three leaves the styling and pType unchanged.
                    if (mRadioIndividualButton.isChecked()) {
                        changueAppearanceRadioButton(rootView,0);
                    } else if (mRadioCompanyButton.isChecked()) {
                        changueAppearanceRadioButton(rootView,1);
                    } else if (mRadioGroupButton.isChecked()) {
                        changueAppearanceRadioButton(rootView,2);
                    }
                }
            }
        });
    }
    /**
     * Flags 0, 1 and 2 map to "F", "M" and "G". The chosen button gets the text_icons colour and
     * the selected background, and the other two get green and the unselected background. The hint
     * changes and the field is cleared, so text typed for one type is never validated under
     * another type's rule. Any other flag does nothing.
     */
    private void changueAppearanceRadioButton(View rootView,int flag) {
        switch (flag) {
            case 0: // Individual --> CURP
                mRadioIndividualButton.setTextColor(CompatUtils.getColor(rootView.getContext(), R.color.text_icons));
                mRadioCompanyButton.setTextColor(CompatUtils.getColor(rootView.getContext(), R.color.green));
                mRadioGroupButton.setTextColor(CompatUtils.getColor(rootView.getContext(), R.color.green));
                mRadioIndividualButton.setBackgroundResource(R.drawable.btn_rect_selected);
                mRadioCompanyButton.setBackgroundResource(R.drawable.btn_rect_unselected);
                mRadioGroupButton.setBackgroundResource(R.drawable.btn_rect_unselected);
                tax_payer_data_view_layout_curp.setHint("Ingrese su CURP");
                mCURPEditText.setText("");
                pType = "F";
                break;
            case 1: // Compañía
                mRadioIndividualButton.setTextColor(CompatUtils.getColor(rootView.getContext(), R.color.green));
                mRadioCompanyButton.setTextColor(CompatUtils.getColor(rootView.getContext(), R.color.text_icons));
                mRadioGroupButton.setTextColor(CompatUtils.getColor(rootView.getContext(), R.color.green));
                mRadioIndividualButton.setBackgroundResource(R.drawable.btn_rect_unselected);
                mRadioCompanyButton.setBackgroundResource(R.drawable.btn_rect_selected);
                mRadioGroupButton.setBackgroundResource(R.drawable.btn_rect_unselected);
                tax_payer_data_view_layout_curp.setHint("Ingrese su RFC");
                mCURPEditText.setText("");
                pType = "M";
                break;
            case 2: // Grupo
                mRadioIndividualButton.setTextColor(CompatUtils.getColor(rootView.getContext(), R.color.green));
                mRadioCompanyButton.setTextColor(CompatUtils.getColor(rootView.getContext(), R.color.green));
                mRadioGroupButton.setTextColor(CompatUtils.getColor(rootView.getContext(), R.color.text_icons));
                mRadioIndividualButton.setBackgroundResource(R.drawable.btn_rect_unselected);
                mRadioCompanyButton.setBackgroundResource(R.drawable.btn_rect_unselected);
                mRadioGroupButton.setBackgroundResource(R.drawable.btn_rect_selected);
                tax_payer_data_view_layout_curp.setHint("Ingrese su Grupo");
                mCURPEditText.setText("");
                pType = "G";
                break;
        }
    }

    public EditText getmCURPEditText() {
        return mCURPEditText;
    }

    public RadioButton getmRadioGroupButton() {
        return mRadioGroupButton;
    }

    public TextView getmTitleTextView() {
        return mTitleTextView;
    }

    public String getpType() {
        return pType;
    }

    /**
     * Example: with pType "M" and text that validarRFC rejects, it returns false and message
     * becomes "Ingrese un RFC válido". message is written even when the result is true, so it only
     * means something after a false return.
     */
    public boolean isValidDataToSend() {
        boolean valid = false;
        if (pType.equals("F")) {
            valid = RegexUtil.validarCURP(mCURPEditText.getText().toString());
            message="Ingrese un CURP válido";
        } else if (pType.equals("M")) {
            valid = RegexUtil.validarRFC(mCURPEditText.getText().toString());
            message="Ingrese un RFC válido";
        } else if (pType.equals("G")) {
            valid = mCURPEditText.getText().toString().equals("x");
            message="Ingrese un valor válido";
        }
        return valid;
    }

    /**
     * View.GONE also removes the button's layout space. Hiding it does not uncheck it or change
     * pType, so a group selection made earlier still sets the validation rule.
     */
    public void setAsInnovation(boolean isInnovation) {
        mRadioGroupButton.setVisibility(isInnovation ? View.GONE : View.VISIBLE);
    }

    /**
     * Validation, clearing and the getter all act on whichever EditText is stored at call time, so
     * after this call the field from the layout is no longer touched.
     */
    public void setmCURPEditText(EditText mCURPEditText) {
        this.mCURPEditText = mCURPEditText;
    }

    /**
     * The listener and appearance method read this field when they run, so the replacement button
     * gets the group styling and the original button from the layout stops being restyled.
     */
    public void setmRadioGroupButton(RadioButton mRadioGroupButton) {
        this.mRadioGroupButton = mRadioGroupButton;
    }

    public void setmTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
    }

    /**
     * Changes the code that validation uses without restyling the buttons or clearing the field,
     * unlike a radio change.
     */
    public void setpType(String pType) {
        this.pType = pType;
    }

}
