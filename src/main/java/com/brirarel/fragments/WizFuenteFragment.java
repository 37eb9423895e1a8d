/*
 * Lets the user pick one of five funding-source options, each shown as a radio button paired with
 * a clickable row. Tapping either the button or its row selects that option, and tempRadioBtn
 * keeps only one option checked. The next button moves on only once an option is chosen. It then
 * replaces the container whose id came in the "lay" argument with a WizDesgFragment, passes the
 * same id along and adds the step to the back stack. onResume sets the shared title and goes back
 * at once while the shared "return_flag" setting is true.
 */
package com.brirarel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.SingleTon;

public class WizFuenteFragment extends Fragment implements View.OnClickListener {

    /**
     * Container view id read from the "lay" argument; it is the replace() target and is also
     * handed to the next fragment.
     */
    private int lay;
    private Bundle bundle;
    private Button sig_btn;
    /**
     * tempRadioBtn is the currently selected option, or null when none is chosen; sig_btn uses it
     * to decide whether to proceed.
     */
    private RadioButton btn1, btn2, btn3, btn4, btn5, tempRadioBtn;
    private RadioGroup mRadioGroup;
    private LinearLayout lay1, lay2, lay3, lay4, lay5;

    public WizFuenteFragment() {
        // Required empty public constructor
    }

    /**
     * Sends clicks on every option, row and the next button to onClick; each id must exist in
     * fragment_wiz_fuente, or findViewById returns null and the listener call throws.
     */
    private void initView(View v) {
        sig_btn = (Button) v.findViewById(R.id.sig_btn);
        sig_btn.setOnClickListener(this);

        btn1 = (RadioButton) v.findViewById(R.id.rbtn_1);
        btn1.setOnClickListener(this);
        btn2 = (RadioButton) v.findViewById(R.id.rbtn_2);
        btn2.setOnClickListener(this);
        btn3 = (RadioButton) v.findViewById(R.id.rbtn_3);
        btn3.setOnClickListener(this);
        btn4 = (RadioButton) v.findViewById(R.id.rbtn_4);
        btn4.setOnClickListener(this);
        btn5 = (RadioButton) v.findViewById(R.id.rbtn_5);
        btn5.setOnClickListener(this);
        lay1 = (LinearLayout) v.findViewById(R.id.lay_1);
        lay1.setOnClickListener(this);
        lay2 = (LinearLayout) v.findViewById(R.id.lay_2);
        lay2.setOnClickListener(this);
        lay3 = (LinearLayout) v.findViewById(R.id.lay_3);
        lay3.setOnClickListener(this);
        lay4 = (LinearLayout) v.findViewById(R.id.lay_4);
        lay4.setOnClickListener(this);
        lay5 = (LinearLayout) v.findViewById(R.id.lay_5);
        lay5.setOnClickListener(this);

    }

    /**
     * Runs only with a non-null selection; unchecking and clearing it first means a later return
     * to this screen needs a fresh choice before next works again.
     */
    private void initWizDesgFragment() {
        tempRadioBtn.setChecked(false);
        tempRadioBtn = null;
        Bundle args = new Bundle();
        args.putInt("lay", lay);
        Fragment fragment = new WizDesgFragment();
        fragment.setArguments(args);
        // replace() swaps the content of container lay, and addToBackStack(null) lets the back key
        // return to this step.
        getFragmentManager().beginTransaction()
                .replace(lay, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tapped radio button has already checked itself, so the rbtn cases only uncheck the
        // previous choice and move the reference.
        switch (id){
            case R.id.rbtn_1:
                // The identity check keeps a re-tapped button checked instead of unchecking it.
                if(tempRadioBtn!= null && tempRadioBtn != btn1){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn1;
                break;
            case R.id.rbtn_2:
                if(tempRadioBtn!= null && tempRadioBtn != btn2){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn2;
                break;
            case R.id.rbtn_3:
                if(tempRadioBtn!= null && tempRadioBtn != btn3){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn3;
                break;
            case R.id.rbtn_4:
                if(tempRadioBtn!= null && tempRadioBtn != btn4){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn4;
                break;
            case R.id.rbtn_5:
                if(tempRadioBtn!= null && tempRadioBtn != btn5){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn5;
                break;
            // Row clicks do not toggle the button, so these cases also call setChecked(true); e.g.
            // with btn2 selected, tapping lay_4 unchecks btn2, then stores and checks btn4.
            case R.id.lay_1:
                if(tempRadioBtn!= null && tempRadioBtn != btn1){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn1;
                tempRadioBtn.setChecked(true);
                break;
            case R.id.lay_2:
                if(tempRadioBtn!= null && tempRadioBtn != btn2){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn2;
                tempRadioBtn.setChecked(true);
                break;
            case R.id.lay_3:
                if(tempRadioBtn!= null && tempRadioBtn != btn3){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn3;
                tempRadioBtn.setChecked(true);
                break;
            case R.id.lay_4:
                if(tempRadioBtn!= null && tempRadioBtn != btn4){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn4;
                tempRadioBtn.setChecked(true);
                break;
            case R.id.lay_5:
                if(tempRadioBtn!= null && tempRadioBtn != btn5){
                    tempRadioBtn.setChecked(false);
                }
                tempRadioBtn = btn5;
                tempRadioBtn.setChecked(true);
                break;
            case R.id.sig_btn:
                // Without a selection, a short toast asks for the funding source and the screen
                // stays put.
                if(tempRadioBtn != null){
                    initWizDesgFragment();
                }else{
                    Toast.makeText(getActivity(), "Indica la fuente de financiamiento que utilizarás.", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();
        // Requires arguments: a null bundle makes getInt throw, and a missing "lay" key yields 0.
        lay  = bundle.getInt("lay");
        // Registers this fragment as the current one in the shared SingleTon state.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_wiz_fuente, container, false);
        initView(v);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.apoyo_al_productor_title));

        // While the flag is set, each wizard screen that resumes triggers back navigation again.
        // WizIncenFragment clears the flag in its own onResume, so the unwinding stops when that
        // screen resumes.
        if (SingleTon.getSettings().getBoolean("return_flag", false)) {
            getActivity().onBackPressed();
        }
    }
}
