/*
 * Shows the registered application as a receipt by reusing the summary layout and adding the state
 * receipt number (acuseEstatal). Every displayed value comes from the RegSolicitudObj held in
 * SingleTon, which the summary step saved after the PIMAF reply. onViewCreated first switches the
 * layout into receipt mode in initView, then fills in the values and attaches the help dialogs.
 * The confirm button, relabelled Listo, hands control back to MainActivity through
 * initProgramaBrirarel.
 */
package com.brirarel.fragments.registrodesolicitudes.bpimaf;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirarel.MainActivity;
import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.objs.RegSolicitudObj;

public class CAcusedeRegistroFragment extends Fragment implements View.OnClickListener{

    private TextView fr_desglose_apoyo_curp;
    private TextView fr_desglose_apoyo_apoyo;
    private TextView fr_desglose_apoyo_nombre;
    private TextView fr_desglose_apoyo_telefono;
    private TextView fr_desglose_apoyo_estado;
    private TextView fr_desglose_apoyo_municipio;
    private TextView fr_desglose_apoyo_superficie;
    private TextView fr_desglose_apoyo_doc_tenencia;
    private TextView fr_desglose_apoyo_label_telefono;
    /**
     * Receipt number view, filled from acuseEstatal in setData.
     */
    private TextView fr_acuse_recibo_numero;

    /**
     * Shared application read from SingleTon; this screen only displays it and never sends or
     * changes it.
     */
    private RegSolicitudObj regSolicitudObj;

    /**
     * Turns the shared summary layout into receipt mode. It shows the note text, relabels the
     * confirm button as Listo and routes the button's clicks to this class's onClick instead of to
     * a declaration dialog.
     */
    private void initView(View v){
        TextView fr_acuse_recibo_label_numero = v.findViewById(R.id.fr_acuse_recibo_label_numero);
        TextView fr_acuse_recibo_numero = v.findViewById(R.id.fr_acuse_recibo_numero);
        TextView fr_acuse_recibo_acuse_desc = v.findViewById(R.id.fr_acuse_recibo_acuse_desc);
        TextView fr_desglose_apoyo_title = v.findViewById(R.id.fr_desglose_apoyo_title);
        TextView anota_acuse_tv = v.findViewById(R.id.anota_acuse_tv);
        anota_acuse_tv.setVisibility(View.VISIBLE);
        Button fr_desglose_apoyo_confirmar_btn = v.findViewById(R.id.fr_desglose_apoyo_confirmar_btn);
        fr_desglose_apoyo_confirmar_btn.setText("Listo");
        fr_desglose_apoyo_confirmar_btn.setOnClickListener(CAcusedeRegistroFragment.this);
        LinearLayout fr_desglose_apoyo_container_pasos_siguientes = v.findViewById(R.id.fr_desglose_apoyo_container_pasos_siguientes);

        // The acuse rows and next-steps container show once the receipt is added (isVisible() is
        // still false in onViewCreated); otherwise the summary title shows instead.
        if(isAdded()){
            fr_acuse_recibo_label_numero.setVisibility(View.VISIBLE);
            fr_acuse_recibo_numero.setVisibility(View.VISIBLE);
            fr_acuse_recibo_acuse_desc.setVisibility(View.VISIBLE);
            fr_desglose_apoyo_title.setVisibility(View.GONE);
            fr_desglose_apoyo_container_pasos_siguientes.setVisibility(View.VISIBLE);
        } else {
            fr_acuse_recibo_label_numero.setVisibility(View.GONE);
            fr_acuse_recibo_numero.setVisibility(View.GONE);
            fr_acuse_recibo_acuse_desc.setVisibility(View.GONE);
            fr_desglose_apoyo_title.setVisibility(View.VISIBLE);
            fr_desglose_apoyo_container_pasos_siguientes.setVisibility(View.GONE);
        }
    }


    /**
     * Only the three help labels get listeners here, so the confirm button keeps the listener set
     * in initView.
     */
    private void setActionDesglose(View v) {
        TextView fr_desglose_apoyo_label_identificacion = v.findViewById(R.id.fr_desglose_apoyo_label_identificacion);
        TextView fr_desglose_apoyo_label_p_curp = v.findViewById(R.id.fr_desglose_apoyo_label_p_curp);
        TextView fr_desglose_apoyo_label_acreditacion = v.findViewById(R.id.fr_desglose_apoyo_label_acreditacion);
        Button fr_desglose_apoyo_confirmar_btn = v.findViewById(R.id.fr_desglose_apoyo_confirmar_btn);

        fr_desglose_apoyo_label_identificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialogIdentificacion();
            }
        });
        fr_desglose_apoyo_label_p_curp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialogCurp();
            }
        });
        fr_desglose_apoyo_label_acreditacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialogPTierra();
            }
        });
    }

    /**
     * Uses the same bindings as the summary screen, plus the receipt number. A phone value of
     * exactly "0" hides the phone label and value, and telefonoSolicitante must not be null
     * because equals is called on it.
     */
    private void setData(View v) {
        regSolicitudObj = SingleTon.getRegSolicitudObj();
        fr_acuse_recibo_numero = v.findViewById(R.id.fr_acuse_recibo_numero);
        fr_acuse_recibo_numero.setText(regSolicitudObj.acuseEstatal);
        fr_desglose_apoyo_curp = v.findViewById(R.id.fr_desglose_apoyo_curp);
        fr_desglose_apoyo_curp.setText(regSolicitudObj.curpSolicitante);
        fr_desglose_apoyo_apoyo = v.findViewById(R.id.fr_desglose_apoyo_apoyo);
        fr_desglose_apoyo_apoyo.setText(regSolicitudObj.pagueteTecnologico);
        fr_desglose_apoyo_nombre = v.findViewById(R.id.fr_desglose_apoyo_nombre);
        fr_desglose_apoyo_nombre.setText(regSolicitudObj.nombreCompleto);
        fr_desglose_apoyo_telefono = v.findViewById(R.id.fr_desglose_apoyo_telefono);
        fr_desglose_apoyo_telefono.setText(regSolicitudObj.telefonoSolicitante);
        fr_desglose_apoyo_label_telefono = v.findViewById(R.id.fr_desglose_apoyo_label_telefono);
        if (regSolicitudObj.telefonoSolicitante.equals("0")) {
            fr_desglose_apoyo_label_telefono.setVisibility(View.GONE);
            fr_desglose_apoyo_telefono.setVisibility(View.GONE);
        }
        fr_desglose_apoyo_estado = v.findViewById(R.id.fr_desglose_apoyo_estado);
        fr_desglose_apoyo_estado.setText(regSolicitudObj.estadoNombre);
        fr_desglose_apoyo_municipio = v.findViewById(R.id.fr_desglose_apoyo_municipio);
        fr_desglose_apoyo_municipio.setText(regSolicitudObj.municipioNombre);
        fr_desglose_apoyo_superficie = v.findViewById(R.id.apoyo_superficie);
        // The "" + concatenation turns superficie into text for display.
        fr_desglose_apoyo_superficie.setText(""+ regSolicitudObj.superficie);
        fr_desglose_apoyo_doc_tenencia = v.findViewById(R.id.fr_desglose_apoyo_ventanilla);
        fr_desglose_apoyo_doc_tenencia.setText(regSolicitudObj.ventanillaNombre);
    }

    /**
     * Builds a non-cancelable dialog from the given header, optional title, HTML body and button
     * text. In this class the button only closes the dialog.
     */
    private void showAlertDialog(String header, String title, String msg, String btn, boolean isVisibleTitle, boolean isVisibleedit
            , final String curp) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_mostrar_info_ayuda, null);
        builder.setView(customLayout);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        TextView dialog_mostrar_info_header_title_label = customLayout.findViewById(R.id.dialog_mostrar_info_header_title_label);
        dialog_mostrar_info_header_title_label.setText(header);

        TextView dialog_mostrar_info_msg_title = customLayout.findViewById(R.id.dialog_mostrar_info_msg_title);
        dialog_mostrar_info_msg_title.setText(title);

        if (isVisibleTitle) {
            dialog_mostrar_info_msg_title.setVisibility(View.VISIBLE);
        } else {
            dialog_mostrar_info_msg_title.setVisibility(View.GONE);
        }

        TextView dialog_mostrar_info_msg_body = customLayout.findViewById(R.id.dialog_mostrar_info_msg_body);
        // The two-argument Html.fromHtml exists only from API 24, so older devices use the
        // one-argument form. Both forms turn entities such as &oacute; into letters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dialog_mostrar_info_msg_body.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
        } else {
            dialog_mostrar_info_msg_body.setText(Html.fromHtml(msg));
        }

        TextView dialog_mostrar_info_cerrar = customLayout.findViewById(R.id.dialog_mostrar_info_cerrar);

        dialog_mostrar_info_cerrar.setText(btn);

        // Clearing the transformation shows the button text exactly as passed.
        dialog_mostrar_info_cerrar.setTransformationMethod(null);

        dialog_mostrar_info_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Help dialog built from a fixed layout. Back and outside touches cannot cancel it, so only
     * its close label dismisses it.
     */
    private void showAlertDialogCurp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customLayout = LayoutInflater.from(getActivity()).inflate(R.layout.alert_ayuda_curp, null);
        builder.setView(customLayout);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        TextView dialog_mostrar_info_cerrar = customLayout.findViewById(R.id.dialog_mostrar_info_cerrar_curp);
        dialog_mostrar_info_cerrar.setText("Cerrar");
        dialog_mostrar_info_cerrar.setTransformationMethod(null);

        dialog_mostrar_info_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showAlertDialogIdentificacion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customLayout = LayoutInflater.from(getActivity()).inflate(R.layout.alert_ayuda_ident_oficial, null);
        builder.setView(customLayout);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        TextView dialog_mostrar_info_cerrar = customLayout.findViewById(R.id.dialog_mostrar_info_cerrar_ioficial);
        dialog_mostrar_info_cerrar.setTransformationMethod(null);
        dialog_mostrar_info_cerrar.setText("Cerrar");
        dialog_mostrar_info_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showAlertDialogPTierra() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customLayout = LayoutInflater.from(getActivity()).inflate(R.layout.alert_ayuda_tierra, null);
        builder.setView(customLayout);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        TextView dialog_mostrar_info_cerrar = customLayout.findViewById(R.id.dialog_mostrar_info_cerrar_tierra);
        dialog_mostrar_info_cerrar.setTransformationMethod(null);
        dialog_mostrar_info_cerrar.setText("Cerrar");
        dialog_mostrar_info_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled. The cast requires the hosting activity to be
        // MainActivity; any other host throws a ClassCastException here.
        switch (v.getId()) {
            case R.id.fr_desglose_apoyo_confirmar_btn:
                ((MainActivity) getActivity()).initProgramaBrirarel();
                break;
        }
    }



    public CAcusedeRegistroFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle that the summary fragment sets before showing this one; a
        // null bundle would throw here.
        int lay = getArguments().getInt("lay");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_desglose_apoyo, container, false);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared action text, as the summary fragment does when it is destroyed.
        SingleTon.getActionTxt().setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the current one in SingleTon on each resume.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first, so the visibility of the receipt rows and the title is settled
        // before the values are filled in.
        initView(view);
        setData(view);
        setActionDesglose(view);
    }
}
