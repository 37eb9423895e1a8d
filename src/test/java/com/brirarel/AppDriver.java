package com.brirarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.brirarel.db.DataBaseAccess;
import com.brirarel.utils.Keys;
import com.brirarel.utils.SadderUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.BackendServer;

/** Drives the app as a user does, against the backend stand-in started in this process. */
public final class AppDriver {

    private static BackendServer server;
    private static ActivityController<MainActivity> launched;

    private AppDriver() {
    }

    public static synchronized BackendServer server() throws Exception {
        if (server == null)
            server = new BackendServer(BackendServer.PORT, new File("stubs/server/data"));
        return server;
    }

    /**
     * Runs the main looper until the condition holds: replies come back from background threads. A condition that
     * meets a null (what it reads is not there yet) does not hold.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!holds(condition) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (NullPointerException notYet) {
            return false;
        }
    }

    /**
     * What a new process of the app starts without. The app keeps its install's catalogue version, database,
     * preferences and signed-in user in statics, as FileProvider does its storage roots, and those outlive the test
     * that made them: drop them, so a test's first launch is the fresh install it stands for, and a later launch
     * reopens that test's own files. A test that stores something before its first launch calls this first.
     */
    public static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{SadderUtils.class, DataBaseAccess.class}) staticField(c, "instance").set(null, null);
        staticField(SingleTon.class, "settings").set(null, null);
        staticField(SingleTon.class, "editor").set(null, null);
        Method preferences = SingleTon.class.getDeclaredMethod("initPreferences");
        preferences.setAccessible(true);
        preferences.invoke(RuntimeEnvironment.getApplication());
        SingleTon.setUserObj(null);
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Launches the LAUNCHER activity and returns the screen it leads to. */
    public static Intent startFromSplash() throws Exception {
        newProcess();
        return splash();
    }

    private static Intent splash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * A start after the first-run slides have been seen: the splash leads to MainActivity. On a fresh install (no
     * catalogue version stored) the app first downloads the stand-in's whole catalogue: this waits until it is stored.
     */
    public static MainActivity startMain() throws Exception {
        return launch(true);
    }

    /** From the LAUNCHER activity to the home screen, without waiting for what the start downloads. */
    public static MainActivity launchMain() throws Exception {
        return launch(false);
    }

    private static MainActivity launch(boolean waitForDownload) throws Exception {
        int before = server().recibidas.size();
        newProcess();
        boolean download = waitForDownload && SadderUtils.getInstance(RuntimeEnvironment.getApplication()).getUpdateValue().getId() == 0;
        SingleTon.getEditor().putBoolean(Keys.IS_SLIDEONMAIN, false).commit();
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        launched = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        if (download) waitForCatalogue(before);
        return launched.get();
    }

    /** The system rebuilds the last launched MainActivity, as on a rotation: returns the new one. */
    public static MainActivity recreate() {
        launched.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return launched.get();
    }

    /** Waits until the app has asked for every catalogue file (data/catalogos but version.json) and stored the replies. */
    public static void waitForCatalogue(int sinceRequest) throws Exception {
        int files = new File(server().datos, "catalogos").list().length - 1;
        waitFor(() -> requestsSince(sinceRequest, "/backend/") >= files && !replyInFlight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many requests on paths starting with the prefix the stand-in has received since the given count. */
    public static int requestsSince(int sinceRequest, String prefix) throws Exception {
        List<BackendServer.Peticion> all = server().recibidas;
        synchronized (all) {
            int n = 0;
            for (BackendServer.Peticion p : all.subList(sinceRequest, all.size()))
                if (p.ruta.startsWith(prefix)) n++;
            return n;
        }
    }

    /** Whether a thread of the networking stand-in is still fetching a reply or handing it to the main thread. */
    private static boolean replyInFlight() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement e : stack)
                if (e.getClassName().startsWith("com.androidnetworking.")) return true;
        return false;
    }

    /** Taps a drawer item and returns the screen it shows. */
    public static Fragment openDrawerItem(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
