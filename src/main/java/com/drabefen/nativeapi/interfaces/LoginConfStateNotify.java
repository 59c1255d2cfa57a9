/*
 * Callback interface that LoginConfState passes to native code for action results, session events
 * and update-check outcomes.
 */
package com.drabefen.nativeapi.interfaces;

public interface LoginConfStateNotify {

    void OnActionResult(int retCode);

    void OnSessionClosed();

    void OnSessionCreateFailed();

    void OnNotNeedUpdate();

    void OnNeedUpdate(boolean forceUpdate, String localPath, String[] filesArry);
}
