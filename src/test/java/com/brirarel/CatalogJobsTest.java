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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.fragments.ProgramDetailFragment;
import com.brirarel.fragments.SearchForConceptFragment;
import com.brirarel.objs.RowObj;
import com.brirarel.utils.SadderUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.BackendServer;
import server.Catalogos;

/** The catalogue jobs (issue 4), each from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    // ---------------------------------------------------------------- J7 catalogue update

    @Test
    public void j7FirstStartDownloadsTheCatalogueAndStoresItsVersion() throws Exception {
        MainActivity main = firstStart();
        assertEquals(Catalogos.version, SadderUtils.getInstance(main).getUpdateValue().getId());
        assertTrue(rows(main).contains("Tractores"));
        assertTrue(rows(main).contains("Maquinaria y equipo"));
    }

    @Test
    public void j7LaterStartWithANewerServerVersionAsksBeforeDownloading() throws Exception {
        BackendServer server = AppDriver.server();
        firstStart();
        Catalogos.version++;
        int antes = server.recibidas.size();
        AppDriver.startMain();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(0, backendReplies(server, antes));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> backendReplies(server, antes) >= 31);
        assertEquals(31, backendReplies(server, antes));
    }

    // ---------------------------------------------------------------- A1 browse programmes

    @Test
    public void a1HomeListsTheConceptsUnderTheirTypeHeaders() throws Exception {
        MainActivity main = firstStart();
        List<String> rows = rows(main);
        assertEquals(4 + 10, rows.size());
        assertTrue(rows.indexOf("Innovación y transferencia de tecnología") < rows.indexOf("Proyectos de innovación tecnológica"));
        ConceptDetailFragment detail = openFromHome(main, "Sementales bovinos");
        assertEquals("Sementales bovinos", text(detail, R.id.concept_name));
    }

    // ---------------------------------------------------------------- A2 search concepts

    @Test
    public void a2SearchFiltersWithoutAccentsAndOpensTheConcept() throws Exception {
        MainActivity main = firstStart();
        main.findViewById(R.id.actionSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchForConceptFragment search = find(main.getSupportFragmentManager(), SearchForConceptFragment.class);
        RecyclerView results = search.getView().findViewById(R.id.fr_search_concept_header_search_recycler_view);
        assertEquals(10, results.getAdapter().getItemCount());
        EditText query = search.getView().findViewById(R.id.fr_search_concept_search_input);
        query.setText("INNOVACION");
        assertEquals(1, results.getAdapter().getItemCount());
        query.setText("tecnologia");
        assertEquals(1, results.getAdapter().getItemCount());
        query.setText("aguacate");
        assertEquals(0, results.getAdapter().getItemCount());
        query.setText("ordeña");
        tapRow(results, 0, R.id.fr_search_for_concept_item_card);
        assertEquals("Equipo para ordeña", text(AppDriver.shown(main), R.id.concept_name));
    }

    // ---------------------------------------------------------------- A3 concept detail

    @Test
    public void a3DetailShowsTheConceptAndSharesIt() throws Exception {
        MainActivity main = firstStart();
        ConceptDetailFragment detail = openFromHome(main, "Tractores");
        assertEquals("Capitalización Productiva Agrícola", text(detail, R.id.component_name));
        assertEquals("Hasta $250,000.00 por unidad de producción", text(detail, R.id.montos));
        assertEquals("Adquisición de tractores nuevos de hasta 125 HP.", text(detail, R.id.beneficio));
        assertEquals(dia(-16), text(detail, R.id.date_ini));
        assertEquals(dia(104), text(detail, R.id.date_end));
        assertEquals("Sujeto a disponibilidad presupuestal.", text(detail, R.id.date_nota));
        RecyclerView suggestions = detail.getView().findViewById(R.id.rv_suggestions);
        assertEquals(3, suggestions.getAdapter().getItemCount());
        main.findViewById(R.id.actionShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Tractores"));
    }

    // ---------------------------------------------------------------- A4 requirements self-check

    @Test
    public void a4CheckedRequirementsGiveThePercentage() throws Exception {
        MainActivity main = firstStart();
        ConceptDetailFragment detail = openFromHome(main, "Tractores");
        tapRow(detail.getView().findViewById(R.id.optionsRecyclerView), 0, R.id.item_options_cardview);
        Fragment revision = AppDriver.shown(main);
        assertEquals("RevisionFragment", revision.getClass().getSimpleName());
        LinearLayout cons = revision.getView().findViewById(R.id.cons_lay);
        LinearLayout reqs = revision.getView().findViewById(R.id.reqs_lay);
        assertEquals(2, cons.getChildCount());
        assertEquals(4, reqs.getChildCount());
        ((CheckBox) cons.getChildAt(0).findViewById(R.id.checkbox_req)).setChecked(true);
        ((CheckBox) reqs.getChildAt(1).findViewById(R.id.checkbox_req)).setChecked(true);
        revision.getView().findViewById(R.id.consulta).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("33%", text(AppDriver.shown(main), R.id.porcent_txt));
    }

    // ---------------------------------------------------------------- A5 concept PDF, J4 guide, K1 previous years

    @Test
    public void a5ConceptPdfIsDownloadedAndOpened() throws Exception {
        MainActivity main = firstStart();
        pdfViewerAndStorage();
        ConceptDetailFragment detail = openFromHome(main, "Validación de paquetes tecnológicos");
        tapRow(detail.getView().findViewById(R.id.optionsRecyclerView), 2, R.id.item_options_cardview);
        assertPdfOpened(main, "ProgramasSagarpa/innovacion.pdf", "innovacion.pdf");
    }

    @Test
    public void j4UserGuideFromSettingsIsDownloadedAndOpened() throws Exception {
        MainActivity main = firstStart();
        pdfViewerAndStorage();
        Fragment config = AppDriver.openDrawerItem(main, R.id.configuracion);
        ExpandableListView menu = config.getView().findViewById(R.id.lvExp);
        tapConfigItem(menu, main.getString(R.string.guia_title));
        assertPdfOpened(main, "ProgramasBrirarel/Manual.pdf", "manual.pdf");
    }

    @Test
    public void k1PreviousYearComponentPdfIsDownloadedAndOpened() throws Exception {
        MainActivity main = firstStart();
        pdfViewerAndStorage();
        Fragment list = AppDriver.openDrawerItem(main, R.id.comp_anterior);
        RecyclerView pdfs = list.getView().findViewById(R.id.pdf_recycler_view);
        AppDriver.waitFor(() -> pdfs.getAdapter().getItemCount() == 3);
        tapRow(pdfs, 1, 0);
        assertPdfOpened(main, "ProgramasSagarpa/Manual.pdf", "capitalizacion_pecuaria.pdf");
    }

    // ---------------------------------------------------------------- helpers

    /**
     * FileProvider keeps the storage roots of the first test in a static cache, while each test has
     * its own storage folder: forget them, as a fresh start of the app does.
     */
    @Before
    public void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static ConceptDetailFragment openFromHome(MainActivity main, String title) {
        ProgramDetailFragment home = find(main.getSupportFragmentManager(), ProgramDetailFragment.class);
        ListView list = home.getView().findViewById(R.id.listView);
        int pos = rows(main).indexOf(title);
        list.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
        return (ConceptDetailFragment) AppDriver.shown(main);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** A date the given number of days from today, as the app shows it (DD/MM/YYYY). */
    private static String dia(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /** Lays the list out and taps the given view of one of its rows (0: the row itself). */
    private static void tapRow(RecyclerView rv, int position, int viewId) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapConfigItem(ExpandableListView menu, String label) {
        ExpandableListAdapter a = menu.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++)
            for (int c = 0; c < a.getChildrenCount(g); c++)
                if (label.equals(String.valueOf(a.getChild(g, c)))) {
                    int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    menu.performItemClick(null, flat, 0);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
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
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, visor);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The PDF served as pdfName was saved under savedAs and handed to a viewer through the FileProvider. */
    private static void assertPdfOpened(MainActivity main, String savedAs, String pdfName) throws Exception {
        Intent[] opened = new Intent[1];
        AppDriver.waitFor(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull(AppDriver.server().ultima("/pdf/" + pdfName));
        assertEquals("application/pdf", opened[0].getType());
        assertEquals("content://com.brirarel.provider/external_files/" + savedAs, opened[0].getData().toString());
        byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), savedAs).toPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/pdf/" + pdfName).toPath()), saved);
    }

    /** A start on a fresh install: the version check finds stored version 0 and downloads everything. */
    private static MainActivity firstStart() throws Exception {
        BackendServer server = AppDriver.server();
        int antes = server.recibidas.size();
        MainActivity main = AppDriver.startMain();
        AppDriver.waitFor(() -> backendReplies(server, antes) >= 31 && !rows(main).isEmpty());
        settle();
        return main;
    }

    private static int backendReplies(BackendServer server, int desde) {
        synchronized (server.recibidas) {
            int n = 0;
            for (BackendServer.Peticion p : server.recibidas.subList(desde, server.recibidas.size()))
                if (p.ruta.startsWith("/backend/")) n++;
            return n;
        }
    }

    /** Lets the replies already on their way reach the main thread. */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 300;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the home list (headers and concept titles), in order. */
    private static List<String> rows(MainActivity main) {
        List<String> out = new ArrayList<>();
        ProgramDetailFragment f = find(main.getSupportFragmentManager(), ProgramDetailFragment.class);
        if (f == null || f.getView() == null) return out;
        ListView list = f.getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((RowObj) list.getAdapter().getItem(i)).item0);
        return out;
    }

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
