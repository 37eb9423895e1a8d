/*
 * Acts as the Android Application object and as a static holder for app-wide state: backend base
 * URLs, shared preferences and their editor, the logged-in user, the current activity, fragment
 * and toolbar views, GPS coordinates and a background thread pool. onCreate fills most of this
 * state in a fixed order, so most static getters return null or zero until it has run. Other code
 * reads and writes the state through static setters and getters rather than through an instance.
 * Login JSON kept in preferences is encrypted in place and decoded into a UserObj on demand. The
 * two dialog helpers reuse a single dialog instance each until the matching dismiss method clears
 * it.
 */
package com.brirarel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarel.dialgos.CustomDialog;
import com.brirarel.dialgos.LoadDialog;
import com.brirarel.objs.ProvObj;
import com.brirarel.objs.RegSolicitudObj;
import com.brirarel.objs.UserObj;
import com.brirarel.utils.Encript;
import com.brirarel.utils.GpsConfiguration;
import com.brirarel.utils.Keys;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleTon extends Application implements GpsConfiguration.OnGpsLocationListener {

    public final static String JAVA_QA = "java_qa";
    public final static String JAVA_PROD = "java_prod";
    public final static String LAST_PRDO = "last_prod";
    public final static String NVO_QA = "nvo_qa";
    public final static String NVO_PROD = "nvo_prod";
    public final static String QA = "qa";
    public final static String PRODUCCION = "prod";
    public final static double defaultLat = 19.3712151977603;
    public final static double defaultLon = -99.16150333331304;
    /**
     * Fixed at LAST_PRDO, which is the only case the switch in onCreate handles, so that branch
     * always sets the three base URLs.
     */
    public static final String VERSION_TYPE = LAST_PRDO;
    /**
     * Passed as the key argument to Encript.encrypt and Encript.decrypt in parseJsonLogin;
     * changing it makes previously stored login data undecryptable with the new value.
     */
    public static String mContext = "YOUR_ENCRYPTION_KEY";
    /*Api de SURI -----------------------------------*/
    public static final int EXTERNAL_ENVIROMENT = Keys.SURI_PRODUCCION;
    public static String idDev = null;
    /**
     * Starts as an empty list, so getProvObjs returns null only after setProvObjs(null).
     */
    private static ArrayList<ProvObj> provObjs = new ArrayList<>();
    private static String baseUrl;
    private static String baseUrlPDF;
    private static String baseUrlSuri;
    private static String baseUrlServersExternal;
    private static Fragment fragment;
    /**
     * Typed as MainActivity, so only that activity can be registered, although getCurrentActivity
     * hands it out as a plain Activity.
     */
    private static MainActivity currentActivity;
    private static UserObj userObj;
    private static ImageView action;
    private static ImageView actionShare;
    private static TextView actionBtnTxt;
    private static ImageView actionFilter;
    private static ImageView actionFavorite;
    private static TextView actionTxt;
    /**
     * Assigned by the constructor, so it points at the Application instance Android creates before
     * onCreate.
     */
    private static SingleTon m_Instance = null;
    private static Context context;
    private static File cache;
    private static SharedPreferences.Editor editor;
    private static SharedPreferences settings;
    private static CustomDialog custoDialog;
    private static LoadDialog load;
    private static int positionTipos;
    private static double changeLat;
    private static double changeLon;
    private static double longitude;
    private static double latitude;
    private static SQLiteDatabase db;
    private static RegSolicitudObj regSolicitudObj;
    private static Toolbar toolbar;
    private static Menu menu;
    /**
     * Backing field for setToolbar and getToolbar.
     */
    private static Toolbar mToolbar;
    /**
     * Records each constructed instance as the shared one; getInstance depends on this side effect
     * instead of assigning the result of new.
     */
    public SingleTon() {
        m_Instance = this;
    }
    private static GpsConfiguration gps;
    private static final int CORE_POOL_SIZE = 5;
    /**
     * With a bounded queue, ThreadPoolExecutor starts threads beyond the 5 core threads only when
     * the queue is full. For example, with 5 busy threads, tasks 6 to 15 wait in the queue and
     * task 16 starts a sixth thread. Once 128 threads are busy and 10 tasks are queued, the
     * default policy rejects further submissions with RejectedExecutionException.
     */
    private static final int MAXIMUM_POOL_SIZE = 128;
    /**
     * Seconds an idle thread above the core count survives before it ends.
     */
    private static final int KEEP_ALIVE = 10;

    private static final BlockingQueue<Runnable> sWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Atomic because newThread can be called from different submitting threads; it numbers
        // threads 1, 2, 3 and so on in creation order.
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "TrackingUserTask #" + mCount.getAndIncrement());
        }
    };

    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

    /**
     * Clearing the field after dismissing lets the next showCustomDialog call build a fresh dialog
     * with new text.
     */
    public static void dissmisCustom() {
        if (custoDialog != null) {
            custoDialog.dismiss();
            custoDialog = null;
        }
    }


    public static void dissmissLoad() {
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }

    /**
     * Scales by the logical display density factor and rounds. For example, density 2.0
     * turns 10 dp into 20 px.
     */
    public static int dpTpPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Called once from onCreate; leaves getCacheCarpet returning null until then, and mkdirs
     * creates any missing parent directories too.
     */
    private void genCacheDataCarpet() {
        if (cache == null) {
            cache = new File(Environment.getExternalStorageDirectory(), "BrirarelSagarpa");
        }
        if (!cache.exists()) {
            cache.mkdirs();
        }
    }

    /**
     * Posts through runOnUiThread, so it may be called from a worker thread such as one in
     * sExecutor. The "" + prefix turns a null message into the text "null" instead of failing.
     */
    public static void genToast(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static ImageView getAction() {
        return action;
    }

    public static TextView getActionBtnTxt() {
        return actionBtnTxt;
    }

    public static ImageView getActionFavorite() {
        return actionFavorite;
    }

    public static ImageView getActionFilter() {
        return actionFilter;
    }

    public static ImageView getActionShare() {
        return actionShare;
    }

    public static TextView getActionTxt() {
        return actionTxt;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getBaseUrlPDF() {
        return baseUrlPDF;
    }

    public static String getBaseUrlServersExternal() {
        return baseUrlServersExternal;
    }

    public static String getBaseUrlSuri() {
        return baseUrlSuri;
    }

    public static File getCacheCarpet() {
        return cache;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Fragment getCurrentFragment() {
        return fragment;
    }

    /**
     * Builds a new Calendar on each call, so it reflects the default time zone at the moment of
     * the call.
     */
    public static TimeZone getCurrentTZ() {
        return Calendar.getInstance().getTimeZone();
    }

    public static SharedPreferences.Editor getEditor() {
        return editor;
    }

    public static GpsConfiguration getGpsConfig() {
        return gps;
    }

    /**
     * Double-checked creation under the class lock; in a running app the constructor has already
     * set m_Instance, so this normally just returns it.
     */
    public static SingleTon getInstance() {
        if (m_Instance == null) {
            synchronized (SingleTon.class) {
                if (m_Instance == null) {
                    new SingleTon();
                }
            }
        }
        return m_Instance;
    }

    public static double getLatitud() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static int getPositionTipos() {
        return positionTipos;
    }

    public static ArrayList<ProvObj> getProvObjs() {
        return provObjs;
    }

    public static RegSolicitudObj getRegSolicitudObj() {
        return regSolicitudObj;
    }

    public static SharedPreferences getSettings() {
        return settings;
    }

    public static Toolbar getToolbar() {
        return mToolbar;
    }

    public static UserObj getUserObj() {
        return userObj;
    }

    public static ThreadPoolExecutor getsExecutor() {
        return sExecutor;
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the keyboard to
     * be hidden; a missing input service is silently ignored.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static void initGPSConfig(Context context) {
        gps = new GpsConfiguration(context, false);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; a single editor is created once and shared by every
     * savePreferences call and by parseJsonLogin.
     */
    private void initPreferences() {
        if (settings == null) {
            settings = getSharedPreferences("prefs", 0);
        }
        if (editor == null) {
            editor = settings.edit();
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, giving false; a network
        // still connecting counts as connected.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Tries an object first and then an array, so "[1,2]" fails as an object but passes as an
     * array and returns true, while "abc" fails both and returns false.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires settings and editor from initPreferences. The first step re-saves the entry
     * encrypted when it is still plain JSON, so later calls always find ciphertext and decrypt it.
     */
    public static void parseJsonLogin() {

        try {

            String jsonEnc = settings.getString("loginJson", "");

            if (isJSONValid(jsonEnc)) {
                editor.putString("loginJson", Encript.encrypt(jsonEnc, mContext));
                editor.commit();
            }
            String decrypt = Encript.decrypt(settings.getString("loginJson", ""), mContext);
            JSONObject jsonObject = new JSONObject(decrypt);
            JSONObject usuario = jsonObject.getJSONObject("usuariodatos");

            // A JSONException from any later getString leaves this new UserObj only partly filled,
            // and the exception is printed rather than thrown.
            userObj = new UserObj();

            userObj.rfc = usuario.getString("rfc");
            userObj.password = usuario.getString("password");

            userObj.nombre = usuario.getString("nombre");
            userObj.email = usuario.getString("email");

            userObj.tipopersona = usuario.getString("tipopersona");
            userObj.curp = usuario.getString("curp");
            userObj.telefono = usuario.getString("telefono");

            userObj.cp = usuario.getString("cp");
            userObj.telefonofijo = usuario.getString("telefonofijo");
            userObj.paginaweb = usuario.getString("paginaweb");

            userObj.tipopersona = usuario.getString("tipopersona");
            userObj.extranjero = usuario.getBoolean("extranjero");
            userObj.razonsocial = usuario.getString("razonsocial");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inverse of dpTpPx with the same density scaling. For example, density 2.0 turns 20 px into 10 dp.
     */
    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /*Save preferences---------------------------*/
    public static void savePreferences(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static void savePreferences(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static void savePreferences(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setAction(ImageView action) {
        SingleTon.action = action;
    }

    public static void setActionBtnTxt(TextView actionBtnTxt) {
        SingleTon.actionBtnTxt = actionBtnTxt;
    }

    public static void setActionFavorite(ImageView actionFavorite) {
        SingleTon.actionFavorite = actionFavorite;
    }

    public static void setActionFilter(ImageView actionFilter) {
        SingleTon.actionFilter = actionFilter;
    }

    public static void setActionShare(ImageView actionShare) {
        SingleTon.actionShare = actionShare;
    }

    public static void setActionTxt(TextView actionTxt) {
        SingleTon.actionTxt = actionTxt;
    }

    public static void setBaseUrlServersExternal(String baseUrlServersExternal) {
        SingleTon.baseUrlServersExternal = baseUrlServersExternal;
    }

    public static void setCurrentActivity(MainActivity currentActivity) {
        SingleTon.currentActivity = currentActivity;
    }

    public static void setCurrentFragment(Fragment fragment) {
        SingleTon.fragment = fragment;
    }

    private void setEnviromentsExternals() {

        switch (EXTERNAL_ENVIROMENT) {
            /*Qa*/
            case 1:
                setBaseUrlServersExternal(Keys.URL_SURI_QA);
                break;
            /*Prod*/
            case 0:
                setBaseUrlServersExternal(Keys.URL_SURI_PRODUCCION);
                break;
        }

    }

    public static void setPositionTipos(int positionTipos) {
        SingleTon.positionTipos = positionTipos;
    }

    public static void setProvObjs(ArrayList<ProvObj> provObjs) {
        SingleTon.provObjs = provObjs;
    }

    public static void setRegSolicitudObj(RegSolicitudObj regSolicitudObj) {
        SingleTon.regSolicitudObj = regSolicitudObj;
    }

    public static void setToolbar(Toolbar toolbar) {
        SingleTon.mToolbar = toolbar;
    }

    public static void setUserObj(UserObj userObj) {
        SingleTon.userObj = userObj;
    }

    /**
     * While a dialog from an earlier call is still held, this returns that one unchanged and
     * ignores the new title, message and button text. It is cancelable, so a user can close it
     * without the field being cleared.
     */
    public static CustomDialog showCustomDialog(FragmentManager manager, String title, String msj, String buttonTxt) {
        if (custoDialog == null) {
            synchronized (SingleTon.class) {
                if (custoDialog == null) {
                    custoDialog = CustomDialog.newInstance(title, msj, buttonTxt);
                    custoDialog.setCancelable(true);
                    custoDialog.show(manager, "custom dialog");
                }
            }
        }
        return custoDialog;
    }

    /**
     * Not cancelable, so it stays until dissmissLoad is called; repeated calls while it is held
     * return the same dialog.
     */
    public static LoadDialog showLoadDialog(FragmentManager manager) {
        if (load == null) {
            synchronized (SingleTon.class) {
                if (load == null) {
                    load = LoadDialog.newInstance();
                    load.setCancelable(false);
                    load.show(manager, "load dialog");
                }
            }
        }
        return load;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Must run before classes from secondary dex files are loaded, hence in
            // attachBaseContext ahead of onCreate; a failure is printed and startup continues.
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Fabric.with(this, new Crashlytics());
        // Order matters: the URLs and external environment are set first, then the cache folder,
        // then preferences (which parseJsonLogin and savePreferences need), then GPS.
        context = this;
        switch (VERSION_TYPE) {
            case SingleTon.LAST_PRDO:
                baseUrl = getResources().getString(R.string.url_prod_last);
                baseUrlPDF = getResources().getString(R.string.url_nvo_pdf_prod);
                baseUrlSuri = getResources().getString(R.string.url_suri_prod);
                break;
        }
        setEnviromentsExternals();
        genCacheDataCarpet();
        initPreferences();
        initGPSConfig(this);
    }

    @Override
    public void onGpsLocationInteraction(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }
}
