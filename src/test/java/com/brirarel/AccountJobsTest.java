/*
 * Robolectric tests drive MainActivity through its real screens: settings rows in the drawer, the
 * login and register forms, toolbar actions and tabs. Results are checked in three places: views
 * and toasts, SingleTon preferences (decrypted with Encript where stored encrypted), and the
 * requests recorded by AppDriver.server(). Helpers such as signIn, tapSetting and
 * openConceptFromSearch chain taps with idle() so queued main-looper work runs between steps.
 * Server replies arrive asynchronously, so reply-dependent checks first poll with
 * AppDriver.waitFor. Request-order checks count only from an index taken just before the action,
 * because earlier steps such as sign-in already logged requests.
 */
package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirarel.activities.PreffProductsActivity;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.fragments.ConfigFragment;
import com.brirarel.fragments.HomeFragment;
import com.brirarel.fragments.LoginFragment;
import com.brirarel.fragments.PreffSectorFragment;
import com.brirarel.fragments.ProgramDetailFragment;
import com.brirarel.fragments.ProgramFragment;
import com.brirarel.fragments.RegisterFragment;
import com.brirarel.fragments.SearchForConceptFragment;
import com.brirarel.fragments.favoritos.AFavoritesFragment;
import com.brirarel.objs.RowObj;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Encript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import server.BackendServer;

/** The account, favourites, preferences and settings-menu jobs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    // ---------------------------------------------------------------- sign in / out / reset / sign up

    @Test
    public void signInShowsTheUserInTheDrawerAndSyncsFavourites() throws Exception {
        MainActivity main = start();
        signIn(main, "agricola.delvalle@correo.mx", "Valle2026");

        // After sign-in the app returns to Home, and the drawer header shows the account's name
        // and email.
        assertTrue(AppDriver.shown(main) instanceof HomeFragment);
        assertEquals("Agrícola del Valle", header(main, R.id.programaCellText));
        assertEquals("agricola.delvalle@correo.mx", header(main, R.id.programaCellEmail));
        // Favourites sync finishes after the sign-in flag is set, so the test waits for the
        // preference mirror to fill before comparing its JSON, which has one object per favourite
        // concept id.
        AppDriver.waitFor(() -> !prefs("listFavorites").isEmpty());
        assertEquals("[{\"key\":[\"101\"]},{\"key\":[\"105\"]}]", prefs("listFavorites"));
    }

    @Test
    public void signOutFromSettings() throws Exception {
        MainActivity main = start();
        signIn(main, "juan.perez@correo.mx", "Frijol2026");
        // The session token is stored encrypted under "tok"; it is kept here to show that sign-out
        // replaces it.
        String tokenOfSession = Encript.decrypt(prefs("tok"), SingleTon.mContext);

        tapSetting(main, 0, 1); // Mi cuenta → Cerrar sesión
        // The read defaults to true, so the wait ends only once "userLogin" is explicitly false.
        AppDriver.waitFor(() -> !SingleTon.getSettings().getBoolean("userLogin", true));

        assertNotNull(AppDriver.server().ultima("/app/logout"));
        assertTrue(AppDriver.shown(main) instanceof HomeFragment);
        assertEquals(main.getString(R.string.msg_welcome), header(main, R.id.programaCellText));
        String anonymous = Encript.decrypt(prefs("tok"), SingleTon.mContext);
        // After sign-out a fresh, non-empty anonymous token must replace the session's token.
        assertFalse(anonymous.isEmpty() || anonymous.equals(tokenOfSession));
    }

    @Test
    public void resetPasswordForKnownUnknownAndMalformedEmail() throws Exception {
        MainActivity main = start();
        // Group 0, row 0 opens login while signed out; while signed in the same row opens profile
        // editing, as the profile tests use it.
        tapSetting(main, 0, 0);
        LoginFragment login = (LoginFragment) AppDriver.shown(main);

        // A malformed address gets the app's own string resource, not a server message.
        assertEquals(main.getString(R.string.msg_email_is_not_valid), resetPassword(login, "rosa.garcia@"));
        assertEquals("Se ha enviado la nueva contraseña al correo ingresado.", resetPassword(login, "rosa.garcia@correo.mx"));
        assertEquals("El correo electrónico no está registrado", resetPassword(login, "nadie@correo.mx"));
        // ultima returns the latest request to a path, so this body belongs to the third attempt.
        assertEquals("{\"usuarioemail\":\"nadie@correo.mx\"}", AppDriver.server().ultima("/app/resetpass").cuerpo);
    }

    @Test
    public void signUpANewUserThenSignInAsThatUser() throws Exception {
        MainActivity main = start();
        tapSetting(main, 0, 0);
        // From login, the newUser control opens the register form.
        click(AppDriver.shown(main), R.id.newUser);
        Fragment register = AppDriver.shown(main);
        assertTrue(register instanceof RegisterFragment);

        type(register, R.id.input_name, "Ernesto Ruiz Campos");
        type(register, R.id.input_email, "ernesto.ruiz@correo.mx");
        type(register, R.id.input_phone, "2281234567");
        type(register, R.id.input_cp, "91000");
        // This value fits the CURP pattern in RegexUtil.
        type(register, R.id.curp, "RUCE820909HVZZMR04");
        type(register, R.id.input_password, "Cana2026");
        click(register, R.id.btn_signup);
        // Registration leaves the new user signed in on Home, so the header can be checked without
        // a separate login.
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

        // A second activity, started without signing in again, must restore the signed-in user's
        // header and user object.
        MainActivity again = AppDriver.startMain();
        assertEquals("María López Hernández", header(again, R.id.programaCellText));
        assertEquals("maria.lopez@correo.mx", SingleTon.getUserObj().email);
    }

    // ---------------------------------------------------------------- token refresh, profile

    @Test
    public void anExpiredTokenIsRefreshedBeforeATypeOneRequest() throws Exception {
        MainActivity main = start();
        signIn(main, "agricola.delvalle@correo.mx", "Valle2026");
        AppDriver.waitFor(() -> !prefs("listFavorites").isEmpty());
        // The refresh token is kept, and the stored expiry under "cad" is moved into the past so
        // the next authenticated request finds the token expired.
        String refresh = Encript.decrypt(prefs("ref"), SingleTon.mContext);
        SingleTon.getEditor().putString("cad", Encript.encrypt("2020-01-01T00:00:00", SingleTon.mContext)).commit();
        // Only requests recorded after this count are inspected.
        int before = AppDriver.server().recibidas.size();

        openFavouritesTab(main);
        AppDriver.waitFor(() -> rutasDesde(before).contains("/app/obtidsmdb"));

        // The refresh must come just before the favourites request and carry the old refresh
        // token. Afterwards the stored refresh token differs and the expiry lies in the future.
        assertEquals("[/app/updateDate, /app/obtidsmdb]", rutasDesde(before).toString());
        assertTrue(AppDriver.server().ultima("/app/updateDate").cuerpo.contains(refresh));
        assertFalse(Encript.decrypt(prefs("ref"), SingleTon.mContext).equals(refresh));
        assertTrue(ConnectToServer.getDate(Encript.decrypt(prefs("cad"), SingleTon.mContext)).after(new Date()));
    }

    @Test
    public void aFailedTokenRefreshStillSendsTheRequestAndStopsTheSpinner() throws Exception {
        MainActivity main = start();
        signIn(main, "agricola.delvalle@correo.mx", "Valle2026");
        AppDriver.waitFor(() -> !prefs("listFavorites").isEmpty());
        // An unusable refresh token plus a past expiry make the refresh fail.
        SingleTon.getEditor().putString("ref", Encript.encrypt("ya-usado", SingleTon.mContext))
                .putString("cad", Encript.encrypt("2020-01-01T00:00:00", SingleTon.mContext)).commit();
        int before = AppDriver.server().recibidas.size();

        SwipeRefreshLayout swipe = openFavouritesTab(main).getView().findViewById(R.id.fr_favorites_swipe_layout);
        // The wait needs both the favourites request and a stopped spinner, so the test shows the
        // request still goes out and the spinner stops after a failed refresh.
        AppDriver.waitFor(() -> rutasDesde(before).contains("/app/obtidsmdb") && !swipe.isRefreshing());

        assertEquals("[/app/updateDate, /app/obtidsmdb]", rutasDesde(before).toString());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void editProfileChangesNamePhoneAndPersonType() throws Exception {
        MainActivity main = start();
        signIn(main, "pedro.sanchez@correo.mx", "Trigo2026");
        tapSetting(main, 0, 0); // Mi cuenta → Editar perfil
        Fragment edit = AppDriver.shown(main);
        type(edit, R.id.input_name, "Pedro Sánchez Ortega");
        type(edit, R.id.input_phone, "6449876543");
        // per_mor_btn switches to the person type that needs a business name and RFC; the RFC
        // typed fits the RFC pattern in RegexUtil.
        click(edit, R.id.per_mor_btn);
        type(edit, R.id.razon_txt, "Granos Sánchez SPR de RL");
        type(edit, R.id.rfc, "GSA150101AB1");
        click(edit, R.id.btn_signup);
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof HomeFragment);
        assertEquals("Pedro Sánchez Ortega", header(main, R.id.programaCellText));

        // The stand-in kept it: a new sign-in brings the new values back.
        tapSetting(main, 0, 1);
        AppDriver.waitFor(() -> !SingleTon.getSettings().getBoolean("userLogin", true));
        signIn(main, "pedro.sanchez@correo.mx", "Trigo2026");
        assertEquals("Pedro Sánchez Ortega", SingleTon.getUserObj().nombre);
        assertEquals("6449876543", SingleTon.getUserObj().telefono);
        // Read back from the signed-in user, the person type is the string "2". The edit request
        // sends it as a number, as the next test's body check shows.
        assertEquals("2", SingleTon.getUserObj().tipopersona);
        assertEquals("GSA150101AB1", SingleTon.getUserObj().rfc);
    }

    @Test
    public void otherCountryThenMexicoKeepsThePersonTypeAndItsCurpCheck() throws Exception {
        MainActivity main = start();
        signIn(main, "pedro.sanchez@correo.mx", "Trigo2026");
        tapSetting(main, 0, 0);
        Fragment edit = AppDriver.shown(main);
        // Going to another country and back to Mexico must bring back both person type 1 and the
        // CURP check.
        click(edit, R.id.otro_pais_btn);
        click(edit, R.id.mex_btn);
        // A 10-character value fails the CURP check, so a toast appears and the screen stays on
        // the form.
        type(edit, R.id.curp, "SADP700505");
        click(edit, R.id.btn_signup);
        assertEquals("CURP no válida.", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.curp, "SADP700505HSRNZD09");
        click(edit, R.id.btn_signup);
        AppDriver.waitFor(() -> AppDriver.shown(main) instanceof HomeFragment);
        String enviado = AppDriver.server().ultima("/app/editaperfil").cuerpo;
        assertTrue(enviado, enviado.contains("\"curp\":\"SADP700505HSRNZD09\"") && enviado.contains("\"tipopersona\":1"));
    }

    // ---------------------------------------------------------------- favourites

    @Test
    public void favouritesTabListsTheUsersConceptsSortedByTitle() throws Exception {
        MainActivity main = start();
        signIn(main, "agricola.delvalle@correo.mx", "Valle2026");

        View tab = openFavouritesTab(main).getView();
        RecyclerView list = tab.findViewById(R.id.fr_favorites_listview);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2);
        String t101 = title(main, 101), t105 = title(main, 105);
        // The expected order comes from the database titles of concepts 101 and 105, so the check
        // holds whatever those titles are.
        String[] expected = t101.compareTo(t105) < 0 ? new String[]{t101, t105} : new String[]{t105, t101};
        assertEquals(expected[0], rowText(list, 0, R.id.favorites_cultivation));
        assertEquals(expected[1], rowText(list, 1, R.id.favorites_cultivation));

        // Pulling the list down asks again and still lists each favourite once.
        SwipeRefreshLayout swipe = tab.findViewById(R.id.fr_favorites_swipe_layout);
        // SwipeRefreshLayout has no public way to fire its listener, so the test reads the private
        // mListener field by reflection to simulate a pull; renaming that field in the library
        // would break this step.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        AppDriver.waitFor(() -> !swipe.isRefreshing());
        // Still two rows: a refresh replaces the list instead of appending to it.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theStarAddsAndRemovesAFavourite() throws Exception {
        MainActivity main = start();
        openConceptFromSearch(main, 102);
        // While signed out, the star opens the must-be-logged dialog, and the negative button
        // dismisses it without opening login.
        main.findViewById(R.id.actionBtn).performClick(); // signed out
        idle();
        assertEquals(main.getString(R.string.fr_solicitudes_msg_must_logged), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        signIn(main, "lucia.torres@correo.mx", "Sorgo2026");
        openConceptFromSearch(main, 102);
        // tapStar returns the toast text; the icon and the "modo" field of the /app/favogral body
        // show an insert and then a delete.
        assertEquals("Concepto guardado como favorito", tapStar(main));
        assertEquals(R.drawable.ic_fav_on, starIcon());
        assertTrue(AppDriver.server().ultima("/app/favogral").cuerpo.contains("\"modo\":\"INS\""));
        assertEquals("Concepto eliminado", tapStar(main));
        assertEquals(R.drawable.ic_fav_off, starIcon());
        assertTrue(AppDriver.server().ultima("/app/favogral").cuerpo.contains("\"modo\":\"DEL\""));
    }

    // ---------------------------------------------------------------- preferences

    @Test
    public void preferencesFilterTheProgrammeListAndClearResetsIt() throws Exception {
        MainActivity main = start();
        signIn(main, "maria.lopez@correo.mx", "Maiz2026");
        // The unfiltered list, kept for comparing the filtered and cleared states.
        java.util.List<Integer> all = programmeList(main);

        main.findViewById(R.id.actionFilter).performClick();
        idle();
        Fragment sectors = child(AppDriver.shown(main), PreffSectorFragment.class);
        // The sector row starts PreffProductsActivity. Robolectric only records that start, so the
        // test builds the activity itself from the recorded intent, passed through a parcel.
        click(sectors, R.id.agriSectorLayout);
        Intent toProducts = shadowOf(main).getNextStartedActivity();
        PreffProductsActivity products = Robolectric.buildActivity(PreffProductsActivity.class, parcelled(toProducts)).setup().get();
        RecyclerView rows = products.findViewById(R.id.preff_products_rv);
        layout(rows);
        // Picks the first product row, which firstProductOfSector below reads from the same
        // database.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.base_layout).performClick(); // the first product
        products.findViewById(R.id.preff_products_accept_btn).performClick();
        // Hands the products screen's result back to main with result code 2, again as a parcelled
        // copy.
        shadowOf(main).receiveResult(toProducts, 2, parcelled(shadowOf(products).getResultIntent()));
        idle();
        click(sectors, R.id.sig_btn);

        // sig_btn applies the filter by starting a new MainActivity, built here from the next
        // started intent.
        MainActivity filtered = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        java.util.List<Integer> shown = programmeList(filtered);
        // The filtered list must equal the concepts of that product in conceptsOfProduct's order,
        // and it must be shorter than the full list.
        assertEquals(conceptsOfProduct(main, firstProductOfSector(main, "02")), shown);
        assertTrue("all " + all + " filtered " + shown, all.size() > shown.size());

        filtered.findViewById(R.id.actionFilter).performClick();
        idle();
        // btn_limpiar clears the filter, and the same activity lists every concept again.
        click(child(AppDriver.shown(filtered), PreffSectorFragment.class), R.id.btn_limpiar);
        assertEquals(all, programmeList(filtered));
    }

    // ---------------------------------------------------------------- about, rate and share, more apps and the must-be-logged dialog

    @Test
    public void aboutOpensFromSettings() throws Exception {
        MainActivity main = start();
        // Group 1, row 0 opens the about screen, which hides the toolbar.
        tapSetting(main, 1, 0);
        assertEquals("AcercadeFragment", AppDriver.shown(main).getClass().getSimpleName());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void rateAndShareOpenTheStoreAndTheShareSheet() throws Exception {
        MainActivity main = start();
        // Rows 3 and 4 of group 1 produce a view intent for the store page and a plain-text share
        // intent; the shadow records them without launching anything.
        tapSetting(main, 1, 3);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.brirarel", rate.getDataString());
        tapSetting(main, 1, 4);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.brirarel", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsListsTheAppsAndOpensTheirStorePage() throws Exception {
        MainActivity main = start();
        // Row 5 lists two apps, and tapping the first card opens its store page.
        tapSetting(main, 1, 5);
        RecyclerView apps = AppDriver.shown(main).getView().findViewById(R.id.fr_masApps_listview);
        assertEquals(2, apps.getAdapter().getItemCount());
        layout(apps);
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_app_cardview).performClick();
        assertEquals("market://details?id=com.sagarpa", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void signedOutTheFilterAsksToSignInAndOpensLogin() throws Exception {
        MainActivity main = start();
        // While signed out, the filter action asks for sign-in, and the positive button leads to
        // the login screen.
        main.findViewById(R.id.actionFilter).performClick();
        idle();
        assertEquals(main.getString(R.string.fr_solicitudes_msg_must_logged), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AppDriver.shown(main) instanceof LoginFragment);
    }

    // ---------------------------------------------------------------- push registration

    @Test
    public void aNewPushSubscriptionRegistersTheDevice() throws Exception {
        // Granting the phone-state permission and setting a device id lets the app register the
        // device. The body must be form-encoded: the device id plus a 36-character id made of hex
        // digits and dashes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        start();
        AppDriver.waitFor(() -> AppDriver.server().ultima("/backend/registrar") != null);
        assertTrue(AppDriver.server().ultima("/backend/registrar").cuerpo,
                AppDriver.server().ultima("/backend/registrar").cuerpo.matches("device_id=356938035643809&onesignal_id=[0-9a-f-]{36}"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void loginRulesEmptyFieldsServerMessageLockOutAndItsWindow() throws Exception {
        MainActivity main = start();
        tapSetting(main, 0, 0);
        LoginFragment login = (LoginFragment) AppDriver.shown(main);
        // An empty email is caught first; once an email is typed, an empty password gets its own
        // message.
        assertEquals(main.getString(R.string.msg_email_is_not_valid), tapLogin(login));
        type(login, R.id.editUser, "juan.perez@correo.mx");
        assertEquals(main.getString(R.string.msg_pass_is_not_valid), tapLogin(login));

        type(login, R.id.editPass, "Equivocada1");
        // Each wrong password gets the server's message, and the lock flag "isDate" turns true
        // only on the third attempt.
        for (int i = 1; i <= 3; i++) {
            assertEquals("Usuario o contraseña incorrectos", tapLogin(login));
            assertEquals(i == 3, SingleTon.getSettings().getBoolean("isDate", false));
        }
        // From here on, even the correct password must not reach the server while the lock lasts.
        int sent = AppDriver.server().recibidas.size();
        type(login, R.id.editPass, "Frijol2026");
        // The lock runs 15 minutes from the stored "date". Moving that date 14 minutes back leaves
        // 1 minute, so the message counts down in whole minutes.
        assertEquals("¡Usuario bloqueado espere 15 minutos para intentar de nuevo!", tapLogin(login));
        SingleTon.getEditor().putString("date", minutesAgo(14)).commit();
        assertEquals("¡Usuario bloqueado espere 1 minuto para intentar de nuevo!", tapLogin(login));
        assertEquals(sent, AppDriver.server().recibidas.size()); // nothing was sent while locked

        // Sixteen minutes back is past the window, so the correct password goes through and signs
        // in.
        SingleTon.getEditor().putString("date", minutesAgo(16)).commit();
        click(login, R.id.loginBtn);
        AppDriver.waitFor(() -> SingleTon.getSettings().getBoolean("userLogin", false));
        assertEquals("juan.perez@correo.mx", header(main, R.id.programaCellEmail));
    }

    @Test
    public void listFavoritesMirrorsTheServersList() throws Exception {
        MainActivity main = start();
        signIn(main, "agricola.delvalle@correo.mx", "Valle2026");
        AppDriver.waitFor(() -> !prefs("listFavorites").isEmpty());
        assertEquals("[{\"key\":[\"101\"]},{\"key\":[\"105\"]}]", prefs("listFavorites"));

        openConceptFromSearch(main, 105);
        assertEquals(R.drawable.ic_fav_on, starIcon());
        assertEquals("Concepto eliminado", tapStar(main));
        // Removing 105 through the star rewrites the mirror to hold only 101, and adding it again
        // restores both entries.
        assertEquals("[{\"key\":[\"101\"]}]", prefs("listFavorites"));
        assertEquals("Concepto guardado como favorito", tapStar(main));
        assertEquals("[{\"key\":[\"101\"]},{\"key\":[\"105\"]}]", prefs("listFavorites"));

        // A mirror that missed one: the server says it is already there and the star turns on.
        SingleTon.getEditor().putString("listFavorites", "[{\"key\":[\"105\"]}]").commit();
        openConceptFromSearch(main, 101);
        assertEquals(R.drawable.ic_fav_off, starIcon());
        assertEquals("El concepto ya está en la lista de favoritos del usuario", tapStar(main));
        assertEquals(R.drawable.ic_fav_on, starIcon());

        tapSetting(main, 0, 1); // sign out blanks the mirror
        AppDriver.waitFor(() -> !SingleTon.getSettings().getBoolean("userLogin", true));
        assertEquals("", prefs("listFavorites"));
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity start() throws Exception {
        // Idling lets startup work posted to the main looper finish before the test acts.
        MainActivity main = AppDriver.startMain();
        idle();
        return main;
    }

    /** Settings (drawer) → group → row, as the user taps it. */
    private static void tapSetting(MainActivity main, int group, int child) {
        // Opening settings through the drawer each time lets tapSetting work from any screen.
        ConfigFragment config = (ConfigFragment) AppDriver.openDrawerItem(main, R.id.configuracion);
        ExpandableListView list = config.getView().findViewById(R.id.lvExp);
        // performItemClick takes a row index in the flattened list, so the group and child are
        // packed and then converted to that index.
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
        // If the flag is still false after the wait, the message names the account that failed to
        // sign in.
        assertTrue("no sign-in for " + email, SingleTon.getSettings().getBoolean("userLogin", false));
    }


    private static String title(Context context, int conceptId) {
        return DataBaseAccess.getInstance(context).getConceptHeader(conceptId).cn_concepto_titulo;
    }

    /** The concepts linked to a product, ordered as the programme list orders them (by type, then title). */
    private static java.util.List<Integer> conceptsOfProduct(Context context, int product) {
        // The outer loop goes through concept types in database order, and each inner query
        // filters by the product id placed into its SQL condition. The ids are therefore grouped
        // by type, in the order the programme list uses.
        DataBaseAccess db = DataBaseAccess.getInstance(context);
        db.open();
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (com.brirarel.objs.ConceptTypeObj type : new java.util.ArrayList<>(db.getConceptTypes()))
            for (com.brirarel.objs.ConceptObj o : db.searchProducsFilter("", "(cp.sector_producto_id = " + product + ")", type.tipo_concepto_id, ""))
                ids.add(o.concepto_id);
        db.close();
        return ids;
    }

    private static int firstProductOfSector(Context context, String sector) {
        DataBaseAccess db = DataBaseAccess.getInstance(context);
        db.open();
        // The first product the database returns for the sector is the row tapped at position 0 on
        // the products screen, so the expected list matches the one chosen.
        int id = db.getProducts(sector).get(0).getProductid();
        db.close();
        return id;
    }

    /** Toolbar search → type nothing → tap the concept's row: its detail screen. */
    private static void openConceptFromSearch(MainActivity main, int conceptId) {
        // The search opened with no text lists the concepts. The loop below has no upper bound, so
        // the id must be in that list.
        main.findViewById(R.id.actionSearch).performClick();
        idle();
        RecyclerView list = child(AppDriver.shown(main), SearchForConceptFragment.class).getView()
                .findViewById(R.id.fr_search_concept_header_search_recycler_view);
        com.brirarel.adapters.SearchForProductosRecyclerAdapter adapter = (com.brirarel.adapters.SearchForProductosRecyclerAdapter) list.getAdapter();
        int pos = 0;
        while (((com.brirarel.objs.ConceptObj) adapter.getItem(pos)).concepto_id != conceptId) pos++;
        // Scrolling and laying out ensure a view holder exists, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(pos);
        layout(list);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
        assertTrue(AppDriver.shown(main) instanceof ConceptDetailFragment);
    }

    private static String tapStar(MainActivity main) throws Exception {
        // Resetting first makes the wait see only the toast caused by this tap.
        ShadowToast.reset();
        main.findViewById(R.id.actionBtn).performClick();
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static int starIcon() {
        // The shadow records the resource the star's drawable was created from, so the icon is
        // compared by resource id.
        return shadowOf(SingleTon.getAction().getDrawable()).getCreatedFromResId();
    }

    private static Fragment openFavouritesTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        idle();
        return child(AppDriver.shown(main), AFavoritesFragment.class);
    }

    /** The ids in the programme list (Home, first tab). */
    private static java.util.List<Integer> programmeList(MainActivity main) {
        // Navigates to Home if needed, then takes ProgramFragment's ProgramDetailFragment. Rows
        // without a conceptObj are not concepts and are skipped.
        if (!(AppDriver.shown(main) instanceof HomeFragment)) AppDriver.openDrawerItem(main, R.id.programas_apoyo);
        Fragment detail = child(child(AppDriver.shown(main), ProgramFragment.class), ProgramDetailFragment.class);
        ListView list = detail.getView().findViewById(R.id.listView);
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            RowObj row = (RowObj) list.getAdapter().getItem(i);
            if (row.conceptObj != null) ids.add(row.conceptObj.concepto_id);
        }
        return ids;
    }

    private static Fragment child(Fragment parent, Class<?> type) {
        // Home and Search page their tabs with the activity's fragment manager, ProgramFragment with its own.
        for (Fragment f : parent.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return f;
        // Fragments of screens already left stay in the activity's manager, so a match also needs
        // its view inside the parent's view.
        for (Fragment f : parent.getActivity().getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null && inside(f.getView(), parent.getView())) return f;
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent.getClass().getSimpleName());
    }

    /** Whether a page's view is shown inside the given screen (pages of screens left stay in the manager). */
    private static boolean inside(View v, View screen) {
        // Walks up the parent chain. The loop stops at the root, whose parent is not a View.
        for (Object p = v; p instanceof View; p = ((View) p).getParent())
            if (p == screen) return true;
        return false;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void layout(RecyclerView list) {
        // An exact 1080×4000 measure gives the list room to bind the first rows in a test with no
        // real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** An intent as another activity receives it: through a parcel, so its lists are copies. */
    private static Intent parcelled(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds the parcel before reading the intent back; recycle then returns the parcel to
        // the pool.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static String tapLogin(LoginFragment login) throws Exception {
        // Resetting first makes the wait see only the toast caused by this tap.
        ShadowToast.reset();
        click(login, R.id.loginBtn);
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String minutesAgo(int minutes) {
        // Uses the same pattern the lock test writes under "date". The long multiplier keeps
        // minutes × 60000 from overflowing an int.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                .format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.gen_dialog_salida_body)).getText().toString();
    }

    private static java.util.List<String> rutasDesde(int from) throws Exception {
        String prefix = "/app/";
        java.util.List<String> rutas = new java.util.ArrayList<>();
        java.util.List<BackendServer.Peticion> todas = AppDriver.server().recibidas;
        // Holds the list's lock while reading, so requests the server records meanwhile do not
        // change it mid-loop.
        synchronized (todas) {
            for (int i = from; i < todas.size(); i++)
                if (todas.get(i).ruta.startsWith(prefix)) rutas.add(todas.get(i).ruta);
        }
        return rutas;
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
        // A missing key reads as "", which the favourites waits treat as not yet synced.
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
        // Runs every task queued on the main looper, so work posted by a click completes before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
