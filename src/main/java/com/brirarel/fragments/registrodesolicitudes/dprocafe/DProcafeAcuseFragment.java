/*
 * Shows the acknowledgement screen for a submitted request. After the view is built, it puts the
 * acuse number from the fragment arguments and the applicant's CURP or RFC from stored settings
 * into the header, then lists the requested concepts parsed from another stored JSON setting.
 * `onCreate` reads the arguments before `onViewCreated` uses them. Four help labels each open a
 * dismissible dialog through the shared `onClick`, and the finish button calls
 * `MainActivity.initRegisterSolicitud` with 4.
 */
package com.brirarel.fragments.registrodesolicitudes.dprocafe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.adapters.GenericConceptAdapter;
import com.brirarel.db.models.Concepto;
import com.brirarel.interfaces.OnItemClick;
import com.brirarel.utils.Keys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class DProcafeAcuseFragment extends Fragment implements View.OnClickListener {


    private TextView titleHeader;
    private ImageView mHeaderImageView;
    private int layout;
    private RecyclerView mConceptListRV;
    private GenericConceptAdapter genericConceptsAdapter;
    private TextView mIdentififcacionTextView;
    private TextView mCurpTextView;
    private TextView mComprobanteTextview;
    private TextView mAcreditacionTextView;
    private TextView mAcuseTV, mCURPTV;
    /**
     * Set from the "acuse" argument in onCreate; it stays null when no arguments were given, and
     * the header then shows no text.
     */
    private String acuse;
    private Button mFinishBtn;

    public DProcafeAcuseFragment() {
        // Required empty public constructor
    }

    /**
     * Rebuilds the concept list from the "dataSendNProcafeConcept" setting, which holds an object
     * with two parallel arrays, "conceptos" and "conceptosDesc". Entry i takes its concept and
     * subconcept names from conceptosDesc[i] and its amounts from conceptos[i], so both arrays
     * must have matching order. If conceptosDesc is shorter, getJSONObject throws, the exception
     * is caught, and no adapter is set.
     */
    private void populateNuestrasManosConcepts() {

        String nuestrasManosConcepts = SingleTon.getSettings().getString("dataSendNProcafeConcept", "");
        try {

            // An empty setting means nothing was saved, so parsing is skipped and the RecyclerView
            // keeps no adapter.
            if (nuestrasManosConcepts.length() != 0) {
                JSONObject jsonObject = new JSONObject(nuestrasManosConcepts);
                JSONArray conceptsArray = jsonObject.getJSONArray("conceptos");
                JSONArray descripArray = jsonObject.getJSONArray("conceptosDesc");

                ArrayList<Concepto> conceptos = new ArrayList<>();

                // With two objects in each array, two Concepto rows are built in array order, and
                // the adapter shows them in that order.
                for (int i = 0; i < conceptsArray.length(); i++) {
                    Concepto concepto = new Concepto();
                    JSONObject concep = conceptsArray.getJSONObject(i);
                    JSONObject desc = descripArray.getJSONObject(i);

                    concepto.setConceptodeapoyosolicitado(desc.getString(Keys.REQ_CONCEPTINNO));
                    concepto.setSubconceptodeapoyosolicitado(desc.getString(Keys.REQ_SUBCONCENTINNO));

                    concepto.setMontoapoyo(concep.getString(Keys.REQ_A_SUP));
                    concepto.setAportacionproductor(concep.getString(Keys.REQ_IPROD));
                    concepto.setInversiontotal(concep.getString(Keys.REQ_TINVEST));

                    conceptos.add(concepto);
                }

                // The adapter is created only after every entry has parsed, so any failure part
                // way through leaves the list showing nothing rather than a partial list.
                genericConceptsAdapter = new GenericConceptAdapter(conceptos, getContext(), true);
                mConceptListRV.setAdapter(genericConceptsAdapter);

                genericConceptsAdapter.SetOnItemClickListener(new OnItemClick() {
                    @Override
                    public void onItemClick(View v, int pos) {


                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the acuse number and the applicant's CURP (or RFC, for a moral person) from
     * "procafeGralObj" into the header fields. If that setting is empty or not valid JSON, the
     * exception skips the CURP, but the acuse number is shown either way.
     */
    private void setFormValues() {

        String curp = "";
        mAcuseTV.setText(acuse);

        try {

            JSONObject procafeObj = new JSONObject(SingleTon.getSettings().getString("procafeGralObj", ""));
            curp = procafeObj.optString("curpSolicitante");
            // optString returns an empty string for a missing key, so a missing CURP falls back to
            // the RFC, and if both are missing the field is set to empty text.
            if (curp.isEmpty()) {
                curp = procafeObj.optString("rfcSolicitante");
            }

            mCURPTV.setText(curp);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the proof-of-address help layout. The dialog is created before the close label is
     * wired so that the listener can capture it and dismiss it.
     */
    private void showAlertDialogComprobante() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.alert_ayuda_comprobante, null);
        builder.setView(v);

        // Create the AlertDialog object
        final AlertDialog dialog = builder.create();
        // Looks up the close label by the same id the CURP help uses, so alert_ayuda_comprobante
        // must contain a view with that id; otherwise closeDialog is null and the next call
        // throws.
        TextView closeDialog = (TextView) v.findViewById(R.id.dialog_mostrar_info_cerrar_curp);
        closeDialog.setText("Cerrar");

        // Clearing the transformation method removes any all-caps transformation from the style,
        // so "Cerrar" appears exactly as written.
        closeDialog.setTransformationMethod(null);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same pattern as the proof-of-address dialog, using the CURP help layout and its close label.
     */
    private void showAlertDialogCurp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.alert_ayuda_curp, null);
        builder.setView(v);

        // Create the AlertDialog object
        final AlertDialog dialog = builder.create();
        TextView closeDialog = (TextView) v.findViewById(R.id.dialog_mostrar_info_cerrar_curp);

        closeDialog.setText("Cerrar");
        closeDialog.setTransformationMethod(null);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the official ID help layout, whose close label has its own id.
     */
    private void showAlertDialogIdentificacion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.alert_ayuda_ident_oficial, null);
        builder.setView(v);

        // Create the AlertDialog object
        final AlertDialog dialog = builder.create();
        TextView closeDialog = (TextView) v.findViewById(R.id.dialog_mostrar_info_cerrar_ioficial);

        closeDialog.setTransformationMethod(null);
        closeDialog.setText("Cerrar");
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the land accreditation help layout, triggered by the accreditation label.
     */
    private void showAlertDialogPTierra() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.alert_ayuda_tierra, null);
        builder.setView(v);

        // Create the AlertDialog object
        final AlertDialog dialog = builder.create();
        TextView closeDialog = (TextView) v.findViewById(R.id.dialog_mostrar_info_cerrar_tierra);
        closeDialog.setTransformationMethod(null);
        closeDialog.setText("Cerrar");

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the four help labels and the finish button
        // register this fragment as their listener in onViewCreated.
        switch (v.getId()) {
            case R.id.fr_desglose_apoyo_label_acreditacion:
                showAlertDialogPTierra();
                break;
            case R.id.fr_desglose_apoyo_label_comprobante:
                showAlertDialogComprobante();
                break;
            case R.id.fr_desglose_apoyo_label_identificacion:
                showAlertDialogIdentificacion();
                break;
            case R.id.fr_desglose_apoyo_label_p_curp:
                showAlertDialogCurp();
                break;
            // The cast requires the host activity to be MainActivity; any other host throws
            // ClassCastException.
            case R.id.fr_procafe_concept_list_btn_finish:
                ((MainActivity) getActivity()).initRegisterSolicitud(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created without setArguments; then layout stays
        // 0 and acuse stays null.
        Bundle args = getArguments();

        if(args != null) {
            layout = args.getInt(Keys.GENERIC_LAYOUT);
            acuse = args.getString("acuse");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dprocafe_acuse, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as current each time it resumes, so returning to it from another
        // screen updates the shared reference again.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        // Each view lookup below assumes fragment_dprocafe_acuse contains the id; a missing one
        // yields null and the following call throws.
        mHeaderImageView = (ImageView) v.findViewById(R.id.fr_header_image_main);
        mHeaderImageView.setImageResource(R.drawable.bg_procafe);

        titleHeader = (TextView) v.findViewById(R.id.fr_concept_list_header_lbl_title);
        titleHeader.setText(R.string.procafe_title);

        mAcuseTV = (TextView) v.findViewById(R.id.fr_procafe_numero);
        mCURPTV = (TextView) v.findViewById(R.id.fr_procafe_apoyo_curp);


        mIdentififcacionTextView = (TextView) v.findViewById(R.id.fr_desglose_apoyo_label_identificacion);
        mIdentififcacionTextView.setOnClickListener(this);

        mCurpTextView = (TextView) v.findViewById(R.id.fr_desglose_apoyo_label_p_curp);
        mCurpTextView.setOnClickListener(this);

        mAcreditacionTextView = (TextView) v.findViewById(R.id.fr_desglose_apoyo_label_acreditacion);
        mAcreditacionTextView.setOnClickListener(this);

        mComprobanteTextview = (TextView) v.findViewById(R.id.fr_desglose_apoyo_label_comprobante);
        mComprobanteTextview.setOnClickListener(this);

        mConceptListRV = (RecyclerView) v.findViewById(R.id.acuse_concep_list_procafe);

        mFinishBtn = (Button) v.findViewById(R.id.fr_procafe_concept_list_btn_finish);
        mFinishBtn.setOnClickListener(this);

        // The list is given a linear layout manager here, before populateNuestrasManosConcepts
        // sets its adapter.
        mConceptListRV.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mConceptListRV.setLayoutManager(layoutManager);

        // Both fill-in steps run last because they write into the views found above.
        setFormValues();
        populateNuestrasManosConcepts();
    }
}
