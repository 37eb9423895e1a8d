package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.brirarel.fragments.ProgramDetailFragment;
import com.brirarel.objs.RowObj;
import com.brirarel.utils.SadderUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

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

    // ---------------------------------------------------------------- A1 browse programmes

    @Test
    public void a1HomeListsTheConceptsUnderTheirTypeHeaders() throws Exception {
        MainActivity main = firstStart();
        List<String> rows = rows(main);
        assertEquals(4 + 10, rows.size());
        assertTrue(rows.indexOf("Innovación y transferencia de tecnología") < rows.indexOf("Proyectos de innovación tecnológica"));
    }

    // ---------------------------------------------------------------- helpers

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
