/*
 * Controls native whiteboards through one singleton. InitWB registers a MultiWhiteBroadNotify with
 * a plug path and keeps the native handle. The other methods open, select, close, draw, zoom and
 * page through whiteboards identified by the long WBID that the Open methods return. ReleaseJniObj
 * and finalize both destroy the native object and reset the handle, so a stored handle is
 * destroyed only once.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

public class MultiWhiteBroad {

    /**
     * Zero means no native object is held.
     */
    private int jniObjID;

    static private MultiWhiteBroad s_MultiWhiteBroad = new MultiWhiteBroad();

    private MultiWhiteBroad() {

    }

    static public MultiWhiteBroad getInstance() {
        return s_MultiWhiteBroad;
    }

    public void InitWB(MultiWhiteBroadNotify notify, String plugPath) {
        jniObjID = Init(notify, plugPath);
    }

    /**
     * The instance stays reachable through the static field while the class is loaded, so
     * ReleaseJniObj is the practical release path.
     */
    public void finalize() {
        if (jniObjID != 0) {
            Destroy(jniObjID);
            jniObjID = 0;
        }
    }


    /**
     * jniObjID is reset after Destroy, so a later call to this method or to finalize does not
     * destroy the same native object again.
     */
    public void ReleaseJniObj() {
        if (jniObjID != 0) {
            Destroy(jniObjID);
            jniObjID = 0;
        }
    }

    private native int Init(MultiWhiteBroadNotify notify, String plugPath);

    private native void Destroy(int objectID);

    public native void SetParentGuid(String guid);

    /**
     * Each Open variant returns the WBID that every later whiteboard call takes.
     */
    public native long OpenNew();

    public native long OpenFromSvr(WFILELISTITEM fileItem);

    public native long OpenFromLocal(String filePath);

    public native void SetDefaultWBName(long WBID, String name);

    public native void SelectWB(long WBID);

    public native void CloseWB(long WBID);

    /**
     * Down, move and up are forwarded as separate calls, each with the whiteboard id and an int
     * point.
     */
    public native void TouchDown(long WBID, int x, int y);

    public native void TouchUp(long WBID,int x, int y);

    public native void TouchMove(long WBID,int x, int y);

    /**
     * Draw targets a SurfaceView, while DrawImage draws onto a Canvas the caller supplies; both
     * receive a Rect.
     */
    public native void Draw(long WBID, SurfaceView sv, Rect rect);

    public native void DrawImage(long WBID, Canvas canvas, Rect rect);

    public native void SizeChanged(long WBID, Rect rect);

    public native void MoveViewPos(long WBID, int offsetx, int offsety, int endx, int endy);

    public native void ZoomViewSize(long WBID, int diff, int diffScaleModulus);

    public native void ResetZoom(long WBID);

    public native void SetLineWidth(long WBID, int lineWidth);

    public native void SetColor(long WBID, int color);

    public native void SelectTool(long WBID, int tool);

    public native void SetCurrPage(long WBID, int iPage);

    public native int GetCurrPage(long WBID);

    public native int GetTotalPage(long WBID);

    /**
     * Returns a boolean for the edge chosen by iEdge, whose values are interpreted in native code.
     */
    public native boolean IsCanvasOnEdge(long WBID, int iEdge);

}
