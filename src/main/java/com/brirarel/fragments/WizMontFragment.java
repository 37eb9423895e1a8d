/*
 * Takes the project's approximate cost and computes the support amount: the cost times a
 * percentage, capped at a maximum, both read from the wizard preferences. Every edit recomputes
 * the displayed total and the user's own share. The next button stores both figures and chooses
 * the next step. If the cap applied it goes to WizFuenteFragment, otherwise to WizDesgFragment,
 * and the matching numberReturn is recorded in the SingleTon editor. The container id travels in
 * the "lay" argument as in the other wizard screens.
 */
package com.brirarel.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.SingleTon;

import java.text.DecimalFormat;

public class WizMontFragment extends Fragment implements View.OnClickListener {

    private int lay;
    private Bundle bundle;
    private Button mont_btn;
    private TextView totalTV, porcentajeTV;
    private EditText cant_et;
    /**
     * Support amount from the last successful validateTotal, either the computed percentage or the
     * cap.
     */
    private Double totalD;
    private SharedPreferences preferences;
    private String totalMont, totalRecursoPropio, porcentaje, apoyoMax;
    /**
     * True when the cap was applied, which routes the wizard to the funding-source step.
     */
    private boolean isWizardFuente = false;

    public WizMontFragment() {
        // Required empty public constructor
    }

    private void initView(View v) {

        preferences = getActivity().getSharedPreferences(getString(R.string.tag_shared_wizard), Context.MODE_PRIVATE);
        apoyoMax = preferences.getString("importe_max", "");
        // Removing "%" lets a stored value such as "50%" parse as 50.
        porcentaje = preferences.getString("porcentaje_max", "").replace("%", "");

        porcentajeTV = (TextView) v.findViewById(R.id.porcentaje_mont);
        totalTV = (TextView) v.findViewById(R.id.total_mont);
        cant_et = (EditText) v.findViewById(R.id.cant_et);
        cant_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() != 0) {
                    validateTotal();
                }else{
                    totalTV.setText("00 MXN");
                }
            }
        });
        mont_btn = (Button) v.findViewById(R.id.mont_btn);
        mont_btn.setOnClickListener(this);
    }

    /**
     * Example: cost 10000, percentage 50, cap 3000 gives total 5000, which exceeds the cap. The
     * screen then shows the cap, totalD is 3000, isWizardFuente is true and the user's own share
     * is 7000. With a cap of 8000 it shows 5000 and the own share is 5000.
     */
    private void validateTotal(){
        Double cantidad;
        try {
            cantidad = Double.valueOf(cant_et.getText().toString());
        } catch (NumberFormatException e) {
            totalTV.setText("00 MXN");
            return;
        }
        // porcentaje and apoyoMax must parse as numbers, or Double.valueOf throws here or below.
        Double porcentajeD = Double.valueOf(porcentaje);

        Double total = cantidad*(porcentajeD*(0.01));
        DecimalFormat format = new DecimalFormat();
        format.setGroupingUsed(true);
        format.setMaximumFractionDigits(2);

        if(Double.valueOf(apoyoMax) >= total){
            String totalString = format.format(total);
            totalMont = totalString + " MXN";
            totalD = total;
            totalTV.setText(totalMont);
            isWizardFuente = false;
        }else{
            String totalString = format.format(Double.valueOf(apoyoMax));
            totalTV.setText(totalString + " MXN");
            totalD = Double.valueOf(apoyoMax);
            isWizardFuente = true;
        }
        // The own share is the entered cost minus the support actually granted (capped or not).
        totalRecursoPropio = format.format(Double.valueOf(cantidad-totalD));
    }

    private void initWizFuenteFragment(){
        SharedPreferences.Editor mEditor = preferences.edit();
        // Stores the displayed text, so it carries the grouping and " MXN" suffix, not a plain
        // number.
        mEditor.putString("apoyo_sagarpa_total", totalTV.getText().toString());
        mEditor.putString("recurso_propio", totalRecursoPropio + " MXN");
        mEditor.apply();
        mEditor.commit();
        Bundle args = new Bundle();
        args.putInt("lay", lay);

        Fragment fragment;
        if(isWizardFuente){
            SingleTon.getEditor().putInt("numberReturn", 6);
            SingleTon.getEditor().commit();
            fragment = new WizFuenteFragment();
        }else{
            SingleTon.getEditor().putInt("numberReturn", 5);
            SingleTon.getEditor().commit();
            fragment = new WizDesgFragment();
        }

        fragment.setArguments(args);

        getFragmentManager().beginTransaction()
                .replace(lay, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.mont_btn:
                // Only checks that the box is non-empty; the values stored are whatever the last
                // validateTotal computed.
                if(cant_et.getText().toString().length() > 0){
                    initWizFuenteFragment();
                }else{
                    Toast.makeText(getActivity(), "Ingresa el monto aproximado de tu proyecto", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();
        lay  = bundle.getInt("lay");
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_wiz_mont, container, false);
        initView(v);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.getActionTxt().setText(getActivity().getString(R.string.apoyo_al_productor_title));

        // Same rule as the other wizard screens: while return_flag is set, resuming here steps
        // back again.
        if (SingleTon.getSettings().getBoolean("return_flag", false)) {
            getActivity().onBackPressed();
        }
    }
}
