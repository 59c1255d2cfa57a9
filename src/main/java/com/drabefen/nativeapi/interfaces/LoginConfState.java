/*
 * Binds a LoginConfStateNotify callback to a native login state object and exposes login, update
 * check, room selection and cancel actions.
 */
package com.drabefen.nativeapi.interfaces;

public class LoginConfState {

    /**
     * Native handle returned by SetUICallBack; it stays 0 until initAction runs.
     */
    private int jniObjID;

    public LoginConfState() {

    }

    public void initAction(final LoginConfStateNotify callBack) {
        jniObjID = SetUICallBack(callBack);
    }

    // native 方法
    public native void LoginServer();

    public native void CheakUpdate();

    public native void StartSelectRoom();

    public native void CancelLogin();

    public native int SetUICallBack(final LoginConfStateNotify callbackObj);

    public native void Destroy(int objectID);


    /**
     * Destroys the native object at finalization, but only if initAction stored a non-zero handle.
     */
    public void finalize() {
        if (jniObjID != 0){
            Destroy(jniObjID);
        }
    }
}
