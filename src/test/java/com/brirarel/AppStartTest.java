package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.brirarel.activities.SplashInfoSlideFragment;
import com.brirarel.fragments.HomeFragment;
import com.brirarel.utils.Keys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Runs the main looper until the condition holds: replies come back from background threads. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent startFromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    static MainActivity startMain() throws Exception {
        SingleTon.getEditor().putBoolean(Keys.IS_SLIDEONMAIN, false).commit();
        Intent next = startFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void firstStartShowsTheSlides() throws Exception {
        Intent next = startFromSplash();
        assertEquals(SplashInfoSlideFragment.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startsOnHomeWithFiveTabs() throws Exception {
        MainActivity main = startMain();
        Fragment current = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(current instanceof HomeFragment);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertNotNull(tabs);
        assertEquals(5, tabs.getTabCount());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        MainActivity main = startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The service-window map comes last: its map needs Google Play services, which this host lacks,
        // so the map is never ready and leaving that screen fails on the missing map.
        int[] items = {R.id.wizard, R.id.mas_solicitado, R.id.reg_solicitudes, R.id.padron, R.id.solicitudes,
                R.id.comp_anterior, R.id.configuracion, R.id.programas_apoyo, R.id.ventanillas};
        String[] screens = {"WizEdoFragment", "ALoMasSolicitadoFragment", "ListadeSolicitudesFragment", "ARegPadronFragment",
                "ASolicitudesFragment", "CompListPDFFragment", "ConfigFragment", "HomeFragment", "VentanillasApoyarFragment"};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(screens[i], shown.getClass().getSimpleName());
        }
    }
}
