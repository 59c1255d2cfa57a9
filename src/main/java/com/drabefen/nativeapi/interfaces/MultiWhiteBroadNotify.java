/*
 * Callbacks for the object passed to MultiWhiteBroad.InitWB. They report load start and finish,
 * page counts, redraw areas, whiteboard add, select and close events, and file receive errors.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Rect;

public interface MultiWhiteBroadNotify {

    void FinishLoadNotify(long WBID,String fileName);

    void SetCurPage(long WBID,int curPage);

    void SetTotalPage(long WBID,int totalPage);

    void UpdateRect(long WBID,Rect rect, boolean isInvalidate);

    void SwitchViewState(long WBID);

    /**
     * Carries both the long WBID and a separate int wbID.
     */
    void OnAddWB(long WBID,String WBName, int wbID);

    // 选择白板
    void OnSelectWB(long WBID);

    // 关闭白板
    void OnCloseWB(long WBID);

    //流程回调通知
    void OnWBCallBack(long WBID,long wParam);

    void StartLoadNotify(long WBID);
    // 接受文件出错
    void FileRecvError(long WBID,long fileID);
}
