/*
 * Shows a read-only summary of the support application held in SingleTon and, once the applicant
 * accepts a truthfulness declaration, submits it. The confirm button opens the declaration dialog,
 * and that dialog's accept button starts the PIMAF request. A loading dialog opens at that point
 * and stays up through a second request, which registers the returned state receipt
 * (acuseEstatal). When the second reply parses as JSON, the fragment puts CAcusedeRegistroFragment
 * into the container given by lay; a failure at either step closes the loading dialog and shows a
 * toast. The shared RegSolicitudObj is read in setData and written back to SingleTon once a
 * receipt arrives.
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
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.R;
import com.brirarel.SingleTon;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.objs.RegSolicitudObj;
import com.brirarel.utils.ConnectToServer;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class BDesglosedeApoyoFragment extends Fragment {

    /**
     * Container view id read from the "lay" argument; the receipt fragment replaces the contents
     * of this container and receives the same id.
     */
    private int lay;
    /**
     * Loading dialog opened by showLoadDialog when the PIMAF request starts; the response handlers
     * call dismiss on it, so it must be set before either of them runs.
     */
    private LoadDialog load;

    /**
     * Application data taken from SingleTon in setData; it is both displayed and sent, and it
     * gains acuseEstatal when the PIMAF reply carries one.
     */
    private RegSolicitudObj regSolicitudObj;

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
     * Posts to the UI thread so it can be called from whichever thread delivers a reply. The "" +
     * concatenation turns a null message into the text "null" instead of failing.
     */
    private void genToast(final String toast) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "" + toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Pushes the receipt screen into container lay and adds the transaction to the back stack, so
     * Back returns to this summary. The new fragment reads "lay" in its onCreate, so the argument
     * must be set before the commit.
     */
    private void initAcusedeRecibo() {
        Fragment home = new CAcusedeRegistroFragment();
        Bundle args = new Bundle();
        args.putInt("lay", lay);
        home.setArguments(args);
        getFragmentManager().beginTransaction().replace(lay, home).addToBackStack(null).commit();
    }

    /**
     * Builds the receipt-registration body: the receipt number, tipo 1, and the current GPS
     * latitude and longitude, each turned into a string by "" + concatenation. A put failure is
     * only printed, and the request is still created with the fields added so far. The array uses
     * the same five-element layout as the PIMAF request: a string naming the target, a numeric
     * code, this fragment, the JSON body and an int.
     */
    private void initConnectionAcuseRecibo(String acuse){
        JSONObject send = new JSONObject();
        try {
            send.put("acuse", acuse);
            send.put("tipo", 1);
            send.put("latitud", ""+ SingleTon.getGpsConfig().getLatitude());
            send.put("longitud", ""+ SingleTon.getGpsConfig().getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object[] objects = new Object[]{
                "registraracusepadronorg", 13, this, send, 1};
        ConnectToServer connectToServer = new ConnectToServer(objects);
    }

    /**
     * Opens the loading dialog before building the request so it exists when a reply is handled.
     * Every value comes from regSolicitudObj, so setData must already have run; note that the
     * organizacion key carries organizacionID. The dialog cannot be cancelled, so it stays on
     * screen until a response handler dismisses it.
     */
    private void initConnectionTransversalPimaf() {
        showLoadDialog();
        JSONObject send = new JSONObject();
        try {
            send.put("curpSolicitante", regSolicitudObj.curpSolicitante);
            send.put("superficie", this.regSolicitudObj.superficie);
            send.put("cultivo", this.regSolicitudObj.cultivo);
            send.put("ife", this.regSolicitudObj.ife);
            send.put("curp", this.regSolicitudObj.curp);
            send.put("estado", this.regSolicitudObj.estado);
            send.put("municipio", this.regSolicitudObj.municipio);
            send.put("cader", this.regSolicitudObj.cader);
            send.put("propiedad", this.regSolicitudObj.propiedad);
            send.put("tipo", this.regSolicitudObj.tipo);
            send.put("telefonoSolicitante", this.regSolicitudObj.telefonoSolicitante);
            send.put("emailSolicitante", this.regSolicitudObj.emailSolicitante);
            send.put("organizacion", this.regSolicitudObj.organizacionID);
            send.put("indigena", this.regSolicitudObj.indigena);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object[] objects = new Object[]{
                getString(R.string.url_transversal_pimaf), 10, this, send, 3};
        ConnectToServer connectToServer = new ConnectToServer(objects);
    }

    /**
     * Wires the three help labels to their explanatory dialogs and the confirm button to the
     * declaration dialog. Views are looked up from v, so this must run after the layout is
     * inflated, as it does in onViewCreated.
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
        fr_desglose_apoyo_confirmar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header is "Apoyo a PIMAF " followed by the current calendar year. The title
                // is empty and hidden because isVisibleTitle is false. Passing isVisibleedit as
                // true makes the Aceptar button start the PIMAF submission after closing the
                // dialog.
                showAlertDialog("Apoyo a PIMAF " + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), "", "<html><body><p>Declaro que la informaci&oacute;n capturada" +
                        " en mi solicitud es ver&iacute;dica y que en caso " +
                        "de comprobarse falsedad en &eacute;sta, quedar&aacute;, " +
                        "sin efecto la misma.</p></body></html>", "Aceptar", false, true, fr_desglose_apoyo_label_p_curp.getText().toString());
            }
        });
    }

    /**
     * Copies the shared application into the summary views and keeps the object in regSolicitudObj
     * for the later request. A phone value of exactly "0" hides both the phone label and its
     * value; telefonoSolicitante must not be null, since equals is called on it.
     */
    private void setData(View v) {
        regSolicitudObj = SingleTon.getRegSolicitudObj();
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
        // String.valueOf turns superficie into text before it is shown.
        fr_desglose_apoyo_superficie.setText(String.valueOf(regSolicitudObj.superficie));
        // The field named doc_tenencia is bound to the ventanilla view and shows ventanillaNombre.
        fr_desglose_apoyo_doc_tenencia = v.findViewById(R.id.fr_desglose_apoyo_ventanilla);
        fr_desglose_apoyo_doc_tenencia.setText(regSolicitudObj.ventanillaNombre);
    }

    /**
     * Shows a non-cancelable dialog whose header, optional title, HTML body and single button text
     * come from the arguments. When isVisibleedit is true, the button closes the dialog and then
     * starts the PIMAF submission; when it is false, the button only closes the dialog.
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
        // The one-argument Html.fromHtml is deprecated from API 24. Both branches render HTML
        // entities such as &oacute; as accented letters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dialog_mostrar_info_msg_body.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
        } else {
            dialog_mostrar_info_msg_body.setText(Html.fromHtml(msg));
        }

        TextView dialog_mostrar_info_cerrar = customLayout.findViewById(R.id.dialog_mostrar_info_cerrar);

        dialog_mostrar_info_cerrar.setText(btn);

        // Clearing the transformation shows the button text exactly as passed, without any case
        // change the theme may apply.
        dialog_mostrar_info_cerrar.setTransformationMethod(null);

        dialog_mostrar_info_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isVisibleedit) {
                    initConnectionTransversalPimaf();
                }
            }
        });
        dialog.show();
    }

    /**
     * This and the next two help dialogs are built the same way: inflate a fixed layout, block
     * cancellation by Back or an outside touch, and make the layout's close label dismiss the
     * dialog.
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

    /**
     * The dialog cannot be cancelled, so the user cannot dismiss it while a request is pending.
     * The tag "load dialog" names it in the fragment manager.
     */
    private void showLoadDialog() {
        load = LoadDialog.newInstance();
        load.setCancelable(false);
        load.show(getFragmentManager(), "load dialog");
    }

    /**
     * Handles the reply to the receipt-registration request. The loading dialog is closed first,
     * whatever the outcome. Any text that parses as a JSON object counts as success and opens the
     * receipt screen, and its contents are not inspected. Invalid JSON shows a retry toast and
     * leaves the user on this summary.
     */
    public void getResponseAcuseRecibo(String response) {
        load.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response);
            initAcusedeRecibo();
        } catch (JSONException e) {
            e.printStackTrace();
            genToast("Hubo un problema con tu registro, intenta de nuevo más tarde.");
        }
    }

    /**
     * Handles the PIMAF response. On success the loading dialog is left open because the acuse
     * request follows; otherwise it is closed here.
     */
    public void getResponseConnectionTransversalPimaf(String response) {
        try {
            // A reply such as {"acuseEstatal":"X"} stores X in the shared object, shows it in a
            // toast and saves the object to SingleTon before the receipt request, so the receipt
            // screen can read it later. A reply such as {}, which lacks the key, closes the
            // loading dialog and reports failure.
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("acuseEstatal")){
                regSolicitudObj.acuseEstatal = jsonObject.getString("acuseEstatal");
                genToast(jsonObject.getString("acuseEstatal"));
                SingleTon.setRegSolicitudObj(regSolicitudObj);
                initConnectionAcuseRecibo(regSolicitudObj.acuseEstatal);
            } else {
              load.dismiss();
              genToast("Hubo un problema con su registro");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            load.dismiss();
            genToast("Hubo un problema con tu registro, intenta de nuevo más tarde.");
        }
    }

    public BDesglosedeApoyoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the creator of this fragment to supply an arguments bundle; getInt returns 0
        // when the "lay" key is absent.
        lay = getArguments().getInt("lay");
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
        // Clears the shared action text when this fragment is destroyed; the receipt fragment does
        // the same.
        SingleTon.getActionTxt().setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment as the current one in SingleTon each time it resumes.
        SingleTon.setCurrentFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setData must run first, because it loads regSolicitudObj, which the confirm flow later
        // sends.
        setData(view);
        setActionDesglose(view);
    }
}
