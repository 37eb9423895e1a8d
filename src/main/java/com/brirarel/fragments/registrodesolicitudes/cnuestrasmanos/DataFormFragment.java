/*
 * Builds a location form from the DataViewProject and DataViewSettlements view helpers on the
 * inflated layout. After a five-character postal code is typed, it fills the state and
 * municipality from the local database. getEdoMcp keeps the lookup results in fields and copies
 * them into the settlements helper, showing the locality section only when connected. onClick,
 * onDestroy, onResume and onSaveInstanceState add nothing to the superclass.
 */
package com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirarel.R;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.templates.DataViewProject;
import com.brirarel.fragments.templates.DataViewSettlements;
import com.brirarel.objs.EntidadFederativaObj;
import com.brirarel.objs.MunicipiosObj;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.Keys;

import java.util.ArrayList;

public class DataFormFragment extends Fragment implements View.OnClickListener {
    private DataViewProject dataViewProject;
    private DataViewSettlements dataViewSettlements;
    private int genericLayout;
    /**
     * Starts as "0" and changes only when a postal code lookup finds a state; the other lookup
     * fields stay null or 0 until then.
     */
    private String mIdEdo = "0";
    private String mEdo;
    private String mIdMcp;
    private String mMunicipio;
    private int mClaveMunicipio;

    /**
     * Chooses which settlement inputs appear. The literal hint set later on the same label
     * replaces the resource hint set first, so the order of these calls decides the text shown.
     */
    private void dataElementsData(View view) {
        dataViewSettlements = new DataViewSettlements(getActivity(), view);
        dataViewSettlements.getmReferenciaLblTextView().setHint(getResources().getString(R.string.location_description_instead));
        dataViewSettlements.getAmbitoContainer().setVisibility(View.GONE);
        dataViewSettlements.getTVialidadContainer().setVisibility(View.GONE);
        dataViewSettlements.getTAsentamientoContainer().setVisibility(View.VISIBLE);
        dataViewSettlements.getInputTVialidad().setVisibility(View.GONE);
        dataViewSettlements.getInputExterior().setVisibility(View.GONE);
        dataViewSettlements.getInputNAsentamiento().setVisibility(View.GONE);
        dataViewSettlements.getmReferenciaLblTextView().setHint("Descripción de ubicación");
        dataViewSettlements.getmReferenciaEText().setHint("Registre descripción");

        // Look up state and municipality once a full postal code is entered
        dataViewSettlements.getmCodigoPostalEText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly five starts a lookup. Typing four characters does
                // nothing, and editing back to five characters queries again.
                if (editable.toString().length() == 5) {
                    getEdoMcp(editable.toString());
                }
            }
        });
    }

    private void dataViewProjectData(View view) {
        dataViewProject = new DataViewProject(getActivity(), view, false);
        dataViewProject.getProjectObjetiveContainer().setVisibility(View.VISIBLE);
        dataViewProject.getmNExteriorInputLayout().setVisibility(View.VISIBLE);

    }

    /**
     * Opens the database and, if any state row matches the postal code, keeps the values of the
     * last row. Example: with two rows, the second row's name is shown. The same rule applies to
     * municipality rows. If none match, the municipality fields keep their earlier values. The
     * database is closed after either branch.
     */
    private void getEdoMcp(String cp) {
        DataBaseAccess db = DataBaseAccess.getInstance(getActivity());
        db.open();
        ArrayList<EntidadFederativaObj> estado = db.getEntidadFederativa(cp);

        if (estado.size() > 0) {
            for (int i = 0; i < estado.size(); i++) {
                EntidadFederativaObj edoObj = estado.get(i);
                mEdo = edoObj.getLn_nombre_entidad_federativa();
                mIdEdo = String.valueOf(edoObj.getId_nu_entidad_federativa());
            }

            ArrayList<MunicipiosObj> municipio = db.getMunicipio(cp);
            for (int i = 0; i < municipio.size(); i++) {
                MunicipiosObj mcpObj = municipio.get(i);
                mMunicipio = mcpObj.getLn_nombre();
                mIdMcp = String.valueOf(mcpObj.getId_nu_municipio());
                mClaveMunicipio = mcpObj.id_clave_municipio;
            }

            dataViewSettlements.settlements_dv_edo_TIL.setVisibility(View.VISIBLE);
            dataViewSettlements.settlements_dv_edo.setText(mEdo);
            dataViewSettlements.settlements_dv_mcp_TIL.setVisibility(View.VISIBLE);
            dataViewSettlements.settlements_dv_mcp.setText(mMunicipio);
            // Also hands the municipality id to the settlements helper, in addition to showing its
            // name.
            dataViewSettlements.mMcpId = mIdMcp;

            // The locality section is shown only while a connection exists at lookup time.
            if (Connectivity.isConnected(getContext())) {
                dataViewSettlements.mLocalidadConteiner.setVisibility(View.VISIBLE);
            }else{
                dataViewSettlements.mLocalidadConteiner.setVisibility(View.GONE);
            }
        } else {
            Alerts.showToastMessage(getActivity(), getString(R.string.cp_validacion));
            dataViewSettlements.settlements_dv_edo.setText("");
            dataViewSettlements.settlements_dv_mcp.setText("");
            dataViewSettlements.mLocalidadConteiner.setVisibility(View.GONE);
            dataViewSettlements.settlements_dv_edo_TIL.setVisibility(View.GONE);
            dataViewSettlements.settlements_dv_mcp_TIL.setVisibility(View.GONE);
        }
        db.close();
    }

    @Override
    public void onClick(View view) {
        int elementId = view.getId();
        switch (elementId) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set; if getArguments() returns null, this line throws a
        // NullPointerException.
        genericLayout = getArguments().getInt(Keys.GENERIC_LAYOUT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both helpers are built on the inflated view before it is returned, so their fields exist
        // by the time the fragment's view is created.
        View view = inflater.inflate(R.layout.data_frag, container, false);
        dataViewProjectData(view);
        dataElementsData(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
