/*
 * A single callback method with no arguments, for implementers to answer.
 */
package com.brirarel.interfaces;

public interface CallBackOtherActions {
    void onClickScanQR();
}
