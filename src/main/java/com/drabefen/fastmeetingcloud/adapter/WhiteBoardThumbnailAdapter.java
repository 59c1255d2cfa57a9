/*
 * Feeds the thumbnail screen with one row per whiteboard entry: the entry whose id is -1 is shown
 * by a single screen-share view, and every other entry by a freshly built WhiteBoardView. The row
 * for currentWhiteBoardID gets the highlighted background, and its view is kept in currentView so
 * that updateWhiteBoard and setCurrentWhiteBoardPage can repaint it. Touching a thumbnail finishes
 * the thumbnail activity, sets touchFlag, and asks the main meeting activity to show the chosen
 * whiteboard or the shared screen. The close button asks MultiWhiteBroad to close that row's
 * whiteboard.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.ThumbnailActivity;
import com.drabefen.fastmeetingcloud.domain.WhiteBoard;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;
import com.drabefen.fastmeetingcloud.view.ShareScreenView;
import com.drabefen.fastmeetingcloud.view.WhiteBoardView;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;

/**
 * 缩略图显示的Adapter
 *
 */
public class WhiteBoardThumbnailAdapter extends BaseAdapter {

    private final String TAG = "WhiteBoardThumbnailAdapter";

    /**本地用户*/
    private RoomUserInfo localUser;

    /**
     * Must be a ThumbnailActivity: the constructor casts to it, so any other Activity throws
     * ClassCastException, and the touch listeners call its setFinish.
     */
    private ThumbnailActivity activity;
    private ArrayList<WhiteBoard> whiteBoards;
    private ShareScreenView shareScreenView;
    /**
     * The view built for currentWhiteBoardID by the latest getView that reached that id; it is
     * null until such a row is bound.
     */
    private WhiteBoardView currentView;
    private MultiWhiteBroad multiWhiteBroad;

    /**当前白板*/
    private long currentWhiteBoardID;
    /**当前页*/
    private int currentPage;
    /**
     * Set by either touch listener once the activity is finishing and never cleared, so from then
     * on recycled rows are returned unchanged.
     */
    private boolean touchFlag = false;

    public WhiteBoardThumbnailAdapter(Activity activity, long currentWhiteBoardID) {
        this.activity = (ThumbnailActivity) activity;
        // getCount, getItem and getView read the list held here, and each getView dereferences the
        // entry at its position.
        whiteBoards = WhiteBoardManager.getWhiteBoards();
        multiWhiteBroad = MultiWhiteBroad.getInstance();
        localUser = UserManager.GetInstance().GetLocalUser();
        this.currentWhiteBoardID = currentWhiteBoardID;
    }

    @Override
    public int getCount() {
        return whiteBoards.size();
    }

    @Override
    public Object getItem(int position) {
        return whiteBoards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // While touchFlag is set (the screen is closing), a recycled row is handed back as is; a
        // row with no recycled view is still built below.
        if (touchFlag && convertView != null) {
            return convertView;
        }

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_white_thumbnail, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ibClose = (ImageButton) convertView.findViewById(R.id.ib_close);
            holder.llWhiteBoard = (LinearLayout) convertView.findViewById(R.id.ll_white_board);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 每添加一个白板，则在LinearLayout中添加一个WhiteBoardView
        WhiteBoard whiteBoard = whiteBoards.get(position);
        LogUtil.i(TAG, "getView() position=" + position + " name=" + whiteBoard.getTitle());
        if (whiteBoard.getId() == -1) {
            // The share view is built once per adapter and moved into whichever row shows the
            // entry now.
            if (shareScreenView == null || shareScreenView.getParent() != holder.llWhiteBoard) {
                if (shareScreenView == null) {
                    shareScreenView = new ShareScreenView(activity);
                } else if (shareScreenView.getParent() != null) {
                    ((ViewGroup) shareScreenView.getParent()).removeView(shareScreenView);
                }
                holder.llWhiteBoard.removeAllViews();
                holder.llWhiteBoard.setPadding(0, 0, 0, 0);
                holder.llWhiteBoard.addView(shareScreenView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareScreenView.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                shareScreenView.setLayoutParams(params);
                shareScreenView.setOnTouchListener(shareScreenTouchListener);
            }
        } else {
            // A new WhiteBoardView replaces whatever the row held, so each bind creates one view;
            // removeAllViews first keeps the row at a single child.
            WhiteBoardView wbView = new WhiteBoardView(activity);
            wbView.setOnTouchListener(whiteBoardTouchListener);
            wbView.setWhiteBoardId(whiteBoard.getId());
            holder.llWhiteBoard.removeAllViews();
            holder.llWhiteBoard.addView(wbView);
            // The layout params are read after addView, which supplies them, and MATCH_PARENT then
            // makes the board fill the row.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wbView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            wbView.setLayoutParams(params);
            wbView.setWhiteBoardRect();
            wbView.invalidate();

            // currentView is reassigned whenever the current board's row is bound, so after
            // scrolling it points at the newest view for that id.
            if (whiteBoard.getId() == currentWhiteBoardID) {
                currentView = wbView;
            }

        }

        holder.tvTitle.setText(whiteBoard.getTitle());
        // Fetched again on each bind so the close button follows the local user's current
        // bDataState; only the value 2 shows it.
        localUser = UserManager.GetInstance().GetLocalUser();
        if (localUser.bDataState == 2) {
            holder.ibClose.setVisibility(View.VISIBLE);
        } else {
            holder.ibClose.setVisibility(View.GONE);
        }

        if (currentWhiteBoardID == whiteBoard.getId()) {
            // 当前白板
            holder.llWhiteBoard.setBackgroundResource(R.drawable.whiteboard_thumbnail_current);
        } else {
            holder.llWhiteBoard.setBackgroundResource(R.drawable.whiteboard_thumbnail_body);
        }

        // 设置监听器等
        holder.ibClose.setOnClickListener(new CloseClickListener(position));

        return convertView;
    }

    private View.OnTouchListener whiteBoardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts on ACTION_UP; returning true for every event, including ACTION_DOWN, keeps the
            // rest of the gesture, and so its ACTION_UP, coming to this listener.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    activity.setFinish(true);
                    activity.finish();
                    // The transition animation is set right after finish so it applies to this
                    // activity's exit.
                    activity.overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
                    touchFlag = true;
                    WhiteBoardView wbView = (WhiteBoardView) view;
                    long whiteBoardId = wbView.getWhiteBoardId();
                    // The main meeting activity is reached through its static instance; when that
                    // is null the thumbnail screen still closes but nothing is switched.
                    if (HstMainMeetingActivity.instance != null) {
                        HstMainMeetingActivity.instance.whiteBoardFragment.drawSelectWhiteBoard(whiteBoardId);
                        HstMainMeetingActivity.instance.checkFragment(HstMainMeetingActivity.FRAGMENT_FLAG_WHITE_BOARD);
                        HstMainMeetingActivity.instance.switchMainScreen(Constant.STATE_MAIN_WHITE);
                    }
                    break;
            }
            return true;
        }
    };

    private View.OnTouchListener shareScreenTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                // Unlike the whiteboard thumbnails, the share view acts on ACTION_DOWN rather than
                // waiting for the finger to lift.
                case MotionEvent.ACTION_DOWN:
                    touchFlag = true;
                    activity.setFinish(true);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
                    // 判断当前主界面实例是否存在
                    if (HstMainMeetingActivity.instance != null) {
                        HstMainMeetingActivity.instance.checkFragment(HstMainMeetingActivity.FRAGMENT_FLAG_SHARE_SCREEN);
                        HstMainMeetingActivity.instance.switchMainScreen(Constant.STATE_MAIN_SHARE);
                    }
                    break;
            }
            return true;
        }
    };

    private class CloseClickListener implements View.OnClickListener {

        WhiteBoard whiteBoard;

        public CloseClickListener(int position) {
            whiteBoard = whiteBoards.get(position);
        }

        @Override
        public void onClick(View view) {
            multiWhiteBroad.CloseWB(whiteBoard.getId());
        }
    }

    /**
     * Only the logging uses the arguments: the current thumbnail is repainted whatever board id,
     * rectangle or erase flag arrives.
     */
    public void updateWhiteBoard(long dwWBID, Rect rcUpdate, boolean bEraseBk) {
        LogUtil.i(TAG, "updateWhiteBoard() dwWBID=" + dwWBID + " bEraseBk=" + bEraseBk);
        if (currentView != null) {
            currentView.invalidate();
        }
    }

    /**
     * notifyDataSetChanged only schedules the rows to be rebound, so the invalidate below reaches
     * the view kept for the previous current board until rebinding reassigns currentView. Example:
     * switching from board 3 to board 5 redraws board 3's view now, and board 5 gets the highlight
     * and currentView on the next layout pass.
     */
    public void setCurrentWhiteBoardPage(long dwWBID, int nPage) {
        LogUtil.i(TAG, "SetCurPage() dwWBID=" + dwWBID + " nPage=" + nPage);
        currentWhiteBoardID = dwWBID;
        currentPage = nPage;
        notifyDataSetChanged();
        if (currentView != null) {
            currentView.invalidate();
        }
    }

    private void startAnimation(View v) {
        // Scales the view from 1x to 10x on both axes about its centre over 3000 ms.
        ScaleAnimation animation = new ScaleAnimation(1f, 10f, 1f, 10f, ScaleAnimation.RELATIVE_TO_SELF,
                0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000);
        v.startAnimation(animation);
    }

    private class ViewHolder {

        private TextView tvTitle;
        private ImageButton ibClose;
        private LinearLayout llWhiteBoard;


    }
}
