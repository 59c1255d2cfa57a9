/*
 * Shows the settings screen: rows that open an about page and a feedback page, an exit button that
 * hands off to the host activity, and a row that toggles a dialog of three radio buttons for when
 * to receive video. The chosen type is read from and written back through XmlUtil. The stored
 * value, the summary text and the checked radio button are kept in step. initView looks up the
 * views and initData wires them, and initData depends on the fields initView fills. onResume
 * refreshes the summary from storage each time the fragment returns.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.AboutActivity;
import com.drabefen.fastmeetingcloud.activity.FeedbackActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.wbtech.ums.UmsAgent;

public class SettingFragment extends Fragment implements View.OnClickListener {
    
    private RelativeLayout rlReceiveVideo; // 接收视频
    
    private RelativeLayout rlAbout; // 关于页面
    
    private TextView tvReceiveVideo; // 显示接收视频类型
    
    private RelativeLayout rlFeedback;
    
    private Button btnExit; // 退出登录
    
    /**
     * Created once per view in initData and reused. showReceiveVideoTypeDialog toggles it, and the
     * radio listener closes it after a choice.
     */
    private Dialog receiveVideoTypeDialog;
    
    /**
     * Inflated apart from the fragment layout so the radio widgets can be looked up before the
     * dialog exists.
     */
    private View receiveVideoTypeDialogView;
    
    private RadioGroup rgReceiveVideo;
    
    private RadioButton rbReceiveNo;
    
    private RadioButton rbReceiveWifi;
    
    private RadioButton rbReceiveWifiAndData;
    
    /**
     * initData replaces this with the stored value. After that, the radio listener updates it on
     * every change.
     */
    private int receiveVideoType = Constant.VIDEO_RECEIVE_WIFI_DATA; // 默认接收视频类型为全接收
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the root of fragment_setting are not
        // applied against the container.
        View settingView = inflater.inflate(R.layout.fragment_setting, null);
        initView(settingView);
        initData();
        return settingView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to this view; a showing one must not outlive its window.
        receiveVideoTypeDialog.dismiss();
    }
    
    private void initView(View parentView) {
        // 接收视频
        rlReceiveVideo = (RelativeLayout) parentView.findViewById(R.id.rl_receive_video);
        // 关于我们
        rlAbout = (RelativeLayout) parentView.findViewById(R.id.rl_about);
        // 显示接收视频类型
        tvReceiveVideo = (TextView) parentView.findViewById(R.id.tv_receive_video);
        // 关于反馈
        rlFeedback = (RelativeLayout) parentView.findViewById(R.id.rl_feedback);
        // 退出登录
        btnExit = (Button) parentView.findViewById(R.id.btn_exit_login);
        
        receiveVideoTypeDialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_receive, null);
        rgReceiveVideo = (RadioGroup) receiveVideoTypeDialogView
                .findViewById(R.id.rg_receive_video);
        rbReceiveNo = (RadioButton) receiveVideoTypeDialogView
                .findViewById(R.id.rb_receive_video_no);
        rbReceiveWifi = (RadioButton) receiveVideoTypeDialogView
                .findViewById(R.id.rb_receive_video_wifi);
        rbReceiveWifiAndData = (RadioButton) receiveVideoTypeDialogView
                .findViewById(R.id.rb_receive_video_wifi_and_data);
    }
    
    private void initData() {
        rlReceiveVideo.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        
        receiveVideoTypeDialog = new Dialog(getActivity(), R.style.inputRoomPasswordDialog);
        
        receiveVideoTypeDialog.setContentView(receiveVideoTypeDialogView);
        
        // The listener is attached before the initial check below. If setRadioButtonCheck changes
        // the group's checked button, the listener also runs, stores the same type back through
        // XmlUtil and dismisses the dialog, which is not yet showing.
        rgReceiveVideo.setOnCheckedChangeListener(new ReceiveVideoChangeListener());
        receiveVideoType = XmlUtil.getReceiveVideo(getActivity());
        setRadioButtonCheck(receiveVideoType);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_receive_video: // 接收视频
            UmsAgent.onEvent(getActivity(), "setting_receive");
            showReceiveVideoTypeDialog();
            break;
        case R.id.rl_about: // 关于我们
            UmsAgent.onEvent(getActivity(), "setting_about");
            startAboutActivity();
            break;
        case R.id.rl_feedback: // 反馈
            UmsAgent.onEvent(getActivity(), "setting_feedback");
            startFeedbackActivity();
            break;
        case R.id.btn_exit_login: // 退出登录
                                  // 弹框提示用户确定是否注销登录。
            UmsAgent.onEvent(getActivity(), "setting_quit");
            // The cast assumes the host is RoomListActivity; any other host throws
            // ClassCastException here. The confirmation itself is left to that activity.
            RoomListActivity activity = (RoomListActivity) getActivity();
            activity.showExitLogingDialog();
            break;
        default:
            break;
        }
    }
    
    // 根据接收视频类型显示对应文字。
    private void displayReceiveVideoType(int type) {
        // A type outside the three constants falls to default and leaves the previous text in
        // place.
        switch (type) {
        case Constant.VIDEO_RECEIVE_NULL: // 不接收
            tvReceiveVideo.setText(getString(R.string.receive_video_no));
            break;
        case Constant.VIDEO_RECEIVE_WIFI: // 仅接收WiFi
            tvReceiveVideo.setText(getString(R.string.receive_video_wifi));
            break;
        case Constant.VIDEO_RECEIVE_WIFI_DATA: // 接收WiFi+数据
            tvReceiveVideo.setText(getString(R.string.receive_video_wifi_and_data));
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Read from storage rather than the receiveVideoType field, so the summary reflects the
        // last saved value.
        int type = XmlUtil.getReceiveVideo(getActivity());
        displayReceiveVideoType(type);
    }
    
    private void startAboutActivity() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent);
        // Both launchers apply the same pair of custom transition animations on the host activity
        // right after starting it.
        getActivity().overridePendingTransition(R.anim.activity_translate6,
                R.anim.activity_translate5);
    }
    
    private void startFeedbackActivity() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_translate6,
                R.anim.activity_translate5);
    }
    
    /**
     * 设置单选按钮的选中状态
     */
    private void setRadioButtonCheck(int receiveVideoType) {
        // Checking one button in the group unchecks the others. An unknown type checks nothing and
        // leaves the group as it was.
        switch (receiveVideoType) {
        case Constant.VIDEO_RECEIVE_NULL: // 不接收
            rbReceiveNo.setChecked(true);
            break;
        case Constant.VIDEO_RECEIVE_WIFI: // Wifi
            rbReceiveWifi.setChecked(true);
            break;
        case Constant.VIDEO_RECEIVE_WIFI_DATA: // Wifi+数据
            rbReceiveWifiAndData.setChecked(true);
            break;
        default:
            break;
        }
    }
    
    // 显示接收视频对话框
    private void showReceiveVideoTypeDialog() {
        // Acts as a toggle: a second tap while the dialog is open closes it, and the load event is
        // logged only when opening.
        if (receiveVideoTypeDialog.isShowing()) {
            receiveVideoTypeDialog.dismiss();
        } else {
            UmsAgent.onEvent(getActivity(), "setting_receive_load");
            receiveVideoTypeDialog.show();
        }
    }
    
    private class ReceiveVideoChangeListener implements RadioGroup.OnCheckedChangeListener {
        
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An unmatched id keeps the previous receiveVideoType, which is still displayed, saved
            // and followed by a dismiss.
            switch (checkedId) {
            case R.id.rb_receive_video_wifi: // 仅接收WiFi
                UmsAgent.onEvent(getActivity(), "setting_receive_wifi");
                receiveVideoType = Constant.VIDEO_RECEIVE_WIFI;
                break;
            case R.id.rb_receive_video_wifi_and_data: // 接收WiFi+数据
                UmsAgent.onEvent(getActivity(), "setting_receive_wifiandmobile");
                receiveVideoType = Constant.VIDEO_RECEIVE_WIFI_DATA;
                break;
            case R.id.rb_receive_video_no: // 不接收
                receiveVideoType = Constant.VIDEO_RECEIVE_NULL;
                UmsAgent.onEvent(getActivity(), "setting_receive_no");
                break;
            default:
                break;
            }
            
            // 显示并保存所选类型
            displayReceiveVideoType(receiveVideoType);
            // Saved on every change so onResume and the next initData read it. For example,
            // choosing the WiFi-only button stores VIDEO_RECEIVE_WIFI and sets the summary to the
            // receive_video_wifi string.
            XmlUtil.setReceiveVideo(getActivity(), receiveVideoType);
            
            receiveVideoTypeDialog.dismiss();
        }
        
    }
    
}
