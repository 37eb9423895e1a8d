/*
 * End-to-end checks of the catalogue features, each started like a user from the splash through
 * AppDriver against the in-process BackendServer. They cover the first download and later updates,
 * the home list, search, concept detail, the requirement percentage, PDF downloads, the support
 * simulator, notifications, most requested items and the service-window map. Network effects are
 * judged from the server's request log, recibidas, by counting entries past an index taken before
 * the action. The helpers at the end find fragments through nested fragment managers, lay lists
 * out so their rows exist, tap rows and dialog items, and read texts back.
 */
package com.brirarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.fragments.HomeFragment;
import com.brirarel.fragments.ProgramDetailFragment;
import com.brirarel.fragments.SearchForConceptFragment;
import com.brirarel.fragments.VentanillasApoyarFragment;
import com.brirarel.fragments.VentanillasDetalleFragment;
import com.brirarel.fragments.notificaciones.BNotificacionesAbiertasFragment;
import com.brirarel.fragments.notificaciones.CNotificacionesPorCerrarFragment;
import com.brirarel.fragments.notificaciones.DNotificacionesPorAbrirFragment;
import com.brirarel.objs.RowObj;
import com.brirarel.utils.SadderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import server.BackendServer;
import server.Catalogos;

/** The catalogue jobs, each from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    // ---------------------------------------------------------------- catalogue update

    @Test
    public void firstStartDownloadsTheCatalogueAndStoresItsVersion() throws Exception {
        // The index is taken before the launch, so backendReplies counts only this start's
        // requests. launchMain does not wait for the download, so the test waits for a concept row
        // instead.
        int antes = AppDriver.server().recibidas.size();
        MainActivity main = AppDriver.launchMain();
        AppDriver.waitFor(() -> rows(main).contains("Tractores"));
        // Catalogue requests use /backend/ paths while the version check is /version, so the check
        // is not among the 31.
        assertEquals(31, backendReplies(AppDriver.server(), antes));
        // The version the app stored after downloading must be the one the server reports in
        // Catalogos.version.
        assertEquals(Catalogos.version, SadderUtils.getInstance(main).getUpdateValue().getId());
        assertTrue(rows(main).contains("Tractores"));
        assertTrue(rows(main).contains("Maquinaria y equipo"));
    }

    @Test
    public void laterStartWithANewerServerVersionAsksBeforeDownloading() throws Exception {
        BackendServer server = AppDriver.server();
        // A first start at the server's current version fills the catalogue, so the next start
        // finds a stored id other than 0 and startMain does not wait for a download.
        firstStart();
        // Raising the static version makes the server's catalogue newer than the one just stored,
        // which is what makes the app ask.
        Catalogos.version++;
        int antes = server.recibidas.size();
        MainActivity main = AppDriver.startMain();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // While the question is up, no catalogue file has been requested: the download waits for
        // the answer.
        assertEquals(0, backendReplies(server, antes));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitForCatalogue waits until the catalogue requests since antes cover the files and no
        // networking thread is busy.
        AppDriver.waitForCatalogue(antes);
        assertEquals(31, backendReplies(server, antes));
        // The list is rebuilt from the new download with the same content: 4 type headers and 10
        // concepts.
        assertEquals(4 + 10, rows(main).size());
    }

    // ---------------------------------------------------------------- browse programmes

    @Test
    public void homeListsTheConceptsUnderTheirTypeHeaders() throws Exception {
        MainActivity main = firstStart();
        List<String> rows = rows(main);
        // There are 14 rows: the 10 concepts that search lists unfiltered plus 4 type headers.
        // Each header comes before its concepts, which the index comparison checks for one pair.
        assertEquals(4 + 10, rows.size());
        assertTrue(rows.indexOf("Innovación y transferencia de tecnología") < rows.indexOf("Proyectos de innovación tecnológica"));
        // openFromHome taps the row at the title's index in rows and casts the screen it leads to.
        ConceptDetailFragment detail = openFromHome(main, "Sementales bovinos");
        assertEquals("Sementales bovinos", text(detail, R.id.concept_name));
    }

    // ---------------------------------------------------------------- search concepts

    @Test
    public void searchFiltersWithoutAccentsAndOpensTheConcept() throws Exception {
        MainActivity main = firstStart();
        // The search action belongs to the activity; find walks nested fragment managers as well
        // as the activity's own to reach the search fragment.
        main.findViewById(R.id.actionSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchForConceptFragment search = find(main.getSupportFragmentManager(), SearchForConceptFragment.class);
        RecyclerView results = search.getView().findViewById(R.id.fr_search_concept_header_search_recycler_view);
        // An empty query lists every concept, 10, without the type headers.
        assertEquals(10, results.getAdapter().getItemCount());
        EditText query = search.getView().findViewById(R.id.fr_search_concept_search_input);
        // Upper case without the accent still matches the one concept with innovación in its
        // title. The count is read right after setText with no looper idle, so the filter is
        // expected to run synchronously.
        query.setText("INNOVACION");
        assertEquals(1, results.getAdapter().getItemCount());
        // tecnologia matches tecnología but not tecnológica or tecnológicos, so again one row.
        query.setText("tecnologia");
        assertEquals(1, results.getAdapter().getItemCount());
        // A word found in no title empties the list.
        query.setText("aguacate");
        assertEquals(0, results.getAdapter().getItemCount());
        // The ñ is typed as is; the first row of the result is then opened through its card view.
        query.setText("ordeña");
        tapRow(results, 0, R.id.fr_search_for_concept_item_card);
        assertEquals("Equipo para ordeña", text(AppDriver.shown(main), R.id.concept_name));
    }

    // ---------------------------------------------------------------- concept detail

    @Test
    public void detailShowsTheConceptAndSharesIt() throws Exception {
        MainActivity main = firstStart();
        ConceptDetailFragment detail = openFromHome(main, "Tractores");
        assertEquals("Capitalización Productiva Agrícola", text(detail, R.id.component_name));
        assertEquals("Hasta $250,000.00 por unidad de producción", text(detail, R.id.montos));
        assertEquals("Adquisición de tractores nuevos de hasta 125 HP.", text(detail, R.id.beneficio));
        // The dates are today minus 16 days and plus 104 days, in the DD/MM/YYYY form the app
        // shows, so the check holds on any day the test runs.
        assertEquals(dia(-16), text(detail, R.id.date_ini));
        assertEquals(dia(104), text(detail, R.id.date_end));
        assertEquals("Sujeto a disponibilidad presupuestal.", text(detail, R.id.date_nota));
        RecyclerView suggestions = detail.getView().findViewById(R.id.rv_suggestions);
        // Three other concepts are suggested under the detail.
        assertEquals(3, suggestions.getAdapter().getItemCount());
        // Share is an action of the activity, not of the fragment; it starts an ACTION_SEND whose
        // text names the concept.
        main.findViewById(R.id.actionShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Tractores"));
    }

    // ---------------------------------------------------------------- requirements self-check

    @Test
    public void checkedRequirementsGiveThePercentage() throws Exception {
        MainActivity main = firstStart();
        ConceptDetailFragment detail = openFromHome(main, "Tractores");
        // Option row 0 of the detail opens the requirement review screen.
        tapRow(detail.getView().findViewById(R.id.optionsRecyclerView), 0, R.id.item_options_cardview);
        Fragment revision = AppDriver.shown(main);
        assertEquals("RevisionFragment", revision.getClass().getSimpleName());
        LinearLayout cons = revision.getView().findViewById(R.id.cons_lay);
        LinearLayout reqs = revision.getView().findViewById(R.id.reqs_lay);
        // 2 considerations and 4 requirements make 6 boxes in all.
        assertEquals(2, cons.getChildCount());
        assertEquals(4, reqs.getChildCount());
        ((CheckBox) cons.getChildAt(0).findViewById(R.id.checkbox_req)).setChecked(true);
        ((CheckBox) reqs.getChildAt(1).findViewById(R.id.checkbox_req)).setChecked(true);
        // consulta shows the result screen: 2 of 6 boxes checked is 33.3 percent, shown as 33%.
        revision.getView().findViewById(R.id.consulta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("33%", text(AppDriver.shown(main), R.id.porcent_txt));
    }

    // ---------------------------------------------------------------- concept PDF, guide, previous years

    @Test
    public void conceptPdfIsDownloadedAndOpened() throws Exception {
        MainActivity main = firstStart();
        // The viewer and the permission are set up before the tap that downloads and opens the
        // PDF.
        pdfViewerAndStorage();
        ConceptDetailFragment detail = openFromHome(main, "Validación de paquetes tecnológicos");
        // Option row 2 of this concept downloads its PDF.
        tapRow(detail.getView().findViewById(R.id.optionsRecyclerView), 2, R.id.item_options_cardview);
        assertPdfOpened(main, "ProgramasSagarpa/innovacion.pdf", "innovacion.pdf");
    }

    @Test
    public void userGuideFromSettingsIsDownloadedAndOpened() throws Exception {
        MainActivity main = firstStart();
        pdfViewerAndStorage();
        // The guide is a child item of the settings' expandable menu, found by its label from
        // resources rather than by position.
        Fragment config = AppDriver.openDrawerItem(main, R.id.configuracion);
        ExpandableListView menu = config.getView().findViewById(R.id.lvExp);
        tapConfigItem(menu, main.getString(R.string.guia_title));
        // The guide is served as manual.pdf and saved under another folder and name.
        assertPdfOpened(main, "ProgramasBrirarel/Manual.pdf", "manual.pdf");
    }

    @Test
    public void previousYearComponentPdfIsDownloadedAndOpened() throws Exception {
        MainActivity main = firstStart();
        pdfViewerAndStorage();
        Fragment list = AppDriver.openDrawerItem(main, R.id.comp_anterior);
        RecyclerView pdfs = list.getView().findViewById(R.id.pdf_recycler_view);
        // The previous-year list fills from a reply, so the test waits for its 3 rows before
        // tapping.
        AppDriver.waitFor(() -> pdfs.getAdapter().getItemCount() == 3);
        // Row 1 is tapped as a whole (view id 0); it fetches capitalizacion_pecuaria.pdf, which is
        // saved as Manual.pdf.
        tapRow(pdfs, 1, 0);
        assertPdfOpened(main, "ProgramasSagarpa/Manual.pdf", "capitalizacion_pecuaria.pdf");
    }

    // ---------------------------------------------------------------- simulator

    @Test
    public void simulatorCappedAmountAsksTheSourceOfFundsAndSummarises() throws Exception {
        MainActivity main = firstStart();
        pdfViewerAndStorage();
        // The steps are Guerrero, the person-type view per_fis_iv, then the incentive and concept
        // picked by their shown texts; the returned fragment is the amount step.
        Fragment mont = simulateUpTo(main, "Guerrero", R.id.per_fis_iv, "Maquinaria y equipo agrícola", "Tractores");
        // A lone decimal point is not an amount yet: the total stays empty.
        ((EditText) mont.getView().findViewById(R.id.cant_et)).setText(".");
        assertEquals("00 MXN", text(mont, R.id.total_mont));
        ((EditText) mont.getView().findViewById(R.id.cant_et)).setText("600000");
        // 600,000 asked is capped at the concept's maximum: the detail showed up to $250,000.00,
        // so the total reads 250,000.
        assertEquals("250,000 MXN", text(mont, R.id.total_mont));
        // With the cap reached, the next step is WizFuenteFragment, which asks where the rest of
        // the money comes from.
        mont.getView().findViewById(R.id.mont_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fuente = AppDriver.shown(main);
        assertEquals("WizFuenteFragment", fuente.getClass().getSimpleName());
        // One source is picked before sig_btn moves on to the summary.
        fuente.getView().findViewById(R.id.rbtn_2).performClick();
        fuente.getView().findViewById(R.id.sig_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment resumen = AppDriver.shown(main);
        assertEquals("Capitalización Productiva Agrícola", text(resumen, R.id.conmponente_tv));
        assertEquals("Tractores", text(resumen, R.id.concp_tv));
        assertEquals("250,000 MXN", text(resumen, R.id.apoyo_sagarpa_tv));
        // Own resources are the amount asked minus the support: 600,000 − 250,000 = 350,000.
        assertEquals("350,000 MXN", text(resumen, R.id.recur_prop_tv));
        // The windows button shows a count in parentheses, 6 for this choice.
        assertEquals("Ventanillas de atención (6)", text(resumen, R.id.ventan_btn));
        // With a capped amount the register button stays hidden; below the cap it shows, as
        // wizardBelowTheCapGoesStraightToTheSummary checks.
        assertEquals(View.GONE, resumen.getView().findViewById(R.id.regis_btn).getVisibility());
        // descar_btn downloads the component's PDF and hands it to the viewer, checked like the
        // concept PDFs.
        resumen.getView().findViewById(R.id.descar_btn).performClick();
        assertPdfOpened(main, "ProgramasSagarpa/capitalizacion_agricola.pdf", "capitalizacion_agricola.pdf");
        // revi_cons_btn leads back to the detail of the chosen concept.
        resumen.getView().findViewById(R.id.revi_cons_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tractores", text(AppDriver.shown(main), R.id.concept_name));
    }

    // ---------------------------------------------------------------- notifications

    @Test
    public void notificationsListOpenClosingSoonAndOpeningSoon() throws Exception {
        MainActivity main = firstStart();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) main.findViewById(R.id.tabs_Notificaciones)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The lists hold 8 open, 1 closing soon and 2 opening soon.
        assertEquals(8, notificaciones(main, BNotificacionesAbiertasFragment.class).getAdapter().getItemCount());
        RecyclerView porCerrar = notificaciones(main, CNotificacionesPorCerrarFragment.class);
        assertEquals(1, porCerrar.getAdapter().getItemCount());
        assertEquals(2, notificaciones(main, DNotificacionesPorAbrirFragment.class).getAdapter().getItemCount());
        // Tapping the closing-soon card opens its concept's detail.
        tapRow(porCerrar, 0, R.id.item_request_support_cardview);
        assertEquals("Infraestructura para manejo postcosecha", text(AppDriver.shown(main), R.id.concept_name));
    }

    // ---------------------------------------------------------------- most requested

    @Test
    public void mostRequestedElementsLeadToTheirConcepts() throws Exception {
        MainActivity main = firstStart();
        Fragment lista = AppDriver.openDrawerItem(main, R.id.mas_solicitado);
        RecyclerView elementos = lista.getView().findViewById(R.id.fr_the_most_requested_listview);
        // The most-requested list has 8 elements; the first opens a detail titled Tractor with two
        // concepts.
        assertEquals(8, elementos.getAdapter().getItemCount());
        tapRow(elementos, 0, R.id.item_the_most_requested_card_view);
        Fragment detalle = AppDriver.shown(main);
        assertEquals("Tractor", text(detalle, R.id.fr_the_most_requested_detail_title_labels));
        RecyclerView conceptos = detalle.getView().findViewById(R.id.fr_the_most_requested_detail_listview);
        assertEquals(2, conceptos.getAdapter().getItemCount());
        // The concept row itself is tapped (view id 0), leading to the concept's detail with its
        // component.
        tapRow(conceptos, 0, 0);
        assertEquals("Capitalización Productiva Agrícola", text(AppDriver.shown(main), R.id.component_name));
    }

    // ---------------------------------------------------------------- service windows

    @Test
    public void windowsOfATypeAreOnTheMapAndAMarkerOpensTheWindow() throws Exception {
        MainActivity main = firstStart();
        Fragment mapa = AppDriver.openDrawerItem(main, R.id.ventanillas);
        // The picker lists an entry for all windows and then each type; tipos closes it again so
        // picker can reopen it.
        assertEquals(Arrays.asList("Todas las ventanillas", "CADER", "DDR", "Oficina estatal"), tipos(mapa));
        ViewGroup mapView = mapa.getView().findViewById(R.id.mapview);
        // Position 3 picks the state-office type, so only its markers remain on the map.
        picker(mapa).getListView().performItemClick(null, 3, 3);
        // At the first zoom the two state offices are one cluster: tapping it zooms in on them.
        AppDriver.waitFor(() -> marcadores(mapView).equals(Arrays.asList((String) null)));
        tocar(mapView, null);
        String cdmx = "Oficina de Representación en la Ciudad de México";
        // The zoom completes through replies and the looper, so the test waits until the Mexico
        // City office is drawn as its own marker.
        AppDriver.waitFor(() -> marcadores(mapView).contains(cdmx));
        // The renderer moves the markers out of the cluster in an animation: let it end before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the animation both offices are separate markers, sorted by title.
        assertEquals(Arrays.asList("Oficina de Representación en Jalisco", cdmx), marcadores(mapView));

        // Tapping the marker's centre opens the window's detail with its phone and address.
        tocar(mapView, cdmx);
        Fragment detalle = AppDriver.shown(main);
        assertTrue(detalle instanceof VentanillasDetalleFragment);
        assertEquals(cdmx, text(detalle, R.id.nombre_ventanilla_tv));
        assertEquals("55 3871 0700", text(detalle, R.id.tel_ven_tv));
        assertEquals("Av. Municipio Libre 377, 06000 Ciudad de México", text(detalle, R.id.dire_ven_tv));
        // Back returns from the detail to the map, and the programmes drawer item then leads home.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.shown(main) instanceof VentanillasApoyarFragment);
        assertTrue(AppDriver.openDrawerItem(main, R.id.programas_apoyo) instanceof HomeFragment);
    }

    @Test
    public void fromAConceptOnlyTheTypesOfItsComponent() throws Exception {
        MainActivity main = firstStart();
        ConceptDetailFragment detail = openFromHome(main, "Transferencia de tecnología");
        // Option row 1 of this concept's detail opens the windows screen for its component.
        tapRow(detail.getView().findViewById(R.id.optionsRecyclerView), 1, R.id.item_options_cardview);
        // Here the picker leaves out DDR: only the types of the component's windows are offered.
        assertEquals(Arrays.asList("Todas las ventanillas", "CADER", "Oficina estatal"), tipos(AppDriver.shown(main)));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void updateDoesNotAskForTheSameVersionAndNothingRunsOffline() throws Exception {
        BackendServer server = AppDriver.server();
        firstStart();
        int antes = server.recibidas.size();
        AppDriver.startMain();
        // ultima gives the last /version request; its last index in the log being at or past antes
        // proves this start asked. A result not found in the log gives -1, so the wait goes on.
        AppDriver.waitFor(() -> server.recibidas.lastIndexOf(server.ultima("/version")) >= antes);
        // The reply to that check may still be on its way, so settle gives it time before the
        // checks.
        settle();
        // With the same version on both sides, no update question is shown and no catalogue file
        // is fetched.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(0, backendReplies(server, antes));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's ConnectivityManager then reports no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A newer server version would lead to the question online; offline the app must not even
        // request the version.
        Catalogos.version++;
        int offline = server.recibidas.size();
        AppDriver.startMain();
        settle();
        // No /version request arrived at or after index offline.
        assertNull(lastSince(server, "/version", offline));
        assertEquals(0, backendReplies(server, offline));
    }

    @Test
    public void wizardBelowTheCapGoesStraightToTheSummary() throws Exception {
        MainActivity main = firstStart();
        // The concept Transferencia de tecnología, under its incentive.
        Fragment mont = simulateUpTo(main, "Guerrero", R.id.per_fis_iv, "Innovación y transferencia de tecnología", "Transferencia de tecnología");
        ((EditText) mont.getView().findViewById(R.id.cant_et)).setText("1000000");
        // Of the 1,000,000 asked, 700,000 is shown as support.
        assertEquals("700,000 MXN", text(mont, R.id.total_mont));
        mont.getView().findViewById(R.id.mont_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment resumen = AppDriver.shown(main);
        // Below the cap there is no source-of-funds step: the summary, WizDesgFragment, comes at
        // once.
        assertEquals("WizDesgFragment", resumen.getClass().getSimpleName());
        // 1,000,000 − 700,000 = 300,000 of own resources.
        assertEquals("300,000 MXN", text(resumen, R.id.recur_prop_tv));
        // Here the register button is shown, unlike in the capped case.
        assertEquals(View.VISIBLE, resumen.getView().findViewById(R.id.regis_btn).getVisibility());
    }

    @Test
    public void percentageCountsConsiderationsAndRequirementsTogether() throws Exception {
        MainActivity main = firstStart();
        ConceptDetailFragment detail = openFromHome(main, "Sementales bovinos");
        tapRow(detail.getView().findViewById(R.id.optionsRecyclerView), 0, R.id.item_options_cardview);
        Fragment revision = AppDriver.shown(main);
        revision.getView().findViewById(R.id.consulta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing checked the result is 0%.
        assertEquals("0%", text(AppDriver.shown(main), R.id.porcent_txt));
        // Back pops the result screen; the review fragment is read again from the container before
        // the boxes are checked.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        revision = AppDriver.shown(main);
        // Every box in both the considerations and the requirements is checked, so the result
        // counts all of them: 100%.
        for (int id : new int[]{R.id.cons_lay, R.id.reqs_lay}) {
            LinearLayout l = revision.getView().findViewById(id);
            for (int i = 0; i < l.getChildCount(); i++)
                ((CheckBox) l.getChildAt(i).findViewById(R.id.checkbox_req)).setChecked(true);
        }
        revision.getView().findViewById(R.id.consulta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100%", text(AppDriver.shown(main), R.id.porcent_txt));
    }

    // ---------------------------------------------------------------- helpers

    /** Simulator from the drawer: state, person type, incentive and concept; returns the amount step. */
    private static Fragment simulateUpTo(MainActivity main, String estado, int persona, String incentivo, String concepto) throws Exception {
        // After each tap the looper is idled so the fragment change runs before the next screen is
        // read from the container.
        Fragment edo = AppDriver.openDrawerItem(main, R.id.wizard);
        edo.getView().findViewById(R.id.spinner_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The state choice is a dialog list; its item is found by text and clicked by position.
        ListView estados = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int e = indexOf(estados, estado);
        estados.performItemClick(null, e, e);
        shadowOf(Looper.getMainLooper()).idle();
        // The person-type view belongs to the screen the state choice led to.
        AppDriver.shown(main).getView().findViewById(persona).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment incen = AppDriver.shown(main);
        RecyclerView incentivos = incen.getView().findViewById(R.id.wiz_incen_rv);
        // Incentives and concepts load from replies, so each list is waited on until it has rows.
        AppDriver.waitFor(() -> incentivos.getAdapter().getItemCount() > 0);
        // An incentive is chosen by its radio button, then sig_btn moves on to the concepts.
        tapRow(incentivos, rowWithText(incentivos, incentivo), R.id.radio_button);
        incen.getView().findViewById(R.id.sig_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView conceptos = AppDriver.shown(main).getView().findViewById(R.id.wiz_concep_rv);
        AppDriver.waitFor(() -> conceptos.getAdapter().getItemCount() > 0);
        // A concept is chosen by tapping its row, which shows the amount step returned below.
        tapRow(conceptos, rowWithText(conceptos, concepto), 0);
        return AppDriver.shown(main);
    }

    /**
     * Compares String.valueOf of each adapter item with the text, and fails the test naming the
     * item when none matches.
     */
    private static int indexOf(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) return i;
        throw new AssertionError("no item " + item);
    }

    /** The position of the row of a list that shows the given text. */
    private static int rowWithText(RecyclerView rv, String text) {
        // The list is laid out 4000 pixels tall so its view holders are bound before the search; a
        // row beyond that height has no holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText finds views whose text contains the given text, ignoring case, so
            // the exact equality below keeps only a view that shows the whole text.
            rv.findViewHolderForAdapterPosition(i).itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found)
                if (text.equals(((TextView) v).getText().toString())) return i;
        }
        throw new AssertionError("no row " + text);
    }

    private static RecyclerView notificaciones(MainActivity main, Class<? extends Fragment> tab) {
        return find(main.getSupportFragmentManager(), tab).getView().findViewById(R.id.fr_notificaciones_listview);
    }

    /** The window-type picker of the service-window screen, opened. */
    private static AlertDialog picker(Fragment mapa) {
        mapa.getView().findViewById(R.id.spinner_ventanillas_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The choices of the window-type picker of the service-window screen. */
    private static List<String> tipos(Fragment mapa) {
        AlertDialog picker = picker(mapa);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++)
            out.add(String.valueOf(picker.getListView().getAdapter().getItem(i)));
        picker.dismiss();
        return out;
    }

    /** The titles of the markers drawn on the map, sorted (a cluster's is null). */
    private static List<String> marcadores(ViewGroup mapView) {
        // Each child of the map view is one drawn marker titled by its content description.
        // Objects.toString with a null default keeps a missing description as null, and nulls sort
        // first, so a cluster leads.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++)
            out.add(Objects.toString(mapView.getChildAt(i).getContentDescription(), null));
        out.sort(Comparator.nullsFirst(Comparator.naturalOrder()));
        return out;
    }

    /** A finger's tap on the map where the marker with this title (null: a cluster) is drawn. */
    private static void tocar(ViewGroup mapView, String titulo) {
        // If more than one child has the title, the last one is tapped.
        View marcador = null;
        for (int i = 0; i < mapView.getChildCount(); i++)
            if (Objects.equals(titulo, Objects.toString(mapView.getChildAt(i).getContentDescription(), null)))
                marcador = mapView.getChildAt(i);
        // This is the centre of the marker in the map view's own coordinates, since getLeft and
        // the others are relative to the parent.
        float x = (marcador.getLeft() + marcador.getRight()) / 2f;
        float y = (marcador.getTop() + marcador.getBottom()) / 2f;
        // A down and an up at the same point make a tap; both event times are 0.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BackendServer.Peticion lastSince(BackendServer server, String ruta, int desde) {
        // The request log is locked while it is read, as AppDriver.requestsSince does. It returns
        // the first request at or after index desde whose path equals ruta exactly, or null.
        synchronized (server.recibidas) {
            for (BackendServer.Peticion p : server.recibidas.subList(desde, server.recibidas.size()))
                if (p.ruta.equals(ruta)) return p;
        }
        return null;
    }

    private static ConceptDetailFragment openFromHome(MainActivity main, String title) {
        ProgramDetailFragment home = find(main.getSupportFragmentManager(), ProgramDetailFragment.class);
        ListView list = home.getView().findViewById(R.id.listView);
        // rows lists the adapter items in order, so a title's index is also its list position.
        int pos = rows(main).indexOf(title);
        list.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the tap led to anything but a concept detail.
        return (ConceptDetailFragment) AppDriver.shown(main);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** A date the given number of days from today, as the app shows it (DD/MM/YYYY). */
    private static String dia(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        // Locale.US keeps the formatted digits plain whatever the default locale; the day count
        // uses the default time zone.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /** Lays the list out and taps the given view of one of its rows (0: the row itself). */
    private static void tapRow(RecyclerView rv, int position, int viewId) {
        // The list is laid out 4000 pixels tall, as in rowWithText, so a holder exists for the
        // position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        // Idling runs the fragment change the click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapConfigItem(ExpandableListView menu, String label) {
        ExpandableListAdapter a = menu.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++)
            for (int c = 0; c < a.getChildrenCount(g); c++)
                if (label.equals(String.valueOf(a.getChild(g, c)))) {
                    // performItemClick takes a flat position that counts group and child rows
                    // together, so the group and child pair is packed and converted first.
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    menu.performItemClick(null, flat, 0);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
        // Fails naming the label when no child shows it.
        throw new AssertionError("no item " + label);
    }

    /** The device has a PDF viewer and the user has allowed storage (both are outside the app). */
    private static void pdfViewerAndStorage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.parse("file:///documento.pdf"), "application/pdf");
        ResolveInfo visor = new ResolveInfo();
        visor.activityInfo = new ActivityInfo();
        visor.activityInfo.packageName = "com.visor.pdf";
        visor.activityInfo.name = "com.visor.pdf.Visor";
        // The resolve info registered for a PDF view intent makes the package manager report a
        // viewer, so the app has somewhere to send the file.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, visor);
        // Granting the storage permission up front means no permission request stands between the
        // tap and the download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The PDF served as pdfName was saved under savedAs and handed to a viewer through the FileProvider. */
    private static void assertPdfOpened(MainActivity main, String savedAs, String pdfName) throws Exception {
        // A one-element array lets the lambda keep the intent it polled, since
        // getNextStartedActivity takes it off Robolectric's queue.
        Intent[] opened = new Intent[1];
        AppDriver.waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        // ultima is non-null only if the server received the request for this PDF.
        assertNotNull(AppDriver.server().ultima("/pdf/" + pdfName));
        assertEquals("application/pdf", opened[0].getType());
        // The app passes a content URI from its FileProvider under the external_files root, not a
        // file path.
        assertEquals("content://com.brirarel.provider/external_files/" + savedAs, opened[0].getData().toString());
        byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), savedAs).toPath());
        // The saved bytes must equal the server's data file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/pdf/" + pdfName).toPath()), saved);
    }

    /** The start; on a fresh install the download comes first (AppDriver waits for it). */
    private static MainActivity firstStart() throws Exception {
        // On a fresh install startMain already waits for the download; the wait for home rows
        // covers the list being filled after that.
        MainActivity main = AppDriver.startMain();
        AppDriver.waitFor(() -> !rows(main).isEmpty());
        return main;
    }

    private static int backendReplies(BackendServer server, int desde) throws Exception {
        // Counts, through AppDriver, the requests under /backend/ at or after index desde.
        return AppDriver.requestsSince(desde, "/backend/");
    }

    /** Lets the replies already on their way reach the main thread. */
    private static void settle() throws Exception {
        // About 300 milliseconds of looper idling, timed only by the clock.
        long end = System.currentTimeMillis() + 300;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the home list (headers and concept titles), in order. */
    private static List<String> rows(MainActivity main) {
        List<String> out = new ArrayList<>();
        ProgramDetailFragment f = find(main.getSupportFragmentManager(), ProgramDetailFragment.class);
        // The result is an empty list, not null, while home or its view is not there yet, so
        // polling conditions such as isEmpty and contains can run before the screen exists.
        if (f == null || f.getView() == null) return out;
        ListView list = f.getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((RowObj) list.getAdapter().getItem(i)).item0);
        return out;
    }

    /**
     * Depth-first over a manager's fragments and, for added fragments, their child managers;
     * returns the first fragment of the type, or null.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            if (f.isAdded()) {
                T in = find(f.getChildFragmentManager(), type);
                if (in != null) return in;
            }
        }
        return null;
    }
}
