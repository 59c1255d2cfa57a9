/*
 * Embeds a ShareScreenView in the fragment layout and drives the shared VncViewMP instance to
 * display another user's screen. initData runs from onActivityCreated and creates the view and
 * progress dialog, so startVNC, stopVNC and showScreenView need it to have run first. startVNC
 * sets isStarted and shows the dialog, the VncViewMPNotify callback sets isSharing and closes it,
 * and stopVNC clears both flags. Several methods rebind the view to VncViewMP so it draws into the
 * current surface.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.view.ShareScreenView;
import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

/**
 * Fragment 的共享屏幕
 */
public class ShareScreenFragment extends Fragment {
    
    private final String TAG = "ShareScreenFragment";
    
    private VncViewMP vncViewMP;
    
    /**
     * Set only by the callback, so it stays false between startVNC and the first notification.
     */
    private boolean isSharing = false;
    
    /**
     * True from startVNC until stopVNC; showScreenView does nothing while it is false.
     */
    private boolean isStarted = false;
    
    private LinearLayout llShareScreen;
    
    private ShareScreenView shareScreenView;
    
    private ProgressDialog progressDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vncViewMP = VncViewMP.getInstance();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_share_screen, null);
        llShareScreen = (LinearLayout) parentView.findViewById(R.id.ll_share_screen);
        
        return parentView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause()");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        // Rebinds on every resume, even before any session is started.
        vncViewMP.SetView(shareScreenView);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart()");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy()");
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        shareScreenView = new ShareScreenView(getActivity());
        llShareScreen.addView(shareScreenView);
        
        // addView gave the child LinearLayout parameters, which are widened here to fill the
        // container. The view stays hidden until a session begins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareScreenView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        shareScreenView.setLayoutParams(params);
        shareScreenView.setVisibility(View.INVISIBLE);
        
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
    }
    
    /**
     * 开始屏幕共享
     * 
     * @param userID 被分享端的UserID
     */
    public void startVNC(long userID) {
        LogUtil.i(TAG, "startVNC() userID=" + userID + "isVisible=" + this.isVisible());
        isStarted = true;
        // Stays up until the callback reports the session or stopVNC runs.
        progressDialog.show();
        shareScreenView.setVisibility(View.VISIBLE);
        vncViewMP.StartVncViewMP(userID, shareScreenView, vncCallback);
    }
    
    /**
     * 结束屏幕共享
     */
    public void stopVNC() {
        LogUtil.i(TAG, "stopVNC()");
        isSharing = false;
        isStarted = false;
        progressDialog.dismiss();
        shareScreenView.setVisibility(View.INVISIBLE);
        vncViewMP.StopVncViewMP();
    }
    
    /**
     * 为vncclient设置surfaceview。
     */
    public void setSurfaceView() {
        vncViewMP.SetView(shareScreenView);
    }
    
    public boolean isStarted() {
        return isStarted;
    }
    
    /**
     * 设置屏幕共享的可见性
     */
    public void showScreenView(boolean show) {
        LogUtil.i(TAG, "showScreenView() show=" + show);
        // Ignored before initData or startVNC, so this has no effect on an idle fragment.
        if (shareScreenView == null || !isStarted) {
            return;
        }
        if (show) {
            vncViewMP.SetView(shareScreenView);
            shareScreenView.setVisibility(View.VISIBLE);
        } else {
            // The client is detached only once sharing is confirmed. While still loading, the view
            // is just hidden and the progress dialog closed.
            if (isSharing) {
                vncViewMP.SetView(null);
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            shareScreenView.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 共享中时重新设置共享视图
     */
    public void resetScreenView() {
        // Unlike showScreenView, this needs a confirmed session, not just a started one.
        if (!isSharing) {
            return;
        }
        vncViewMP.SetView(shareScreenView);
    }
    
    /**
     * VNCView回调接口实例
     */
    private VncViewMPNotify vncCallback = new VncViewMPNotify() {
        
        @Override
        public void OnVncViewMPNotify(long wParam, long lParam) {
            LogUtil.i(TAG, "OnVncViewMPNotify() wParam=" + wParam + " lParam=" + lParam);
            // Any notification counts as sharing started; wParam and lParam are only logged.
            isSharing = true;
            progressDialog.dismiss();
        }
    };
}
