/*
 * Drives the request look-up, the operator sign-in and the beneficiary register screens end to end
 * under Robolectric. Each test starts MainActivity through AppDriver, opens a drawer item, fills
 * and taps views, then checks what the screen shows and the JSON body that the backend server last
 * received on a service path. State is shared through SingleTon's preferences (the stored login
 * and base_pad_json, the people captured offline) and through the server's lists, so some tests
 * seed those before the activity starts. The helpers at the end carry out the repeated steps:
 * signing in, filling the person and address pages, reading RecyclerView rows through freshly
 * bound view holders, switching the shadow network off and on, and advancing the looper clock
 * where pagers and dialogs need frames.
 */
package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.activities.InfoRegisterPatronFragment;
import com.brirarel.activities.SplashInfoSlideFragment;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.consultadesolicitudes.ABQRInfoFragment;
import com.brirarel.fragments.consultadesolicitudes.ASolicitudesFragment;
import com.brirarel.fragments.registroalpadron.ARegPadronFragment;
import com.brirarel.fragments.registroalpadron.AsentDataFragment;
import com.brirarel.fragments.registroalpadron.BListadodeRegistrosenPadronFragment;
import com.brirarel.fragments.registroalpadron.DataViewFragment;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.ARegistroPIMAF;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.Keys;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import server.BackendServer;

/** Request look-up and the beneficiary register (padrón), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LookupAndPadronTest {

    // ------------------------------------------------------------------ look up by folio, QR

    @Test
    public void looksUpAFolioSubmittedEarlierAndAnUnknownOne() throws Exception {
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.solicitudes);
        // The folio is typed in lower case, but the body checked below carries it in upper case,
        // so the app upper-cases the folio before it posts it.
        consultar(main, "gro-pimaf-2025-000101");
        // The reply comes back asynchronously, and the name field stays empty until it arrives, so
        // the wait keys on that field.
        AppDriver.waitFor(() -> texto(main, R.id.fr_solicitudes_consultas_name).length() > 0);
        assertEquals("Juan Morales López", texto(main, R.id.fr_solicitudes_consultas_name));
        assertEquals("Programa de Fomento a la Agricultura", texto(main, R.id.fr_solicitudes_consultas_program));
        assertEquals("PIMAF", texto(main, R.id.fr_solicitudes_consultas_component));
        ListView conceptos = main.findViewById(R.id.list);
        assertEquals(2, conceptos.getAdapter().getCount());
        // ultima gives the latest request the server received on a path. Its body shows that the
        // look-up posts a single folioEstatal key.
        assertEquals("{\"folioEstatal\":\"GRO-PIMAF-2025-000101\"}", AppDriver.server().ultima("getDetalleEstatusSolicitud/").cuerpo);

        consultar(main, "GRO-NOEXISTE-000");
        // An unknown folio produces no result card, only a toast. The wait polls the latest toast
        // text.
        AppDriver.waitFor(() -> "No se encontraron resultados para este folio".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No se encontraron resultados para este folio", ShadowToast.getTextOfLatestToast());
        // After a miss the result card is hidden, so the card filled by the first look-up is not
        // left showing.
        assertEquals(View.GONE, main.findViewById(R.id.fr_solicitudes_consultas_cardview_container).getVisibility());
    }

    @Test
    public void theQrButtonShowsTheHelpFirstThenTheScannerWhoseResultFillsTheFolio() throws Exception {
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.solicitudes);
        // On this first tap the button opens the help fragment rather than the scanner.
        main.findViewById(R.id.button_get_code).performClick();
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof ABQRInfoFragment);
        assertTrue(AppDriver.shown(main) instanceof ABQRInfoFragment);
        // Ticking the no-show box before continuing is what makes the later tap on the QR button
        // skip the help.
        main.findViewById(R.id.fr_abqrinfo_chk_no_show).performClick();
        main.findViewById(R.id.fr_abqrinfo_btn).performClick();
        // peekNextStartedActivityForResult leaves the intent queued, so escanear can still take it
        // with getNextStartedActivityForResult.
        Intent ayuda = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals("QR_CODE", ayuda.getStringExtra("SCAN_FORMATS"));
        assertEquals("Leer Código", ayuda.getStringExtra("PROMPT_MESSAGE"));
        escanear(main, "OAX-INNOV-2025-000102");
        // Delivering the scan result brings the look-up fragment back with the folio field filled.
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof ASolicitudesFragment);
        assertEquals("OAX-INNOV-2025-000102", texto(main, R.id.input_acuse));

        // "No mostrar" was ticked: the next tap goes straight to the scanner.
        main.findViewById(R.id.button_get_code).performClick();
        // Idling the main looper runs any posted fragment transaction. The look-up fragment still
        // being shown proves that the help was skipped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.shown(main) instanceof ASolicitudesFragment);
        // The scanner intent is peeked here to check its extras, then escanear consumes it.
        Intent directo = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals("QR_CODE", directo.getStringExtra("SCAN_FORMATS"));
        assertEquals("Leer Código", directo.getStringExtra("PROMPT_MESSAGE"));
        escanear(main, "GRO-PIMAF-2024-000087");
        assertEquals("GRO-PIMAF-2024-000087", texto(main, R.id.input_acuse));
    }

    // ------------------------------------------------------------------ history, this year's requests

    @Test
    public void signedOutAsksToSignInSignedInListsHistoryAndThisYearsRequests() throws Exception {
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.solicitudes);
        // Tab 1 is the history. When nobody is signed in, it opens the confirm dialog instead of
        // loading anything.
        pestana(main, 1);
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.fr_solicitudes_msg_must_logged),
                ((TextView) aviso.findViewById(R.id.dialog_confirmar_body)).getText().toString());
        // Tapping continue closes the notice. The rest of the test runs signed in, in a new
        // activity built by iniciado.
        aviso.findViewById(R.id.dialog_continue).performClick();

        // A request this person filed this year (the registration flows store it so).
        int anio = LocalDate.now().getYear();
        // The record is added straight to the server's list, with two concepts whose amounts are
        // strings.
        AppDriver.server().solicitudes.add(solicitud("GRO-PIMAF-" + anio + "-000950", "MOLJ800101HGRRPN09", LocalDate.now().toString(),
                new String[]{"Paquete tecnológico de maíz", "Aprobado", "4500"}, new String[]{"Acompañamiento técnico", "Registrada", "0"}));
        // Person type 1 with extranjero false is the combination that the rules test shows is
        // allowed to see history.
        MainActivity sesion = iniciado("MOLJ800101HGRRPN09", "1", false);
        AppDriver.openDrawerItem(sesion, R.id.solicitudes);
        RecyclerView historial = sesion.findViewById(R.id.historialList);
        // The history adapter is only set once the reply has arrived, which is why the wait is on
        // a non-null adapter.
        AppDriver.waitFor(() -> historial.getAdapter() != null);
        // 2025 and 2024 (closed years) and this year's approved concept.
        assertEquals(3, historial.getAdapter().getItemCount());
        // History is requested by CURP alone, under the curpRfc key.
        assertEquals("{\"curpRfc\":\"MOLJ800101HGRRPN09\"}", AppDriver.server().ultima("getHistorialSolAprobadasVencidas/").cuerpo);

        // Tab 2 lists this year's requests. pestana steps the pager scroll until this tab is on
        // screen.
        pestana(sesion, 2);
        ListView lista = sesion.findViewById(R.id.solicitudesList);
        AppDriver.waitFor(() -> lista.getAdapter() != null);
        // Row 0 carries the folio, and rows 1 and 2 carry one concept each.
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("GRO-PIMAF-" + anio + "-000950", textoEn(lista, 0, R.id.fr_solicitudes_folio));
        assertEquals("Paquete tecnológico de maíz", textoEn(lista, 1, R.id.fr_solicitudes_nombre_concepto));
        // An amount of 4500 is shown with two decimals. The 0 amount of the second concept is
        // shown as a dash.
        assertEquals("4500.00", textoEn(lista, 1, R.id.fr_solicitudes_monto));
        assertEquals("Acompañamiento técnico", textoEn(lista, 2, R.id.fr_solicitudes_nombre_concepto));
        assertEquals("-", textoEn(lista, 2, R.id.fr_solicitudes_monto));
    }

    // ------------------------------------------------------------------ operator sign-in and sign-out

    @Test
    public void operatorSignsInWithThePasswordTheStandInChecksAndSignsOut() throws Exception {
        MainActivity main = AppDriver.startMain();
        // openDrawerItem returns the fragment it put on screen. With no operator signed in, the
        // padrón item lands on the sign-in page.
        assertTrue(AppDriver.openDrawerItem(main, R.id.padron) instanceof ARegPadronFragment);
        // A wrong password for a known user gets the error toast and leaves the sign-in page open.
        entrar(main, "operador.demo", "otra");
        AppDriver.waitFor(() -> "Usuario o contraseña incorrectos".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        entrar(main, "operador.demo", "Demo2026");
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof BListadodeRegistrosenPadronFragment);
        assertTrue(AppDriver.shown(main) instanceof BListadodeRegistrosenPadronFragment);
        // The login stored under LISTADO_LOGIN carries the operator's organisation id, which is
        // 132 for operador.demo.
        assertEquals("132", new JSONObject(SingleTon.getSettings().getString(Keys.LISTADO_LOGIN, "")).getString("id_nu_organizacion"));

        // On the list page, actionBtnTxt is the sign-out button. It asks for confirmation, and
        // confirmar accepts it.
        main.findViewById(R.id.actionBtnTxt).performClick();
        confirmar();
        assertTrue(AppDriver.shown(main) instanceof ARegPadronFragment);
        // The default of true means this assertion passes only if LISTADO_USER was actually stored
        // as false, not if it was merely absent.
        assertFalse(SingleTon.getSettings().getBoolean(Keys.LISTADO_USER, true));
    }

    // ------------------------------------------------------------------ list and sync of pending people

    @Test
    public void listsTheOperatorsPeopleAndSyncsThePendingOnes() throws Exception {
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.padron);
        entrar(main, "operador.oax", "Oaxaca2026");
        RecyclerView lista = listaPadron(main);
        assertEquals(2, lista.getAdapter().getItemCount()); // the person of organisation 245 and the header of local tickets
        assertEquals("CUMP780220HOCRRD08", fila(lista, 0, R.id.fr_registros_en_padron_curp));
        // The list request sends the organisation id as a number, together with the operator's
        // user name.
        assertEquals("{\"IdNuOrganizacion\":245,\"lnUsuario\":\"operador.oax\"}", AppDriver.server().ultima("ListaBeneficiarios").cuerpo);

        // Two people captured offline earlier: one the padrón already holds, one new.
        JSONObject base = new JSONObject(SingleTon.getSettings().getString("base_pad_json", ""));
        base.getJSONArray("usuario").put(pendiente("HEGA850312HGRRRN05", "Andrés", "Hernández"))
                .put(pendiente("JIMR910404MOCMRS03", "Rosa", "Jiménez"));
        SingleTon.savePreferences("base_pad_json", base.toString());
        // Going to configuration and back reopens the list page, and that reopening is what runs
        // the sync of the pending people.
        AppDriver.openDrawerItem(main, R.id.configuracion);
        AppDriver.openDrawerItem(main, R.id.padron);
        lista = listaPadron(main);
        // The condition holds as soon as the usuario array contains at least one object. aviso
        // then waits for the sync dialog itself.
        AppDriver.waitFor(() -> SingleTon.getSettings().getString("base_pad_json", "").contains("\"usuario\":[{"));
        // The sync dialog is tagged "custom dialog", and its text reports the folio assigned on
        // the server.
        assertTrue(aviso(main, "custom dialog").contains("registrado con el siguiente folio: 1000101"));
        JSONObject quedan = new JSONObject(SingleTon.getSettings().getString("base_pad_json", ""));
        // After the sync, one of the two pending people is left in the local store, and it is
        // Rosa's CURP.
        assertEquals(1, quedan.getJSONArray("usuario").length());
        assertEquals("JIMR910404MOCMRS03", quedan.getJSONArray("usuario").getJSONObject(0).getString("CURP"));
        // Rosa is now in the padrón of organisation 245, and her local ticket follows the header row.
        RecyclerView l = lista;
        // The list refreshes after the sync, so the test waits until it has four rows before
        // reading them.
        AppDriver.waitFor(() -> l.getAdapter().getItemCount() == 4);
        assertEquals("JIMR910404MOCMRS03", fila(lista, 1, R.id.fr_registros_en_padron_curp));
        // Row 3 is a local ticket, and its folio column shows Pendiente.
        assertEquals("Pendiente", fila(lista, 3, R.id.fr_registros_en_padron_folio));
    }

    // ------------------------------------------------------------------ register a beneficiary

    @Test
    public void registersABeneficiaryOnlineAndGetsAFolio() throws Exception {
        MainActivity main = AppDriver.startMain();
        // catalogos fills the catalogue tables that the pick lists on the person and address pages
        // read.
        catalogos(main);
        personaNueva(main, true);
        persona(main, "LOPR880205HGRPMS07", "Ramón", "López");
        domicilio(main, "40900");
        // The result dialog is tagged CustomPadDialog. aviso taps its button, which goes back to
        // the list.
        String folio = aviso(main, "CustomPadDialog");
        // Passing folio as the failure message makes a failed check show the actual dialog text.
        assertTrue(folio, folio.startsWith("Folio: 1"));
        // The AltaBeneficiarios body is parsed with Gson to read nested values.
        JsonObject alta = new JsonParser().parse(AppDriver.server().ultima("AltaBeneficiarios").cuerpo).getAsJsonObject();
        assertEquals("operador.demo", alta.get("lnUsuario").getAsString());
        // The path is usuario[0].ADireccion[0].sn_codigo_postal, the same nesting that pendiente
        // builds for offline tickets.
        assertEquals("40900", alta.getAsJsonArray("usuario").get(0).getAsJsonObject().getAsJsonArray("ADireccion")
                .get(0).getAsJsonObject().get("sn_codigo_postal").getAsString());

        // Continuar: back to the list, which now holds Ramón with his folio.
        RecyclerView lista = listaPadron(main);
        // The loop scans every row, because the position of the new person in the list is not
        // fixed.
        boolean hallado = false;
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++)
            hallado |= "LOPR880205HGRPMS07".equals(fila(lista, i, R.id.fr_registros_en_padron_curp))
                    && folio.startsWith("Folio: " + fila(lista, i, R.id.fr_registros_en_padron_folio) + " ");
        assertTrue(hallado);
    }

    @Test
    public void aPersonThatRenapoGivesAsBornInTheFederalDistrictReachesTheAddressStep() throws Exception {
        MainActivity main = AppDriver.startMain();
        personaNueva(main, true);
        // The network is still on here, so the form asks RENAPO about this CURP and fills the name
        // from the reply.
        escribir(main, R.id.input_curp, "GOMA880214HDFMRL05");
        // The reply's name arrives in upper case. contentEquals compares the CharSequence that
        // getText returns, without converting it.
        AppDriver.waitFor(() -> "ALBERTO".contentEquals(((TextView) main.findViewById(R.id.input_name)).getText()));
        // contacto fills the rest of the page and moves on to the address step, which this test
        // only needs to reach.
        contacto(main, "Alberto");

        // The system rebuilds the screen while a list is open: the list comes back whole and still picks.
        main.findViewById(R.id.input_ambyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int ambitos = listaAbierta(main).getCount();
        // AppDriver.recreate stands for the system rebuilding the activity while the dialog is
        // open. The row count is compared across the rebuild.
        MainActivity reconstruida = AppDriver.recreate();
        assertEquals(ambitos, listaAbierta(reconstruida).getCount());
        // Picking row 0 in the restored dialog has to close it, so afterwards no fragment is left
        // under the tag.
        listaAbierta(reconstruida).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, reconstruida.getSupportFragmentManager().findFragmentByTag("genericListDialog"));
    }

    @Test
    public void offlineTheBeneficiaryWaitsInTheListAndCanBeEditedAndDeleted() throws Exception {
        MainActivity main = AppDriver.startMain();
        catalogos(main);
        // With enLinea false, personaNueva switches the network off after the list has loaded, so
        // the new person is saved locally.
        personaNueva(main, false);
        persona(main, "TOVE950830MGRRLL06", "Elena", "Torres");
        domicilio(main, "39000");
        // Without network, the dialog reports that the data was stored instead of giving a folio.
        assertTrue(aviso(main, "CustomPadDialog").startsWith("Sus datos se almacenaron"));
        RecyclerView lista = listaPadron(main);
        // Two rows are shown, and Elena's local ticket is row 1.
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Pendiente", fila(lista, 1, R.id.fr_registros_en_padron_folio));

        // Edit: the form comes back filled; a new first surname is saved in place.
        tocarFila(lista, 1);
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof DataViewFragment);
        assertEquals("TOVE950830MGRRLL06", texto(main, R.id.input_curp));
        ((TextView) main.findViewById(R.id.input_pa)).setText("Torres Vela");
        main.findViewById(R.id.btn_next).performClick();
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof AsentDataFragment);
        // The address page comes back filled with the stored postal code.
        assertEquals("39000", texto(main, R.id.input_cp));
        main.findViewById(R.id.btn_next).performClick();
        // The save dialog is only dismissed here, and its text is not checked.
        aviso(main, "CustomPadDialog");
        lista = listaPadron(main);
        // trim removes any spaces the row puts around the joined name, for example where the
        // second surname is empty.
        assertEquals("Elena Torres Vela", fila(lista, 1, R.id.fr_registros_en_padron_nombre).trim());

        // Delete: "Eliminar" on the edit form.
        tocarFila(lista, 1);
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof DataViewFragment);
        // On the edit form of a pending ticket, actionBtnTxt is Eliminar. confirmar accepts its
        // dialog.
        main.findViewById(R.id.actionBtnTxt).performClick();
        confirmar();
        lista = listaPadron(main);
        assertEquals(1, lista.getAdapter().getItemCount());
        // Deleting removes the ticket from base_pad_json as well as from the list, which leaves an
        // empty usuario array.
        assertEquals(0, new JSONObject(SingleTon.getSettings().getString("base_pad_json", "")).getJSONArray("usuario").length());
    }

    @Test
    public void aRecordThePadronRefusesOnlineThenSavedOfflineKeepsTheOtherPendingTickets() throws Exception {
        MainActivity main = AppDriver.startMain();
        catalogos(main);
        personaNueva(main, true);
        // Rosa is stored as an earlier pending ticket, so the later offline save of Pedro has to
        // add to the array without replacing it.
        JSONObject base = new JSONObject(SingleTon.getSettings().getString("base_pad_json", ""));
        base.getJSONArray("usuario").put(pendiente("JIMR910404MOCMRS03", "Rosa", "Jiménez"));
        SingleTon.savePreferences("base_pad_json", base.toString());
        // Pedro is already in the padrón: the server refuses him and the form stays open.
        persona(main, "CUMP780220HOCRRD08", "Pedro", "Cruz");
        domicilio(main, "39000");
        assertTrue(aviso(main, "CustomPadDialog").contains("ya se encuentra registrado"));
        // The refusal leaves the address page open, so switching the network off and tapping next
        // again saves the same form offline.
        red(main, false);
        main.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(aviso(main, "CustomPadDialog").startsWith("Sus datos se almacenaron"));
        JSONArray usuario = new JSONObject(SingleTon.getSettings().getString("base_pad_json", "")).getJSONArray("usuario");
        assertEquals(2, usuario.length());
        // The order is Rosa first, the earlier ticket, and then Pedro appended after her.
        assertEquals("JIMR910404MOCMRS03", usuario.getJSONObject(0).getString("CURP"));
        assertEquals("CUMP780220HOCRRD08", usuario.getJSONObject(1).getString("CURP"));
    }

    // ------------------------------------------------------------------ how to register in the padrón

    @Test
    public void configurationAndTheRequestHelpShowTheSlides() throws Exception {
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.configuracion);
        ExpandableListView menu = main.findViewById(R.id.lvExp);
        // The group and the child are found by their labels, so the test does not depend on the
        // order of the menu.
        int grupo = 0;
        while (!main.getString(R.string.sobre_app).equals(menu.getExpandableListAdapter().getGroup(grupo))) grupo++;
        int hijo = 0;
        while (!main.getString(R.string.register_patron).equals(menu.getExpandableListAdapter().getChild(grupo, hijo))) hijo++;
        // performItemClick takes a flat list position, so the packed child position is converted
        // first.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grupo, hijo)), 0);
        // getNextStartedActivity consumes the intent. It is then used to build the slides activity
        // directly.
        Intent siguiente = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoRegisterPatronFragment.class.getName(), siguiente.getComponent().getClassName());

        InfoRegisterPatronFragment diapositivas = Robolectric.buildActivity(InfoRegisterPatronFragment.class, siguiente).setup().get();
        ViewPager paginas = diapositivas.findViewById(R.id.fr_splash_info_slide_viewpager);
        // The register slides have two pages, and the title of the first page is checked.
        assertEquals(2, paginas.getAdapter().getCount());
        assertEquals(diapositivas.getString(R.string.lbl_sader_question),
                ((TextView) diapositivas.findViewById(R.id.fr_splash_help_title)).getText().toString());
        // On page 0, next moves to page 1. On the last page, next finishes the activity.
        diapositivas.findViewById(R.id.act_slide_next_button).performClick();
        assertEquals(1, paginas.getCurrentItem());
        diapositivas.findViewById(R.id.act_slide_next_button).performClick();
        assertTrue(diapositivas.isFinishing());

        // The help of a request flow (PIMAF): "¿Cómo registrarme en el Padrón?" opens the same slides.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.openDrawerItem(main, R.id.reg_solicitudes);
        RecyclerView formas = main.findViewById(R.id.fr_registro_recycler_view);
        // Row 0 of the request registration list opens the PIMAF flow, and the wait is on
        // SingleTon's current fragment.
        tocarFila(formas, 0);
        AppDriver.waitFor(() -> SingleTon.getCurrentFragment() instanceof ARegistroPIMAF);
        // In this flow, actionBtnTxt opens a help dialog. Its first list item is "¿Cómo
        // registrarme en el Padrón?".
        main.findViewById(R.id.actionBtnTxt).performClick();
        Dialog ayuda = ShadowDialog.getLatestDialog();
        ((ListView) ayuda.findViewById(R.id.alert_custom_list)).performItemClick(null, 0, 0);
        Intent slides = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashInfoSlideFragment.class.getName(), slides.getComponent().getClassName());

        // Seen before (IS_SLIDEONMAIN is false): "Comenzar" on the last page closes them.
        SplashInfoSlideFragment inicio = Robolectric.buildActivity(SplashInfoSlideFragment.class, slides).setup().get();
        ViewPager hojas = inicio.findViewById(R.id.fr_splash_info_slide_viewpager);
        // Here the page change is stepped frame by frame, as in pestana: 120 steps of 16 ms, which
        // is about 1.9 s, with computeScroll called after each step.
        inicio.findViewById(R.id.act_slide_next_button).performClick();
        for (int f = 0; f < 120; f++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            hojas.computeScroll();
        }
        assertEquals(1, hojas.getCurrentItem());
        // The first tap only turned the page, so the activity must still be running.
        assertFalse(inicio.isFinishing());
        inicio.findViewById(R.id.act_slide_next_button).performClick();
        assertTrue(inicio.isFinishing());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void rulesFolioMatchIgnoresCaseAndShowsAtMostFiftyConcepts() throws Exception {
        String[][] conceptos = new String[60][];
        // The sixty concepts are numbered 1 to 60, with amounts from 1000 to 1059.
        for (int i = 0; i < 60; i++) conceptos[i] = new String[]{"Concepto " + (i + 1), "Registrada", String.valueOf(1000 + i)};
        AppDriver.server().solicitudes.add(solicitud("GRO-PIMAF-2026-LIM050", "RULE800101HGRRPN01", "2026-12-01", conceptos));
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.solicitudes);
        // The folio is typed in mixed case, and it still finds the record stored in upper case.
        consultar(main, "Gro-Pimaf-2026-lim050");
        ListView lista = main.findViewById(R.id.list);
        AppDriver.waitFor(() -> lista.getAdapter().getCount() > 0);
        // Only the first 50 of the 60 concepts are listed, and a toast explains the cut.
        assertEquals(50, lista.getAdapter().getCount());
        assertEquals("Su solicitud contiene más de 50 conceptos, aquí solo se le presentan los primeros 50.", ShadowToast.getTextOfLatestToast());
        // The name shown is the one solicitud builds, "Solicitante " followed by the CURP.
        assertEquals("Solicitante RULE800101HGRRPN01", texto(main, R.id.fr_solicitudes_consultas_name));
    }

    @Test
    public void rulesHistoryAndMyRequestsNeedAMexicanPersonTypeOneOrTwo() throws Exception {
        // Person type 0 is refused. The refusal shows in an info dialog that mensaje reads.
        MainActivity sinTipo = iniciado("GATE800101HGRRPN02", "0", false);
        AppDriver.openDrawerItem(sinTipo, R.id.solicitudes);
        pestana(sinTipo, 1);
        assertEquals("Debes ingresar datos adicionales para acceder a esta sección", mensaje());
        // Type 1 with extranjero true is refused on tab 2 for nationality.
        MainActivity extranjero = iniciado("GATE800101HGRRPN03", "1", true);
        AppDriver.openDrawerItem(extranjero, R.id.solicitudes);
        pestana(extranjero, 2);
        assertEquals("Solo personas de nacionalidad mexicana pueden solicitar su historial", mensaje());
        // The loop holds the monitor of recibidas while it walks the list.
        synchronized (AppDriver.server().recibidas) {
            for (BackendServer.Peticion p : AppDriver.server().recibidas)
                assertFalse(p.cuerpo, p.cuerpo.contains("GATE800101HGRRPN0"));
        }
        // Person type 2 passes.
        MainActivity moral = iniciado("GATE800101HGRRPN04", "2", false);
        AppDriver.openDrawerItem(moral, R.id.solicitudes);
        // Person type 2 passes, and its CURP reaches the history service.
        AppDriver.waitFor(() -> AppDriver.server().ultima("getHistorialSolAprobadasVencidas/").cuerpo.contains("GATE800101HGRRPN04"));
        assertTrue(AppDriver.server().ultima("getHistorialSolAprobadasVencidas/").cuerpo.contains("GATE800101HGRRPN04"));
    }

    @Test
    public void rulesPendingSyncDropsEveryPersonThePadronAlreadyHolds() throws Exception {
        // Tickets captured offline: Lucía and Pedro are already in the padrón, Gael is not.
        JSONObject base = new JSONObject().put("Organizacion", "132").put("lnUsuario", "operador.demo").put("usuario",
                new JSONArray().put(pendiente("RAVL900715MGRMZC02", "Lucía", "Ramírez"))
                        .put(pendiente("PEGL970101HGRRNS02", "Gael", "Pérez")).put(pendiente("CUMP780220HOCRRD08", "Pedro", "Cruz")));
        // newProcess comes first, and the pending store is written afterwards, before the activity
        // starts and reads it.
        AppDriver.newProcess();
        SingleTon.savePreferences("base_pad_json", base.toString());
        MainActivity main = AppDriver.startMain();
        AppDriver.openDrawerItem(main, R.id.padron);
        entrar(main, "operador.demo", "Demo2026");
        // Signing in starts the sync. The wait is until the RegistroBeneficiarios body includes
        // Gael's CURP.
        AppDriver.waitFor(() -> AppDriver.server().ultima("RegistroBeneficiarios").cuerpo.contains("PEGL970101HGRRNS02"));
        listaPadron(main);
        // The sync dialog reports the people who were already registered.
        assertTrue(aviso(main, "custom dialog").contains("ya se encuentra registrado"));
        JSONObject quedan = new JSONObject(SingleTon.getSettings().getString("base_pad_json", ""));
        assertEquals(1, quedan.getJSONArray("usuario").length());
        // Only Gael, who is not in the padrón, is left pending. Lucía and Pedro are both dropped.
        assertEquals("PEGL970101HGRRNS02", quedan.getJSONArray("usuario").getJSONObject(0).getString("CURP"));
    }

    // ------------------------------------------------------------------ helpers

    /** The message of the info dialog on screen. */
    private static String mensaje() {
        // The info dialogs are AlertDialogs, so their text sits in the platform message view.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void entrar(MainActivity main, String usuario, String clave) {
        ((TextView) main.findViewById(R.id.fr_reg_padron_user)).setText(usuario);
        ((TextView) main.findViewById(R.id.fr_reg_padron_password)).setText(clave);
        // The fields are filled directly, and the tap starts the sign-in request.
        main.findViewById(R.id.fr_reg_padron_login_button).performClick();
    }

    /** Waits for the padrón list to be on screen and filled. */
    /** Signed in as the demo operator, the list's "+" opens an empty person page, with or without network. */
    private static void personaNueva(MainActivity main, boolean enLinea) throws Exception {
        // The same demo operator is used each time, so the new person belongs to organisation 132.
        AppDriver.openDrawerItem(main, R.id.padron);
        entrar(main, "operador.demo", "Demo2026");
        listaPadron(main);
        // The network goes off only after the list has loaded, so the sign-in and the list still
        // reach the server.
        if (!enLinea) red(main, false);
        main.findViewById(R.id.fr_listado_de_registros_floating_button).performClick();
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof DataViewFragment);
    }

    private static RecyclerView listaPadron(MainActivity main) throws Exception {
        // The wait covers both the list fragment being shown and its adapter being set. Until the
        // adapter is set there are no rows to read.
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof BListadodeRegistrosenPadronFragment
                && ((RecyclerView) main.findViewById(R.id.fr_listado_de_registros_recycler_view)).getAdapter() != null);
        RecyclerView lista = main.findViewById(R.id.fr_listado_de_registros_recycler_view);
        assertNotNull(lista.getAdapter());
        return lista;
    }

    /**
     * Row i is read by binding a new view holder, so it works without layout and whatever is on
     * screen. It returns "" when that row type lacks the view.
     */
    private static String fila(RecyclerView lista, int i, int id) {
        RecyclerView.Adapter a = lista.getAdapter();
        // Creating the view holder with the item's own view type means header rows and person rows
        // each get the matching layout.
        RecyclerView.ViewHolder h = a.createViewHolder(lista, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        TextView v = h.itemView.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    private static void tocarFila(RecyclerView lista, int i) {
        // The list is measured and laid out at 320 by 2000 px so that view holders exist. Rows
        // beyond that height would have none, and the lookup would return null.
        lista.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 320, 2000);
        lista.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** The text of the dialog shown under the tag; its button is tapped to go on. */
    private static String aviso(MainActivity main, String tag) throws Exception {
        // The wait is until a fragment is registered under the tag, and then its dialog is read.
        AppDriver.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog d = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        String texto = ((TextView) d.findViewById(R.id.body)).getText().toString();
        // R.id.action is the dialog's single button. Idling the looper afterwards runs whatever
        // the button posts.
        d.findViewById(R.id.action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return texto;
    }

    private static void confirmar() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button accepts the confirmation, and idling the looper lets the resulting
        // navigation run.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the i-th row of the list a field opens. */
    private static void elegir(MainActivity main, int campo, int i) {
        main.findViewById(campo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // performItemClick gets i both as the position and as the row id.
        listaAbierta(main).performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the list dialog on screen. */
    private static ListView listaAbierta(MainActivity main) {
        // This only works while a genericListDialog is showing. Otherwise findFragmentByTag gives
        // null.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("genericListDialog")).getDialog().findViewById(R.id.dialogList);
    }

    private static void escribir(MainActivity main, int campo, String valor) {
        ((TextView) main.findViewById(campo)).setText(valor);
    }

    /**
     * Holds the network info that was active before red switched it off, so that red can later put
     * it back.
     */
    private static NetworkInfo conectada;

    private static void red(MainActivity main, boolean hay) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A NetworkInfo is saved only when one is active, so a second call to switch off keeps the
        // saved one. For example, red(false), red(false), then red(true) restores the original
        // network.
        if (!hay && cm.getActiveNetworkInfo() != null) conectada = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(hay ? conectada : null);
    }

    /**
     * The person's page. The CURP is typed with no network, so the form checks it on the device and the
     * names are typed (online it asks RENAPO over SOAP and fills them from the reply).
     */
    private static void persona(MainActivity main, String curp, String nombre, String apellido) throws Exception {
        // The starting state is recorded so that the network can be turned back on after the CURP
        // is typed offline.
        boolean enLinea = Connectivity.isConnected(main);
        red(main, false);
        escribir(main, R.id.input_curp, curp);
        // The network is restored before the names are typed, so the later save still goes online
        // when it started online.
        if (enLinea) red(main, true);
        escribir(main, R.id.input_name, nombre);
        escribir(main, R.id.input_pa, apellido);
        contacto(main, nombre);
    }

    /** The rest of the person's page, then on to the address page. */
    private static void contacto(MainActivity main, String nombre) throws Exception {
        escribir(main, R.id.input_email, nombre.toLowerCase() + "@correo.example");
        escribir(main, R.id.input_tel, "7471234567");
        // The picks are by row index, because the lists come from the catalogues that catalogos
        // loads.
        elegir(main, R.id.input_escol, 1);
        elegir(main, R.id.input_aprende, 0);
        elegir(main, R.id.input_tel_type, 1);
        elegir(main, R.id.input_compa, 0);
        // Next has to lead to the address page. If it does not, the assertion fails here and not
        // later.
        main.findViewById(R.id.btn_next).performClick();
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof AsentDataFragment);
        assertTrue(AppDriver.shown(main) instanceof AsentDataFragment);
    }

    /** The address page: the postal code must be one of tb_cat_sepomex. */
    private static void domicilio(MainActivity main, String cp) {
        // Each pick opens its list dialog and chooses a row by index, then the free-text fields
        // are typed.
        elegir(main, R.id.input_ambyt, 0);
        elegir(main, R.id.input_vial, 1);
        escribir(main, R.id.input_vial_name, "Juárez");
        escribir(main, R.id.input_no_ext, "15");
        elegir(main, R.id.input_asent, 1);
        escribir(main, R.id.input_asent_name, "Centro");
        escribir(main, R.id.input_cp, cp);
        escribir(main, R.id.input_refer, "Frente a la plaza");
        main.findViewById(R.id.btn_next).performClick();
        // Idling the looper lets the save request start. The caller then reads the result dialog
        // with aviso.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A person captured offline, as the address page stores it in base_pad_json. */
    private static JSONObject pendiente(String curp, String nombre, String apellido) throws Exception {
        // Ids 9, 1 and 3 match the settlement, area and road rows that catalogos loads.
        JSONObject dir = new JSONObject().put("sn_codigo_postal", "68000").put("ln_nombre_vialidad", "Alcalá")
                .put("id_nu_tipo_asentamiento", 9).put("id_nu_tipo_ambito", 1).put("ln_nombre_asentamiento", "Centro")
                .put("sn_numero_ext_num_uno", "8").put("sn_numero_interior_num", "").put("sn_referencia_ubicacion", "Junto al mercado")
                .put("id_nu_tipo_vialidad", 3);
        // Phone type 2 and company 2 match catalogue rows, where company 2 is listed under phone
        // type 2.
        JSONObject tel = new JSONObject().put("nu_telefono", "9511234567").put("id_nu_compania_telefonica", 2).put("id_nu_tipo_telefono", 2);
        // Genero is the character at index 10 of the CURP, for example 'H' for HEGA850312HGRRRN05
        // and 'M' for JIMR910404MOCMRS03.
        return new JSONObject().put("TipoPersona", "F").put("CURP", curp).put("RFC", "").put("Nombre", nombre)
                .put("PrimerA", apellido).put("SegundoA", "").put("Genero", curp.substring(10, 11)).put("Estado", 20)
                .put("Nacionalidad", 1).put("Email", "").put("FechaNacimiento", "").put("IndicadorAE", 0).put("Escolaridad", 2)
                .put("PendienteValidaRENAPO", 2).put("PerteneceOrg", "SI").put("IdModulo", 1)
                .put("ATelefono", new JSONArray().put(tel)).put("ADireccion", new JSONArray().put(dir));
    }

    /**
     * The downloaded catalogues the padrón form reads (states, municipalities, schooling, phone types and
     * companies, area types, road types, settlement types), loaded as the catalogue download loads them.
     */
    private static void catalogos(Context c) throws Exception {
        // The database is opened before the inserts and closed after the last one.
        DataBaseAccess db = DataBaseAccess.getInstance(c);
        db.open();
        db.addCatEntidadFederativa(filas("id_nu_entidad_federativa|ln_nombre_entidad_federativa|sn_sigla_entidad_federativa|sn_sigla_entidad_renapo|ln_nom_capital_entidad",
                "12|GUERRERO|GRO|GR|Chilpancingo de los Bravo", "20|OAXACA|OAX|OC|Oaxaca de Juárez"));
        db.addCatMunicipio(filas("id_nu_municipio|id_nu_entidad_federativa|nu_clave_municipio|ln_nombre|sn_sigla_mpio",
                "12029|12|29|Chilpancingo de los Bravo|CHI", "12057|12|57|Técpan de Galeana|TEC", "20067|20|67|Oaxaca de Juárez|OAX"));
        db.addCatEscolaridad(filas("id_nu_escolaridad|ln_descripcion", "1|Primaria", "2|Secundaria", "3|Bachillerato"));
        db.addCatTipoTelefono(filas("id_nu_tipo_telefono|sn_descripcion", "1|Fijo", "2|Celular"));
        db.addCatCompaniaTelefonica(filas("id_nu_compania_telefonica|sn_compania_telefonica|id_nu_tipo_telefono",
                "1|Telmex|1", "2|Telcel|2", "3|Movistar|2"));
        db.addCatTipoAmbito(filas("id_nu_tipo_ambito|sn_descripcion_ambito", "1|Urbano", "2|Rural"));
        db.addCatTipoVialidad(filas("id_nu_tipo_vialidad|ln_nombre_vialidad", "1|Avenida", "3|Calle", "5|Camino"));
        db.addCatTipoAsentHumano(filas("id_nu_tipo_asentamiento|ln_descripcion", "2|Barrio", "9|Colonia", "28|Fraccionamiento", "29|Ranchería"));
        db.close();
    }

    /**
     * filas builds the {"data":[…]} shape that the add methods take, one object per row.
     */
    private static JSONObject filas(String columnas, String... filas) throws Exception {
        // split takes a regular expression, so the pipe is escaped. Otherwise it would split
        // between every character.
        String[] cols = columnas.split("\\|");
        JSONArray data = new JSONArray();
        for (String f : filas) {
            String[] v = f.split("\\|");
            // Every row gets the same active, sync and date columns, plus empty emblem fields,
            // whatever the table.
            JSONObject o = new JSONObject().put("ind_activo", "1").put("dtm_fecha_alta", "2026-01-05 10:00:00")
                    .put("dtm_fecha_actualizacion", "2026-01-05 10:00:00").put("ind_sincronizacion", "1")
                    .put("bl_escudo_entidad", "").put("nu_largo_escudo", "0").put("nu_alto_escudo", "0");
            // The columns are paired with the values by index, so each row needs at least as many
            // fields as there are columns.
            for (int i = 0; i < cols.length; i++) o.put(cols[i], v[i]);
            data.put(o);
        }
        return new JSONObject().put("data", data);
    }

    /** A start after an earlier sign-in: the stored login the sign-in screen leaves behind. */
    private static MainActivity iniciado(String curp, String tipoPersona, boolean extranjero) throws Exception {
        // This is the usuariodatos object that the stored login carries. tipopersona, curp and
        // extranjero are the fields the rules tests vary.
        JSONObject datos = new JSONObject().put("rfc", "").put("password", "").put("nombre", "Usuario de prueba")
                .put("apellidop", "").put("apellidom", "").put("email", curp.toLowerCase() + "@correo.example")
                .put("tipopersona", tipoPersona).put("curp", curp).put("cp", "39000").put("extranjero", extranjero)
                .put("razonsocial", "").put("paginaweb", "").put("telefono", "").put("telefonofijo", "");
        // newProcess runs before the login is written, and then the activity starts with the
        // seeded login.
        AppDriver.newProcess();
        // commit writes the login synchronously, so it is stored before startMain reads it.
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
        // 100 ms pass on the looper clock before the tab is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((TabLayout) main.findViewById(R.id.tabs_solicitudes)).getTabAt(i).select();
        // 120 frames of 16 ms give about 1.9 s of scroll. computeScroll moves the pager forward by
        // one frame each time.
        for (int f = 0; f < 120; f++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    private static String textoEn(ListView lista, int fila, int id) {
        // With a null convertView, the adapter inflates a new row view for that position.
        View v = lista.getAdapter().getView(fila, null, lista);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A request as the registration services store it in the shared list. */
    private static JsonObject solicitud(String folio, String curp, String fecha, String[]... conceptos) {
        // The record holds folio, curp, the name built from the CURP, the program, the component
        // and the date, plus a concepts array.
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
            // Each concept is an array of concept, stage and amount, in that order.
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
        // The folio is typed into input_acuse, and tapping consulta starts the look-up.
        main.findViewById(R.id.btn_consulta).performClick();
    }

    /** The camera is a device: the scanner's reply comes back as its result intent. */
    private static void escanear(MainActivity main, String contenido) throws Exception {
        // This consumes the scanner intent and checks that its action is the ZXing scan action.
        Intent pedido = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", pedido.getAction());
        Intent resultado = new Intent().putExtra("SCAN_RESULT", contenido).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // The reply is delivered as RESULT_OK with the SCAN_RESULT extra, as the scanner would
        // return it.
        shadowOf(main).receiveResult(pedido, Activity.RESULT_OK, resultado);
        // The wait is until the folio field shows the scanned text.
        AppDriver.waitFor(() -> contenido.equals(texto(main, R.id.input_acuse)));
    }

    private static String texto(MainActivity main, int id) {
        TextView v = main.findViewById(id);
        // An absent view gives "" rather than an exception, so waits on an empty text can keep
        // polling.
        return v == null ? "" : v.getText().toString();
    }
}
