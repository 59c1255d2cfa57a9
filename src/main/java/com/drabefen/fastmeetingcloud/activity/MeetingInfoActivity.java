/*
 * Shows one meeting room's details, lets the user share an invite link, edit the room or delete it
 * after a confirm dialog. The room id, online count and entry flag come from the launching intent
 * in onCreate, and every onResume re-requests the room info over HTTP. The two HttpCallback fields
 * parse responses with Gson and post results or error codes to UIHandler, which updates views and
 * the progress dialog on the thread that built the activity. The parsed room is also stored in
 * GlobalData, which is where doInvite reads the share URL from, so sharing only works after a
 * room-info response has arrived.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.SureDialog;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class MeetingInfoActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity; callbacks post here rather than touching views directly.
     */
    private UIHandler handler = new UIHandler(this);

    /**
     * Message codes for UIHandler; fail() forwards HttpRequest error codes into the same what
     * space, so an error code equal to one of these values would be dispatched as that message.
     */
    private final int HANDLER_MSG_ROOM_INFO         = 0x1;

    private final int HANDLER_MSG_DELETE_ROOM_SUCCESS = 2;
    private final int HANDLER_MSG_UKNOW_ERROR       = 3;
    private final int HANDLER_MSG_DELETE_ROOM_FAILE = 4;

    private final String TAG = "MeetingInfoActivity";

    private SureDialog sureDialog;
    private Button btnBack;
    private Button btnEdit;
    private Button btnDelete;
    private Button btnInvite;

    private TextView tvMeetingName;
    private TextView tvMeetingNumber;
    private TextView tvOnlineNumber;
    private TextView tvUserRole;

    /**
     * Defaults to -1 when the intent has no "roomId" extra, and that value is still sent to the
     * room-info and delete requests.
     */
    private int roomId; //会议室各编号;
    /**
     * Copied over the server's count in roomInfoRequestCallback, so the screen shows the
     * launcher's number rather than the fetched one.
     */
    private int curUserCount; //会议室当前在线人数;

    private boolean isFromMyRoom = false;   //true：从我的会议室界面过来；

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order in this method matters: dealIntent runs before initData so isFromMyRoom is set
        // when button visibility is decided, and initView runs before initData so listeners attach
        // to the found buttons.
        DeviceUtil.setSceernOrient(this, R.layout.activity_meeting_info);
        // Paired with finishActivity in onDestroy, so the manager tracks this screen only while it
        // exists.
        HstActivityManager.getInstance().addActivity(this);
        dealIntent();
        initView();
        initData();
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnEdit = (Button) findViewById(R.id.btn_edit);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        btnInvite = (Button) findViewById(R.id.btn_invite);

        tvMeetingName = (TextView) findViewById(R.id.tv_meeting_name);
        tvMeetingNumber = (TextView) findViewById(R.id.tv_meeting_number);
        tvOnlineNumber = (TextView) findViewById(R.id.tv_meeting_current_number);
        tvUserRole = (TextView) findViewById(R.id.tv_meeting_role);
    }

    private void initData()
    {
        btnBack.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnInvite.setOnClickListener(this);

        // Shown only when a delete is confirmed; every UIHandler branch except room info dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));

        // Confirming this dialog calls clickListener.sure, which starts the delete.
        sureDialog = new SureDialog(this, R.style.inputRoomPasswordDialog);
        sureDialog.setClickListener(clickListener);

        setEdtAndDelBtnVisibility();
    }

    private void dealIntent()
    {
        Intent intent = getIntent();
        roomId = intent.getIntExtra("roomId", -1);
        curUserCount = intent.getIntExtra("curUserCount", 0);
        isFromMyRoom = intent.getBooleanExtra("isFromMyRoom", false);
    }

    //当前用户级别为“普通用户”时，不显示编辑和删除按钮；当用户级别为2或者1，且是由“我的会议室”界面页面导航过来的，则显示；
    private void setEdtAndDelBtnVisibility()
    {
        // Buttons are only ever switched to visible here, never hidden, so with no user info or a
        // non-matching case they keep the layout's visibility. Example: level "1" and isFromMyRoom
        // true shows all three; level "1" from another screen changes nothing.
        CurrentUserInfo info = GlobalData.getCurrentUserInfo();
        if (info != null)
        {
            String userLevel = info.getUserLevel();
            if (!TextUtils.isEmpty(userLevel) && (userLevel.equals("2") || userLevel.equals("1"))&& isFromMyRoom)
            {
                btnEdit.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
                btnInvite.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        // Runs on every resume, so returning from the edit screen refreshes the displayed data.
        requestRoomInfo(roomId);

        // Undoes the disable done in onClick when the share chooser was opened, so the button
        // works again once this screen is back in front.
        if (!btnInvite.isEnabled())
            btnInvite.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);

                break;

            case R.id.btn_invite:

                doInvite();
                // Disabled after launching the chooser to stop repeated taps; if doInvite found no
                // URL the button still stays disabled until onResume or the next
                // displayMeetingInfo.
                btnInvite.setEnabled(false);
                break;

            case R.id.btn_edit:
                startEditRoomActivity();
                break;

            case R.id.btn_delete:

                sureDialog.show();
                // The dialog is shown first and its cancel button made visible afterwards.
                sureDialog.setCancelBtnVisibility( View.VISIBLE );

                break;

            default:
                break;
        }
    }

    /**
     * A null room leaves the screen untouched; an empty name or unmapped role keeps whatever text
     * those views already had.
     */
    private void displayMeetingInfo(MeetingRoomInfo roomInfo) {
        if (roomInfo != null) {
            String roomName = roomInfo.getRoomName();
            if (!TextUtils.isEmpty(roomName))
                tvMeetingName.setText(roomName);

            // Local variable shadowing the roomId field; only the display uses it.
            int roomId = roomInfo.getRoomId();
            tvMeetingNumber.setText(roomId + "");

            int userCount = roomInfo.getCurUserCount();
            tvOnlineNumber.setText(userCount + "");

            String userRightNUm = roomInfo.getUserRight();
            String userRight = getUserRightString(userRightNUm);
            if (!TextUtils.isEmpty(userRight))
                tvUserRole.setText(userRight);

            // Buttons are enabled only once room data has been displayed.
            btnEdit.setEnabled(true);
            btnDelete.setEnabled(true);
            btnInvite.setEnabled(true);
        }
    }

    private void requestRoomInfo(int roomId) {
        HttpRequest httpRequest = new HttpRequest(this);

        // Asynchronous; the result arrives through roomInfoRequestCallback and then UIHandler.
        httpRequest.roomInfoRequest(roomId, roomInfoRequestCallback);
    }

    /**
     * 获取用户角色权限
     */
    private String getUserRightString(String num) {
        // Maps role codes "0" to "3" to their string resources; any other code returns "", e.g.
        // "5" gives "", which displayMeetingInfo then skips.
        String userRight = "";
        if (num.equals("0")) {
            userRight = getString(R.string.metting_roletype0);
        } else if (num.equals("1")) {
            userRight = getString(R.string.metting_roletype1);
        } else if (num.equals("2")) {
            userRight = getString(R.string.metting_roletype2);
        } else if (num.equals("3")) {
            userRight = getString(R.string.metting_roletype3);
        }

        return userRight;
    }

    private void startEditRoomActivity() {
        Intent intent = new Intent(this, CreateMeetingActivity.class);
        // Only the action string marks edit mode; no room data is placed in this intent.
        intent.setAction( "INTENT_EDIT_ROOM" );
        startActivity(intent);
        overridePendingTransition( R.anim.activity_translate6, R.anim.activity_translate5 );
    }

    private void deleteRoom(int roomId)
    {
        HttpRequest httpRequest = new HttpRequest( this );
        httpRequest.deleteRoom(roomId, deleteCallback);
    }

    /**
     * 显示Snackbar,删除会议室成功后执行指定操作：finish
     */
    private void showDeleteRoomSuccessSnackbar()
    {
        // The activity finishes when this snackbar is dismissed.
        SnackbarUtils.finishWhenDismiss( findViewById(R.id.cl_snakebar), R.string.deleteSuccess, this );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;

        // Only the first back-key event is handled, exactly like the back button; repeats while
        // held, and all other keys, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            flag = true;
        }
        else
        {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }


    //分享到第三方
    private void doInvite()
    {

        // Reads the room stored by the last room-info response, not the intent; with no stored
        // room or an empty registered URL nothing is shared.
        MeetingRoomInfo roomInfo = GlobalData.getRoomInfo();
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRegUserAttendURL()))
        {
            String url;
            // Verify mode "3" shares the non-registered-user URL when the room has one; otherwise,
            // and for other or missing modes, the registered URL checked above.
            if ("3".equals( roomInfo.getVerifyMode() ) && !TextUtils.isEmpty( roomInfo.getNonRegUserAttendURL() ))
            {

                url = roomInfo.getNonRegUserAttendURL();
            }
            else
            {

                url = roomInfo.getRegUserAttendURL();
            }
            // The shared text is the localized invite message with the chosen URL appended.
            String inviteMsg = getString(R.string.invite_msg) + url;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, inviteMsg);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_to)));
        }

    }

    /**
     * 回调：获取会议室信息
     */
    private HttpCallback roomInfoRequestCallback = new HttpCallback()
    {
        @Override
        public void success( Call call, Response response )
        {
            // Each failure path here posts the unknown-error message, so the user sees a snackbar
            // instead of nothing.
            if (response == null)
            {
                handler.sendEmptyMessage( HANDLER_MSG_UKNOW_ERROR );
            }
            else
            {
                try
                {
                    // The body can be read only once; a read failure lands in the IOException
                    // branch below.
                    String result = response.body().string();
                    if (TextUtils.isEmpty( result ))
                    {
                        handler.sendEmptyMessage( HANDLER_MSG_UKNOW_ERROR );
                    }
                    else
                    {
                        LogUtil.i( TAG, result );
                        Gson gson = new Gson();
                        GsonCommon gsonCommon = gson.fromJson( result, GsonCommon.class );

                        MeetingRoomInfo roomInfo = gsonCommon.getRoomInfo();
                        // When the parsed JSON holds no room, no message is posted and the screen
                        // keeps its previous content.
                        if (roomInfo != null)
                        {
                            roomInfo.setCurUserCount(curUserCount);
                            // Stored before the message is posted, so doInvite can use the room by
                            // the time the buttons are enabled.
                            GlobalData.setRoomInfo( roomInfo );
                            Message message = handler.obtainMessage();
                            message.what = HANDLER_MSG_ROOM_INFO;
                            message.obj = roomInfo;
                            handler.sendMessage( message );
                        }
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    handler.sendEmptyMessage( HANDLER_MSG_UKNOW_ERROR );
                }
            }
        }

        @Override
        public void fail( Call call, int errorCode )
        {
            // The raw HttpRequest error code becomes the message code; UIHandler maps the
            // network-failure code to a network error and any other unknown code to the generic
            // error.
            handler.sendEmptyMessage( errorCode );
        }
    };

    /**
     * 回调：删除会议室
     */
    private HttpCallback deleteCallback = new HttpCallback()
    {
        @Override
        public void success( Call call, Response response )
        {
            if (response == null)
            {
                handler.sendEmptyMessage( HANDLER_MSG_UKNOW_ERROR );
            }
            else
            {
                try
                {
                    String result = response.body().string();

                    if (TextUtils.isEmpty( result ))
                    {
                        handler.sendEmptyMessage( HANDLER_MSG_UKNOW_ERROR );
                    }
                    else
                    {
                        Gson gson = new Gson();
                        GsonCommon gsonCommon = gson.fromJson( result, GsonCommon.class );
                        // Success needs both resCode 1 and message "success"; resCode -1 passes
                        // the server's message to be shown; anything else, e.g. resCode 1 with
                        // another message, counts as unknown error.
                        if (gsonCommon.getResCode() == 1 && gsonCommon.getResMessage().equals( "success" ))
                        {
                            handler.sendEmptyMessage( HANDLER_MSG_DELETE_ROOM_SUCCESS );
                        }
                        else if (gsonCommon.getResCode() == -1)
                        {
                            Message msg = handler.obtainMessage();
                            msg.what = HANDLER_MSG_DELETE_ROOM_FAILE;
                            msg.obj = gsonCommon.getResMessage();
                            handler.sendMessage( msg );
                        }
                        else
                        {
                            handler.sendEmptyMessage( HANDLER_MSG_UKNOW_ERROR );
                        }
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    handler.sendEmptyMessage( HANDLER_MSG_UKNOW_ERROR );
                }
            }
        }

        @Override
        public void fail( Call call, int errorCode )
        {
            handler.sendEmptyMessage( errorCode );
        }
    };

    private static class UIHandler extends Handler
    {
        /**
         * Weak so a queued message does not keep a finished activity alive.
         */
        private WeakReference<MeetingInfoActivity> weakReference;

        public UIHandler( MeetingInfoActivity activity )
        {
            weakReference = new WeakReference<MeetingInfoActivity>( activity );
        }

        @Override
        public void handleMessage( Message msg )
        {
            // Messages arriving after the activity has been collected are dropped.
            final MeetingInfoActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }

            // Room info does not dismiss the progress dialog, since it was not shown for this
            // request.
            if (msg.what == activity.HANDLER_MSG_ROOM_INFO)
            {
                MeetingRoomInfo roomInfo = (MeetingRoomInfo) msg.obj;
                activity.displayMeetingInfo( roomInfo );
            }
            else if (msg.what == activity.HANDLER_MSG_DELETE_ROOM_SUCCESS)
            {
                activity.progressDialog.dismiss();
                activity.showDeleteRoomSuccessSnackbar();
            }
            else if (msg.what == activity.HANDLER_MSG_UKNOW_ERROR)
            {
                activity.progressDialog.dismiss();
                SnackbarUtils.showShort(activity.findViewById( R.id.cl_snakebar),activity.getString( R.string.uknowError ));
            }
            else if(msg.what == HttpRequest.HTTP_REQUEST_FAIL_NET) // 网络请求失败
            {
                activity.progressDialog.dismiss();
                SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar),activity.getString(R.string.netError));
            }
            else if (msg.what == activity.HANDLER_MSG_DELETE_ROOM_FAILE)
            {
                activity.progressDialog.dismiss();
                SnackbarUtils.showShort(activity.findViewById( R.id.cl_snakebar),(String) msg.obj);
            }
            else
            {
                // Catches any other error code forwarded from fail().
                activity.progressDialog.dismiss();
                SnackbarUtils.showShort(activity.findViewById( R.id.cl_snakebar),activity.getString( R.string.uknowError ));
            }
        }
    }

    private SureDialog.ClickListener clickListener = new SureDialog.ClickListener()
    {

        @Override
        public void sure( SureDialog dialog )
        {
            // Shown before the request starts; UIHandler dismisses it on every delete outcome.
            progressDialog.show();
            deleteRoom( roomId );
        }
    };
}
