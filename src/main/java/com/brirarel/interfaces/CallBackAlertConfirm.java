/*
 * One-method callback that passes a boolean result to its implementer.
 */
package com.brirarel.interfaces;

public interface CallBackAlertConfirm {
    void onConfirmClicked(boolean isClicked);
}
