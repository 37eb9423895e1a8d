// Stand-in for the OneSignal push SDK: notification permission state.
package com.onesignal;

public class OSPermissionState {
    private final boolean enabled;

    public OSPermissionState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
