/*
 * Checks where the start leads: a fresh install goes from the splash to the slides, a start past
 * the slides lands on home with five tabs, and each drawer item shows its own screen.
 */
package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.brirarel.activities.SplashInfoSlideFragment;
import com.brirarel.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsTheSlides() throws Exception {
        // startFromSplash clears the process statics first, so no slide flag is stored and the
        // splash leads to the slides.
        Intent next = AppDriver.startFromSplash();
        assertEquals(SplashInfoSlideFragment.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startsOnHomeWithFiveTabs() throws Exception {
        MainActivity main = AppDriver.startMain();
        assertTrue(AppDriver.shown(main) instanceof HomeFragment);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        MainActivity main = AppDriver.startMain();
        // Items and expected screens are paired by index and compared by simple class name; the
        // programmes item leads back to HomeFragment.
        int[] items = {R.id.wizard, R.id.mas_solicitado, R.id.reg_solicitudes, R.id.padron, R.id.solicitudes,
                R.id.comp_anterior, R.id.configuracion, R.id.programas_apoyo, R.id.ventanillas};
        String[] screens = {"WizEdoFragment", "ALoMasSolicitadoFragment", "ListadeSolicitudesFragment", "ARegPadronFragment",
                "ASolicitudesFragment", "CompListPDFFragment", "ConfigFragment", "HomeFragment", "VentanillasApoyarFragment"};
        for (int i = 0; i < items.length; i++)
            assertEquals(screens[i], AppDriver.openDrawerItem(main, items[i]).getClass().getSimpleName());
    }
}
