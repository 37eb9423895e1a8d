package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.consultadesolicitudes.ABQRInfoFragment;
import com.brirarel.fragments.consultadesolicitudes.ASolicitudesFragment;
import com.brirarel.fragments.consultadesolicitudes.BSolicitudesConsultasFragment;
import com.brirarel.fragments.registroalpadron.ARegPadronFragment;
import com.brirarel.fragments.registroalpadron.AsentDataFragment;
import com.brirarel.fragments.registroalpadron.BListadodeRegistrosenPadronFragment;
import com.brirarel.fragments.registroalpadron.DataViewFragment;
import com.brirarel.utils.Keys;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.BackendServer;

/** Issue 7: request look-up (I1-I3) and the beneficiary register (H1-H4), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LookupAndPadronTest {

    // ------------------------------------------------------------------ I1 look up by folio, QR

    @Test
    public void i1LooksUpAFolioSubmittedEarlierAndAnUnknownOne() throws Exception {
        AppDriver.server();
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.solicitudes);
        consultar(main, "gro-pimaf-2025-000101");
        AppDriver.waitFor(() -> texto(main, R.id.fr_solicitudes_consultas_name).length() > 0);
        assertEquals("Juan Morales López", texto(main, R.id.fr_solicitudes_consultas_name));
        assertEquals("Programa de Fomento a la Agricultura", texto(main, R.id.fr_solicitudes_consultas_program));
        assertEquals("PIMAF", texto(main, R.id.fr_solicitudes_consultas_component));
        ListView conceptos = main.findViewById(R.id.list);
        assertEquals(2, conceptos.getAdapter().getCount());
        assertEquals("{\"folioEstatal\":\"GRO-PIMAF-2025-000101\"}", AppDriver.server().ultima("getDetalleEstatusSolicitud/").cuerpo);

        consultar(main, "GRO-NOEXISTE-000");
        AppDriver.waitFor(() -> "No se encontraron resultados para este folio".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No se encontraron resultados para este folio", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.fr_solicitudes_consultas_cardview_container).getVisibility());
    }

    @Test
    public void i1TheQrButtonShowsTheHelpFirstThenTheScannerWhoseResultFillsTheFolio() throws Exception {
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.solicitudes);
        main.findViewById(R.id.button_get_code).performClick();
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof ABQRInfoFragment);
        assertTrue(AppDriver.shown(main) instanceof ABQRInfoFragment);
        main.findViewById(R.id.fr_abqrinfo_chk_no_show).performClick();
        main.findViewById(R.id.fr_abqrinfo_btn).performClick();
        escanear(main, "OAX-INNOV-2025-000102");
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof ASolicitudesFragment);
        assertEquals("OAX-INNOV-2025-000102", texto(main, R.id.input_acuse));

        // "No mostrar" was ticked: the next tap goes straight to the scanner.
        main.findViewById(R.id.button_get_code).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppDriver.shown(main) instanceof ASolicitudesFragment);
        escanear(main, "GRO-PIMAF-2024-000087");
        assertEquals("GRO-PIMAF-2024-000087", texto(main, R.id.input_acuse));
    }


    // ------------------------------------------------------------------ I2 history, I3 this year's requests

    @Test
    public void i2i3SignedOutAsksToSignInSignedInListsHistoryAndThisYearsRequests() throws Exception {
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.solicitudes);
        pestana(main, 1);
        Dialog aviso = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.fr_solicitudes_msg_must_logged),
                ((TextView) aviso.findViewById(R.id.dialog_confirmar_body)).getText().toString());
        aviso.findViewById(R.id.dialog_continue).performClick();

        // A request this person filed this year (the registration flows store it so).
        int anio = LocalDate.now().getYear();
        AppDriver.server().solicitudes.add(solicitud("GRO-PIMAF-" + anio + "-000950", "MOLJ800101HGRRPN09", LocalDate.now().toString(),
                new String[]{"Paquete tecnológico de maíz", "Aprobado", "4500"}, new String[]{"Acompañamiento técnico", "Registrada", "0"}));
        MainActivity sesion = iniciado("MOLJ800101HGRRPN09", "1", false);
        AppDriver.openDrawerItem(sesion, R.id.solicitudes);
        RecyclerView historial = sesion.findViewById(R.id.historialList);
        AppDriver.waitFor(() -> historial.getAdapter() != null);
        // 2025 and 2024 (closed years) and this year's approved concept.
        assertEquals(3, historial.getAdapter().getItemCount());
        assertEquals("{\"curpRfc\":\"MOLJ800101HGRRPN09\"}", AppDriver.server().ultima("getHistorialSolAprobadasVencidas/").cuerpo);

        pestana(sesion, 2);
        ListView lista = sesion.findViewById(R.id.solicitudesList);
        AppDriver.waitFor(() -> lista.getAdapter() != null);
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("GRO-PIMAF-" + anio + "-000950", textoEn(lista, 0, R.id.fr_solicitudes_folio));
        assertEquals("Paquete tecnológico de maíz", textoEn(lista, 1, R.id.fr_solicitudes_nombre_concepto));
        assertEquals("4500.00", textoEn(lista, 1, R.id.fr_solicitudes_monto));
        assertEquals("Acompañamiento técnico", textoEn(lista, 2, R.id.fr_solicitudes_nombre_concepto));
        assertEquals("-", textoEn(lista, 2, R.id.fr_solicitudes_monto));
    }

    // ------------------------------------------------------------------ helpers

    /** A start after an earlier sign-in: the stored login the sign-in screen leaves behind. */
    private static MainActivity iniciado(String curp, String tipoPersona, boolean extranjero) throws Exception {
        JSONObject datos = new JSONObject().put("rfc", "").put("password", "").put("nombre", "Usuario de prueba")
                .put("apellidop", "").put("apellidom", "").put("email", curp.toLowerCase() + "@correo.example")
                .put("tipopersona", tipoPersona).put("curp", curp).put("cp", "39000").put("extranjero", extranjero)
                .put("razonsocial", "").put("paginaweb", "").put("telefono", "").put("telefonofijo", "");
        SingleTon.getEditor().putString("loginJson", new JSONObject().put("usuariodatos", datos).toString())
                .putBoolean("userLogin", true).commit();
        return AppDriver.startMain();
    }

    /**
     * Taps a tab of Consulta de solicitudes. The pager scrolls to it as the screen draws its frames; this
     * host draws none, so the test steps the scroll frame by frame.
     */
    private static void pestana(MainActivity main, int i) {
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.viewpager_solicitudes);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ((TabLayout) main.findViewById(R.id.tabs_solicitudes)).getTabAt(i).select();
        for (int f = 0; f < 120; f++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    private static String textoEn(ListView lista, int fila, int id) {
        View v = lista.getAdapter().getView(fila, null, lista);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A request as the registration services store it in the shared list. */
    private static JsonObject solicitud(String folio, String curp, String fecha, String[]... conceptos) {
        JsonObject s = new JsonObject();
        s.addProperty("folio", folio);
        s.addProperty("curp", curp);
        s.addProperty("rfc", "");
        s.addProperty("nombre", "Solicitante " + curp);
        s.addProperty("programa", "Programa de Fomento a la Agricultura");
        s.addProperty("componente", "PIMAF");
        s.addProperty("fecha", fecha);
        JsonArray cs = new JsonArray();
        for (String[] c : conceptos) {
            JsonObject o = new JsonObject();
            o.addProperty("concepto", c[0]);
            o.addProperty("etapa", c[1]);
            o.addProperty("monto", c[2]);
            cs.add(o);
        }
        s.add("conceptos", cs);
        return s;
    }

    private static void consultar(MainActivity main, String folio) {
        ((TextView) main.findViewById(R.id.input_acuse)).setText(folio);
        main.findViewById(R.id.btn_consulta).performClick();
    }

    /** The camera is a device: the scanner's reply comes back as its result intent. */
    private static void escanear(MainActivity main, String contenido) throws Exception {
        Intent pedido = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", pedido.getAction());
        Intent resultado = new Intent().putExtra("SCAN_RESULT", contenido).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        shadowOf(main).receiveResult(pedido, Activity.RESULT_OK, resultado);
        AppDriver.waitFor(() -> contenido.equals(texto(main, R.id.input_acuse)));
    }

    private static String texto(MainActivity main, int id) {
        TextView v = main.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }
}
