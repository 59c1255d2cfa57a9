/*
 * Binds each meeting participant (RoomUserInfo) to an attend_item row, showing a coloured name, a
 * role badge, a speaker marker, and microphone and camera icons, and wires clicks on those three
 * areas. Every rendering and click decision reads shared state from the static
 * HstMainMeetingActivity.instance, such as the local user's info and rights and the audio-product
 * flag, so that activity must be set before rows are drawn. Clicks are handed to UserUitl helpers.
 * A camera click by the local attendee while a speaker exists opens a StyleOneDialog, held in
 * mainDialog, instead. The member list is swapped wholesale by refreshData, which also triggers a
 * redraw.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.HstPermisson;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.UserUitl;
import com.drabefen.fastmeetingcloud.view.StyleOneDialog;
import com.drabefen.nativeapi.adaptor.AudioChannel;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

/**
 * 参会成员的适配器
 */

public class AttendAdapter extends BaseAdapter {
    /**
     * Null until refreshData is called; getCount treats null as an empty list.
     */
    private ArrayList<RoomUserInfo> dataAll;               //所有的参会成员信息
    private Activity activity;
    /**
     * The dialog last opened by dealMainDialog; dissmissDialog closes it and resets this to null.
     */
    private StyleOneDialog mainDialog;

    /**
     * Leaves dataAll null, so the list shows no rows until refreshData supplies data.
     */
    public AttendAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    public AttendAdapter(Activity activity, ArrayList<RoomUserInfo> data) {
        super();
        this.activity = activity;
        refreshData(data);
    }

    @Override
    public int getCount() {
        return dataAll == null ? 0 : dataAll.size();
    }

    @Override
    public Object getItem(int i) {
        return dataAll.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not tied to a user and shift whenever
        // refreshData reorders the list.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.attend_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mainLayout = (RelativeLayout) view.findViewById(R.id.layout_main);
            viewHolder.audioLayout = (RelativeLayout) view.findViewById(R.id.layout_audio);
            viewHolder.cameraLayout = (RelativeLayout) view.findViewById(R.id.layout_camera);
            viewHolder.roleImageView = (ImageView) view.findViewById(R.id.iv_role);
            viewHolder.mainImageView = (ImageView) view.findViewById(R.id.iv_main);
            viewHolder.audioImageView = (ImageView) view.findViewById(R.id.iv_audio);
            viewHolder.camerImageView = (ImageView) view.findViewById(R.id.iv_camera);
            viewHolder.nameTextView = (TextView) view.findViewById(R.id.tv_username);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A position past the end of the list skips binding, and the row keeps whatever a recycled
        // view last showed.
        if(position < dataAll.size()) {
            initUI(viewHolder, dataAll.get(position));
        }
        return view;
    }

    // 初始化控件显示
    public void initUI(ViewHolder viewHolder, final RoomUserInfo roomUserInfo) {
        // Each setter decides from the user's bDataState, rights and channels, so a recycled row
        // is fully redrawn for the new user.
        setUserName(roomUserInfo, viewHolder.nameTextView);
        setRoleImageView(roomUserInfo, viewHolder.roleImageView);
        setSpeakImageView(roomUserInfo, viewHolder.mainLayout);
        setAudioImageView(roomUserInfo, viewHolder);
        setCammeraImageView(roomUserInfo, viewHolder);


        // Listeners are set again on every bind because rows are recycled; each anonymous class
        // captures this row's roomUserInfo, so a click acts on the user currently shown.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainItemOnClick(roomUserInfo);
            }
        });
        viewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the click is handled, so it is logged
                // even when the handler then does nothing.
                UmsAgent.onEvent(activity, "attendees_list_mic");
                audioItemOnClick(roomUserInfo);
            }
        });
        viewHolder.cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(activity, "attendees_list_cam");
                cameraItemOnClick(v, roomUserInfo);
            }
        });
    }


    // 设置姓名,角色显示样式
    public void setUserName(RoomUserInfo roomUserInfo, TextView tvUserName) {
        // The nickname wins whenever it is non-null, even if empty; the user name is used only
        // when the nickname is null.
        String userName = null;
        int userNameColor;
        if (roomUserInfo.strNickName == null) {
            userName = roomUserInfo.strUserName;
        } else {
            userName = roomUserInfo.strNickName;
        }
        // Speaker state is checked before chair right: a chair whose bDataState is 2 gets the
        // speak colour, not the chair colour.
        if (roomUserInfo.bDataState == 2) {
            userNameColor = activity.getResources().getColor(R.color.attend_speak_color);
        } else if (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR) {
            userNameColor = activity.getResources().getColor(R.color.attend_chair_color);
        } else {
            userNameColor = activity.getResources().getColor(R.color.attend_noraml_color);
        }
        tvUserName.setText(userName);
        tvUserName.setTextColor(userNameColor);
    }

    //设置角色标志
    public void setRoleImageView(RoomUserInfo roomUserInfo, ImageView iView) {
        // Zero means "no badge". Priority is speaker (state 2), then telephone terminal, then
        // chair, so a chair dialling in by phone shows the telephone badge.
        int resId = 0;
        if (roomUserInfo.bDataState == 2) {            //讲话人
            resId = R.drawable.ul_role_speaker;
        } else if (roomUserInfo.TerminalType == RoomUserInfo.TERMINAL_TELEPHONE) {           //电话用户
            resId = R.drawable.ul_role_telphone;
        } else {                                                // 一般用户，显示主持人
            if (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR) {
                resId = R.drawable.ul_role_host;
            }
        }
        // Real drawable ids are positive, so zero hides the badge; INVISIBLE keeps its space so
        // the name does not shift.
        if (resId > 0) {
            iView.setImageResource(resId);
            iView.setVisibility(View.VISIBLE);
        } else {
            iView.setVisibility(View.INVISIBLE);
        }
    }

    //设置主讲人标志
    public void setSpeakImageView(RoomUserInfo roomUserInfo, RelativeLayout layout) {
        // Only bDataState 1 shows this layout; states 0 and 2 hide it. Android does not dispatch
        // touches to an INVISIBLE view, so mainItemOnClick is reachable only on rows in state 1.
        boolean isApping = false;
        if (roomUserInfo.bDataState == 1) {
            isApping = true;
        }
        layout.setVisibility(isApping ? View.VISIBLE : View.INVISIBLE);     //取消发言，只是隐藏起来
    }

    // 设置麦克风标志
    public void setAudioImageView(RoomUserInfo roomUserInfo, ViewHolder viewHolder) {
        boolean hasAudioChannel = false;
        if (roomUserInfo != null && roomUserInfo.audioChannel != null) {
            hasAudioChannel = roomUserInfo.audioChannel.bHasAudio == AudioChannel.AUDIO_HAS;  //语音通道是否存在
        }
        boolean hasLocalPermisson = UserUitl.hasAVPermissonLocal(HstMainMeetingActivity.instance.localUserInfo);  //本地是否具有授权开关音视频权限
        boolean hasPermisson = UserUitl.hasAudioPermisson(roomUserInfo);                //是否具有音频权限
        boolean isLocal = HstMainMeetingActivity.instance.isLocalUser(roomUserInfo.dwUserID);   //是否是本地用户
        // The microphone is shown only when the user has an audio channel with audio present and
        // also holds audio permission.
        int audioVisiblity = (hasAudioChannel && hasPermisson) ? View.VISIBLE : View.INVISIBLE;  //是否显示
        // On the local user's own row, clickability follows that user's audio permission; on other
        // rows it follows the local user's right to switch other members' audio or video.
        if (isLocal) {
            setAudioByInfo(roomUserInfo, viewHolder, audioVisiblity, hasPermisson);
        } else {                                  //授权成员
            setAudioByInfo(roomUserInfo, viewHolder, audioVisiblity, hasLocalPermisson);
        }
    }

    /**
     * Shows or hides the microphone icon, enables its layout only when visible and allowed, and
     * picks the drawable from the apply state and the enable flag.
     */
    private void setAudioByInfo(RoomUserInfo roomUserInfo, ViewHolder viewHolder, int audioVisiblity, boolean enable) {
        viewHolder.audioImageView.setVisibility(audioVisiblity);
        if (audioVisiblity == View.VISIBLE) {
            viewHolder.audioLayout.setEnabled(enable);
        } else {
            viewHolder.audioLayout.setEnabled(false);  // 如果不显示，就不能用
        }
        // A user without an audio channel (setAudioImageView allows it) counts as not applying.
        int audioState = roomUserInfo.audioChannel != null ? roomUserInfo.audioChannel.bState : AudioChannel.AUDIO_STATE_NONE;
        if (enable) {
            if (audioState == AudioChannel.AUDIO_STATE_DONE) {    // 已申请
                viewHolder.audioImageView.setImageResource(R.drawable.ul_microphone_applied);
            } else if (audioState == AudioChannel.AUDIO_STATE_WAITING) {  // 正在申请
                viewHolder.audioImageView.setImageResource(R.drawable.ul_microphone_appling);
            } else {
                viewHolder.audioImageView.setImageResource(R.drawable.ul_microphone); // 申请麦克风
            }
        } else {
            // Both the done and the waiting state map to the same disabled drawable, so a disabled
            // row does not distinguish the two.
            if (audioState == AudioChannel.AUDIO_STATE_DONE) {    // 已申请，禁用
                viewHolder.audioImageView.setImageResource(R.drawable.ul_microphone_applied_disable);
            } else if (audioState == AudioChannel.AUDIO_STATE_WAITING) {  // 正在申请，禁用
                viewHolder.audioImageView.setImageResource(R.drawable.ul_microphone_applied_disable);
            } else {
                viewHolder.audioImageView.setImageResource(R.drawable.ul_microphone_disable); // 麦克风禁用
            }
        }
    }

    // 设置摄像头标志
    public void setCammeraImageView(RoomUserInfo roomUserInfo, ViewHolder viewHolder) {
        boolean isLocal = HstMainMeetingActivity.instance.isLocalUser(roomUserInfo.dwUserID);
        boolean isAduioProduct = HstMainMeetingActivity.instance.isAudioProduct;      //是否是音频产品
        boolean hasVideoPermisson = UserUitl.hasVideoPermisson(HstMainMeetingActivity.instance.localUserInfo);  //本地是否具有视频权限
        boolean hasLocalGivePermisson = UserUitl.hasGivePermissonLocal(HstMainMeetingActivity.instance.localUserInfo);
        // 如果有授权权限，本地用户就可以点击
        boolean hasUserPermisson = UserUitl.hasVideoPermisson(roomUserInfo);    //授权用户是否有视频权限
        // A camera counts as present only when the user has a video channel manager with at least
        // one channel.
        boolean isCammeraExist = (roomUserInfo!=null)&&(roomUserInfo.vclmgr!=null)&&(roomUserInfo.vclmgr.getChannelCount()>0);  //视频通道是否存在,摄像头数量
        boolean isBroadVideo = HstPermisson.hasVideoBroadCast(roomUserInfo);     //是否在广播视频

        int cameraVisibility = View.VISIBLE;
        boolean cameraClickable = true;
        // For the local row clickable stays true in both branches, but a hidden icon is still
        // disabled below, so in effect the local camera can be pressed only when it is shown.
        if (isLocal) { //如果是本地用户
            if (isCammeraExist && hasVideoPermisson && !isAduioProduct) {
                cameraVisibility = View.VISIBLE;
                cameraClickable = true;
            } else {
                cameraVisibility = View.INVISIBLE;
                cameraClickable = true;
            }
        } else {                                          // 遍历其他参会人,授权用户
            if (isCammeraExist && hasUserPermisson && !isAduioProduct) {
                cameraVisibility = View.VISIBLE;
            } else {
                cameraVisibility = View.INVISIBLE;
            }
            // 如果有授权权限，本地用户就可以点击
            cameraClickable = hasLocalGivePermisson;
        }
        // This start value is overwritten in every branch below.
        int resId = R.drawable.ul_camera_applie;
        viewHolder.camerImageView.setVisibility(cameraVisibility);
        if (cameraVisibility == View.VISIBLE) {
            viewHolder.cameraLayout.setEnabled(cameraClickable);
        } else {
            viewHolder.cameraLayout.setEnabled(false);  // 如果不显示，就不能用
        }
        // The drawable follows the clickable flag rather than the final enabled state. For
        // example, a hidden local row computes the normal icon, which stays invisible anyway.
        if (cameraClickable) {
            if (isBroadVideo) {
                resId = R.drawable.ul_camera_applie;
            } else {
                resId = R.drawable.ul_camera;
            }
        } else {
            if (isBroadVideo) {    // 广播中，禁用
                resId = R.drawable.ul_camera_applied_disable;
            } else {
                resId = R.drawable.ul_camera_disable; // 摄像头禁用
            }
        }
        viewHolder.camerImageView.setImageResource(resId);
    }

    /**
     * 如果有主讲人，点击主讲人按钮
     */
    public void mainItemOnClick(RoomUserInfo roomUserInfo) {
        // Only the chair, or a user whose own bDataState is 2 (the current speaker), may act on
        // another member's speaker application; other users' taps are ignored.
        byte localUserRole = HstMainMeetingActivity.instance.localUserInfo.bUserRight;
        byte localUserStatus = HstMainMeetingActivity.instance.localUserInfo.bDataState;
        //主持人和主讲人才能点击
        if ((localUserRole == RoomUserInfo.USERRIGHT_CHAIR) || (localUserStatus == 2)) {
            UserUitl.dealMainAppling(roomUserInfo);
        }
    }

    /**
     * 麦克风按钮
     */
    public void audioItemOnClick(RoomUserInfo roomUserInfo) {
        UserUitl.dealAudio(roomUserInfo);
    }

    /**
     * 摄像头按钮
     */
    public void cameraItemOnClick(View view, RoomUserInfo roomUserInfo) {
        // The dialog path needs three things: the local user is in the attendee role, some member
        // already holds the speaker state, and the local user is not that speaker. Otherwise the
        // camera is handled directly.
        if (HstMainMeetingActivity.instance.isLocalUser(roomUserInfo.dwUserID)) {
            boolean isAttenRole = UserUitl.attendRole(roomUserInfo);  //当前角色
            boolean hasMainState = RoomUserInfoListManager.getInstance().hasMainState();  //是否存在主讲人
            boolean isLocalUserMain = HstMainMeetingActivity.instance.isLocalUserMain();  //本地用户是否是主讲人
            if (isAttenRole && hasMainState && !isLocalUserMain) {
                dealMainDialog();
            } else {
                UserUitl.dealCamera(activity, roomUserInfo);
            }
        } else {
            UserUitl.dealCamera(activity, roomUserInfo);
        }
    }

    /**
     * Resetting to null after dismissing makes a second call a no-op.
     */
    private void dissmissDialog() {
        if (mainDialog != null) {
            mainDialog.dimiss();
            mainDialog = null;
        }
    }

    /**
     * 当前有主讲人，你是不是要申请主讲人
     */
    public void dealMainDialog() {
        RoomUserInfo localInfo = HstMainMeetingActivity.instance.localUserInfo;
        // Local state 0 offers to apply for speaker, and state 1 offers to give up the
        // application. Any other state, such as 2, opens no dialog and does nothing.
        if (localInfo.bDataState == 0) {
            mainDialog = new StyleOneDialog(activity);
            //是否允许发言
            mainDialog.setInfo(activity.getString(R.string.has_main_operate));
            //取消申请发言
            mainDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmissDialog();
                }
            });
            //允许申请发言
            mainDialog.setRightButton(R.string.allow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HstMainMeetingActivity.instance.bottomToolView.dealLocalMainState();
                    // Both confirm buttons make the same dealLocalMainState call; only the prompt
                    // and this snackbar text differ. The snackbar is anchored to the activity's
                    // cl_snakebar view.
                    SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar),activity.getString(R.string.applyingSpeaker));
                    dissmissDialog();
                }
            });
            mainDialog.show();    // 申请主讲人
        } else if (localInfo.bDataState == 1) {
            mainDialog = new StyleOneDialog(activity);
            //放弃申请主讲
            mainDialog.setInfo(activity.getString(R.string.giveUpSpeakerTip));
            //取消，不放弃
            mainDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmissDialog();
                }
            });
            //放弃申请主讲
            mainDialog.setRightButton(R.string.giveUpApply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HstMainMeetingActivity.instance.bottomToolView.dealLocalMainState();
                    SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar),activity.getString(R.string.giveUpAppliedSpeaker));
                    dissmissDialog();
                }
            });
            mainDialog.show();// 放弃主讲人
        }
    }

    /**
     * 刷新成员数据
     */
    public void refreshData(ArrayList<RoomUserInfo> data) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list appear
        // on the next redraw.
        dataAll = data;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so getView can rebind without looking them up again.
     */
    public class ViewHolder {
        public RelativeLayout mainLayout;
        public RelativeLayout audioLayout;
        public RelativeLayout cameraLayout;
        public ImageView roleImageView;
        public ImageView mainImageView;
        public ImageView audioImageView;
        public ImageView camerImageView;
        public TextView nameTextView;
    }
}
