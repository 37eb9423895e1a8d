/*
 * Shows the receipt after a successful submission: the folio received in the arguments, the
 * applicant's CURP or RFC read from the stored request, and the stored concepts. The concept rows
 * are rebuilt from the same conceptos and conceptosDesc settings the list screen uses, matched by
 * index. The adapter receives true as its third argument and row taps do nothing. The confirm
 * button casts the host to MainActivity and calls initRegisterSolicitud(1), so this screen must be
 * hosted by MainActivity.
 */
package com.brirarel.fragments.registrodesolicitudes.ainnovacion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.GenericConceptAdapter;
import com.brirarel.db.models.Concepto;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.utils.FragmentUtils;
import com.brirarel.utils.Keys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EInnovationAcusedeReciboFragment extends Fragment implements View.OnClickListener {

    // Variable
    private int genericLayout;
    /**
     * The folio passed under the key acuse by the list screen. It stays null when the arguments
     * lack it.
     */
    private String acuse;

    // Recycler view
    private RecyclerView recyclerViewConcepts;
    private LinearLayoutManager mInnoConceptLinearLayoutManager;
    private GenericConceptAdapter genericConceptsAdapter;

    // Views
    private TextView mAcuseTextView, mCurpTextView, mApoyoNombreTextView, mApoyoTextView, mCurpTitleTV;
    /**
     * The only clickable view this fragment registers; onClick handles just its id.
     */
    private Button mConfirmarButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            this.genericLayout = bundle.getInt(Keys.GENERIC_LAYOUT);
            this.acuse = bundle.getString("acuse");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_acuse_de_recibo_innovation, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAcuseTextView = (TextView) view.findViewById(R.id.fr_acuse_innovation_numero);
        mCurpTextView = (TextView) view.findViewById(R.id.fr_innovacion_apoyo_curp);
        mCurpTitleTV = (TextView) view.findViewById(R.id.fr_innovacion_apoyo_label_curp);
        mApoyoNombreTextView = (TextView) view.findViewById(R.id.fr_innovacion_apoyo_nombre);
        recyclerViewConcepts = (RecyclerView) view.findViewById(R.id.acuse_concep_list);
        mConfirmarButton = (Button) view.findViewById(R.id.fr_innovacion_apoyo_confirmar_btn);
        mConfirmarButton.setOnClickListener(this);
        recyclerViewConcepts.setHasFixedSize(true);
        mInnoConceptLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewConcepts.setLayoutManager(mInnoConceptLinearLayoutManager);
        // setFormValues fills the text fields before the concept list is built. The two read
        // separate stored settings.
        setFormValues();
        populateInnoConcepts();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fr_innovacion_apoyo_confirmar_btn:
                ((MainActivity) getActivity()).initRegisterSolicitud(1);
                break;
        }
    }

    /**
     * Reads data[x]["1"]["parametros"]["solicitante"]["curp_rfc"] from the stored request, and the
     * last entry read wins. All setText calls sit in the same try, so any parse failure leaves
     * every field unset except the receipt number.
     */
    private void setFormValues() {
        try {
            String dataInnovacion = SingleTon.getSettings().getString("dataSendInnovacion", "");
            JSONObject jsonData = new JSONObject(dataInnovacion);
            String applicantRFC = "";
            JSONArray dataArray = new JSONArray();
            JSONObject indexObj = new JSONObject();
            if (jsonData.length() >= 0) {
                dataArray = jsonData.getJSONArray("data");
                for (int x = 0; x < dataArray.length(); x++) {
                    indexObj = dataArray.getJSONObject(x);
                    JSONObject solicitante = indexObj.getJSONObject("1").getJSONObject("parametros")
                            .getJSONObject("solicitante");
                    applicantRFC = solicitante.getString("curp_rfc");
                }
            }
            // If data is an empty array, the loop never runs and the CURP field is set to an empty
            // string.
            mCurpTextView.setText(applicantRFC);
            mAcuseTextView.setText(acuse);
            String op = SingleTon.getSettings().getString("loginInnoJson", "");
            // Only the exact value "M" in the loginInnoJson setting relabels the field as RFC. Any
            // other value, including the empty default, keeps the label from the layout.
            if (op.equals("M")){
                mCurpTitleTV.setText("RFC de solicitud");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mAcuseTextView.setText(acuse);
        }
    }
    /**
     * Uses the same parsing as the list screen. A missing key or a conceptosDesc array shorter
     * than conceptos prints the error and leaves the list without an adapter.
     */
    private void populateInnoConcepts() {
        String dataJSON = SingleTon.getSettings().getString("dataSendInnovacionConcept", "");
        try {
            if(dataJSON.length() != 0) {
                JSONObject jsonData = new JSONObject(dataJSON);
                final JSONArray jsonConcepts = jsonData.getJSONArray("conceptos");
                JSONArray jsonDesConcepts = jsonData.getJSONArray("conceptosDesc");
                Concepto concepto;
                final ArrayList<Concepto> conceptos = new ArrayList<>();
                for (int i = 0; i < jsonConcepts.length(); i++) {
                    concepto = new Concepto();
                    JSONObject Concepto = jsonConcepts.getJSONObject(i);
                    JSONObject ConceptoDes = jsonDesConcepts.getJSONObject(i);

                    // Set Data
                    concepto.setConceptodeapoyosolicitado(ConceptoDes.getString(Keys.REQ_CONCEPTINNO));
                    concepto.setSubconceptodeapoyosolicitado(ConceptoDes.getString(Keys.REQ_SUBCONCENTINNO));
                    concepto.setMontoapoyo(Concepto.getString(Keys.REQ_A_SUP));
                    concepto.setAportacionproductor(Concepto.getString(Keys.REQ_IPROD));
                    concepto.setInversiontotal(Concepto.getString(Keys.REQ_TINVEST));
                    conceptos.add(concepto);
                }
                genericConceptsAdapter = new GenericConceptAdapter(conceptos, getContext(), true);
                recyclerViewConcepts.setAdapter(genericConceptsAdapter);
                // The listener is empty, so tapping a row on the receipt does nothing.
                genericConceptsAdapter.SetOnItemClickListener(new OnItemClick() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens AInnovationRegisterFragment using genericLayout, casting the context to
     * AppCompatActivity. That cast holds only while the fragment is attached to such an activity.
     */
    private void launchInnovationMain() {
        Bundle bundle = new Bundle();
        AInnovationRegisterFragment fragment = new AInnovationRegisterFragment();
        bundle.putSerializable(Keys.GENERIC_LAYOUT, genericLayout);
        FragmentUtils.launchFragment((AppCompatActivity) getContext(), fragment, bundle, genericLayout);
    }
}
