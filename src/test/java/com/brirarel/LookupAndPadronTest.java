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

    // ------------------------------------------------------------------ helpers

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
