// Stand-in for the OneSignal push SDK: notification permission observer.
package com.onesignal;

public interface OSPermissionObserver {
    void onOSPermissionChanged(OSPermissionStateChanges stateChanges);
}
