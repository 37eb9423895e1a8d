/*
 * Robolectric end-to-end tests that drive MainActivity through the request registration flows of
 * the PIMAF, Innovación, El campo en nuestras manos and Procafe programmes, and through the
 * simulator path that leads into Innovación. The tests tap views, pick options in list dialogs and
 * type into fields. They check what the screens and toasts show, and they check what the
 * BackendServer returned by AppDriver.server() recorded. Screens are chained by clicking, then
 * polling AppDriver.waitFor until AppDriver.shown(main) is the expected fragment with a view.
 * idle() runs queued main-looper work before dialogs, toasts or the shown fragment are read. Tests
 * share the main field, the SingleTon settings, the app database and the server's list of stored
 * requests.
 */
package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.WizConcepFragment;
import com.brirarel.fragments.WizDesgFragment;
import com.brirarel.fragments.WizIncenFragment;
import com.brirarel.fragments.WizMontFragment;
import com.brirarel.fragments.registrodesolicitudes.ListadeSolicitudesFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.AInnovationRegisterFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.BAInnovationRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.BBInnovationRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.CInnovationConceptListFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.DInnovationFormConcept;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.EInnovationAcusedeReciboFragment;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.ARegistroPIMAF;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.AInOurHandsStartSessionFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.AProcafeRegisterFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.BAProcafeRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.BBProcafeRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.CProcafeConceptListFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.DProcafeAcuseFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.BAInOurHandsListFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.CAInOurHandsRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.CBInOurHandsRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.DInOurHandsConceptListFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.FInOurHandsAcusedeReciboFragment;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.BDesglosedeApoyoFragment;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.CAcusedeRegistroFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import server.BackendServer;

/**
 * Runs under Robolectric, so the activity, its dialogs, toasts, package manager and connectivity
 * manager are shadows that each test can inspect and steer.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRegistrationTest {

    /**
     * The activity every helper works on. One test replaces it after AppDriver.recreate(), so
     * helpers read this field on each call instead of keeping their own copy.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Grants both location permissions on the shadow application before the activity starts,
        // so any permission check made during start-up already sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The flows read the stand-in's catalogue as the app downloads and stores it on this first start.
        main = AppDriver.startMain();
    }

    // ---- PIMAF ----

    @Test
    public void pimafRequestFromTheListEndsOnTheReceiptWithItsFolio() throws Exception {
        // Row 0 of the registration list must be the PIMAF form. The cast throws
        // ClassCastException if the list order changes.
        ARegistroPIMAF form = (ARegistroPIMAF) openProgramme(0);
        View v = form.getView();
        // checkCurp returns only once form_lay is visible, so the name field has already been
        // filled from the CURP look-up when it is read on the next line.
        checkCurp(v, "HEPR680923HGRRRD02");
        assertEquals("RODRIGO", text(v, R.id.input_nombre));
        text(v, R.id.input_tel, "7471234567");
        text(v, R.id.input_superficie, "3");
        v.findViewById(R.id.radio_maiz).performClick();
        // Each of these four selectors opens its own list dialog, and the loop picks the first
        // option in each one.
        for (int id : new int[]{R.id.group_indigena, R.id.cuent_curp, R.id.ident_oficial, R.id.tenencia_tierra}) pick(v, id, 0);
        pick(v, R.id.org_agricola, 0);
        pick(v, R.id.edo_spinnner, 0);
        pick(v, R.id.mnp_spinner, 0);
        pick(v, R.id.ventanilla_spinner, 0);
        // The click only posts work, so idle() must run before the summary fragment can be read
        // from AppDriver.shown.
        v.findViewById(R.id.btn_siguiente).performClick();
        idle();
        Fragment resumen = AppDriver.shown(main);
        assertTrue(resumen instanceof BDesglosedeApoyoFragment);
        resumen.getView().findViewById(R.id.fr_desglose_apoyo_confirmar_btn).performClick();
        idle();
        // Confirming the summary opens an information dialog. Its close button leads on to the
        // receipt screen, which can arrive later, so the test polls for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mostrar_info_cerrar).performClick();
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof CAcusedeRegistroFragment);

        // last() returns the newest stored request for this CURP. The folio shown on the receipt
        // must be the one the server saved, not a value made up on the device.
        JsonObject guardada = last("HEPR680923HGRRRD02");
        String folio = guardada.get("folio").getAsString();
        TextView numero = AppDriver.shown(main).getView().findViewById(R.id.fr_acuse_recibo_numero);
        assertEquals(folio, numero.getText().toString());
        assertEquals(View.VISIBLE, numero.getVisibility());
        assertEquals("RODRIGO HERNANDEZ PEREZ", guardada.get("nombre").getAsString());
        // The amount is compared as the string the server stored, so it must carry exactly two
        // decimals.
        assertEquals("5400.00", guardada.getAsJsonArray("conceptos").get(0).getAsJsonObject().get("monto").getAsString());
        // Only checks that a receipt request reached that path. ultima is expected to return null
        // when nothing was sent there.
        assertNotNull(AppDriver.server().ultima("/registraracusepadronorg"));
    }

    // ---- Innovación ----

    @Test
    public void innovationRequestFromTheListEndsOnTheReceiptWithItsFolio() throws Exception {
        // Row 1 of the registration list is the Innovación start screen.
        View v = openProgramme(1).getView();
        text(v, R.id.tax_payer_data_view_curp, "SACL900402MGRNSR07");
        v.findViewById(R.id.fr_innovation_register_btn).performClick();
        View a = waitForScreen(BAInnovationRequestFormFragment.class);
        assertEquals("LAURA", text(a, R.id.personal_dv_nombre));
        a.findViewById(R.id.fr_innovation_button_next).performClick();
        View b = waitForScreen(BBInnovationRequestFormFragment.class);
        text(b, R.id.project_dv_name_project, "Invernadero de jitomate");
        text(b, R.id.project_dv_objetive, "Producir todo el año");
        pick(b, R.id.project_dv_type_project, 0);
        pick(b, R.id.project_dv_type_address, 0);
        pick(b, R.id.project_dv_type_way, 0);
        text(b, R.id.project_dv_codigo_nombre_vialidad, "Camino Real");
        text(b, R.id.settlements_dv_codigo_postal, "39000");
        // The expected state label is read from the same catalogue file the server serves, taking
        // the row whose id is 12, so the test does not hard-code the label.
        assertEquals(catalogue("suri_6.json", "id_nu_entidad_federativa", 12, "ln_nombre_entidad_federativa"), text(b, R.id.settlements_dv_edo));
        // The locality list is filled asynchronously. The test waits until its dialog is showing
        // before picking row 1, and that row's label must then appear in the field.
        b.findViewById(R.id.settlements_dv_localidad).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        pickInDialog(1);
        assertEquals("OCOTITO", text(b, R.id.settlements_dv_localidad));
        pick(b, R.id.settlements_dv_tipo_asentamiento, 0);
        text(b, R.id.settlements_dv_referencia, "Frente a la escuela");
        b.findViewById(R.id.fr_innovation_button_next_b).performClick();
        View c = waitForScreen(CInnovationConceptListFragment.class);
        c.findViewById(R.id.fr_concept_add_innovation_concept_list_btn_add).performClick();
        // The concept costs 2 × 100000 = 200000. The 140000.00 asserted below is 70% of that
        // total.
        addConcept(waitForScreen(DInnovationFormConcept.class), "2", "100000", "Equipo de riego y sensores");
        c = waitForScreen(CInnovationConceptListFragment.class);
        c.findViewById(R.id.fr_innovation_concept_list_btn_finish).performClick();
        idle();
        // Finish asks for confirmation in a dialog, and its positive button sends the request.
        clickPositive();
        View e = waitForScreen(EInnovationAcusedeReciboFragment.class);

        JsonObject guardada = last("SACL900402MGRNSR07");
        assertEquals(guardada.get("folio").getAsString(), text(e, R.id.fr_acuse_innovation_numero));
        assertEquals("Innovación Agroalimentaria", guardada.get("componente").getAsString());
        assertEquals("140000.00", guardada.getAsJsonArray("conceptos").get(0).getAsJsonObject().get("monto").getAsString());
        // The project location sent to the server carries the locality code of the row picked in
        // the dialog, not just its label.
        assertEquals("120290034", guardada.getAsJsonObject("parametros").getAsJsonObject("proyecto")
                .getAsJsonArray("ubicacion_proyecto").get(0).getAsJsonObject().get("nu_localidad").getAsString());
    }

    /**
     * Types the unit cost before the quantity, the reverse of the order addConcept uses. This
     * checks that the total and the support are computed from both fields whichever is typed last.
     */
    @Test
    public void innovationConceptWithTheCostTypedBeforeTheQuantityIsSentWithItsSupport() throws Exception {
        innovationConceptList("RAGM820715MOCMRR04").findViewById(R.id.fr_concept_add_innovation_concept_list_btn_add).performClick();
        View d = waitForScreen(DInnovationFormConcept.class);
        pick(d, R.id.concept_dv_support_concept, 0);
        pick(d, R.id.concept_dv_support_subconcept, 0);
        // 70% of 2,000,000 is under the 1,500,000 cap: the support is that 70%, not the cap.
        text(d, R.id.concept_dv_unitary_cost, "1000000");
        text(d, R.id.concept_dv_request_quantity, "2");
        // 1000000 × 2 = 2000000. The total is recomputed once the quantity is typed after the
        // cost.
        assertEquals("2000000", text(d, R.id.concept_dv_total_inversion));
        text(d, R.id.concept_dv_description, "Equipo de riego y sensores");
        d.findViewById(R.id.fr_innovation_concept_list_btn_next).performClick();
        idle();
        waitForScreen(CInnovationConceptListFragment.class).findViewById(R.id.fr_innovation_concept_list_btn_finish).performClick();
        idle();
        clickPositive();
        waitForScreen(EInnovationAcusedeReciboFragment.class);
        assertEquals("1400000.00", last("RAGM820715MOCMRR04").getAsJsonArray("conceptos").get(0).getAsJsonObject().get("monto").getAsString());
    }

    /**
     * The help button on the concept list opens a dialog. Its negative button, labelled Continuar,
     * must start nothing, and its positive button must open the dialer on the help desk number.
     */
    @Test
    public void innovationConceptListHelpDialsTheHelpDeskOnLlamarOnly() throws Exception {
        // The device has a dialer.
        ResolveInfo marcador = new ResolveInfo();
        // Registers an activity for the exact ACTION_DIAL intent with the help desk number, so the
        // shadow package manager can resolve that intent.
        marcador.activityInfo = new ActivityInfo();
        marcador.activityInfo.packageName = "com.android.dialer";
        marcador.activityInfo.name = "com.android.dialer.Marcador";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + main.getString(R.string.mesa_ayuda))), marcador);
        innovationConceptList("SACL900402MGRNSR07");
        main.findViewById(R.id.actionBtnTxt).performClick();
        idle();
        // The help dialog is a support AlertDialog, and this cast would fail if the app showed a
        // framework one.
        android.support.v7.app.AlertDialog ayuda = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Continuar", ayuda.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ayuda.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // getNextStartedActivity returns null when no activity was started after the negative
        // button.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Opens the help dialog a second time to check the positive path on its own.
        main.findViewById(R.id.actionBtnTxt).performClick();
        idle();
        clickPositive();
        Intent llamada = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals("tel:" + main.getString(R.string.mesa_ayuda), llamada.getDataString());
    }

    @Test
    public void innovationAlsoStartsFromTheSimulatorSummaryOfComponent40() throws Exception {
        // The simulator is entered from its drawer item. spinner_tv opens a list dialog of states,
        // and option() finds the position of the wanted label in it.
        View w = AppDriver.openDrawerItem(main, R.id.wizard).getView();
        w.findViewById(R.id.spinner_tv).performClick();
        idle();
        pickInDialog(option("Guerrero"));
        AppDriver.shown(main).getView().findViewById(R.id.per_fis_iv).performClick();
        idle();
        View incentivos = waitForScreen(WizIncenFragment.class);
        // clickRow returns false until the incentives list has bound a row with that text, so
        // waitFor keeps retrying until the row is tapped.
        AppDriver.waitFor(() -> clickRow(incentivos.findViewById(R.id.wiz_incen_rv), "Innovación y transferencia de tecnología"));
        incentivos.findViewById(R.id.sig_btn).performClick();
        View conceptos = waitForScreen(WizConcepFragment.class);
        // The concept title comes from the catalogue row with id 108, so the row to tap matches
        // whatever label the app downloaded.
        String proyectos = catalogue("conceptos.json", "concepto_id", 108, "concepto_titulo");
        AppDriver.waitFor(() -> clickRow(conceptos.findViewById(R.id.wiz_concep_rv), proyectos));
        View monto = waitForScreen(WizMontFragment.class);
        text(monto, R.id.cant_et, "200000");
        monto.findViewById(R.id.mont_btn).performClick();
        View resumen = waitForScreen(WizDesgFragment.class);
        resumen.findViewById(R.id.regis_btn).performClick();
        // Passing is reaching the Innovación register screen from the simulator summary. Nothing
        // beyond that screen is checked.
        waitForScreen(AInnovationRegisterFragment.class);
    }

    // ---- El campo en nuestras manos ----

    @Test
    public void inOurHandsOperatorSignsInAndSendsARequestThatTheTrackingTabLists() throws Exception {
        // signInOperator returns only once the tracking tab has an adapter, so the count read next
        // is valid.
        signInOperator("operador.demo", "Demo2026");
        // The tracking tab starts with one request, and after the send the test waits for it to
        // reach two.
        assertEquals(1, tab(1).getAdapter().getItemCount());
        // With null names, the capture waits for the look-up to fill the applicant's names instead
        // of typing them.
        captureInOurHandsRequest("VEGR770118MGRLRS09", null, "40900");
        View f = waitForScreen(FInOurHandsAcusedeReciboFragment.class);

        JsonObject guardada = last("VEGR770118MGRLRS09");
        assertEquals(guardada.get("folio").getAsString(), text(f, R.id.fr_acuse_ioh_numero));
        assertEquals("ROSA VELAZQUEZ GUERRERO", guardada.get("nombre").getAsString());
        // Confirming on the receipt returns to the operator list. The tracking tab reloads
        // asynchronously, hence the wait before the final count.
        f.findViewById(R.id.fr_ioh_apoyo_confirmar_btn).performClick();
        waitForScreen(BAInOurHandsListFragment.class);
        AppDriver.waitFor(() -> tab(1).getAdapter().getItemCount() == 2);
        assertEquals(2, tab(1).getAdapter().getItemCount());
    }

    /**
     * Opens the organisation list dialog, rebuilds the activity, then checks that the restored
     * dialog has the same number of options and that it still closes after a pick.
     */
    @Test
    public void theOrganizationListStillPicksAfterTheSystemRebuildsTheScreen() throws Exception {
        signInOperator("operador.demo", "Demo2026");
        AppDriver.shown(main).getView().findViewById(R.id.fr_record_list_floating_action_button).performClick();
        waitForScreen(CAInOurHandsRequestFormFragment.class).findViewById(R.id.group_txt).performClick();
        idle();
        // Counts the organisation options before the rebuild, so the count can be compared with
        // the restored list afterwards.
        int organizaciones = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogList)).getCount();
        // recreate returns the new activity. Reassigning the field keeps the later lookups on the
        // rebuilt fragment manager.
        main = AppDriver.recreate();
        // The dialog fragment is found again by the tag "custom dialog" it is shown under. Its
        // Dialog is built anew on the rebuilt activity.
        DialogFragment lista = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("custom dialog");
        ListView reconstruida = lista.getDialog().findViewById(R.id.dialogList);
        assertEquals(organizaciones, reconstruida.getCount());
        reconstruida.performItemClick(null, 0, 0);
        idle();
        // After a pick, the dialog fragment must be dismissed and removed, so no fragment remains
        // under that tag.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("custom dialog"));
    }

    // ---- Procafe ----

    @Test
    public void procafeRequestWithItsRequiredDocumentsEndsOnTheReceiptWithItsFolioAndASecondIsRefused() throws Exception {
        // Row 3 of the registration list is the Procafe start screen.
        procafeRequest(openProgramme(3).getView());
        View e = waitForScreen(DProcafeAcuseFragment.class);
        // The body of the required-documents query is compared as an exact string, so key order
        // and spacing must match.
        assertEquals("{\"id_nu_componente\":4916,\"tipo_persona\":\"F\"}", AppDriver.server().ultima("/obtdoctax").cuerpo);
        JsonObject guardada = last("LOMJ750312HGRPRN08");
        String folio = guardada.get("folio").getAsString();
        // Procafe folios carry the PCF prefix, which tells them apart from those of other
        // programmes.
        assertTrue(folio.startsWith("PCF"));
        assertEquals(folio, text(e, R.id.fr_procafe_numero));
        assertEquals("LOMJ750312HGRPRN08", text(e, R.id.fr_procafe_apoyo_curp));
        assertEquals("Renovación de cafetal", guardada.getAsJsonArray("conceptos").get(0).getAsJsonObject().get("concepto").getAsString());
        // The window picked on the second form: Tuxtla Gutiérrez (70101), the one window of Chiapas, the first state.
        assertEquals(70101, guardada.getAsJsonObject("parametros").get("cader").getAsInt());

        // Finish on the receipt returns to the Procafe start screen, where the same CURP is
        // entered again for a second request.
        e.findViewById(R.id.fr_procafe_concept_list_btn_finish).performClick();
        procafeRequest(waitForScreen(AProcafeRegisterFragment.class));
        // The refusal toast names the folio of the existing request and ends with a newline. The
        // assertion compares the whole text.
        String rechazo = "Ya existe la solicitud " + folio + " de LOMJ750312HGRPRN08 en PROCAFÉ\n";
        AppDriver.waitFor(() -> rechazo.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(rechazo, ShadowToast.getTextOfLatestToast());
        // The newest stored request for that CURP is still the first one, so the refused attempt
        // stored nothing.
        assertEquals(guardada, last("LOMJ750312HGRPRN08"));
    }

    @Test
    public void procafeWindowMustBePickedAgainAfterTheStateChanges() throws Exception {
        // Picks a state and a window, then changes the state. The window must fall back to its
        // placeholder and block Siguiente until it is picked again.
        View b = procafeSecondForm(openProgramme(3).getView());
        pick(b, R.id.fr_desglose_apoyo_estado, 0);
        pick(b, R.id.fr_desglose_apoyo_ventanilla, 0);
        pick(b, R.id.fr_desglose_apoyo_estado, 1);
        // The placeholder label shows that the earlier pick was cleared when the state changed.
        assertEquals("Seleccione opción", text(b, R.id.fr_desglose_apoyo_ventanilla));
        b.findViewById(R.id.fr_procafe_button_next).performClick();
        idle();
        // The screen does not move on while the window is unset: the toast asks for one and the
        // second form stays shown.
        assertEquals("Debes seleccionar una ventanilla", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.shown(main) instanceof BBProcafeRequestFormFragment);

        pick(b, R.id.fr_desglose_apoyo_ventanilla, 0);
        b.findViewById(R.id.fr_procafe_button_next).performClick();
        waitForScreen(CProcafeConceptListFragment.class);
        // Cuauhtémoc (90101), the one window of Ciudad de México, the second state.
        assertEquals(90101, new JsonParser().parse(SingleTon.getSettings().getString("procafeGralObj", ""))
                .getAsJsonObject().get("cader").getAsInt());
    }

    /**
     * This CURP is not found by the first look-up but is found by the CURP query, which still
     * fills the personal data form.
     */
    @Test
    public void procafeCurpThatOnlyRenapoKnowsOpensThePersonalDataForm() throws Exception {
        View v = openProgramme(3).getView();
        text(v, R.id.tax_payer_data_view_curp, "MOTA850610HOCRRN03");
        v.findViewById(R.id.fr_procafe_register_btn).performClick();
        assertEquals("ANTONIO", text(waitForScreen(BAProcafeRequestFormFragment.class), R.id.personal_dv_nombre));
    }

    // ---- rules ----

    @Test
    public void pimafCurpIsCheckedFormatFirstAppliedThenPadronOrRenapo() throws Exception {
        // Checks the CURP rules in order: format first, then an existing request, then a CURP
        // nobody knows, then a CURP found by the CURP query. The e-mail rule is checked last.
        ARegistroPIMAF form = (ARegistroPIMAF) openProgramme(0);
        View v = form.getView();
        // Records how many requests the server has received, so the test can prove a badly formed
        // CURP sends nothing.
        int enviadas = AppDriver.server().recibidas.size();
        // The two CURPs differ only in the letter after the date, X here and M below. X fails the
        // local format check.
        text(v, R.id.input_curp, "DIAP710827XGRZGT06");
        v.findViewById(R.id.btn_siguiente).performClick();
        idle();
        assertEquals(main.getString(R.string.invalid_curp), ShadowToast.getTextOfLatestToast());
        assertEquals(enviadas, AppDriver.server().recibidas.size());

        text(v, R.id.input_curp, "DIAP710827MGRZGT06");
        v.findViewById(R.id.btn_siguiente).performClick();
        // A CURP that already has a request clears the field, and the toast names the existing
        // folio.
        AppDriver.waitFor(() -> text(v, R.id.input_curp).isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("PIM2026000017"));

        text(v, R.id.input_curp, "ZAZX990101HGRZZZ09");
        v.findViewById(R.id.btn_siguiente).performClick();
        AppDriver.waitFor(() -> "No existe el CURP ingresado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No existe el CURP ingresado", ShadowToast.getTextOfLatestToast());
        // A CURP unknown to the first look-up is then sent to the CURP query, whose recorded body
        // must contain it.
        assertTrue(AppDriver.server().ultima("/VU_ConsultaCURP_PS").cuerpo.contains("ZAZX990101HGRZZZ09"));

        checkCurp(v, "MOTA850610HOCRRN03");
        assertEquals("ANTONIO", text(v, R.id.input_nombre));
        assertEquals("MORALES", text(v, R.id.input_apellidop));
        // An address with nothing after the @ is rejected, and the PIMAF form stays on screen.
        text(v, R.id.input_email, "antonio.morales@");
        v.findViewById(R.id.btn_siguiente).performClick();
        idle();
        assertEquals("Es necesario ingresar un correo válido", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.shown(main) instanceof ARegistroPIMAF);
    }

    /**
     * Changes the end of reception for taxonomy 203 in the database the app reads, so that opening
     * Procafe is refused with a toast giving the closing day.
     */
    @Test
    public void aProgrammeWhoseReceptionClosedShowsTheClosingDay() throws Exception {
        // The bundled dates keep every window open today: close Procafe's (taxonomy 203) in the database the app reads.
        String fin = "30/11/2027 18:00";
        // Only the FREC row of taxonomy 203 is changed, so other programmes keep their dates.
        appDatabase().execSQL("UPDATE vw_cnfg_tax_fecha SET dtm_fecha_fin = '30/11/2026 18:00' WHERE id_nu_taxonomia = 203 AND sn_clave = 'FREC'");
        try {
            // The app stays on the registration list instead of opening the Procafe screen.
            assertTrue(openProgramme(3) instanceof ListadeSolicitudesFragment);
            assertEquals("Este registro cerro el d\u00eda 30-11-2026", ShadowToast.getTextOfLatestToast());
        } finally {
            appDatabase().execSQL("UPDATE vw_cnfg_tax_fecha SET dtm_fecha_fin = ? WHERE id_nu_taxonomia = 203 AND sn_clave = 'FREC'", new Object[]{fin});
        }
    }

    /**
     * The company button switches the start screen to a legal person. The RFC given has no
     * business name on record, so Siguiente must refuse with the no-business-name message.
     */
    @Test
    public void innovationRefusesAMoralRequestWithoutItsRequiredData() throws Exception {
        View v = openProgramme(1).getView();
        v.findViewById(R.id.tax_payer_data_view_btn_company).performClick();
        text(v, R.id.tax_payer_data_view_curp, "HUE160505QR7");
        v.findViewById(R.id.fr_innovation_register_btn).performClick();
        View a = waitForScreen(BAInnovationRequestFormFragment.class);
        a.findViewById(R.id.fr_innovation_button_next).performClick();
        idle();
        assertEquals(main.getString(R.string.no_bussiness_name), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.shown(main) instanceof BAInnovationRequestFormFragment);
    }

    @Test
    public void innovationAsksRenapoForACurpThePadronDoesNotKnow() throws Exception {
        View v = openProgramme(1).getView();
        text(v, R.id.tax_payer_data_view_curp, "ZAZX990101HGRZZZ09");
        v.findViewById(R.id.fr_innovation_register_btn).performClick();
        AppDriver.waitFor(() -> "No existe el CURP ingresado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No existe el CURP ingresado", ShadowToast.getTextOfLatestToast());

        text(v, R.id.tax_payer_data_view_curp, "VEGR770118MGRLRS09");
        v.findViewById(R.id.fr_innovation_register_btn).performClick();
        assertEquals("ROSA", text(waitForScreen(BAInnovationRequestFormFragment.class), R.id.personal_dv_nombre));
    }

    /**
     * Covers requests captured offline, their later send, a refused one shown in the errors tab
     * and edited, and signing out.
     */
    @Test
    public void inOurHandsRequestWaitsOfflineInThePendingTabIsSentOnlineAndTheOperatorSignsOut() throws Exception {
        signInOperator("operador.oax", "Oaxaca2026");
        // With no active network, the captures are kept on the device and the server receives none
        // of them.
        setOnline(false);
        captureInOurHandsRequest("CAPM800101MOCSRR05", new String[]{"MARTA", "CASTILLO", "PEREZ"}, "68000");
        waitForScreen(BAInOurHandsListFragment.class);
        // A second one for a woman who already has a request of this programme: the stand-in will refuse it.
        captureInOurHandsRequest("CUFE930305MOCRLL01", new String[]{"ELENA", "CRUZ", "FLORES"}, "68000");
        waitForScreen(BAInOurHandsListFragment.class);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.save_regiter_alert)));
        // Both offline captures sit in the pending tab, and last() confirms the server has neither
        // yet.
        assertEquals(2, tab(2).getAdapter().getItemCount());
        assertEquals(null, last("CAPM800101MOCSRR05"));

        setOnline(true);
        // Reopening the programme while online sends the pending requests. The test waits for the
        // pending store to become empty, and the default "x" keeps a missing key from counting as
        // empty.
        openProgramme(2);
        waitForScreen(BAInOurHandsListFragment.class);
        AppDriver.waitFor(() -> SingleTon.getSettings().getString("nuestrasManosObjArray", "x").isEmpty());
        assertEquals("MARTA CASTILLO PEREZ", last("CAPM800101MOCSRR05").get("nombre").getAsString());
        ((TabLayout) AppDriver.shown(main).getView().findViewById(R.id.tabs_ioh_tab)).getTabAt(2).select();
        AppDriver.waitFor(() -> tab(3) != null);
        assertEquals(1, tab(3).getAdapter().getItemCount());
        // The refused request moves to the errors tab, and the error store mentions the folio
        // returned with the refusal.
        assertTrue(SingleTon.getSettings().getString("nuestrasManosObjArrayError", "").contains("CNM2026000042"));

        // The refused one is corrected: a new address type is kept with its own id, the project type with its restored one.
        RecyclerView errores = layOut(tab(3));
        // Tapping the card in the errors tab reopens that request in the form so it can be
        // corrected.
        errores.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fr_registros_en_padron_card_view_container).performClick();
        View a = waitForScreen(CAInOurHandsRequestFormFragment.class);
        AppDriver.waitFor(() -> a.findViewById(R.id.personal_dv_curp).isShown());
        a.findViewById(R.id.fr_inourhands_button_next).performClick();
        View b = waitForScreen(CBInOurHandsRequestFormFragment.class);
        text(b, R.id.project_dv_receive_date_type, "2026-12-18");
        // Picks a different address type (option 1) so the stored id can be checked against the
        // catalogue.
        pick(b, R.id.project_dv_type_address, 1);
        b.findViewById(R.id.fr_inourhands_button_save_form).performClick();
        waitForScreen(DInOurHandsConceptListFragment.class);
        // Reads the saved draft from nuestrasManosObj in the SingleTon settings: the project sits
        // at data[0]["1"].parametros.proyecto.
        JsonObject proyecto = new JsonParser().parse(SingleTon.getSettings().getString("nuestrasManosObj", "")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("1").getAsJsonObject("parametros").getAsJsonObject("proyecto");
        JsonObject ubicacion = proyecto.getAsJsonArray("ubicacion_proyecto").get(0).getAsJsonObject();
        // The stored address type id must be the catalogue id of the stored address type name.
        // try-with-resources closes the cursor.
        try (Cursor ambito = appDatabase().rawQuery("SELECT id_nu_tipo_ambito FROM tb_cat_tipo_ambito WHERE sn_descripcion_ambito = ?",
                new String[]{ubicacion.get("tipDireName").getAsString()})) {
            ambito.moveToFirst();
            assertEquals(ambito.getString(0), ubicacion.get("tipo_domicilio").getAsString());
        }
        // The project type keeps its id of 1 after the edit.
        assertEquals("1", proyecto.get("tipo_proyecto").getAsString());
        openProgramme(2);
        waitForScreen(BAInOurHandsListFragment.class);

        // The action button signs the operator out after confirmation. The default true makes a
        // missing key fail the check.
        main.findViewById(R.id.actionBtnTxt).performClick();
        idle();
        clickPositive();
        waitForScreen(AInOurHandsStartSessionFragment.class);
        assertTrue(!SingleTon.getSettings().getBoolean("userLoginIOH", true));
    }

    // ---- helpers ----

    private void setOnline(boolean online) {
        // A connected Wi-Fi NetworkInfo means online. A null active network means offline.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Opens the programme's sign-in screen (row 2), types the credentials and logs in.
     */
    private void signInOperator(String usuario, String password) throws Exception {
        View v = openProgramme(2).getView();
        text(v, R.id.fr_inourhands_start_session_user, usuario);
        text(v, R.id.fr_inourhands_start_session_password, password);
        v.findViewById(R.id.fr_inourhands_start_session_login_button).performClick();
        waitForScreen(BAInOurHandsListFragment.class);
        // The tab fragments build their lists asynchronously, so this waits until the tracking tab
        // has an adapter before any count is read.
        AppDriver.waitFor(() -> tab(1).getAdapter() != null);
    }

    /** The list of a tab of the operator's screen: 1 tracking, 2 pending, 3 errors. */
    private RecyclerView tab(int listType) {
        // Searches the children of the shown fragment for the one whose listType argument matches.
        // It returns null while that fragment has no view, so callers poll with tab(n) != null.
        // Every child must have arguments, or getInt throws.
        for (Fragment f : AppDriver.shown(main).getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("listType") == listType && f.getView() != null)
                return f.getView().findViewById(R.id.fr_record_list_recycler_view);
        return null;
    }

    /** New request from the operator's list: applicant (names typed when RENAPO is not reached), project, one concept, send. */
    private void captureInOurHandsRequest(String curp, String[] nombres, String cp) throws Exception {
        // Starts from the operator list: the floating button opens the applicant form.
        AppDriver.shown(main).getView().findViewById(R.id.fr_record_list_floating_action_button).performClick();
        View a = waitForScreen(CAInOurHandsRequestFormFragment.class);
        text(a, R.id.personal_dv_curp, curp);
        // Without names, it waits for the CURP look-up to fill the first name. With names, it
        // types the three names itself.
        if (nombres == null) AppDriver.waitFor(() -> !text(a, R.id.personal_dv_nombre).isEmpty());
        else {
            text(a, R.id.personal_dv_nombre, nombres[0]);
            text(a, R.id.personal_dvn_papellido, nombres[1]);
            text(a, R.id.personal_dv_sapellido, nombres[2]);
        }
        // group_txt opens the organisation list dialog, and its first row is picked.
        a.findViewById(R.id.group_txt).performClick();
        idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogList)).performItemClick(null, 0, 0);
        idle();
        a.findViewById(R.id.fr_inourhands_button_next).performClick();
        View b = waitForScreen(CBInOurHandsRequestFormFragment.class);
        // Picks the third project name (option 2). The rest of the project and address data is the
        // same for every capture.
        pick(b, R.id.project_dv_name_project_sp, 2);
        text(b, R.id.project_dv_receive_date_type, "2026-12-17");
        pick(b, R.id.project_dv_type_project, 0);
        pick(b, R.id.project_dv_type_address, 0);
        pick(b, R.id.project_dv_type_way, 0);
        text(b, R.id.project_dv_codigo_nombre_vialidad, "Calle Hidalgo");
        text(b, R.id.settlements_dv_codigo_postal, cp);
        pick(b, R.id.settlements_dv_tipo_asentamiento, 0);
        text(b, R.id.settlements_dv_referencia, "Junto a la comisaría");
        b.findViewById(R.id.fr_inourhands_button_save_form).performClick();
        View d = waitForScreen(DInOurHandsConceptListFragment.class);
        d.findViewById(R.id.fr_concept_add_innovation_concept_list_btn_add).performClick();
        // One concept of 1 × 40000, saved through the shared concept form, then Finish and
        // confirm.
        addConcept(waitForScreen(DInnovationFormConcept.class), "1", "40000", "Horno para pan");
        d = waitForScreen(DInOurHandsConceptListFragment.class);
        d.findViewById(R.id.fr_innovation_concept_list_btn_finish).performClick();
        idle();
        clickPositive();
    }

    /** From the Procafe start screen: Juan's CURP (padrón), both forms with their required documents, one concept, Terminar, confirm. */
    private void procafeRequest(View v) throws Exception {
        // The window is picked after the state, since changing the state clears it.
        View b = procafeSecondForm(v);
        pick(b, R.id.fr_desglose_apoyo_estado, 0);
        pick(b, R.id.fr_desglose_apoyo_ventanilla, 0);
        b.findViewById(R.id.fr_procafe_button_next).performClick();
        View c = waitForScreen(CProcafeConceptListFragment.class);
        c.findViewById(R.id.fr_concept_add_procafe_concept_list_btn_add).performClick();
        View d = waitForScreen(DInnovationFormConcept.class);
        // The unit is typed before addConcept. The concept is 4 × 9000.
        text(d, R.id.concept_dv_request_unidad, "Hectárea");
        addConcept(d, "4", "9000", "Renovación de cafetal");
        c = waitForScreen(CProcafeConceptListFragment.class);
        c.findViewById(R.id.fr_procafe_concept_list_btn_finish).performClick();
        idle();
        clickPositive();
    }

    /** From the Procafe start screen to the second form with Juan's CURP, the required documents and the land filled in. */
    private View procafeSecondForm(View v) throws Exception {
        text(v, R.id.tax_payer_data_view_curp, "LOMJ750312HGRPRN08");
        v.findViewById(R.id.fr_procafe_register_btn).performClick();
        View a = waitForScreen(BAProcafeRequestFormFragment.class);
        assertEquals("JUAN", text(a, R.id.personal_dv_nombre));
        ViewGroup requisitos = a.findViewById(R.id.requisitos_container);
        // The required-document rows load asynchronously. The flow waits for all four before
        // answering them, and checks the title of the fourth.
        AppDriver.waitFor(() -> requisitos.getChildCount() == 4);
        assertEquals("Documento de posesión del predio cafetalero", text(requisitos.getChildAt(3), R.id.title_question));
        // Picks option 1 for every required document.
        for (int i = 0; i < requisitos.getChildCount(); i++) pick(requisitos.getChildAt(i), R.id.value, 1);
        pick(a, R.id.org_dv_spinner, 0);
        a.findViewById(R.id.fr_innovation_button_next).performClick();
        View b = waitForScreen(BBProcafeRequestFormFragment.class);
        // Land tenure option 1 and a surface of 4 complete the second form. The state and window
        // are left to the caller.
        pick(b, R.id.tenencia_tierra, 1);
        text(b, R.id.apoyo_superficie, "4");
        return b;
    }

    /** From the Innovación start screen to its empty concept list: the applicant of that CURP (padrón) and a project. */
    private View innovationConceptList(String curp) throws Exception {
        // Fills the project exactly as the main Innovación test does, including the locality
        // picked at row 1 of its dialog.
        View v = openProgramme(1).getView();
        text(v, R.id.tax_payer_data_view_curp, curp);
        v.findViewById(R.id.fr_innovation_register_btn).performClick();
        waitForScreen(BAInnovationRequestFormFragment.class).findViewById(R.id.fr_innovation_button_next).performClick();
        View b = waitForScreen(BBInnovationRequestFormFragment.class);
        text(b, R.id.project_dv_name_project, "Invernadero de jitomate");
        text(b, R.id.project_dv_objetive, "Producir todo el año");
        pick(b, R.id.project_dv_type_project, 0);
        pick(b, R.id.project_dv_type_address, 0);
        pick(b, R.id.project_dv_type_way, 0);
        text(b, R.id.project_dv_codigo_nombre_vialidad, "Camino Real");
        text(b, R.id.settlements_dv_codigo_postal, "39000");
        b.findViewById(R.id.settlements_dv_localidad).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        pickInDialog(1);
        pick(b, R.id.settlements_dv_tipo_asentamiento, 0);
        text(b, R.id.settlements_dv_referencia, "Frente a la escuela");
        b.findViewById(R.id.fr_innovation_button_next_b).performClick();
        return waitForScreen(CInnovationConceptListFragment.class);
    }

    /** Waits until that screen shows and returns its view. */
    private View waitForScreen(Class<? extends Fragment> screen) throws Exception {
        // The fragment can be attached before its view exists, so the wait also requires a
        // non-null view.
        AppDriver.waitFor(() -> screen.isInstance(AppDriver.shown(main)) && AppDriver.shown(main).getView() != null);
        // If the expected screen is not shown at this point, the failure message names the
        // fragment that is.
        assertTrue("expected " + screen.getSimpleName() + " but " + AppDriver.shown(main), screen.isInstance(AppDriver.shown(main)));
        return AppDriver.shown(main).getView();
    }

    /** Fills the concept form (first concept and sub-concept) and saves it. */
    private void addConcept(View d, String cantidad, String costo, String descripcion) {
        // Always picks the first concept and sub-concept, and types the quantity before the unit
        // cost.
        pick(d, R.id.concept_dv_support_concept, 0);
        pick(d, R.id.concept_dv_support_subconcept, 0);
        text(d, R.id.concept_dv_request_quantity, cantidad);
        text(d, R.id.concept_dv_unitary_cost, costo);
        text(d, R.id.concept_dv_description, descripcion);
        d.findViewById(R.id.fr_innovation_concept_list_btn_next).performClick();
        idle();
    }

    private void clickPositive() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Dialogs in the app are support or framework AlertDialogs. Any other kind makes the cast
        // throw.
        if (d instanceof android.support.v7.app.AlertDialog)
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void idle() {
        // Runs every task queued on the main looper. Clicks post their work, so results are read
        // only after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drawer Registro de solicitudes, then the programme at that row. */
    private Fragment openProgramme(int row) throws Exception {
        // Reopens the drawer item on each call, so it works from any screen.
        ListadeSolicitudesFragment lista = (ListadeSolicitudesFragment) AppDriver.openDrawerItem(main, R.id.reg_solicitudes);
        RecyclerView rv = lista.getView().findViewById(R.id.fr_registro_recycler_view);
        // Without a layout pass, findViewHolderForAdapterPosition returns null for every row.
        layOut(rv);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        return AppDriver.shown(main);
    }

    /** Lays the list out on a 1080 × 1920 screen, so its rows have views. */
    private static RecyclerView layOut(RecyclerView rv) {
        // Measures and lays out the view at exactly 1080 × 1920 pixels. Only rows that fit in that
        // height get views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Types the CURP on the PIMAF form, taps Siguiente and waits for the look-ups to fill the form. */
    private void checkCurp(View v, String curp) throws Exception {
        text(v, R.id.input_curp, curp);
        v.findViewById(R.id.btn_siguiente).performClick();
        // form_lay becomes visible only after the CURP look-ups succeed, so its visibility marks
        // the end of the check.
        AppDriver.waitFor(() -> v.findViewById(R.id.form_lay).getVisibility() == View.VISIBLE);
    }

    /** The database DataBaseAccess holds open. */
    private SQLiteDatabase appDatabase() throws Exception {
        // Reads the private database field by reflection after open(), so tests can run SQL on the
        // same connection the app uses. Renaming that field breaks this helper.
        DataBaseAccess db = DataBaseAccess.getInstance(main);
        db.open();
        Field f = DataBaseAccess.class.getDeclaredField("database");
        f.setAccessible(true);
        return (SQLiteDatabase) f.get(db);
    }

    /**
     * Reads the text of a TextView, which also covers EditText and Button.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly. This fires any text watchers, but no focus or key events.
     */
    private static void text(View v, int id, String value) {
        ((TextView) v.findViewById(id)).setText(value);
    }

    /** Taps a selector and picks the option at that position in the list dialog it opens. */
    private void pick(View v, int id, int which) {
        // The selector opens its list dialog on click, and idle() lets the dialog show before it
        // is read.
        v.findViewById(id).performClick();
        idle();
        pickInDialog(which);
    }

    /** The position of an option in the list dialog on screen. */
    private int option(String label) {
        // Compares String.valueOf of each adapter item with the label. It returns -1 when the
        // label is absent.
        ListView lv = listOf(ShadowDialog.getLatestDialog());
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(lv.getAdapter().getItem(i)))) return i;
        return -1;
    }

    /** Taps the row of a list that shows that text; false while the list does not show it yet. */
    private boolean clickRow(RecyclerView rv, String label) {
        // Lays the list out on every call, so rows bound since the last try have views. Only rows
        // that currently have views are searched.
        layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (find(rv.getChildAt(i), label)) {
                rv.getChildAt(i).performClick();
                idle();
                return true;
            }
        return false;
    }

    private static boolean find(View v, String label) {
        // Searches depth-first and stops at the first TextView whose text matches exactly.
        if (v instanceof TextView) return label.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (find(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    private static ListView listOf(Dialog d) {
        // Gets the list view whether the latest dialog is a support or a framework AlertDialog.
        return d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
    }

    private void pickInDialog(int which) {
        ListView lv = listOf(ShadowDialog.getLatestDialog());
        // Passes the same value as both position and id, then idles so the pick's handlers run.
        lv.performItemClick(null, which, which);
        idle();
    }

    /**
     * Returns null when there is no server, or when no stored request has that CURP or RFC.
     */
    private static JsonObject last(String curpOrRfc) throws Exception {
        BackendServer s = AppDriver.server();
        if (s == null) return null;
        // Holds the list's lock while it scans, since the server can add requests from another
        // thread. The scan runs backward so the newest match wins.
        synchronized (s.solicitudes) {
            for (int i = s.solicitudes.size() - 1; i >= 0; i--) {
                JsonObject o = s.solicitudes.get(i);
                // Every stored request must have both curp and rfc members, or get() returns null
                // and getAsString throws.
                if (curpOrRfc.equals(o.get("curp").getAsString()) || curpOrRfc.equals(o.get("rfc").getAsString())) return o;
            }
        }
        return null;
    }

    /** A field of the stand-in's catalogue file (data/catalogos) in the row whose key has that id, as the app downloads it. */
    private static String catalogue(String file, String key, int id, String field) throws Exception {
        // Parses the catalogue file under the server's datos directory and returns the field of
        // the first row whose key equals the id. It returns null when no row matches.
        for (JsonElement e : new JsonParser().parse(BackendServer.leer(new File(AppDriver.server().datos, "catalogos/" + file))).getAsJsonArray())
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject().get(field).getAsString();
        return null;
    }
}
