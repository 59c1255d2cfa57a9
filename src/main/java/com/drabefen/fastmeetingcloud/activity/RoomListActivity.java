/*
 * Hosts the signed-in user's home screen, where two fragments share one container and the radio
 * group switches between them by hiding and showing, while the toolbar buttons open the search,
 * create and join screens. onCreate builds the views, the listeners and the one-time join-meeting
 * popup, then adds or recovers the fragments. The popup is shown from onWindowFocusChanged, once
 * layout sizes exist, and only while a stored first-show flag is set; its dismiss listener
 * restores the status bar color that showing it changed. Back closes the popup if it is open,
 * otherwise asks whether to log out, and confirming finishes this screen.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.DoubleBtnDialog;
import com.drabefen.fastmeetingcloud.fragment.RoomListFragment;
import com.drabefen.fastmeetingcloud.fragment.SettingFragment;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.wbtech.ums.UmsAgent;

/**
 * RoomListActivity 用于展示个人的视频会议列表
 *
 */
public class RoomListActivity extends AppCompatActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private Button btnSearch;
    public Button btnCreateMeeting;
    private Button btnJoin;
    private RadioGroup radioGroup;
    /**
     * 我的会议列表布局
     */
    private RoomListFragment roomListFragment;
    /**
     * 我的信息设置布局
     */
    private SettingFragment settingFragment;
    /**
     * 加入会议PopupWindow布局
     */
    private PopupWindow joinMeetingPopup;
    private View joinMeetingPopupView;
    /**
     * 点击知道了，消失PopupWindow
     */
    private ImageView ivKnow;
    /**
     * 顶部导航栏的按钮组
     */
    private RelativeLayout rlButtonGroup;

    private TextView tvTitle;
    /**
     * Set in onPause and cleared in onResume; changeFragment ignores any tab switch while it is
     * true.
     */
    private boolean isPause = false;
    private final String TAG = RoomListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate()");
        // The views are looked up right after this call, so the content view must already be set
        // by it before initView runs.
        DeviceUtil.setSceernOrient(this, R.layout.activity_room_list);
        // Registered here and handed back to HstActivityManager in onDestroy, so the two calls
        // stay paired.
        HstActivityManager.getInstance().addActivity(this);
        initView();
        initData();
        // Runs after initData because it needs the fragment instances created there, or swaps them
        // for restored ones.
        setDefaultFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        isPause = false;
        UmsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        UmsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnCreateMeeting = (Button) findViewById(R.id.btn_create_room);
        btnJoin = (Button) findViewById(R.id.btn_join_meeting);
        radioGroup = (RadioGroup) findViewById(R.id.rg_check);
        rlButtonGroup = (RelativeLayout) findViewById(R.id.rl_button_group);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Inflated with no parent because this view becomes the content of a full-screen
        // PopupWindow in initData, not part of the activity layout.
        joinMeetingPopupView = LayoutInflater.from(this).inflate(R.layout.popup_join_meeting, null);
        ivKnow = (ImageView) joinMeetingPopupView.findViewById(R.id.iv_know);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        roomListFragment = new RoomListFragment();
        settingFragment = new SettingFragment();

        btnSearch.setOnClickListener(this);
        btnCreateMeeting.setOnClickListener(this);
        btnJoin.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // MATCH_PARENT on both axes makes the popup cover the whole window, so any touch lands on
        // joinMeetingPopupView and reaches popupTouchListener.
        joinMeetingPopup = new PopupWindow(joinMeetingPopupView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        joinMeetingPopup.setOnDismissListener(popupDismissListener);
        joinMeetingPopupView.setOnTouchListener(popupTouchListener);

        // Recorded once per onCreate, so a recreated activity records it again.
        UmsAgent.onEvent(this, "login_ok");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The sizes that showPopup reads are only known after the first layout pass, which has
        // happened by the time the window gains focus; the isShowing check stops a second show
        // when focus returns while the popup is up.
        if (hasFocus && !joinMeetingPopup.isShowing()) {
            showPopup();
        }
    }

    /**
     * 加载默认会议列表Fragment；进程被回收后重建时沿用系统恢复的两个Fragment
     */
    private void setDefaultFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // After a restore the system has already re-added the tagged fragments, so the new
        // instances from initData are replaced by the restored ones; adding again would stack a
        // second pair in the container.
        if (fragmentManager.findFragmentByTag("roomList") != null) {
            roomListFragment = (RoomListFragment) fragmentManager.findFragmentByTag("roomList");
            settingFragment = (SettingFragment) fragmentManager.findFragmentByTag("setting");
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments sit in the same container from the start and the settings one is hidden,
        // so switching tabs only toggles visibility and each keeps its views and state.
        transaction.add(R.id.fl_room_list, roomListFragment, "roomList");
        transaction.add(R.id.fl_room_list, settingFragment, "setting");
        transaction.hide(settingFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join_meeting:
                startJoinRoomActivity();
                break;
            case R.id.btn_search:
                startSearchActivity();
                break;
            case R.id.btn_create_room:
                startCreateMeetingActivity();
                break;
        }
    }

    /**
     * 开启搜索页面
     */
    private void startSearchActivity() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        changeFragment(checkedId);
    }

    /**
     * 切换Fragment页面的逻辑：我的会议 、设置
     *
     * @param checkedId 选中的RadioButton的id
     */
    private void changeFragment(int checkedId) {
        // Committing a transaction after the activity state may have been saved throws
        // IllegalStateException, so switches are ignored while paused.
        if (!isPause) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (checkedId == R.id.rb_meeting) {
                transaction.hide(settingFragment);
                transaction.show(roomListFragment);
                rlButtonGroup.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.meeting));
            } else if (checkedId == R.id.rb_setting) {
                transaction.hide(roomListFragment);
                transaction.show(settingFragment);
                // INVISIBLE rather than GONE keeps the button group's space in the layout.
                rlButtonGroup.setVisibility(View.INVISIBLE);
                tvTitle.setText(getString(R.string.setting));
                UmsAgent.onEvent(this, "setting_load");
            }
            // A checkedId matching neither tab still commits an empty transaction, which changes
            // nothing.
            transaction.commit();
        }
    }

    /**
     * 开启创建会议页面
     */
    private void startCreateMeetingActivity() {
        Intent intent = new Intent(this, CreateMeetingActivity.class);
        intent.setAction("INTENT_CREATER_ROOM");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * 开启加入会议页面
     */
    private void startJoinRoomActivity() {
        Intent intent = new Intent(this, JoinRoomActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * The NewApi lint warning is suppressed because the version check skips every call below API
     * 21, leaving the status bar unchanged on older devices.
     */
    @SuppressLint("NewApi")
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The translucent flag must be cleared and system bar backgrounds enabled for
            // setStatusBarColor to take effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDeal = true;
        // Only the first event of a back press is acted on; held-key repeats keep isDeal true and
        // are swallowed, so holding back cannot open several dialogs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (joinMeetingPopup.isShowing()) {
                joinMeetingPopup.dismiss();
            } else {
                // 弹出按键处理框:退出登陆
                showExitLogingDialog();
            }
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back get the default handling.
            isDeal = super.onKeyDown(keyCode, event);
        }

        return isDeal;
    }


    private PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            // Restores the normal status bar color after showPopup darkened it, however the popup
            // was closed.
            setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    };

    private View.OnTouchListener popupTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch anywhere on the full-screen popup closes it, including on ivKnow, and
            // returning true consumes the event.
            joinMeetingPopup.dismiss();
            return true;
        }
    };

    private void showPopup() {
        // The flag is cleared at the end of this method, so the guide appears at most once until
        // the stored flag is set again.
        boolean isFirstShow = XmlUtil.isFirstShowJoinPopup(this);
        if (isFirstShow) {
            LogUtil.i(TAG, "showPopup()");
            RelativeLayout rlToolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
            // A negative y offset equal to the toolbar height moves the drop-down from below the
            // toolbar up to its top edge, so the overlay starts at the toolbar.
            joinMeetingPopup.showAsDropDown(rlToolbar, 0, -rlToolbar.getHeight());
            setStatusBarColor(getResources().getColor(R.color.statusBarColorDark));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivKnow.getLayoutParams();
            // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth returns the image's
            // natural width before the popup has laid it out.
            ivKnow.measure(0, 0);
            // Puts ivKnow's right edge at the join button's horizontal center: with right 900,
            // width 200 and image width 150, leftMargin is 900 - 150 - 100 = 650, so the image
            // spans 650 to 800.
            layoutParams.leftMargin = btnJoin.getRight() - ivKnow.getMeasuredWidth() - btnJoin.getWidth() / 2;
            // Places the image just below the button group.
            layoutParams.topMargin = rlButtonGroup.getBottom();
            ivKnow.setLayoutParams(layoutParams);
            XmlUtil.setFirstShowJoinPopup(this, false);
        }
    }

    /**
     * 退出登陆弹出框
     */
    public void showExitLogingDialog() {
        DoubleBtnDialog exitDialog = new DoubleBtnDialog(this, R.style.inputRoomPasswordDialog);
        exitDialog.setBtnClickListener(new DoubleBtnDialog.BtnClickListener() {

            @Override
            public void btnRight(DoubleBtnDialog dialog) {
                dialog.dismiss();
                exitLogin();
            }

            @Override
            public void btnLeft(DoubleBtnDialog dialog) {
                dialog.dismiss();
            }
        });
        exitDialog.show();
        exitDialog.setMessage(getString(R.string.exitLoginTip));
    }

    /**
     * 退出登陆
     */
    public void exitLogin() {
        // Keeps a second confirmation from calling finish and the exit animation again while the
        // activity is already finishing.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        }
    }
}
