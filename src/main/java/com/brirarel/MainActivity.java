/*
 * Hosts the app's single screen: a navigation drawer, a toolbar with action buttons, and one
 * content frame whose fragment is swapped by the many init methods. Each init method records the
 * shown fragment in SingleTon, skips work when that fragment is already current, and sets a "lay"
 * argument so the fragment knows its container. onBackPressed maps the current fragment to the
 * screen to go back to. A second job is refreshing the local database: initUpdateInfo starts one
 * GET per backend table, each reply replacing that table through DataBaseAccess, with a progress
 * dialog dismissed by DownloadRelProductos. Login state, logout, PDF download, permissions and
 * OneSignal device registration are also handled here.
 */
package com.brirarel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.brirarel.activities.InfoRegisterPatronFragment;
import com.brirarel.db.DataBaseAccess;
import com.brirarel.fragments.AcercadeFragment;
import com.brirarel.fragments.CompListPDFFragment;
import com.brirarel.fragments.ConceptDetailFragment;
import com.brirarel.fragments.ConfigFragment;
import com.brirarel.fragments.EditFragment;
import com.brirarel.fragments.HomeFragment;
import com.brirarel.fragments.LoginFragment;
import com.brirarel.fragments.MasAppsFragment;
import com.brirarel.fragments.PorcentFragment;
import com.brirarel.fragments.PreferencesFragment;
import com.brirarel.fragments.PreffSectorFragment;
import com.brirarel.fragments.ProgramFragment;
import com.brirarel.fragments.RegisterFragment;
import com.brirarel.fragments.RevisionFragment;
import com.brirarel.fragments.SearchForConceptFragment;
import com.brirarel.fragments.SearchFragment;
import com.brirarel.fragments.VentanillasApoyarFragment;
import com.brirarel.fragments.VentanillasDetalleFragment;
import com.brirarel.fragments.WizConcepFragment;
import com.brirarel.fragments.WizDesgFragment;
import com.brirarel.fragments.WizEdoFragment;
import com.brirarel.fragments.WizIncenFragment;
import com.brirarel.fragments.WizTipPerFragment;
import com.brirarel.fragments.consultadesolicitudes.ASolicitudesFragment;
import com.brirarel.fragments.favoritos.AFavoritesFragment;
import com.brirarel.fragments.lomassolicitado.ALoMasSolicitadoFragment;
import com.brirarel.fragments.lomassolicitado.BLoMasSolicitadoListaDetalle;
import com.brirarel.fragments.notificaciones.ANotificacionesFragment;
import com.brirarel.fragments.registroalpadron.ARegPadronFragment;
import com.brirarel.fragments.registroalpadron.AsentDataFragment;
import com.brirarel.fragments.registroalpadron.BListadodeRegistrosenPadronFragment;
import com.brirarel.fragments.registroalpadron.CFormulariodeRegistroenPadronFragment;
import com.brirarel.fragments.registroalpadron.DataViewFragment;
import com.brirarel.fragments.registrodesolicitudes.ListadeSolicitudesFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.AInnovationRegisterFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.BAInnovationRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.BBInnovationRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.CInnovationConceptListFragment;
import com.brirarel.fragments.registrodesolicitudes.ainnovacion.EInnovationAcusedeReciboFragment;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.ARegistroPIMAF;
import com.brirarel.fragments.registrodesolicitudes.bpimaf.BDesglosedeApoyoFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.AInOurHandsStartSessionFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.BAInOurHandsListFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.BCurpRequest;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.CAInOurHandsRequestFormFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.DInOurHandsConceptListFragment;
import com.brirarel.fragments.registrodesolicitudes.cnuestrasmanos.FInOurHandsAcusedeReciboFragment;
import com.brirarel.fragments.registrodesolicitudes.dprocafe.AProcafeRegisterFragment;
import com.brirarel.interfaces.CallBackAlertConfirm;
import com.brirarel.model.ActModel;
import com.brirarel.utils.Alerts;
import com.brirarel.utils.ConnectToServer;
import com.brirarel.utils.Connectivity;
import com.brirarel.utils.Encript;
import com.brirarel.utils.IntentsUtils;
import com.brirarel.utils.SadderUtils;
import com.brirarel.utils.ServiceAsync;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the toolbar action views, drawer item listener, ConfigFragment item
 * callback and OneSignal permission and subscription observer, so all of these callbacks end up in
 * the methods below.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, ConfigFragment.OnConfigItemListener, OSPermissionObserver, OSSubscriptionObserver {

    /**
     * Request code for the location prompt in onCreate; onRequestPermissionsResult switches on it.
     * The storage request uses the literal 12 and the phone-state branch uses 13.
     */
    public static final int MY_PERMISSION_ACCESS_LOCATION = 11;

    private DrawerLayout mDrawer;
    private NavigationView mNavigationView;
    /**
     * First header view of the drawer, kept so logged() can write the user name and email into it.
     */
    private View mHeaderView;
    /**
     * Also stored in SingleTon by onCreate, so fragments that call SingleTon.getToolbar() change
     * this same toolbar.
     */
    public Toolbar mToolbar;
    /**
     * Created first thing in onCreate; automaticUpdate's callback reads the stored update record
     * from it and asks it whether the server's record needs an update.
     */
    private SadderUtils sadderUtils;
    /**
     * Set through setOnLoadListener. Only DownloadRelProductos calls it, and only its
     * onLoadSuccess, after a non-empty reply, so it must be set before an update finishes.
     */
    private OnLoadDataListener onLoadDataListener;


    /**
     * References compared by identity with SingleTon.getCurrentFragment(). Each init method uses
     * them to skip reopening the current screen, and onBackPressed uses them to pick a target.
     * onCreate fills them all before any comparison runs.
     */
    private ALoMasSolicitadoFragment ALoMasSolicitadoFragment;
    private BDesglosedeApoyoFragment BDesglosedeApoyoFragment;
    private ASolicitudesFragment ASolicitudesFragment;
    private HomeFragment programasApoyoFragment;
    private LoginFragment loginFragment;
    private AFavoritesFragment AFavoritesFragment;
    private RegisterFragment registerFragment;
    private AcercadeFragment acercadeFragment;
    private EditFragment editFragment;
    private WizEdoFragment wizEdoFragment;
    private WizIncenFragment wizIncenFragment;
    private ARegistroPIMAF ARegistroPIMAF;
    private BCurpRequest BCurpRequest;
    private MasAppsFragment masAppsFragment;
    private ConfigFragment configFragment;
    private VentanillasApoyarFragment ventanillasApoyarFragment;
    private CompListPDFFragment compListPDFFragment;
    private ANotificacionesFragment notificacionesFragment;


    /**
     * The declared types differ from the names: searchForConceptFragment holds a SearchFragment
     * and preffSectorFragment holds a PreferencesFragment. onBackPressed tests instanceof
     * SearchForConceptFragment and PreffSectorFragment, which are other classes, so these
     * instances do not match those branches.
     */
    private SearchFragment searchForConceptFragment;
    private PreferencesFragment preffSectorFragment;
    private ConceptDetailFragment conceptDetailFragment;
    private BListadodeRegistrosenPadronFragment bListadodeRegistrosenPadronFragment;
    private ARegPadronFragment ARegPadronFragment;
    private ListadeSolicitudesFragment registroListFragment;

    /**
     * The content frame from activity_main; its id becomes lay, the container every fragment
     * transaction replaces into.
     */
    private FrameLayout frameLayout;
    /**
     * Toolbar option bars, shown or hidden only through setMainOptionVisible and
     * setSecondaryOptionVisible.
     */
    private LinearLayout mainOptions;
    private LinearLayout secondOptions;
    /**
     * In-memory copy of the "userLogin" preference. It is read in onCreate and rewritten by
     * logged(), which also writes the preference, so the two stay equal while only logged()
     * changes them.
     */
    private boolean userLogin = false;
    /**
     * Container view id for fragment transactions, set from frameLayout in onCreate. It equals
     * R.id.content_frame, because frameLayout is found by that id.
     */
    private int lay;
    /**
     * Dialog shown during logout, replaced on each call to showLoadDialog.
     */
    private ProgressDialog pDialog;
    private String date;
    /**
     * Arguments for ConceptDetailFragment. Callers store them with setConceptBundle before calling
     * initConceptDetail; going back from RevisionFragment reuses whatever bundle is stored.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Dialog covering the database refresh. startProgressBar assigns it and stopProgressBar
     * dismisses it.
     */
    private ProgressDialog progress;

    /**
     * Asks the server for its current update record and compares it with the one stored through
     * SadderUtils. The check needs a connection and runs asynchronously; any exception while
     * starting it is only printed.
     */
    private void automaticUpdate() {
        try {
            // When offline, nothing is requested and the existing local data stays as it is.
            if (Connectivity.isConnected(this))
            {
                final String url = getString(R.string.service_act);
                ServiceAsync serviceAsync = new ServiceAsync(new ServiceAsync.TaskComplete() {
                    @Override
                    public void onTaskComplete(ActModel act) {
                        // The locally stored update record. Its id decides whether the user is
                        // asked before downloading.
                        ActModel actualiza =sadderUtils.getUpdateValue();
                        // The download starts only when SadderUtils reports the server record as
                        // updatable; otherwise the callback does nothing.
                        if (sadderUtils.isUpdatable(act))
                        {
                            // A stored id above zero leads to a confirmation dialog. With an id of
                            // zero or less, for example 0, the full refresh starts at once without
                            // asking.
                            if (actualiza.getId() > 0) {
                                showDialogConfirmUpdate();
                                Log.i("Automatic", "OnTask complete");
                            } else {
                                initUpdateInfo();
                                Log.i("initUpdate", "undate informacion");
                            }
                        }


                    }

                    // Failures of the version check are ignored, so the app keeps its current data
                    // and shows nothing.
                    @Override
                    public void onTaskError() {

                    }
                });
                // ServiceAsync receives the service URL as its only argument and reports back
                // through the TaskComplete callback above.
                serviceAsync.execute(url);
                Log.i("url", url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Must run after mToolbar is set in onCreate, because the toggle attaches the drawer icon to
     * that toolbar. logged() depends on mNavigationView and mHeaderView assigned here, so onCreate
     * calls this first.
     */
    private void initDrawer() {


        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle opens and closes the drawer from the toolbar's navigation icon, and the two
        // string resources are its accessibility descriptions.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides the soft keyboard when the drawer opens, so a keyboard left over from a
                // form is not drawn over the menu.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getWindow().getCurrentFocus();
                if (focusedView != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

        };
        mDrawer.addDrawerListener(toggle);
        // Aligns the toolbar icon with the drawer's current open or closed state.
        toggle.syncState();
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);



        // Drawer item taps go to onNavigationItemSelected in this activity.
        mNavigationView.setNavigationItemSelectedListener(this);


        // Index 0 is the first header; logged() looks up the name and email text views inside it.
        mHeaderView =  mNavigationView.getHeaderView(0);


    }

    /**
     * Shows the notifications list. The field starts out null, so the guard only fails when that
     * same instance is already current.
     */
    private void initNotificaciones() {
        Log.i("init", "init Notificaciones");
        // Same guard used by the other init methods: opening the current screen again does
        // nothing.
        if (SingleTon.getCurrentFragment() != notificacionesFragment) {
            notificacionesFragment = new ANotificacionesFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Bundle bundle = new Bundle();
            // Every screen receives the container id under "lay". putSerializable boxes the int as
            // an Integer, which Bundle.getInt can still read.
            bundle.putSerializable("lay", lay);
            if (notificacionesFragment.getArguments() == null)
                notificacionesFragment.setArguments(bundle);

            // Recorded before the transaction so onBackPressed and onClick see the new screen even
            // before commit runs.
            SingleTon.setCurrentFragment(notificacionesFragment);

            // replace with no back stack entry, so the system back stack does not return here;
            // onBackPressed's explicit mapping decides instead.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(lay, notificacionesFragment)
                    .commit();
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // The first screen is the home programs list.
        initProgramaBrirarel();
    }

    /**
     * Starts logout on the server. onItemPressed checks connectivity before calling this, so the
     * inner check normally passes; if it fails, the dialog shown first is left open.
     */
    private void logoutConnection() {
        showLoadDialog();
        if (Connectivity.isConnected(this)) {
            JSONObject options = new JSONObject();
            // Arguments handed to ConnectToServer in the order that class expects: action name, a
            // numeric code, this activity, an empty options object and a trailing 1. The existing
            // comment on getResponse describes how the reply returns here.
            Object[] params = new Object[]{"logout", 35, this, options, 1};
            new ConnectToServer(params);
        }
    }

    private void rateApp() {
        // Store page for this package through the market scheme, built from the running package
        // name so it works for any build.
        Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of this task's history; NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a separate task.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
        }
    }

    private void sendDataAnalytics(String idProgram, String label) {
    }

    /**
     * Shares the store link as plain text through ACTION_SEND, without a chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
        startActivity(sendIntent);
    }

    /**
     * Asks before a full refresh. Accepting runs initUpdateInfo; cancelling leaves the data
     * unchanged.
     */
    private void showDialogConfirmUpdate() {
        String message = getString(R.string.updatemsg);
        Alerts.showConfirmUpdate(MainActivity.this, message, R.string.dialogacceptActualizar, R.string.dialogcancelContinuar, true, new CallBackAlertConfirm() {
            @Override
            public void onConfirmClicked(boolean accept) {
                // Only the accept answer acts; the other button just closes the dialog.
                if (accept) {
                    initUpdateInfo();
                }
            }
        });
    }

    /**
     * Offered when a screen or action needs a session: accept opens the login screen, the other
     * button keeps the user where they are.
     */
    private void showDialogMustBeLogged() {
        int title = R.string.app_name;
        int body = R.string.fr_solicitudes_msg_must_logged;
        int buttonOk = R.string.iniciar_sesion_title;
        int buttonCancel = R.string.dialogcontinue;
        // Not cancelable, so the user must pick one of the two buttons.
        boolean cancelable = false;
        Alerts.showConfirmAlert(MainActivity.this, title, body, buttonOk, buttonCancel, cancelable, new CallBackAlertConfirm() {
            @Override
            public void onConfirmClicked(boolean accept) {
                if (accept) {
                     initLoginFragment();
                } else {
                    // Declining only moves the drawer's checked item back to the home entry; the
                    // shown fragment does not change.
                    mNavigationView.setCheckedItem(R.id.programas_apoyo);
                }
            }
        });
    }

    /**
     * pDialog is replaced on each logout, and getResponse dismisses the latest one.
     */
    private void showLoadDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Saliendo de sesión espere un momento....");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss it while logout is in progress; getResponse
        // is what closes it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Toggles the drawer. onNavigationItemSelected calls it after each selection, when the drawer
     * is open, so the effect there is to close it.
     */
    private void showMissDrawer() {
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            mDrawer.openDrawer(mNavigationView);
        }
    }


    /**
     * Pattern shared by every download method below: an immediate-priority GET to url_backend plus
     * a path; on success the matching local table is emptied and refilled from the reply; on error
     * nothing is changed. Old rows therefore stay until a reply arrives. The tag lets
     * AndroidNetworking cancel the request by name.
     */
    public void DownloadCartografia(){
        Log.d("Descarga", "Descarga cartografia");
        String URL = getString(R.string.url_backend)+"suri/1";
        // getAsJSONObject expects the body to be one JSON object, which is passed whole to
        // addCartografia; a body in any other form goes to onError.
        AndroidNetworking.get(URL)
                .setTag("cartografia")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", "Descarga cartografia");
                        // DataBaseAccess is a shared instance from getInstance, opened and closed
                        // around each step. The application context keeps it from holding on to
                        // this activity.
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        // Delete and insert run in separate open/close sessions, so another reader
                        // can briefly see the table empty between them.
                        dataBaseAccess.deleteCartografia();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCartografia(response);
                        dataBaseAccess.close();

                        // For a JSONObject, length() counts its top-level keys, so a reply with
                        // keys "a" and "b" prints 2.
                        System.out.println("TAG cart: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                        // Only logged; the catalog keeps its previous rows.
                        Log.e("Error", "Descarga cartografia");
                    }
                });

    }
    /**
     * Same delete-then-insert refresh as DownloadCartografia, for the ventanilla catalog returned
     * as one JSON object from suri/2.
     */
    public void DownloadCatCaderVentanilla(){
        String URL = getString(R.string.url_backend)+"suri/2";
        AndroidNetworking.get(URL)
                .setTag("CaderVentanilla")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", "Ventanilla");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatCaderVentanilla();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatCaderVentanilla(response);
                        dataBaseAccess.close();

                        System.out.println("TAG catVent: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error", "Ventanilla");
                    }
                });

    }
    /**
     * Object-shaped reply from suri/3 replaces the phone company catalog; errors are only logged.
     */
    public void DownloadCatCompaniaTelefonica(){
        String URL = getString(R.string.url_backend)+"suri/3";
        AndroidNetworking.get(URL)
                .setTag("CatVentanillaTel")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", "Compañia");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatCompaniaTelefonica();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatCompaniaTelefonica(response);
                        dataBaseAccess.close();

                        System.out.println("TAG catComp: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error", "Compañia");
                    }
                });

    }
    /**
     * Object-shaped reply from suri/4 replaces the catalog written by addCatDdr.
     */
    public void DownloadCatDdr(){
        String URL = getString(R.string.url_backend)+"suri/4";
        AndroidNetworking.get(URL)
                .setTag("CatDdr")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", "Catdr");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatDdr();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatDdr(response);
                        dataBaseAccess.close();

                        System.out.println("TAG catDir: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error", "Catdr");
                    }
                });

    }
    /**
     * Object-shaped reply from suri/5 replaces the delegation catalog.
     */
    public void DownloadCatDelegacion(){
        String URL = getString(R.string.url_backend)+"suri/5";
        AndroidNetworking.get(URL)
                .setTag("CatDelegacion")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", "Delegacion");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatDelegacion();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatDelegacion(response);
                        dataBaseAccess.close();

                        System.out.println("TAG catDel: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error", "Delegacion");
                    }
                });

    }
    /**
     * Object-shaped reply from suri/6 replaces the catalog written by addCatEntidadFederativa.
     */
    public void DownloadCatEntidadFederativa(){
        String URL = getString(R.string.url_backend)+"suri/6";
        AndroidNetworking.get(URL)
                .setTag("CatEntidadFederativa")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", "Entidad");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatEntidadFederativa();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatEntidadFederativa(response);
                        dataBaseAccess.close();

                        System.out.println("TAG catEntFe: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error", "Entidad");
                    }
                });

    }
    /**
     * Object-shaped reply from suri/7 replaces the schooling catalog.
     */
    public void DownloadCatEscolaridad(){
        String URL = getString(R.string.url_backend)+"suri/7";
        AndroidNetworking.get(URL)
                .setTag("CatEscolaridad")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", "Escolaridad");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatEscolaridad();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatEscolaridad(response);
                        dataBaseAccess.close();

                        System.out.println("TAG cat Esc: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("Error", "Escolaridad");
                    }
                });
    }
    /**
     * Object-shaped reply from suri/8 replaces the civil status catalog. Unlike the ones above,
     * its error handler is empty and logs nothing.
     */
    public void DownloadCatEstadoCivil(){
        String URL = getString(R.string.url_backend)+"suri/8";
        AndroidNetworking.get(URL)
                .setTag("CatEstadoCivil")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatEstadoCivil();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatEstadoCivil(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : catCivil"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Object-shaped reply from suri/9 replaces the gender catalog; errors are silent.
     */
    public void DownloadCatGenero(){
        String URL = getString(R.string.url_backend)+"suri/9";
        AndroidNetworking.get(URL)
                .setTag("CatGenero")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatGenero();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatGenero(response);
                        dataBaseAccess.close();

                        System.out.println("TAG cat gen:"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Object-shaped reply from suri/10 replaces the municipality catalog; errors are silent.
     */
    public void DownloadCatMunicipio(){
        String URL = getString(R.string.url_backend)+"suri/10";
        AndroidNetworking.get(URL)
                .setTag("CatMunicipio")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatMunicipio();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatMunicipio(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : Muninci"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Object-shaped reply from suri/11 replaces the nationality catalog; errors are silent.
     */
    public void DownloadCatNacionalidad(){
        String URL = getString(R.string.url_backend)+"suri/11";
        AndroidNetworking.get(URL)
                .setTag("CatNacionalidad")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatNacionalidad();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatNacionalidad(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : catNa" +response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Object-shaped reply from suri/12 replaces the organization catalog; errors are silent.
     */
    public void DownloadCatOrganizacion(){
        String URL = getString(R.string.url_backend)+"suri/12";
        AndroidNetworking.get(URL)
                .setTag("CatOrganizacion")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatOrganizacion();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatOrganizacion(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : catOrgani"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Object-shaped reply from suri/14 replaces the catalog written by addCatTipoAmbito; errors
     * are silent.
     */
    public void DownloadCatTipoAmbito(){
        String URL = getString(R.string.url_backend)+"suri/14";
        AndroidNetworking.get(URL)
                .setTag("CatTipoAmbito")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatTipoAmbito();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatTipoAmbito(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : tipoAmb"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Object-shaped reply from suri/15 replaces the catalog written by addCatTipoAsentHumano;
     * errors are silent.
     */
    public void DownloadCatTipoAsentHumano(){
        String URL = getString(R.string.url_backend)+"suri/15";
        AndroidNetworking.get(URL)
                .setTag("CatTipoAsentHumano")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatTipoAsentHumano();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatTipoAsentHumano(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : tipAsent"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Object-shaped reply from suri/17 replaces the phone type catalog; errors are silent.
     */
    public void DownloadCatTipoTelefono(){
        String URL = getString(R.string.url_backend)+"suri/17";
        AndroidNetworking.get(URL)
                .setTag("CatTipoTelefono")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatTipoTelefono();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatTipoTelefono(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : tipo tel"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Object-shaped reply from suri/18 replaces the ventanilla type catalog; errors are silent.
     */
    public void DownloadCatTipoVentanilla(){
        String URL = getString(R.string.url_backend)+"suri/18";
        AndroidNetworking.get(URL)
                .setTag("CatTipoVentanilla")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatTipoVentanilla();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatTipoVentanilla(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : tipoventanilla"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Object-shaped reply from suri/19 replaces the catalog written by addCatTipoVialidad; errors
     * are silent.
     */
    public void DownloadCatTipoVialidad(){
        String URL = getString(R.string.url_backend)+"suri/19";
        AndroidNetworking.get(URL)
                .setTag("CatTipoVialidad")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatTipoVialidad();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatTipoVialidad(response);
                        dataBaseAccess.close();

                        System.out.println("TAG tipoviali: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    
    /**
     * From here on, the endpoints return JSON arrays and use getAsJSONArray; printed lengths are
     * element counts, so a reply of three records prints 3.
     */
    public void DownloadComponentes(){
        Log.d("carga", "Componentes");
        String URL = getString(R.string.url_backend)+"componentes";
        AndroidNetworking.get(URL)
                .setTag("componentes")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Componentes");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteComponents();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addComponents(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : compon"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the concepts table from the "conceptos" array. The rel endpoints below link other
     * tables to these concepts.
     */
    public void DownloadConceptos(){
        Log.d("carga", "Conceptos");
        String URL = getString(R.string.url_backend)+"conceptos";
        AndroidNetworking.get(URL)
                .setTag("conceptos")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Conceptos");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteConceptos();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addConceptos(response);
                        dataBaseAccess.close();

                        System.out.println("TAG concep: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the elements table from the "elementos" array.
     */
    public void DownloadElementos(){
        Log.d("carga", "Elementos");
        String URL = getString(R.string.url_backend)+"elementos";
        AndroidNetworking.get(URL)
                .setTag("elementos")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Elementos");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteElements();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addElements(response);
                        dataBaseAccess.close();

                        System.out.println("TAG elem: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the concept groups table from the "gpo_conceptos" array.
     */
    public void DownloadGpoConceptos(){
        Log.d("carga", "GpoConceptos");
        String URL = getString(R.string.url_backend)+"gpo_conceptos";
        AndroidNetworking.get(URL)
                .setTag("gpo_conceptos")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "GpoConceptos");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteGpoConceptos();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addGpoConceptos(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : grupocon"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the products table from the "productos" array.
     */
    public void DownloadProductos(){
        Log.d("carga", "Productos");
        String URL = getString(R.string.url_backend)+"productos";
        AndroidNetworking.get(URL)
                .setTag("productos")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Productos");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteProducts();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addProducts(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : prod"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the concept-to-consideration links from conceptos/rel/consideraciones.
     */
    public void DownloadRelConsideraciones(){
        Log.d("carga", "Consideraciones");
        String URL = getString(R.string.url_backend)+"conceptos/rel/consideraciones";
        AndroidNetworking.get(URL)
                .setTag("rel_consideraciones")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Consideraciones");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteRelConsideraciones();
                        dataBaseAccess.close();

                        dataBaseAccess.open();
                        dataBaseAccess.addRelConsideraciones(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : conci"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the concept-to-element links from conceptos/rel/elementos.
     */
    public void DownloadRelElementos(){
        Log.d("carga", "RelElementos");
        String URL = getString(R.string.url_backend)+"conceptos/rel/elementos";
        AndroidNetworking.get(URL)
                .setTag("rel_elementos")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Elementos");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteRelElementos();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addRelElementos(response);
                        dataBaseAccess.close();

                        System.out.println("TAG elemn: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the concept-to-group links from conceptos/rel/grupos.
     */
    public void DownloadRelGrupos(){
        Log.d("carga", "RelGrupos");
        String URL = getString(R.string.url_backend)+"conceptos/rel/grupos";
        AndroidNetworking.get(URL)
                .setTag("rel_grupos")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Grupos");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteRelGrupos();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addRelGrupos(response);
                        dataBaseAccess.close();

                        System.out.println("TAG relgrup: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Refreshes the concept-to-product links and also ends the refresh on screen: it is the only
     * request that dismisses the progress dialog and notifies onLoadDataListener.
     */
    public void DownloadRelProductos(){
        Log.d("carga", "RelProductos");
        String URL = getString(R.string.url_backend)+"conceptos/rel/productos/";
        AndroidNetworking.get(URL)
                .setTag("rel_productos")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "productos");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        // The rows are cleared here, just before the new ones go in: cleared in
                        // the sectors handler, they were lost whenever that reply came second.
                        dataBaseAccess.deleteRelProductos();
                        // Delete and insert share one open session here, unlike the two-session
                        // pattern of the other methods.
                        dataBaseAccess.addRelProductos(response);
                        dataBaseAccess.close();
                        // All requests from initUpdateInfo run at the same time, so the dialog
                        // closes when this reply arrives, whether or not the others have finished.
                        stopProgressBar();
                        // An empty array still closes the dialog, but the listener is not told
                        // that loading succeeded.
                        if(response.length()>0){
                            onLoadDataListener.onLoadSuccess();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // The dialog is also dismissed on failure, so a failed request does not
                        // leave the screen blocked.
                        stopProgressBar();
                    }
                });
    }
    /**
     * Replaces the concept-to-requirement links from conceptos/rel/requisitos.
     */
    public void DownloadRelRequisitos(){
        Log.d("carga", "RelRequisitos");
        String URL = getString(R.string.url_backend)+"conceptos/rel/requisitos";
        AndroidNetworking.get(URL)
                .setTag("rel_requisitos")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Requisitos");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteRelRequisitos();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addRelRequisitos(response);
                        dataBaseAccess.close();

                        System.out.println("TAG requis: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
        /**
         * Refreshes the sectors; the rel-productos table is cleared by DownloadRelProductos itself.
         */
        public void DownloadSectors(){
            Log.d("carga", "Sectores");
            String URL = getString(R.string.url_backend)+"sectores";
            // The sectors reply is a JSON array and goes through the usual delete then insert
            // steps.
            AndroidNetworking.get(URL)
                    .setTag("sectores")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d("Response", "sectores");
                            DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                            dataBaseAccess.open();
                            dataBaseAccess.deleteSectors();
                            dataBaseAccess.close();
                            dataBaseAccess.open();
                            dataBaseAccess.addSectors(response);
                            dataBaseAccess.close();
                            System.out.println("TAG : sect"+response.length());
                        }
                        @Override
                        public void onError(ANError anError) {
                        }
                    });
        }

    /**
     * Replaces the concept types table. This is the only handler that wraps its database work in
     * try/catch, so an exception in delete or add is printed instead of escaping the callback.
     */
    public void DownloadTpoConcepto(){
        Log.d("carga", "TposConceptos");
        String URL = getString(R.string.url_backend)+"tpo_concepto";
        AndroidNetworking.get(URL)
                .setTag("tpo_concepto")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Tipos conceptos");
                        try {
                            DataBaseAccess dataBaseAccess = DataBaseAccess.getInstance(getApplicationContext());
                            dataBaseAccess.open();
                            dataBaseAccess.deleteTpoConcepto();
                            dataBaseAccess.close();
                            dataBaseAccess.open();
                            dataBaseAccess.addTpoConcepto(response);
                            dataBaseAccess.close();
                            System.out.println("TAG CONCEP:"+response.length());
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the ventanilla types table from the "tpo_ventanillas" array.
     */
    public void DownloadTpoVentanillas(){
        Log.d("carga", "TposVentanillas");
        String URL = getString(R.string.url_backend)+"tpo_ventanillas";
        AndroidNetworking.get(URL)
                .setTag("tpo_ventanillas")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Tipos Ventanillas");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteTpoVentanillas();
                        dataBaseAccess.close();

                        dataBaseAccess.open();
                        dataBaseAccess.addTpoVentanillas(response);
                        dataBaseAccess.close();
                        System.out.println("TAG tvent: "+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the ventanillas table from the "ventanillas" array.
     */
    public void DownloadVentanillas(){
        Log.d("carga", "Ventanillas");
        String URL = getString(R.string.url_backend)+"ventanillas";
        AndroidNetworking.get(URL)
                .setTag("ventanillas")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Ventanillas");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteVentanillas();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addVentanillas(response);
                        dataBaseAccess.close();

                        System.out.println("TAG : vent"+response.length());
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }


    /**
     * Container id that fragments use for their own transactions; it matches the id set in
     * onCreate.
     */
    public int getLay() {
        return lay;
    }

    /**
     * Handles the server reply to logout. The dialog is closed first, then the JSON is read; a
     * reply missing the "ok" key or not valid JSON ends in the catch with no toast.
     */
    public void getResponse(String response) {
        // The dialog from showLoadDialog is dismissed before parsing, so it goes away on every
        // outcome.
        pDialog.dismiss();
        try {
            JSONObject jsonObjResponse = new JSONObject(response);
            // Only an "ok" value of 1 counts as success. For example {"ok":0} shows the
            // session_closed toast and keeps the user logged in.
            if (jsonObjResponse.getInt("ok") == 1) {
                JSONObject sessionDrupal = jsonObjResponse.getJSONObject("sesion");
                String token = sessionDrupal.getString("access");
                // The "access" value from the reply's "sesion" object is stored as "tok" after
                // passing through Encript.encrypt, so the stored token stays usable after logout.
                SingleTon.getEditor().putString("tok", Encript.encrypt(token, SingleTon.mContext));
                // Clears user-specific stored values and the favorites list, so the next user does
                // not inherit them.
                SingleTon.getEditor().putString("cl", "");
                SingleTon.getEditor().putString("ref", "");
                SingleTon.getEditor().putString("cad", "");
                SingleTon.getEditor().putString("listFavorites", "");
                SingleTon.getEditor().putBoolean("isDate", false);
                // Written before logged(false), which also commits, so the cleared values reach
                // the preferences first.
                SingleTon.getEditor().commit();
                Alerts.showToastMessage(this, getString(R.string.session_is_closed));
                // Resets the drawer header, the menu title and the userLogin flag and preference.
                logged(false);
                sendDataAnalytics("11", "m_cerses");
                // Returns to the home screen unless it is already the current fragment.
                initProgramaBrirarel();

                SingleTon.getEditor().commit();
            } else {
                Alerts.showToastMessage(this, getString(R.string.session_closed));
            }

        } catch (JSONException e) {
            // A parse failure leaves the session untouched, although the dialog is already gone.
            e.printStackTrace();
        }
    }

    /**
     * Reads "preferencesActive" from the private "control" preferences, defaulting to false; any
     * exception also gives false.
     */
    public boolean getUserPreferences() {
        boolean preferences = false;
        try {
            preferences = getSharedPreferences("control", MODE_PRIVATE).getBoolean("preferencesActive", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preferences;
    }

    /**
     * Same bundle that initConceptDetail passes as arguments.
     */
    public Bundle getmBundle() {
        return mBundle;
    }


    /**
     * Simulator tables: same delete-then-insert refresh, for the incentives array. These four
     * methods are not in initUpdateInfo's batch, and their handlers neither touch the progress
     * dialog nor print counts.
     */
    public void ingresarCatIncentivos(){
        Log.d("carga", "catIncentivos");
        String URL = getString(R.string.url_backend)+"simulador/incentivos";
        AndroidNetworking.get(URL)
                .setTag("catIncentivos")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Incentivos");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteCatIncentitvos();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addCatIncentivos(response);
                        dataBaseAccess.close();
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the table written by addIncCtoEdo from simulador/incctoedo.
     */
    public void ingresarIncCtoEdo(){
        Log.d("carga", "incctoedo");
        String URL = getString(R.string.url_backend)+"simulador/incctoedo";
        AndroidNetworking.get(URL)
                .setTag("incctoedo")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Incentivo estado");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteIncCtoEdo();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addIncCtoEdo(response);
                        dataBaseAccess.close();
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the table written by addIncCtoEdoTpoPersona from simulador/incctoedotpopersona.
     */
    public void ingresarIncCtoEdoTpoPersona(){
        Log.d("carga", "incctoedotpopersona");
        String URL = getString(R.string.url_backend)+"simulador/incctoedotpopersona";
        AndroidNetworking.get(URL)
                .setTag("incctoedotpopersona")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "incentivo estado tipo persona");
                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteIncCtoEdoTpoPersona();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addIncCtoEdoTpoPersona(response);
                        dataBaseAccess.close();
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Replaces the incentive-to-concept table from simulador/incentivosconcepto.
     */
    public void ingresarIncentivosConceptos(){
        Log.d("carga", "incentivosconcepto");
        String URL = getString(R.string.url_backend)+"simulador/incentivosconcepto";
        AndroidNetworking.get(URL)
                .setTag("incentivosconcepto")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("Response", "Incentivos conceptos");

                        DataBaseAccess dataBaseAccess= DataBaseAccess.getInstance(getApplicationContext());
                        dataBaseAccess.open();
                        dataBaseAccess.deleteIncentivosConceptos();
                        dataBaseAccess.close();
                        dataBaseAccess.open();
                        dataBaseAccess.addIncentivosConceptos(response);
                        dataBaseAccess.close();
                    }
                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    
    

    /**
     * Shows the about screen and hides the toolbar. onBackPressed shows the toolbar again when it
     * leaves this screen for the config screen.
     */
    public void initAcercade() {
        if (SingleTon.getCurrentFragment() != acercadeFragment) {
            // Rebuilds the options menu so items from the previous screen do not remain.
            invalidateOptionsMenu();
            acercadeFragment = new AcercadeFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mToolbar.setTitle(getString(R.string.acerca_de_title));
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", getLay());
            if (acercadeFragment.getArguments() == null)
                acercadeFragment.setArguments(bundle);

            SingleTon.setCurrentFragment(acercadeFragment);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getLay(), acercadeFragment)
                    .commit();
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the concept detail with the bundle stored by setConceptBundle, so callers must store
     * it first. Any exception is printed and the current screen stays.
     */
    public void initConceptDetail() {
        try {
            if (SingleTon.getCurrentFragment() != conceptDetailFragment) {
                // The new instance is a local, so the field keeps the instance from onCreate.
                // onBackPressed therefore recognises this screen by its class, not by that field.
                ConceptDetailFragment conceptDetailFragment = new ConceptDetailFragment();
                conceptDetailFragment.setArguments(getmBundle());
                SingleTon.setCurrentFragment(conceptDetailFragment);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(getLay(), conceptDetailFragment)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the settings list, clears the toolbar menu and checks the configuration entry in the
     * drawer.
     */
    public void initConfig() {
        if (SingleTon.getCurrentFragment() != configFragment) {
            mToolbar.getMenu().clear();
            configFragment = new ConfigFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Passes this activity, which implements the config item callback, so taps in the list
            // arrive in onItemPressed.
            configFragment.setmActivity(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", getLay());
            mNavigationView.setCheckedItem(R.id.configuracion);

            if (configFragment.getArguments() == null)
                configFragment.setArguments(bundle);
            SingleTon.setCurrentFragment(configFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getLay(), configFragment)
                    .commit();
        }
    }

    /**
     * Downloads and opens the manual PDF. Order: connection, then a PDF viewer, then storage write
     * permission. A missing permission starts the request and stops here; a toast appears only
     * when offline or when no viewer is installed.
     */
    public void initDownloadPdfManual() {
        String message = "";
        if (Connectivity.isConnected(this)) {
            if (IntentsUtils.canReadPdf(this)) {
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // Code 12 is handled in onRequestPermissionsResult. When granted and none of
                    // the fragments listed there is current, the same download starts.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                    return;
                }
                // The DownloadFileFromURL task saves the file and opens it in a viewer.
                new DownloadFileFromURL(this).execute(getResources().getString(R.string.url_pdf_manual));
                return;
            } else {
                message = getString(R.string.msg_suggest_install_pdf);
            }
        } else {
            message = getResources().getString(R.string.wifi_alert);
        }
        // Reached only through the two else branches, because both successful paths return
        // earlier.
        Alerts.showToastMessage(this, message);
    }

    /**
     * Opens profile editing. editTipoPersona is passed in the arguments under "editTipoPersona";
     * the config menu passes false.
     */
    public void initEditFragment(Boolean editTipoPersona) {
        if (SingleTon.getCurrentFragment() != editFragment) {

            editFragment = new EditFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            mToolbar.setTitle(getString(R.string.editar_perfil_title));

            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", lay);
            bundle.putBoolean("editTipoPersona", editTipoPersona);

            if (editFragment.getArguments() == null)
                editFragment.setArguments(bundle);

            SingleTon.setCurrentFragment(editFragment);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(lay, editFragment)
                    .commit();
        }
    }

    /**
     * Needs a session: without one, the must-be-logged dialog appears instead.
     */
    public void initFavorites() {
        Log.d("init", "Init Favoritos");
        if (userLogin) {
            // Reuses the instance created in onCreate instead of a new one. Its arguments are
            // therefore set only the first time, when getArguments() is still null.
            if (SingleTon.getCurrentFragment() != AFavoritesFragment) {
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("lay", lay);
                if (AFavoritesFragment.getArguments() == null)
                    AFavoritesFragment.setArguments(bundle);
                SingleTon.setCurrentFragment(AFavoritesFragment);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(lay, AFavoritesFragment)
                        .commit();

            }
        } else {
            showDialogMustBeLogged();
        }
    }

    /**
     * Launches InfoRegisterPatronFragment as an Activity through an Intent, so it runs outside the
     * content frame and the fragment tracking.
     */
    public void initHowRegPadron() {
        Intent intent=new Intent(this,InfoRegisterPatronFragment.class);
        startActivity(intent);


    }

    /**
     * List of padron registrations. The toolbar title is set through SingleTon's toolbar, which is
     * mToolbar.
     */
    public void initListPadronFragment() {
        if (SingleTon.getCurrentFragment() != bListadodeRegistrosenPadronFragment) {
            bListadodeRegistrosenPadronFragment = new BListadodeRegistrosenPadronFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            SingleTon.getToolbar().setTitle(getString(R.string.concepto));
            mNavigationView.setCheckedItem(R.id.padron);
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", lay);
            if (bListadodeRegistrosenPadronFragment.getArguments() == null)
                bListadodeRegistrosenPadronFragment.setArguments(bundle);
            SingleTon.setCurrentFragment(bListadodeRegistrosenPadronFragment);
            // The only init method that adds its transaction to the back stack, named after this
            // class.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(lay, bListadodeRegistrosenPadronFragment)
                    .addToBackStack(MainActivity.class.getName())
                    .commit();
        }

    }

    /**
     * Method for view the most requested page
     */


    public void initLoMasSolicitado() {
        // Opens the most-requested screen and checks its drawer entry; the container id is read
        // through getLay().
        if (SingleTon.getCurrentFragment() != ALoMasSolicitadoFragment) {
            ALoMasSolicitadoFragment = new ALoMasSolicitadoFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mNavigationView.setCheckedItem(R.id.mas_solicitado);

            mToolbar.setTitle(getString(R.string.mas_solicitado_title));

            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", getLay());

            if (ALoMasSolicitadoFragment.getArguments() == null)
                ALoMasSolicitadoFragment.setArguments(bundle);


            SingleTon.setCurrentFragment(ALoMasSolicitadoFragment);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getLay(), ALoMasSolicitadoFragment)
                    .commit();
        }
    }


    /**
     * Opens login. Callers include the must-be-logged dialog, the config menu and back from the
     * register screen.
     */
    public void initLoginFragment() {
        if (SingleTon.getCurrentFragment() != loginFragment) {
            loginFragment = new LoginFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", lay);
            if (loginFragment.getArguments() == null)
                loginFragment.setArguments(bundle);
            SingleTon.setCurrentFragment(loginFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(lay, loginFragment)
                    .commit();
        }
    }

    /**
     * Opens the more-apps screen; back from it returns to config.
     */
    public void initMasApps() {
        if (SingleTon.getCurrentFragment() != masAppsFragment) {
            invalidateOptionsMenu();
            masAppsFragment = new MasAppsFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            mToolbar.setTitle(getString(R.string.mas_apps));

            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", getLay());

            if (masAppsFragment.getArguments() == null)
                masAppsFragment.setArguments(bundle);


            SingleTon.setCurrentFragment(masAppsFragment);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getLay(), masAppsFragment)
                    .commit();
        }
    }

    /**
     * Method to see the preferences
     */
    public void initPreferences() {
        // Opens the sector preferences. The toolbar filter button reaches this only with a
        // session; the config menu calls it directly.
        if (SingleTon.getCurrentFragment() != preffSectorFragment) {
            invalidateOptionsMenu();
            preffSectorFragment = new PreferencesFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mToolbar.setTitle(getString(R.string.preferencias));

            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", getLay());
            if (preffSectorFragment.getArguments() == null)
                preffSectorFragment.setArguments(bundle);
            SingleTon.setCurrentFragment(preffSectorFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getLay(), preffSectorFragment)
                    .commit();
        }
    }

    /**
     * Home screen. It is the fallback for most back presses and the last step of logout;
     * exceptions are printed and the current screen stays.
     */
    public void initProgramaBrirarel() {
        try {
            if (SingleTon.getCurrentFragment() != programasApoyoFragment) {

                programasApoyoFragment = new HomeFragment();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mNavigationView.setCheckedItem(R.id.programas_apoyo);
                mToolbar.setTitle(getString(R.string.programas_apoyo_title));
                Bundle bundle = new Bundle();
                // Stores R.id.content_frame directly, the same value as lay, because lay comes
                // from that view's id.
                bundle.putInt("lay", R.id.content_frame);

                if (programasApoyoFragment.getArguments() == null)
                    programasApoyoFragment.setArguments(bundle);
                SingleTon.setCurrentFragment(programasApoyoFragment);

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(getLay(), programasApoyoFragment)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Home screen with a page index under "p". Back from WizTipPerFragment passes 1. When home is
     * already current, the guard skips it and the page is not applied.
     */
    public void initProgramaBrirarel(int page) {
        try {
            if (SingleTon.getCurrentFragment() != programasApoyoFragment) {

                    programasApoyoFragment = new HomeFragment();
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    mNavigationView.setCheckedItem(R.id.programas_apoyo);
                    mToolbar.setTitle(getString(R.string.programas_apoyo_title));
                    Bundle bundle = new Bundle();
                    bundle.putInt("lay", R.id.content_frame);
                    bundle.putInt("p", page);

                    if (programasApoyoFragment.getArguments() == null)
                        programasApoyoFragment.setArguments(bundle);
                    SingleTon.setCurrentFragment(programasApoyoFragment);

                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(getLay(), programasApoyoFragment)
                            .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
    Method to init the register in Patron
     */

    public void initRegPadron() {
        // Start of padron registration, used by the drawer when the "userLoginPadron" preference
        // is false. The toolbar menu is cleared first.
        if (SingleTon.getCurrentFragment() != ARegPadronFragment) {
            mToolbar.getMenu().clear();
            ARegPadronFragment = new ARegPadronFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mToolbar.setTitle(getString(R.string.padron_title_F));
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", getLay());
            mNavigationView.setCheckedItem(R.id.padron);
            if (ARegPadronFragment.getArguments() == null)
                ARegPadronFragment.setArguments(bundle);

            SingleTon.setCurrentFragment(ARegPadronFragment);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getLay(), ARegPadronFragment)
                    .commit();
        }
    }

    /**
     * Opens sign-up; back from it returns to login.
     */
    public void initRegisterFragment() {
        if (SingleTon.getCurrentFragment() != registerFragment) {
            registerFragment = new RegisterFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", lay);
            if (registerFragment.getArguments() == null)
                registerFragment.setArguments(bundle);

            SingleTon.setCurrentFragment(registerFragment);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(lay, registerFragment)
                    .commit();
        }
    }

    /**
     * Lists request types. tipoFlujo comes from the caller: 0 from the drawer and from
     * ARegistroPIMAF or BCurpRequest, 1 after the innovation receipt, 3 after the in-our-hands
     * receipt.
     */
    public void initRegisterSolicitud(int tipo) {
        if (SingleTon.getCurrentFragment() != registroListFragment) {
            registroListFragment = new ListadeSolicitudesFragment();

            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mNavigationView.setCheckedItem(R.id.reg_solicitudes);
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", lay);
            bundle.putInt("tipoFlujo", tipo);

            if (registroListFragment.getArguments() == null)
                registroListFragment.setArguments(bundle);

            SingleTon.setCurrentFragment(registroListFragment);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(lay, registroListFragment)
                    .commit();
        }
    }

    /**
     * Search screen reached from home or the search action. The home entry stays checked in the
     * drawer because search belongs to that section.
     */
    public void initSearchForConceptFragment() {
        if (SingleTon.getCurrentFragment() != searchForConceptFragment) {
            mToolbar.getMenu().clear();
            searchForConceptFragment = new SearchFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            SingleTon.getToolbar().setTitle(getString(R.string.concepto));
            mNavigationView.setCheckedItem(R.id.programas_apoyo);
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", lay);
            if (searchForConceptFragment.getArguments() == null)
                searchForConceptFragment.setArguments(bundle);
            SingleTon.setCurrentFragment(searchForConceptFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(lay, searchForConceptFragment)
                    .commit();
        }
    }

    /**
     * First step of the simulator wizard, opened from the drawer.
     */
    public void initSimuladordeBrirarel() {
        if (SingleTon.getCurrentFragment() != wizEdoFragment) {
            wizEdoFragment = new WizEdoFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mNavigationView.setCheckedItem(R.id.wizard);
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", lay);
            if (wizEdoFragment.getArguments() == null)
                wizEdoFragment.setArguments(bundle);
            SingleTon.setCurrentFragment(wizEdoFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(lay, wizEdoFragment)
                    .commit();
        }
    }

    /**
     * Opens the requests screen; its drawer title is set by logged().
     */
    public void initSolicitudes() {
        if (SingleTon.getCurrentFragment() != ASolicitudesFragment) {
            ASolicitudesFragment = new ASolicitudesFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mNavigationView.setCheckedItem(R.id.solicitudes);
            mToolbar.setTitle(getString(R.string.solicitudes_title_bar));
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", getLay());
            if (ASolicitudesFragment.getArguments() == null)
                ASolicitudesFragment.setArguments(bundle);
            SingleTon.setCurrentFragment(ASolicitudesFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getLay(), ASolicitudesFragment)
                    .commit();
        }
    }

    /**
     * Full local refresh. The dialog is shown first, then each request is sent without waiting for
     * the previous one. The 31 replies arrive in any order and update their tables independently.
     */
    public void initUpdateInfo() {
        try {
            // Must come before the requests, because DownloadRelProductos dismisses this dialog
            // and would fail if none existed.
            startProgressBar(this);

            DownloadSectors();

            DownloadProductos();

            DownloadComponentes();

            DownloadElementos();

            DownloadCartografia();

            DownloadCatCaderVentanilla();

            DownloadCatCompaniaTelefonica();

            DownloadCatDdr();

            DownloadCatDelegacion();

            DownloadCatEntidadFederativa();

            DownloadCatEscolaridad();

            DownloadCatEstadoCivil();

            DownloadCatGenero();

            DownloadCatMunicipio();

            DownloadCatNacionalidad();

            DownloadCatOrganizacion();

            DownloadCatTipoAmbito();

            DownloadCatTipoAsentHumano();

            DownloadCatTipoTelefono();

            DownloadCatTipoVentanilla();

            DownloadCatTipoVialidad();

            DownloadGpoConceptos();

            DownloadTpoConcepto();

            DownloadTpoVentanillas();

            DownloadVentanillas();

            DownloadConceptos();

            DownloadRelConsideraciones();
            DownloadRelElementos();
            DownloadRelGrupos();
            DownloadRelRequisitos();
           // Started last, but as the existing note on DownloadRelProductos says, its reply can
           // still arrive before others.
           DownloadRelProductos();





        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error en peticiones", "No responde los servicios");
        }
    }

    /**
     * Opens the ventanillas screen, resetting SingleTon's type position to 0 and passing an empty
     * component id.
     */
    public void initVentanillas() {
        Log.d("Init", "Init Ventanillas");
        if (SingleTon.getCurrentFragment() != ventanillasApoyarFragment) {
            ventanillasApoyarFragment = new VentanillasApoyarFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mNavigationView.setCheckedItem(R.id.ventanillas);
            Bundle bundle = new Bundle();
            bundle.putSerializable("lay", lay);
            bundle.putString("id_componente","");
            SingleTon.setPositionTipos(0);
            if (ventanillasApoyarFragment.getArguments() == null)
                ventanillasApoyarFragment.setArguments(bundle);
            SingleTon.setCurrentFragment(ventanillasApoyarFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(lay, ventanillasApoyarFragment)
                    .commit();
        }
    }

    /**
     * List of PDFs. Here lay is stored with putInt, unlike the putSerializable used by most
     * screens.
     */
    public void initVerPDF() {
        if (SingleTon.getCurrentFragment() != compListPDFFragment) {
            compListPDFFragment = new CompListPDFFragment();
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mNavigationView.setCheckedItem(R.id.comp_anterior);
            mToolbar.setTitle(getResources().getString(R.string.mn_comp_anterior));
            Bundle bundle = new Bundle();
            bundle.putInt("lay", lay);
            if (compListPDFFragment.getArguments() == null)
                compListPDFFragment.setArguments(bundle);
            SingleTon.setCurrentFragment(compListPDFFragment);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getLay(), compListPDFFragment)
                    .commit();
        }

    }



    /**
     * Wizard steps skip the guard and always create and show a new instance, without clearing the
     * back stack.
     */
    public void initWizConcept() {
        Log.d("Init", "Init WizConcept");
        Bundle bundle = new Bundle();
        bundle.putInt("lay", lay);
        android.support.v4.app.Fragment wizConcepFragment = new WizConcepFragment();
        wizConcepFragment.setArguments(bundle);
        SingleTon.setCurrentFragment(wizConcepFragment);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(lay, wizConcepFragment)
                .commit();
    }

    /**
     * Step reached by going back from WizConcepFragment; it gets a new instance each time.
     */
    public void initWizIncident() {
        Bundle bundle = new Bundle();
        bundle.putInt("lay", lay);
        android.support.v4.app.Fragment wizIncenFragment = new WizIncenFragment();
        wizIncenFragment.setArguments(bundle);
        SingleTon.setCurrentFragment(wizIncenFragment);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(lay, wizIncenFragment)
                .commit();
    }

    /**
     * Step reached by going back from WizIncenFragment; back from here returns to home with page
     * 1.
     */
    public void initWizTipPer() {
        Bundle bundle = new Bundle();
        bundle.putInt("lay", lay);
        android.support.v4.app.Fragment wizTipPerFragment = new WizTipPerFragment();
        wizTipPerFragment.setArguments(bundle);
        SingleTon.setCurrentFragment(wizTipPerFragment);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(lay, wizTipPerFragment)
                .commit();
    }

    /**
     * Updates both the preference and the drawer for a login state. The header is filled from
     * SingleTon's user object and the requests entry changes its title.
     */
    public void logged(boolean loggedIn) {
        MenuItem reg = mNavigationView.getMenu().findItem(R.id.solicitudes);
        // The edit is written by the commit at the end, together with the cleared "loginJson" on
        // logout.
        SingleTon.getEditor().putBoolean("userLogin", loggedIn);

        TextView navUsername = (TextView) mHeaderView.findViewById(R.id.programaCellText);
        TextView navText = (TextView) mHeaderView.findViewById(R.id.programaCellEmail);
        if (loggedIn) {
            userLogin = true;

            reg.setTitle(getString(R.string.mis_solicitudes_title_login));
            navText.setVisibility(View.VISIBLE);

            try {

                // If SingleTon.getUserObj() returns null, the field access throws, the catch
                // prints it and neither header text changes. Null name or email fields become
                // empty text instead.
                String email = SingleTon.getSettings().getString("email", "");
                navUsername.setText(SingleTon.getUserObj().nombre != null ? SingleTon.getUserObj().nombre : "");
                navText.setText(SingleTon.getUserObj().email != null ? SingleTon.getUserObj().email : "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // On logout the header shows the welcome string, and the email view becomes invisible
            // while still taking up its space.
            userLogin = false;
            navUsername.setText(R.string.msg_welcome);
            navText.setText("");
            navText.setVisibility(View.INVISIBLE);
            SingleTon.getEditor().putString("loginJson", "");
            reg.setTitle(getString(R.string.consulta_solicitudes_title_login));
        }
        SingleTon.getEditor().commit();
    }

    /**
     * Back navigation follows an explicit map instead of the fragment back stack. The first
     * matching branch wins, so branch order matters. The drawer is closed and the keyboard hidden
     * first in every case.
     */
    @Override
    public void onBackPressed() {
        android.support.v4.app.Fragment currentFragment = SingleTon.getCurrentFragment();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the drawer's window token, which belongs to the same window as the focused input.
        imm.hideSoftInputFromWindow(mDrawer.getWindowToken(), 0);
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        }
        // Identity matches against the fields, for screens whose back target is home.
        if (SingleTon.getCurrentFragment() == loginFragment ||
                SingleTon.getCurrentFragment() == editFragment ||
                SingleTon.getCurrentFragment() == wizEdoFragment ||
                (SingleTon.getCurrentFragment() == AFavoritesFragment) ||
                (SingleTon.getCurrentFragment() == ALoMasSolicitadoFragment) ||
                (SingleTon.getCurrentFragment() == ventanillasApoyarFragment) ||
                (SingleTon.getCurrentFragment() == ASolicitudesFragment) ||
                (SingleTon.getCurrentFragment() == BDesglosedeApoyoFragment)) {
            initProgramaBrirarel();
        } else if (SingleTon.getCurrentFragment() == acercadeFragment) {
            initConfig();
            mToolbar.setVisibility(View.VISIBLE);
        } else if (SingleTon.getCurrentFragment() instanceof PreffSectorFragment) {
            initProgramaBrirarel();
        } else if (SingleTon.getCurrentFragment() == masAppsFragment) {
            initConfig();
        } else if (SingleTon.getCurrentFragment() == configFragment ||
                SingleTon.getCurrentFragment() == bListadodeRegistrosenPadronFragment) {
            initProgramaBrirarel();
        } else if (SingleTon.getCurrentFragment() == ARegistroPIMAF || SingleTon.getCurrentFragment() == BCurpRequest) {
            initRegisterSolicitud(0);
        } else if (SingleTon.getCurrentFragment() == ARegPadronFragment ||
                SingleTon.getCurrentFragment() instanceof SearchForConceptFragment ||
                SingleTon.getCurrentFragment() == registroListFragment ||
                currentFragment instanceof WizEdoFragment) {
            initProgramaBrirarel();
        } else if (SingleTon.getCurrentFragment() instanceof WizTipPerFragment) {
            // Wizard back chain: WizConcepFragment goes to WizIncenFragment, then
            // WizTipPerFragment, then home with page 1.
            initProgramaBrirarel(1);
        } else if (SingleTon.getCurrentFragment() instanceof WizIncenFragment) {
            initWizTipPer();
        } else if (SingleTon.getCurrentFragment() instanceof WizConcepFragment) {
            initWizIncident();
        } else if (SingleTon.getCurrentFragment().getClass() == AFavoritesFragment.class ||
                SingleTon.getCurrentFragment().getClass() == ANotificacionesFragment.class ||
                SingleTon.getCurrentFragment().getClass() == BLoMasSolicitadoListaDetalle.class ||
                SingleTon.getCurrentFragment().getClass() == ConceptDetailFragment.class ||
                SingleTon.getCurrentFragment().getClass() == SearchForConceptFragment.class ||
                SingleTon.getCurrentFragment().getClass() == ProgramFragment.class) {
            initProgramaBrirarel();
        } else if (SingleTon.getCurrentFragment().getClass() == EInnovationAcusedeReciboFragment.class) {
            initRegisterSolicitud(1);
        } else if (SingleTon.getCurrentFragment().getClass() == FInOurHandsAcusedeReciboFragment.class) {
            initRegisterSolicitud(3);
        } else if (SingleTon.getCurrentFragment() == programasApoyoFragment) {
            // Back on home closes the activity.
            finish();
        } else if (SingleTon.getCurrentFragment() == compListPDFFragment) {
            initProgramaBrirarel();
        } else if (SingleTon.getCurrentFragment() instanceof RegisterFragment) {
            initLoginFragment();
        } else if (SingleTon.getCurrentFragment() instanceof RevisionFragment) {
            initConceptDetail();
        } else if (SingleTon.getCurrentFragment() instanceof PorcentFragment ||
                SingleTon.getCurrentFragment().getClass() == VentanillasDetalleFragment.class) {
            // Only these two screens use the default behaviour, which pops the back stack or
            // finishes the activity.
            super.onBackPressed();
        } else {
            // Any screen not matched above closes the activity.
            finish();
        }
    }

    /**
     * Routes toolbar taps by view id, and for the two action views by the class of the current
     * fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBtn:
                // The same view has a different action per screen; each check compares the exact
                // class.
                if (SingleTon.getCurrentFragment().getClass() == PorcentFragment.class) {
                    ((PorcentFragment) SingleTon.getCurrentFragment()).showMenu();
                }
                if (SingleTon.getCurrentFragment().getClass() == HomeFragment.class) {
                    initSearchForConceptFragment();
                }

                if (SingleTon.getCurrentFragment().getClass() == ConceptDetailFragment.class) {
                    if (Connectivity.isConnected(MainActivity.this)) {
                        // Here login comes from the "userLogin" preference; logged() keeps it
                        // equal to the userLogin field.
                        if (SingleTon.getSettings().getBoolean("userLogin", false)) {
                            ((ConceptDetailFragment) SingleTon.getCurrentFragment()).setFavoritesAction();
                        } else {
                            showDialogMustBeLogged();
                        }
                    } else {
                        Alerts.showToastMessage(MainActivity.this, getResources().getString(R.string.wifi_alert));
                    }
                }
                break;
            // The text button opens a help or exit dialog in whichever of these fragments is
            // current. On other screens it does nothing.
            case R.id.actionBtnTxt:
                if (SingleTon.getCurrentFragment().getClass() == ARegistroPIMAF.class) {
                    ((ARegistroPIMAF) SingleTon.getCurrentFragment()).setActionButtonToolbarAyuda();
                }

                if (SingleTon.getCurrentFragment().getClass() == ARegPadronFragment.class) {
                    ((ARegPadronFragment) SingleTon.getCurrentFragment()).showAlertHelp();
                }

                if (SingleTon.getCurrentFragment().getClass() == BListadodeRegistrosenPadronFragment.class) {
                    ((BListadodeRegistrosenPadronFragment) SingleTon.getCurrentFragment()).showMessageExitAlert();
                }
                if (SingleTon.getCurrentFragment().getClass() == CFormulariodeRegistroenPadronFragment.class) {
                    ((CFormulariodeRegistroenPadronFragment) SingleTon.getCurrentFragment()).showMessageExitAlert();
                }
                if (SingleTon.getCurrentFragment().getClass() == AInOurHandsStartSessionFragment.class) {
                    ((AInOurHandsStartSessionFragment) SingleTon.getCurrentFragment()).showStartSessionAlertHelp();
                }
                if (SingleTon.getCurrentFragment().getClass() == BCurpRequest.class) {
                    ((BCurpRequest) SingleTon.getCurrentFragment()).showStartSessionAlertHelp();
                }

                if (SingleTon.getCurrentFragment().getClass() == BAInOurHandsListFragment.class) {
                    ((BAInOurHandsListFragment) SingleTon.getCurrentFragment()).showAlertConfirmExitIYH(this);
                }
                if (SingleTon.getCurrentFragment().getClass() == DInOurHandsConceptListFragment.class) {
                    ((DInOurHandsConceptListFragment) SingleTon.getCurrentFragment()).showAlertConfirmExitIYH();
                }
                if (SingleTon.getCurrentFragment().getClass() == CAInOurHandsRequestFormFragment.class) {
                    ((CAInOurHandsRequestFormFragment) SingleTon.getCurrentFragment()).showCallCenterHelp();
                }
                if (SingleTon.getCurrentFragment().getClass() == CInnovationConceptListFragment.class) {
                    ((CInnovationConceptListFragment) SingleTon.getCurrentFragment()).showCallCenterHelpInnoConceptList();
                }

                if (SingleTon.getCurrentFragment().getClass() == AsentDataFragment.class) {
                    ((AsentDataFragment) SingleTon.getCurrentFragment()).showMessageExitAlert();
                }

                if (SingleTon.getCurrentFragment().getClass() == DataViewFragment.class) {
                    ((DataViewFragment) SingleTon.getCurrentFragment()).showMessageExitAlert();
                }

                if (SingleTon.getCurrentFragment().getClass() == AProcafeRegisterFragment.class) {
                    ((AProcafeRegisterFragment) SingleTon.getCurrentFragment()).showProcafeRegisterAlertHelp();
                }

                if (SingleTon.getCurrentFragment().getClass() == AInnovationRegisterFragment.class) {
                    ((AInnovationRegisterFragment) SingleTon.getCurrentFragment()).showInnovationAlertHelp();
                }

                if (SingleTon.getCurrentFragment().getClass() == BAInnovationRequestFormFragment.class) {
                    ((BAInnovationRequestFormFragment) SingleTon.getCurrentFragment()).showInnovationRFAlertHelp();
                }
                if (SingleTon.getCurrentFragment().getClass() == BBInnovationRequestFormFragment.class) {
                    ((BBInnovationRequestFormFragment) SingleTon.getCurrentFragment()).showInnovationRFAlertHelpB();
                }
                break;

            case R.id.actionSearch:
                initSearchForConceptFragment();
                break;
            // Filtering needs a session; without one the must-be-logged dialog appears.
            case R.id.actionFilter:
                if (userLogin) {
                    initPreferences();
                } else {
                    showDialogMustBeLogged();
                }
                break;
            case R.id.actionSettings:
                initConfig();
                break;
        }
    }

    /**
     * Setup order matters: SadderUtils first, the theme before super.onCreate, views and SingleTon
     * references, fragment instances, the container id, drawer and header, networking, OneSignal,
     * the location prompt, the home screen and then the update check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sadderUtils = SadderUtils.getInstance(this);
        // Before API 23 a compat theme is applied; it has to come before super.onCreate and
        // setContentView for the views to use it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setTheme(R.style.AppThemeCompat);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        SingleTon.setToolbar(mToolbar);

        // Both variables find R.id.actionBtn, so they are one view; SingleTon gets it as both
        // action and actionFavorite, and onClick tells the uses apart by the current fragment.
        ImageView actionBarShare = (ImageView) findViewById(R.id.actionBtn);
        ImageView actionBarFavorite = (ImageView) findViewById(R.id.actionBtn);
        ImageView actionShare = (ImageView) findViewById(R.id.actionShare);
        ImageView actionFilter = (ImageView) findViewById(R.id.actionFilter);
        TextView actionTextView = (TextView) findViewById(R.id.appText);
        TextView actionBtnTxt = (TextView) findViewById(R.id.actionBtnTxt);


        mainOptions = (LinearLayout) findViewById(R.id.layout_main_options);
        secondOptions = (LinearLayout) findViewById(R.id.layout_main);

        actionBarFavorite.setOnClickListener(this);
        actionBarShare.setOnClickListener(this);
        actionBtnTxt.setOnClickListener(this);
        actionFilter.setOnClickListener(this);
        findViewById(R.id.actionSearch).setOnClickListener(this);
        findViewById(R.id.actionSettings).setOnClickListener(this);

        frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // Fragments reach the toolbar views through SingleTon to show, hide or label them for
        // their own screen.
        SingleTon.setActionFilter(actionFilter);
        SingleTon.setAction(actionBarShare);
        SingleTon.setActionFavorite(actionBarFavorite);
        SingleTon.setActionShare(actionShare);
        SingleTon.setActionBtnTxt(actionBtnTxt);

        SingleTon.setActionTxt(actionTextView);

        // Restores the last login state before the drawer is drawn.
        userLogin = SingleTon.getSettings().getBoolean("userLogin", false);

        // Instances created up front so the identity checks in the init methods and in
        // onBackPressed compare against real objects from the start.
        ALoMasSolicitadoFragment = new ALoMasSolicitadoFragment();
        ASolicitudesFragment = new ASolicitudesFragment();
        BDesglosedeApoyoFragment = new BDesglosedeApoyoFragment();
        programasApoyoFragment = new HomeFragment();
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        editFragment = new EditFragment();
        wizEdoFragment = new WizEdoFragment();
        wizIncenFragment=new WizIncenFragment();
        ARegistroPIMAF = new ARegistroPIMAF();
        BCurpRequest = new BCurpRequest();
        ventanillasApoyarFragment = new VentanillasApoyarFragment();
        acercadeFragment = new AcercadeFragment();
        masAppsFragment = new MasAppsFragment();
        configFragment = new ConfigFragment();
        compListPDFFragment = new CompListPDFFragment();
        conceptDetailFragment = new ConceptDetailFragment();
        preffSectorFragment = new PreferencesFragment();
        ARegPadronFragment = new ARegPadronFragment();
        searchForConceptFragment = new SearchFragment();
        bListadodeRegistrosenPadronFragment = new BListadodeRegistrosenPadronFragment();
        AFavoritesFragment = new AFavoritesFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("lay", lay);
        programasApoyoFragment.setArguments(bundle);

        // Sets the container id used by all later transactions and bundles.
        setLay(frameLayout.getId());
        lay = frameLayout.getId();

        // The drawer must exist before logged(), which reads the menu and header.
        initDrawer();
        logged(userLogin);

        // Must precede any request; automaticUpdate at the end of this method may start downloads.
        AndroidNetworking.initialize(getApplicationContext());

        try {
            // The OneSignal setup is wrapped so that a failure is only logged and the activity
            // still starts.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();
        } catch (Exception e) {
            Log.e(MainActivity.class.getName(), "Faild to initialize OneSignal" + e.getMessage());
        }

        // Subscription changes arrive in onOSSubscriptionChanged, which registers the device.
        OneSignal.addSubscriptionObserver(this);
        // Stored so that other code can reach this activity through SingleTon.
        SingleTon.setCurrentActivity(this);

        //Solictar permisos de localizacion
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // The explanation dialog is shown only when both fine and coarse location are missing;
            // the request is made only if the user taps its button.
            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
            alertDialog.setTitle("Alerta");
            alertDialog.setMessage("Para un mejor uso de la aplicación es recomendable aceptar los permisos de geolocalización");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Aceptar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Code 11 sends the answer to the location branch of
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },MY_PERMISSION_ACCESS_LOCATION);

                        }
                    });

            alertDialog.show();

        }

        initView();

        // Last step, so the drawer, the home screen and networking are ready when the check
        // replies.
        automaticUpdate();

    }

    /**
     * Receives the text of the tapped config entry and matches it against string resources.
     * Exceptions from any branch are printed.
     */
    @Override
    public void onItemPressed(String item) {
        try {
            Log.d("TAG","ITEM --> " + item);
            if (item.equals(getString(R.string.acerca_de_title))) {
                sendDataAnalytics("9", "m_acerca");
                initAcercade();
            } else if (item.equals(getString(R.string.guia_title))) {
                initDownloadPdfManual();
            } else if (item.equals(getString(R.string.calificar_app))) {
                rateApp();
            } else if (item.equals(getString(R.string.preferencias))) {
                initPreferences();
            } else if (item.equals(getString(R.string.editar_perfil_title))) {
                sendDataAnalytics("8", "m_ediper");
                initEditFragment(false);
            } else if (item.equals(getString(R.string.compartir_redes))) {
                shareApp();
            } else if (item.equals(getString(R.string.mas_apps))) {
                initMasApps();
            } else if (item.contains(getString(R.string.actualizar_info))) {
                showDialogConfirmUpdate();
            } else if (item.equals(getString(R.string.favorites_title))) {
                initFavorites();
            } else if (item.equals(getString(R.string.notifications_title))) {
                initNotificaciones();
            } else if (item.equals(getString(R.string.iniciar_sesion_title)) || item.toString().equals(getString(R.string.close_session))) {
                if (userLogin) {
                    if (Connectivity.isConnected(this)) {
                        logoutConnection();
                    } else {
                        Alerts.showToastMessage(this, getResources().getString(R.string.wifi_alert));
                    }
                } else {
                    mToolbar.setTitle(getString(R.string.iniciar_sesion_title));
                    sendDataAnalytics("10", "m_inises");
                    initLoginFragment();
                }
            } else if (item.equals(getString(R.string.register_patron))) {
                initHowRegPadron();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each drawer entry opens its screen and sets the secondary option bar; the drawer is then
     * toggled and the item is marked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        /*m_apoysa   MENU PROG. BRIRAREL
        m_simapo   MENU SIM. BRIRAREL
        m_massol   MENU LO MÁS SOLACITADO
        m_regsol   MENU REGISTRO DE SOLICITUDES
        m_regpad   MENU REGISTRO EN PADRON
        m_venate   MENU VENTANILLAS DE ATENCIÓN
        m_missol   MENU MIS SOLICITUDES
        m_inises   MENU INICIAR SESION
        m_acerca   MENU ACERCA DE
        m_ediper   MENU EDITAR PERFIL*/
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (item.getItemId()) {
            case R.id.comp_anterior:
                initVerPDF();
                setSecondaryOptionVisible(View.GONE);
                break;
            case R.id.configuracion:
                initConfig();
                setSecondaryOptionVisible(View.GONE);
                break;
            case R.id.mas_solicitado:
                initLoMasSolicitado();
                sendDataAnalytics("3", "m_massol");
                break;
            // The padron option bar is shown. The "userLoginPadron" preference chooses between the
            // registration list and the start of registration.
            case R.id.padron:
                sendDataAnalytics("5", "m_regpad");
                setSecondaryOptionVisible(View.VISIBLE);
                if (SingleTon.getSettings().getBoolean("userLoginPadron", false)) {
                    initListPadronFragment();
                } else {
                    initRegPadron();
                }

                break;
            case R.id.programas_apoyo:
                Bundle arg = new Bundle();
                sendDataAnalytics("1", "m_apoysa");
                initProgramaBrirarel();
                setSecondaryOptionVisible(View.GONE);
                break;
            case R.id.reg_solicitudes:
                initRegisterSolicitud(0);
                sendDataAnalytics("4", "m_regsol");
                setSecondaryOptionVisible(View.GONE);
                break;
            case R.id.solicitudes:
                sendDataAnalytics("7", "m_missol");
                initSolicitudes();
                setSecondaryOptionVisible(View.GONE);
                break;
            case R.id.ventanillas:
                sendDataAnalytics("6", "m_venate");
                initVentanillas();
                setSecondaryOptionVisible(View.GONE);
                break;
            case R.id.wizard:
                sendDataAnalytics("2", "m_simapo");
                initSimuladordeBrirarel();
                break;
            default:
                break;
        }
        // The drawer is open when an item is tapped, so this toggle closes it.
        showMissDrawer();
        // true tells NavigationView to show the tapped item as selected.
        return true;
    }

    /**
     * Shows an alert only on the change from notifications enabled to disabled.
     */
    @Override
    public void onOSPermissionChanged(@NonNull OSPermissionStateChanges stateChanges) {
        if (stateChanges.getFrom().getEnabled() && !stateChanges.getTo().getEnabled()) {
            new AlertDialog.Builder(this)
                    .setMessage("Notifications Disabled!")
                    .show();
        }
    }

    /**
     * Acts only on the change from unsubscribed to subscribed. It then registers the device id
     * with the new OneSignal user id, but only if READ_PHONE_STATE was already granted; it does
     * not request it.
     */
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        if (!stateChanges.getFrom().getSubscribed() && stateChanges.getTo().getSubscribed()) {
            String playerId = stateChanges.getTo().getUserId();
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {

                // getDeviceId needs READ_PHONE_STATE, which is why the check above comes first.
                registerDevice(telephonyManager.getDeviceId(), stateChanges.getTo().getUserId());
            }

        }

        Log.i("Debug", "onOSPermissionChanged: " + stateChanges);

    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Continues the action that waited for a permission. Each branch acts only when the first
     * result is granted, and it finds the waiting screen by the simple class name of the current
     * fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_ACCESS_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // The GPS setup is configured first, so the fragment resumed next finds
                    // location available.
                    SingleTon.getGpsConfig().configuracionLocationManager();
                    String fragme=SingleTon.getCurrentFragment().getClass().getSimpleName();

                    if( fragme.equals(ListadeSolicitudesFragment.class.getSimpleName()))
                    {
                        ((ListadeSolicitudesFragment) SingleTon.getCurrentFragment()).initRegistroPIMAF();
                    }else if( fragme.equals(VentanillasApoyarFragment.class.getSimpleName()))
                    {
                        ((VentanillasApoyarFragment) SingleTon.getCurrentFragment()).locationEnabled();
                    }
                }

                return;
            }
            // Storage write permission. The three fragments with their own downloads resume
            // theirs; any other screen gets the manual download from initDownloadPdfManual.
            case 12: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String fragme=SingleTon.getCurrentFragment().getClass().getSimpleName();

                    if( fragme.equals(CompListPDFFragment.class.getSimpleName()))
                    {
                        ((CompListPDFFragment) SingleTon.getCurrentFragment()).downloadfile();
                    }else if( fragme.equals(ConceptDetailFragment.class.getSimpleName()))
                    {
                        ((ConceptDetailFragment) SingleTon.getCurrentFragment()).downloadfile();
                    }else if( fragme.equals(WizDesgFragment.class.getSimpleName()))
                    {
                        ((WizDesgFragment) SingleTon.getCurrentFragment()).downloadfile();
                    }else
                    {
                        new DownloadFileFromURL(this).execute(getResources().getString(R.string.url_pdf_manual));
                    }

                }
                return;
            }
            case 13:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Stores the device id in SingleTon before resuming login, so validateLogin
                    // can use it.
                    SingleTon.idDev=telephonyManager.getDeviceId();


                    String fragme=SingleTon.getCurrentFragment().getClass().getSimpleName();
                    // Only a login screen that is still current resumes; on other screens the id
                    // is just stored.
                    if( fragme.equals(LoginFragment.class.getSimpleName()))
                    {
                        ((LoginFragment) SingleTon.getCurrentFragment()).validateLogin();
                    }
                }
                return;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sends the device id and OneSignal id as form fields to the "registrar" endpoint. Both
     * success and error are only logged, and nothing is retried.
     */
    public void registerDevice(String deviceId, String oneSignalId) {
        Log.d("Registrar", "Registra Dispositivo-");


        Log.i("Registrar dispositivo", "disp:" + deviceId + "onesig:" + oneSignalId);
        AndroidNetworking.post(getString(R.string.url_backend) + "registrar")
                .addBodyParameter("device_id", deviceId)
                .addBodyParameter("onesignal_id", oneSignalId)
                .setTag("registerdevice")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Registrar", "Registra Dispositivo-");

                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("Registrar", "Registra Dispositivo-");
                    }
                });
    }

    /**
     * Replaces the concept detail arguments; call it before initConceptDetail.
     */
    public void setConceptBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }

    /**
     * Also used by onCreate; init methods read the new value at their next transaction.
     */
    public void setLay(int lay) {
        this.lay = lay;
    }

    /**
     * Posts the change to the Handler of the calling thread's Looper, so it runs after the current
     * work on that thread. new Handler() throws on a thread without a Looper, which the catch
     * prints.
     */
    public void setMainOptionVisible(final int visiblar) {
        Log.d("TAG VISIBILITY-->", "PRIMAR " + visiblar);
        try {
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    mainOptions.setVisibility(visiblar);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * States are matched in order: a checked item uses the green color and any other enabled item
     * white.
     */
    public void setMenuColors(){
        int textColor = Color.parseColor("#ffffff");

        final ColorStateList colorStates = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_checked },
                        new int[] { android.R.attr.state_enabled},
                        new int[] { android.R.attr.state_pressed },
                        new int[] { android.R.attr.state_focused },
                        new int[] { android.R.attr.state_pressed }
                },
                new int[] {
                        ContextCompat.getColor(this, R.color.green),
                        textColor,
                        textColor,
                        textColor,
                        textColor
                }
        );


        mNavigationView.setItemTextColor(colorStates);


    }

    /**
     * Replaces the listener that DownloadRelProductos notifies; only one can be set at a time.
     */
    public void setOnLoadListener (OnLoadDataListener onLoadListener){
        this.onLoadDataListener= onLoadListener;
    }

    /**
     * Callback for the end of a database refresh.
     */
    public interface OnLoadDataListener {
       void onLoadSuccess();
       void onLoadError();

    }


    /**
     * Same deferred visibility change as setMainOptionVisible, for the secondary bar that the
     * drawer handler toggles.
     */
    public void setSecondaryOptionVisible(final int visiblar) {
        Log.d("TAG VISIBILITY-->", "SECOND " + visiblar);
        try {
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    secondOptions.setVisibility(visiblar);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The field ends up holding the dialog returned by ProgressDialog.show, which is already
     * visible; stopProgressBar dismisses that one.
     */
    public void startProgressBar(Activity actieve) {
        progress = new ProgressDialog(actieve);
        progress = ProgressDialog.show(actieve, "", getString(R.string.actualizar_bd));
    }
    /**
     * Requires startProgressBar to have run first; otherwise progress is null.
     */
    public void stopProgressBar() {
        progress.dismiss();
    }



    /**
     * Background Async Task to download file
     * */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Set true when doInBackground starts and false on any exception; onPostExecute reads it
         * to choose the toast.
         */
        boolean downloadSucceeded;
        /**
         * Created and shown in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;
        Activity activity;

        public DownloadFileFromURL(Activity activity) {
            this.activity = activity;
        }



        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... params) {

            try {

                // Takes only the first URL; any others passed to execute are ignored.
                String fileurl = params[0];

                downloadSucceeded = true;

                int count;
                String rootPath=Environment.getExternalStorageDirectory().toString();
                // mkdirs creates the folder when it is missing and does nothing when it already
                // exists.
                new File(rootPath+"/ProgramasBrirarel/").mkdirs();
                new File(rootPath+"/ProgramasBrirarel/").listFiles();

                URL url = new URL(fileurl);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                conexion.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),8192);

                OutputStream output = null;
                try {
                    // Writes to a fixed name, so each download replaces the previous Manual.pdf.
                    output = new FileOutputStream(rootPath+"/ProgramasBrirarel/Manual.pdf");

                    // Copies in chunks of at most 1024 bytes. A 2500-byte file might arrive as
                    // 1024, 1024 and 452, with -1 marking the end.
                    byte data[] = new byte[1024];

                    while ((count = input.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                } finally {
                    // closing streams
                    try {
                        // Nested finally blocks close the input even when closing the output
                        // throws, and both close even when the copy fails.
                        if (output != null) {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                }

                try {
                    File file2 = new File(rootPath+"/ProgramasBrirarel/Manual.pdf");
                    Uri uri;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName()+ ".provider", file2);
                    }else {
                        uri = Uri.fromFile(file2);
                    }
                    Intent install2 = new Intent(Intent.ACTION_VIEW);
                    install2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Lets the viewer read the content URI without storage permission of its own.
                    install2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install2.setDataAndType(uri, "application/pdf");
                    startActivity(install2);


                } catch (Exception e) {
                    // A failure to open the file counts as a failed download, so the toast appears
                    // even though the file was saved.
                    downloadSucceeded = false;
                    Log.e("Error File: ", e.getMessage());
                }
            } catch (Exception e) {
                // Failures while connecting, creating the file or copying land here.
                downloadSucceeded = false;
                Log.e("Error: ", e.getMessage());
            }

            // The return value is unused; onPostExecute relies on downloadSucceeded instead.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // A single toast covers every failure, whether in downloading or in opening the file.
            if (!downloadSucceeded) {
                Toast.makeText(activity.getApplicationContext(), "El archivo no se encuentra disponible, intente de nuevo", Toast.LENGTH_LONG).show();
            }

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Descargando, espera un momento por favor.");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }



}
