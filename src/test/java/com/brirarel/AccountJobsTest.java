package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.ConfigFragment;
import com.brirarel.fragments.HomeFragment;
import com.brirarel.fragments.LoginFragment;
import com.brirarel.fragments.RegisterFragment;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Encript;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * SingleTon keeps its preferences object in a static field that outlives one test's app, so each
     * test starts as a fresh install: nothing stored, nobody signed in.
     */
    @Before
    public void freshInstall() {
        SingleTon.getEditor().clear().commit();
        SingleTon.setUserObj(null);
    }

    // ---------------------------------------------------------------- J2 sign in / out / reset / sign up

    @Test
    public void signInShowsTheUserInTheDrawerAndSyncsFavourites() throws Exception {
        MainActivity main = start();
        signIn(main, "agricola.delvalle@correo.mx", "Valle2026");

        assertTrue(AppDriver.shown(main) instanceof HomeFragment);
        assertEquals("Agrícola del Valle", header(main, R.id.programaCellText));
        assertEquals("agricola.delvalle@correo.mx", header(main, R.id.programaCellEmail));
        AppDriver.waitFor(() -> !prefs("listFavorites").isEmpty());
        assertEquals("[{\"key\":[\"101\"]},{\"key\":[\"105\"]}]", prefs("listFavorites"));
    }

    @Test
    public void signOutFromSettings() throws Exception {
        MainActivity main = start();
        signIn(main, "juan.perez@correo.mx", "Frijol2026");
        String tokenOfSession = Encript.decrypt(prefs("tok"), SingleTon.mContext);

        tapSetting(main, 0, 1); // Mi cuenta → Cerrar sesión
        AppDriver.waitFor(() -> !SingleTon.getSettings().getBoolean("userLogin", true));

        assertNotNull(AppDriver.server().ultima("/app/logout"));
        assertTrue(AppDriver.shown(main) instanceof HomeFragment);
        assertEquals(main.getString(R.string.msg_welcome), header(main, R.id.programaCellText));
        String anonymous = Encript.decrypt(prefs("tok"), SingleTon.mContext);
        assertFalse(anonymous.isEmpty() || anonymous.equals(tokenOfSession));
    }

    @Test
    public void resetPasswordForKnownUnknownAndMalformedEmail() throws Exception {
        MainActivity main = start();
        tapSetting(main, 0, 0);
        LoginFragment login = (LoginFragment) AppDriver.shown(main);

        assertEquals(main.getString(R.string.msg_email_is_not_valid), resetPassword(login, "rosa.garcia@"));
        assertEquals("Se ha enviado la nueva contraseña al correo ingresado.", resetPassword(login, "rosa.garcia@correo.mx"));
        assertEquals("El correo electrónico no está registrado", resetPassword(login, "nadie@correo.mx"));
        assertEquals("{\"usuarioemail\":\"nadie@correo.mx\"}", AppDriver.server().ultima("/app/resetpass").cuerpo);
    }

    @Test
    public void signUpANewUserThenSignInAsThatUser() throws Exception {
        MainActivity main = start();
        tapSetting(main, 0, 0);
        click(AppDriver.shown(main), R.id.newUser);
        Fragment register = AppDriver.shown(main);
        assertTrue(register instanceof RegisterFragment);

        type(register, R.id.input_name, "Ernesto Ruiz Campos");
        type(register, R.id.input_email, "ernesto.ruiz@correo.mx");
        type(register, R.id.input_phone, "2281234567");
        type(register, R.id.input_cp, "91000");
        type(register, R.id.curp, "RUCE820909HVZZMR04");
        type(register, R.id.input_password, "Cana2026");
        click(register, R.id.btn_signup);
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof HomeFragment);

        assertTrue(AppDriver.server().ultima("/app/registrausuario").cuerpo.contains("\"curp\":\"RUCE820909HVZZMR04\""));
        assertEquals("Ernesto Ruiz Campos", header(main, R.id.programaCellText));

        // The same user, signed out, signs in again from the login screen.
        tapSetting(main, 0, 1);
        AppDriver.waitFor(() -> !SingleTon.getSettings().getBoolean("userLogin", true));
        signIn(main, "ernesto.ruiz@correo.mx", "Cana2026");
        assertEquals("ernesto.ruiz@correo.mx", header(main, R.id.programaCellEmail));
    }

    @Test
    public void coldStartWhileSignedInKeepsTheUser() throws Exception {
        MainActivity first = start();
        signIn(first, "maria.lopez@correo.mx", "Maiz2026");
        SingleTon.setUserObj(null);

        MainActivity again = AppDriver.startMain();
        assertEquals("María López Hernández", header(again, R.id.programaCellText));
        assertEquals("maria.lopez@correo.mx", SingleTon.getUserObj().email);
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity start() throws Exception {
        AppDriver.server();
        return AppDriver.startMain();
    }

    /** Settings (drawer) → group → row, as the user taps it. */
    private static void tapSetting(MainActivity main, int group, int child) {
        ConfigFragment config = (ConfigFragment) AppDriver.openDrawerItem(main, R.id.configuracion);
        ExpandableListView list = config.getView().findViewById(R.id.lvExp);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, 0);
        idle();
    }

    /** Settings → Iniciar sesión, fill the form and wait for the reply. */
    private static void signIn(MainActivity main, String email, String password) throws Exception {
        tapSetting(main, 0, 0);
        LoginFragment login = (LoginFragment) AppDriver.shown(main);
        type(login, R.id.editUser, email);
        type(login, R.id.editPass, password);
        click(login, R.id.loginBtn);
        AppDriver.waitFor(() -> SingleTon.getSettings().getBoolean("userLogin", false));
        assertTrue("no sign-in for " + email, SingleTon.getSettings().getBoolean("userLogin", false));
    }

    private static String resetPassword(LoginFragment login, String email) throws Exception {
        ShadowToast.reset();
        click(login, R.id.forgotPass);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_email_recupera)).setText(email);
        dialog.findViewById(R.id.enviar_button).performClick();
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String header(MainActivity main, int id) {
        android.support.design.widget.NavigationView nav = main.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(id)).getText().toString();
    }

    private static String prefs(String key) {
        return SingleTon.getSettings().getString(key, "");
    }

    private static void type(Fragment f, int id, String text) {
        ((TextView) f.getView().findViewById(id)).setText(text);
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
