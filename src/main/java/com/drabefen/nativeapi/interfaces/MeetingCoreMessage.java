/*
 * Carries native messages onto the thread whose Looper created the handler.
 * sendMessageToMainThread packs two ints into a Message with what set to 1024. handleMessage then
 * passes them back to native code through recvMessageFromMainThread on that Looper's thread.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MeetingCoreMessage extends Handler {

    /**
     * Null until initMessageHandler runs; getInstance and sendMessageToMainThread both depend on
     * it.
     */
    private static MeetingCoreMessage s_MsgHandler = null;
    public static int s_JNI_MSG_TO_MAINTHREAD = 1024;

    private MeetingCoreMessage() {

    }

    private MeetingCoreMessage(Looper L) {
        super(L);
    }

    static public void initMessageHandler() {
        // Binds to the calling thread's Looper, so queued messages are handled on that thread.
        s_MsgHandler = new MeetingCoreMessage(Looper.myLooper());
    }

    static public MeetingCoreMessage getInstance() {
        return s_MsgHandler;
    }

    @Override
    public void handleMessage(Message nMsg) {
        super.handleMessage(nMsg);
        // Messages with any other what value get only the base Handler handling.
        if (nMsg.what == s_JNI_MSG_TO_MAINTHREAD) {
            recvMessageFromMainThread(nMsg.arg1, nMsg.arg2);
        }

    }

    public void sendMessageToMainThread(int cppMsgHandler, int cppMsg) {
        Message tMsg = new Message();
        tMsg.what = s_JNI_MSG_TO_MAINTHREAD;
        tMsg.arg1 = cppMsgHandler;
        tMsg.arg2 = cppMsg;
        // Sends through the static handler rather than this, so the message lands on the
        // registered Looper whatever thread calls.
        s_MsgHandler.sendMessage(tMsg);
    }


    public native void init();

    public native void recvMessageFromMainThread(int cppMsgHandler, int cppMsg);

}
