/*
 * Shows the meeting's shared whiteboards in one WhiteBoardView and keeps that view in step with
 * the native whiteboard engine. onCreate gives the MultiWhiteBroad singleton a
 * MultiWhiteBroadNotify callback and a storage path. The engine then reports boards being added,
 * closed, loaded, paged and redrawn. The callback records titles and page counts in the static
 * WhiteBoardManager list, redraws the view, rewrites the title and forwards changes to the
 * thumbnail and mark screens while they are open. Calls going back to the engine (SelectWB,
 * CloseWB) come from drawSelectWhiteBoard, mainSpeakerChange, closeAllWhiteBoard and load errors.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.MarkActivity;
import com.drabefen.fastmeetingcloud.activity.ThumbnailActivity;
import com.drabefen.fastmeetingcloud.domain.WhiteBoard;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;
import com.drabefen.fastmeetingcloud.view.WhiteBoardView;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroadNotify;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;

public class WhiteBoardFragment extends Fragment {

    private final String TAG = WhiteBoardFragment.class.getSimpleName();

    /**
     * 加载白板文件时显示的等待框
     */
    private ProgressDialog progressDialog;
    /**
     * Container of the single board view; setRootLayoutVisibility makes it invisible whenever the
     * shared list holds no boards.
     */
    private LinearLayout llWhiteBoard;
    /**
     * The one view reused for every board; its id is switched to whichever board the engine last
     * sent a page count or page change for.
     */
    public WhiteBoardView currentBoardView;
    private MultiWhiteBroad multiWhiteBroad;
    private HstMainMeetingActivity activity;
    /**
     * Set in onPause and cleared in onResume; while true, UpdateRect and SetCurPage skip
     * redrawing, and onResume redraws to catch up.
     */
    private boolean isPause = false;
    private RelativeLayout rlTitle;
    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the board view is built in code and added below.
        View parentView = inflater.inflate(R.layout.fragment_white_board, null);
        currentBoardView = new WhiteBoardView(getActivity());
        llWhiteBoard = (LinearLayout)parentView.findViewById(R.id.ll_white_board);
        llWhiteBoard.addView(currentBoardView);
        // Must follow addView, because addView is what gives the view layout params that can then
        // be widened to MATCH_PARENT.
        setCurrentWhiteBoardWH();
        currentBoardView.addChangePageCallback(changePageCallback);
        tvTitle = (TextView)parentView.findViewById(R.id.tv_title);


        // One dialog is shared by all loads: StartLoadNotify shows it, and finishing, closing, a
        // receive error or onDestroy dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getString(R.string.waiting));
        rlTitle = (RelativeLayout)parentView.findViewById(R.id.rl_title);
        return parentView;
    }

    public void setCurrentWhiteBoardWH(){
        if(currentBoardView != null){
            ViewGroup.LayoutParams params = currentBoardView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            currentBoardView.setLayoutParams(params);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (HstMainMeetingActivity)getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause()");
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        isPause = false;

        // Recomputes the visible rectangle, since the size may have changed while paused, then
        // repaints whatever updates were skipped.
        currentBoardView.setWhiteBoardRect();
        currentBoardView.invalidate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A file still loading leaves the wait dialog up; it goes with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Empties the shared board list and finalizes the engine, so no board records outlive the
        // fragment.
        WhiteBoardManager.cleanAll();
        multiWhiteBroad.finalize();
    }

    /**
     * 初始化数据，这里主要是注册白板回调函数，然后初始化数据
     */
    private void initData() {
        multiWhiteBroad = MultiWhiteBroad.getInstance();
        // The engine gets the app's private files directory with a trailing slash, ready to have
        // file names appended.
        multiWhiteBroad.InitWB(whiteBoardCallback, getActivity().getFilesDir().getAbsolutePath()+"/");

    }

    /**
     * 打开白板要保存到集合
     */
    private void addWhiteBoard(String title, long Id) {
        // The record starts with only a title and an id; SetTotalPage and SetCurPage fill in the
        // page numbers later.
        WhiteBoard whiteBoard = new WhiteBoard();
        whiteBoard.setTitle(title);
        whiteBoard.setId(Id);
        WhiteBoardManager.add(whiteBoard);
    }

    /**
     * 改变当前白板，设置当前白板View的Id和可视矩形，并绘制当前白板
     * @param Id 白板的Id
     */
    private void setCurrentView(long Id) {
        // Points the shared view at another board, recomputes its rectangle and repaints it; this
        // happens locally before the engine is told.
        currentBoardView.setWhiteBoardId(Id);//设置白板Id
        currentBoardView.setWhiteBoardRect();//设置白板可视矩形
        drawCurrentView();//重绘指定白板
    }

    /**
     * 重绘当前白板
     */
    private void drawCurrentView() {
        currentBoardView.invalidate();
    }

    /**
     * 更新白板标题，最后显示的是：标题（当前页/总页数）
     * @param Id 指定白板的Id
     */
    private void updateTitle(long Id) {
        // Builds "title(current/total)", for example "Plan(2/5)" for page 2 of 5; an id missing
        // from the list leaves the title as it is.
        WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(Id);
        if(whiteBoard != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(whiteBoard.getTitle());
            sb.append("(");
            sb.append(whiteBoard.getCurrentPage()+"/");
            sb.append(whiteBoard.getTotalPage()+")");
            tvTitle.setText(sb.toString());
            LogUtil.i(TAG, "updateTitle() title="+sb.toString());
        }
    }

    /**
     * 主讲人变化的回调，这里主要处理主讲人切换后其他画图操作界面
     * @param userId  用户Id
     * @param state   用户状态
     */
    public void mainSpeakerChange(long userId, byte state) {
        // Without a local user nothing happens, not even the thumbnail refresh.
        RoomUserInfo local = UserManager.GetInstance().GetLocalUser();
        if(local == null) return;
        // 2 表示本地用户为数据主讲人
        if (local.bDataState != 2 && MarkActivity.instance != null) {
            MarkActivity.instance.finish();
        }

        // The thumbnail list is refreshed only when that screen exists, is not finishing and has
        // an adapter; the same three checks guard every forward below.
        if(ThumbnailActivity.instance != null && !ThumbnailActivity.instance.getFinish()
                && ThumbnailActivity.instance.adapter != null) {
            ThumbnailActivity.instance.adapter.notifyDataSetChanged();
        }

        // A presenter with a positive board id re-selects that board in the engine so the shown
        // board follows the local view.
        if(local.bDataState == 2 && currentBoardView.getWhiteBoardId()>0){
            multiWhiteBroad.SelectWB(currentBoardView.getWhiteBoardId());
        }
    }

    /**
     * 选择指定白板进行绘制
     */
    public void drawSelectWhiteBoard(long Id) {
        // Title and view change first, then the engine is asked to select the board.
        updateTitle(Id);
        setCurrentView(Id);
        multiWhiteBroad.SelectWB(Id);
    }

    /**
     * Both directions rebuild the title from the stored WhiteBoard record rather than from the
     * page argument.
     */
    private WhiteBoardView.ChangePageCallback changePageCallback = new WhiteBoardView.ChangePageCallback() {
        @Override
        public void nextPage(int page) {
            updateTitle(currentBoardView.getWhiteBoardId());
        }

        @Override
        public void backPage(int page) {
            updateTitle(currentBoardView.getWhiteBoardId());
        }
    };

    public WhiteBoardView getCurrentWhiteBoard() { return currentBoardView; }

    /**
     * 获取白板标题高度
     */
    public int getTitleHeight() {
        // Returns 0 until the title bar has been laid out.
        return rlTitle.getHeight();
    }

    public void closeAllWhiteBoard(){
        ArrayList<WhiteBoard> list = WhiteBoardManager.getWhiteBoards();
        long [] ids = new long[list.size()];
        // The count is fixed here, so the closing loop runs over exactly the ids copied, even if
        // the list shrinks meanwhile.
        int length = list.size();

        // 先复制 Id，关闭白板时集合会被修改
        for(int i=0; i<list.size(); i++) {
            ids[i] = list.get(i).getId();
        }

        for(int i=0; i<length; i++) {
            multiWhiteBroad.CloseWB(ids[i]);
        }
    }

    private void setRootLayoutVisibility() {
        // INVISIBLE keeps the board's space in the layout, and the title is blanked to a single
        // space.
        if(WhiteBoardManager.getWhiteBoards().size() < 1) {
            llWhiteBoard.setVisibility(View.INVISIBLE);
            tvTitle.setText(" ");
        }else {
            llWhiteBoard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册给白板的回调对象
     */
    private MultiWhiteBroadNotify whiteBoardCallback = new MultiWhiteBroadNotify() {

        /**
         * 指定 WB 上的区域变化<BR>
         * bEraseBk 是否清除背景
         */
        @Override
        public void UpdateRect(long dwWBID, Rect rcUpdate, boolean bEraseBk) {
            LogUtil.i(TAG, "UpdateRect() dwWBID="+dwWBID + " rcUpdate.left=" + rcUpdate.left
                    + " rcUpdate.top=" + rcUpdate.top + " rcUpdate.right=" + rcUpdate.right +
                    " rcUpdate.bottom=" + rcUpdate.bottom + " bEraseBk=" + bEraseBk);
            // Only the main view honours the pause flag; the thumbnail and mark screens still
            // receive every changed rectangle.
            if(!isPause) drawCurrentView();

            if(ThumbnailActivity.instance != null && !ThumbnailActivity.instance.getFinish()
                    && ThumbnailActivity.instance.adapter != null) {
                ThumbnailActivity.instance.adapter.updateWhiteBoard(dwWBID, rcUpdate, bEraseBk);
            }
            if(MarkActivity.instance != null){
                MarkActivity.instance.updateRect(dwWBID,rcUpdate,bEraseBk);
            }
        }

        /**
         * 白板显示状态改变
         */
        @Override
        public void SwitchViewState(long dwWBID) {
            LogUtil.i(TAG, "SwitchViewState() dwWBID="+dwWBID);
        }

        /**
         * 开始加载文件
         */
        @Override
        public void StartLoadNotify(long dwWBID) {
            LogUtil.i(TAG, "StartLoadNotify() dwWBID="+dwWBID);

            // Checking isShowing lets several loads share one visible dialog without showing it
            // twice.
            if(!progressDialog.isShowing()){
                progressDialog.show();
            }
        }

        /**
         * 根据白板 ID 设置总页数
         */
        @Override
        public void SetTotalPage(long dwWBID, int nTotalPage) {
            LogUtil.i(TAG, "SetTotalPage() dwWBID="+dwWBID+" nTotalPage="+nTotalPage);

            // A page count also switches the shared view to that board, so the last board reported
            // becomes the visible one.
            currentBoardView.setWhiteBoardId(dwWBID);//设置白板Id
            currentBoardView.setTotalPagerCount(nTotalPage);

            WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(dwWBID);
            if(whiteBoard != null) {
                whiteBoard.setTotalPage(nTotalPage);
            }

        }

        /**
         * 当前页改变
         */
        @Override
        public void SetCurPage(long dwWBID, int nPage) {
            LogUtil.i(TAG, "SetCurPage() dwWBID="+dwWBID+" nPage="+nPage);

            // The view takes the id and page before its rectangle is recomputed and it is drawn.
            currentBoardView.setWhiteBoardId(dwWBID);//设置白板Id
            currentBoardView.setCurrentPagerNum(nPage);
            currentBoardView.setWhiteBoardRect();

            if(!isPause) {
                drawCurrentView();
                updateTitle(dwWBID);
            }


            // The stored record is updated before this title rebuild, so the title shows the new
            // page whether or not the fragment is paused.
            WhiteBoard whiteBoard = WhiteBoardManager.getWhiteBoardById(dwWBID);
            if(whiteBoard != null) whiteBoard.setCurrentPage(nPage);

            updateTitle(dwWBID);


            if(ThumbnailActivity.instance != null && !ThumbnailActivity.instance.getFinish()
                    && ThumbnailActivity.instance.adapter != null) {
                ThumbnailActivity.instance.adapter.setCurrentWhiteBoardPage(dwWBID, nPage);
            }

        }

        @Override
        public void OnWBCallBack(long wParam, long lParam) {
            LogUtil.i(TAG, "OnWBCallBack() wParam="+wParam+" lParam="+lParam);

        }

        /**
         * 选择指定 ID 的白板
         */
        @Override
        public void OnSelectWB(long dwWBID) {
            LogUtil.i(TAG, "OnSelectWB() dwWBID="+dwWBID);

        }

        /**
         * 关闭指定 ID 的白板
         */
        @Override
        public void OnCloseWB(long dwWBID) {
            LogUtil.i(TAG, "OnCloseWB() dwWBID="+dwWBID);

            // A board closed while loading would otherwise leave the wait dialog up.
            progressDialog.dismiss();

            // The record is removed first, so the visibility check and the thumbnail refresh see
            // the shortened list.
            WhiteBoardManager.remove(dwWBID);
            setRootLayoutVisibility();
            if(ThumbnailActivity.instance != null && !ThumbnailActivity.instance.getFinish()
                    && ThumbnailActivity.instance.adapter != null) {
                ThumbnailActivity.instance.adapter.notifyDataSetChanged();
            }

            LogUtil.i(TAG, "OnCloseWB() dwWBID="+dwWBID+" size="+WhiteBoardManager.getWhiteBoards().size());
        }

        /**
         * 添加指定 ID 白板<BR>
         * dwWBID 需要添加的白板 ID
         * lpszName 白板命名<BR>
         * nDocType 白板格式
         */
        @Override
        public void OnAddWB(long dwWBID, String lpszName, int nDocType) {
            LogUtil.i(TAG, "OnAddWB() dwWBID="+dwWBID+" lpszName="+lpszName+" nDocType="+nDocType);

            // nDocType is only logged; the record keeps the name as its title.
            addWhiteBoard(lpszName, dwWBID);
            setRootLayoutVisibility();
            if(ThumbnailActivity.instance != null && !ThumbnailActivity.instance.getFinish()
                    && ThumbnailActivity.instance.adapter != null) {
                ThumbnailActivity.instance.adapter.notifyDataSetChanged();
            }

        }

        /**
         * 结束加载文件
         */
        @Override
        public void FinishLoadNotify(long dwWBID, String lpszFile) {
            LogUtil.i(TAG, "FinishLoadNotify() dwWBID="+dwWBID+" str="+lpszFile);
            // Loading is done, so the wait dialog goes, but the board stays open.
            progressDialog.dismiss();

        }

        /**
         * 错误，关闭指定白板
         */
        @Override
        public void FileRecvError(long dwWBID, long dwCode) {
            LogUtil.i(TAG, "FileRecvError() dwWBID="+dwWBID+" dwCode="+dwCode);

            progressDialog.dismiss();
            // On a receive error the board is closed through the engine and a short snackbar is
            // shown in the host's cl_snakebar view.
            multiWhiteBroad.CloseWB(dwWBID);

            SnackbarUtils.showShort(getActivity().findViewById(R.id.cl_snakebar)
                    , getActivity().getString(R.string.recvWBFailed));
        }
    };


}
