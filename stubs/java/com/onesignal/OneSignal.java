// Stand-in for the OneSignal push SDK: no push service here. As the service does when a device first
// subscribes, init() gives this install a player id (kept in the app's preferences) and the observer added
// after it hears of that one change, from not subscribed to subscribed, on the main thread.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    private static OSSubscriptionStateChanges pendiente;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        final OSSubscriptionStateChanges cambio = pendiente;
        pendiente = null;
        if (cambio != null) {
            new Handler(Looper.getMainLooper()).post(() -> observer.onOSSubscriptionChanged(cambio));
        }
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
            SharedPreferences prefs = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            if (prefs.getString("player_id", null) == null) {
                String playerId = UUID.randomUUID().toString();
                prefs.edit().putString("player_id", playerId).apply();
                pendiente = new OSSubscriptionStateChanges(new OSSubscriptionState(false, null),
                        new OSSubscriptionState(true, playerId));
            }
        }
    }
}
