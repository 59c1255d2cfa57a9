/*
 * Screen for creating a new meeting room or editing an existing one, chosen by the launching
 * intent's action. Every checkbox toggle, login-type choice and text edit funnels into
 * checkFormData, which rebuilds roomParameter and enables the complete button only when the form
 * is valid, so the request methods rely on that field being filled in. Pressing complete sends
 * roomParameter through HttpRequest with a callback. The callbacks do not touch views; they post
 * results to UIHandler, which opens the room's info screen after a create, shows a snackbar and
 * closes after an edit, or shows the server's message on failure.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.InputUtil;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class CreateMeetingActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RelativeLayout rlChairPassword;
    private RelativeLayout rlMeetingPassword;
    private RelativeLayout rlEnableMeetingPassword;

    private CheckBox cbChairEnable;
    private CheckBox cbMeetingPassword;

    private Button btnBack;
    private Button btnLoginType;
    private Button btnComplete;
    private TextView tvTitle;

    private EditText edtTxtChairPassword;
    private EditText edtTxtRoomName;
    private EditText edtTxtRoomPassword;
    private EditText edtTxtMaxUserCount;
    private RadioGroup rgLoginType;
    private RadioButton rbAuth;
    private RadioButton rbRegister;
    private RadioButton rbAnon;

    private ProgressDialog progressDialog;
    private Dialog loginTypeDialog;

    private View popupView;

    /**
     * Login type codes. The same numbers are parsed back from MeetingRoomInfo.getVerifyMode in
     * initEditData and passed to RoomParameter.setLoginType, so one numbering serves both
     * directions.
     */
    private final int LOGIN_TYPE_AUTH = 1;
    private final int LOGIN_TYPE_REGISTER = 4;
    private final int LOGIN_TYPE_ANON = 3;

    /**
     * Starts as auth, but initData immediately switches it to anon through setRadioButtonCheck,
     * and edit mode may then override it from the room info.
     */
    private int loginType = LOGIN_TYPE_AUTH;

    private final String TAG = "CreateMeetingActivity";

    /**
     * Values stored in intentType; dealIntent maps the intent actions to them.
     */
    public static final int INTENT_TYPE_CREATE_ROOM = 1;
    public static final int INTENT_TYPE_EDIT_ROOM = 2;

    /**
     * Message codes for UIHandler. They are instance fields, so handleMessage reads them through
     * the activity it gets from its weak reference.
     */
    private final int HANLDER_MSG_CREATE_ROOM = 1;
    private final int HANDLER_MSG_EDIT_ROOM = 2;
    /** 创建或修改失败，obj 为服务器给出的提示（可为空） */
    private final int HANDLER_MSG_FAIL = 3;

    /**
     * Built by checkFormData from the current form and set to null whenever the form is
     * incomplete; the complete button is disabled in exactly that state.
     */
    private RoomParameter roomParameter;

    private UIHandler handler = new UIHandler(this);

    /**
     * Stays 0 when the intent carries no recognised action, and then the complete button sends
     * nothing.
     */
    private int intentType = 0;

    /**
     * Set only in edit mode, from the loaded room info, and copied into roomParameter so the edit
     * request targets that room.
     */
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which looks up views in the layout passed here.
        DeviceUtil.setSceernOrient(this, R.layout.activity_create_meeting);

        // Registered with the shared activity manager here and removed again in onDestroy.
        HstActivityManager.getInstance().addActivity(this);

        // Order matters: views must exist before initData wires the listeners, and dealIntent's
        // edit prefill relies on those listeners to show the password rows and recheck the form.
        initView();
        initData();
        dealIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnLoginType = (Button) findViewById(R.id.btn_login_type);
        rlChairPassword = (RelativeLayout) findViewById(R.id.rl_chair_password);
        rlMeetingPassword = (RelativeLayout) findViewById(R.id.rl_meeting_password);
        rlEnableMeetingPassword = (RelativeLayout) findViewById(R.id.rl_enable_meeting_password);
        cbChairEnable = (CheckBox) findViewById(R.id.cb_chair_enable);
        cbMeetingPassword = (CheckBox) findViewById(R.id.cb_room_password);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        edtTxtChairPassword = (EditText) findViewById(R.id.edtTxt_chair_password);
        edtTxtRoomName = (EditText) findViewById(R.id.edtTxt_room_name);
        edtTxtMaxUserCount = (EditText) findViewById(R.id.edtTxt_max_user_count);
        edtTxtRoomPassword = (EditText) findViewById(R.id.edtTxt_meeting_password);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // The login-type radio group lives in a separately inflated layout that initData uses as
        // the content of a dialog, so its views are found through popupView rather than the
        // activity.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_bottom_menu, null);
        rgLoginType = (RadioGroup) popupView.findViewById(R.id.rg_login_type);
        rbAuth = (RadioButton) popupView.findViewById(R.id.rb_user_type_authorize);
        rbRegister = (RadioButton) popupView.findViewById(R.id.rb_user_type_register);
        rbAnon = (RadioButton) popupView.findViewById(R.id.rb_user_type_anon);
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnLoginType.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        rgLoginType.setOnCheckedChangeListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));

        // Must exist before setRadioButtonCheck below, because checking a radio button fires
        // onCheckedChanged, which dismisses this dialog.
        loginTypeDialog = new Dialog(this, R.style.inputRoomPasswordDialog);
        loginTypeDialog.setContentView(popupView);

        // Makes anon the default. This also runs checkFormData once, which leaves the complete
        // button disabled while the room name is empty.
        setRadioButtonCheck(LOGIN_TYPE_ANON);

        // Each widget gets its own listener or watcher instance, but all of them share one
        // implementation that re-reads every field rather than only the one that changed.
        cbChairEnable.setOnCheckedChangeListener(new CheckBoxChangeListener());
        cbMeetingPassword.setOnCheckedChangeListener(new CheckBoxChangeListener());

        edtTxtChairPassword.addTextChangedListener(new InputWatcher());
        edtTxtRoomName.addTextChangedListener(new InputWatcher());
        edtTxtRoomPassword.addTextChangedListener(new InputWatcher());
        edtTxtMaxUserCount.addTextChangedListener(new InputWatcher());
    }

    private void dealIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // The action must match exactly. An unmatched action leaves intentType at 0 and
                // the form is never submitted.
                if (action.equals("INTENT_CREATER_ROOM")) {
                    intentType = INTENT_TYPE_CREATE_ROOM;
                } else if (action.equals("INTENT_EDIT_ROOM")) {
                    intentType = INTENT_TYPE_EDIT_ROOM;
                    // Edit mode prefills from the room held in GlobalData. If that is null, the
                    // form stays empty, but intentType still selects the edit request.
                    MeetingRoomInfo roomInfo = GlobalData.getRoomInfo();
                    initEditData(roomInfo);
                }
            }
        }
    }

    private void initEditData(MeetingRoomInfo roomInfo) {
        if (roomInfo != null) {
            tvTitle.setText(getString(R.string.editRoomInfo));

            int roomId = roomInfo.getRoomId();
            // Kept as a string because RoomParameter.setRoomId is given this string form.
            this.roomId = roomId + "";

            String roomName = roomInfo.getRoomName();
            if (!TextUtils.isEmpty(roomName)) {
                edtTxtRoomName.setText(roomName);
            }

            String ifChairPwd = roomInfo.getIfChairPwd();
            if (!TextUtils.isEmpty(ifChairPwd) && ifChairPwd.equals("1")) {
                // Checking the box fires CheckBoxChangeListener, which reveals the chair password
                // row. The stored password itself is not filled in, so the form only validates
                // after the user types one.
                cbChairEnable.setChecked(true);
            }

            String verifyMode = roomInfo.getVerifyMode();
            if (!TextUtils.isEmpty(verifyMode)) {
                // verifyMode must be numeric or parseInt throws. For example, "4" checks the
                // register button and shows the enable-password row. A number other than 1, 3 or 4
                // changes no widgets in setRadioButtonCheck, but the next line still stores it in
                // loginType.
                setRadioButtonCheck(Integer.parseInt(verifyMode));
                loginType = Integer.parseInt(verifyMode);
            }

            // The room password flag only applies to register and anon rooms, which mirrors the
            // row visibility rules in setRadioButtonCheck.
            if (loginType == LOGIN_TYPE_REGISTER || loginType == LOGIN_TYPE_ANON) {
                String ifRoomPwd = roomInfo.getIfRoomPwd();
                if ("1".equals(ifRoomPwd)) {
                    cbMeetingPassword.setChecked(true);
                }
            }

            int maxUserCount = roomInfo.getMaxUserCount();
            // InputWatcher is already attached, so this reruns checkFormData, and a stored count
            // of 0 is cleared at once.
            edtTxtMaxUserCount.setText(maxUserCount + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                // Exit animation pair used by every closing path in this screen.
                overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
                break;

            case R.id.btn_login_type:
                showLoginTypeDialog();
                break;

            case R.id.btn_complete:
                // The button is enabled only after checkFormData has built roomParameter, so both
                // request methods receive a non-null parameter.
                SystemUtils.hideSoftInput(this, btnComplete);
                if (intentType == INTENT_TYPE_CREATE_ROOM) {
                    createRoomRequest();
                } else if (intentType == INTENT_TYPE_EDIT_ROOM) {
                    editRoomRequest();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_user_type_authorize:
                setRadioButtonCheck(LOGIN_TYPE_AUTH);
                break;

            case R.id.rb_user_type_register:
                setRadioButtonCheck(LOGIN_TYPE_REGISTER);
                break;

            case R.id.rb_user_type_anon:
                setRadioButtonCheck(LOGIN_TYPE_ANON);
                break;

            default:

                break;
        }

        loginTypeDialog.dismiss();
    }

    /**
     * The same button both opens and closes the login-type dialog.
     */
    private void showLoginTypeDialog() {
        if (loginTypeDialog.isShowing()) {
            loginTypeDialog.dismiss();
        } else {
            loginTypeDialog.show();
        }
    }

    /**
     * Maps a login type to the radio state, the button label and the visibility of the password
     * rows, then revalidates. Auth hides both meeting-password rows. Register and anon show the
     * enable row, and show the password row only if its checkbox is ticked. The parameter shadows
     * the field, so each case sets the field explicitly; an unknown value changes nothing but
     * still revalidates.
     */
    private void setRadioButtonCheck(int loginType) {

        switch (loginType) {
            case LOGIN_TYPE_AUTH:
                this.loginType = LOGIN_TYPE_AUTH;

                rbAuth.setChecked(true);
                btnLoginType.setText(getString(R.string.login_type_auth));
                rlEnableMeetingPassword.setVisibility(View.GONE);
                rlMeetingPassword.setVisibility(View.GONE);
                break;

            case LOGIN_TYPE_REGISTER:
                this.loginType = LOGIN_TYPE_REGISTER;

                rbRegister.setChecked(true);
                btnLoginType.setText(getString(R.string.login_type_register));
                rlEnableMeetingPassword.setVisibility(View.VISIBLE);
                if (cbMeetingPassword.isChecked()) {
                    rlMeetingPassword.setVisibility(View.VISIBLE);
                }
                break;

            case LOGIN_TYPE_ANON:
                this.loginType = LOGIN_TYPE_ANON;

                rbAnon.setChecked(true);
                btnLoginType.setText(getString(R.string.login_type_anon));
                rlEnableMeetingPassword.setVisibility(View.VISIBLE);
                if (cbMeetingPassword.isChecked()) {
                    rlMeetingPassword.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }

        checkFormData();
    }

    /**
     * Each checkbox is matched to its row by id, and its row is shown or hidden; every toggle then
     * revalidates the form.
     */
    private class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            switch (buttonView.getId()) {
                case R.id.cb_chair_enable:
                    if (isChecked) {
                        rlChairPassword.setVisibility(View.VISIBLE);
                    } else {
                        rlChairPassword.setVisibility(View.GONE);
                    }
                    break;

                case R.id.cb_room_password:
                    if (isChecked) {
                        rlMeetingPassword.setVisibility(View.VISIBLE);
                    } else {
                        rlMeetingPassword.setVisibility(View.GONE);
                    }
                    break;

                default:

                    break;
            }

            checkFormData();
        }
    }

    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A count that is exactly "0" is cleared, which empties the field and makes the form
            // invalid. Typing "0" is cleared, while "10" is kept.
            if (edtTxtMaxUserCount.length() == 1) {
                if (edtTxtMaxUserCount.getText().toString().equals("0")) {
                    edtTxtMaxUserCount.setText("");
                }
            }

            String roomName = edtTxtRoomName.getText().toString();
            // Emoji are stripped from the room name. setText re-enters this watcher, and the
            // repeat pass stops once the cleaned name has no emoji. The selection call puts the
            // cursor after the cleaned text.
            if (InputUtil.hasEmoji(roomName)) {
                roomName = InputUtil.deEmojiCharacter(roomName);
                edtTxtRoomName.setText(roomName);
                edtTxtRoomName.setSelection(roomName.length());
            }
            checkFormData();
        }
    }

    /**
     * The form is valid when the room name and the max user count are non-empty. A ticked chair
     * box also needs a chair password, and a ticked room box under register or anon needs a room
     * password. Example: auth, name "A", count "20", room box ticked with an empty password is
     * valid, and the enable flag is sent as false.
     */
    private void checkFormData() {
        boolean isOK = true;

        String roomName = edtTxtRoomName.getText().toString();
        boolean isEnableChairPassword = cbChairEnable.isChecked();
        String chairPassword = edtTxtChairPassword.getText().toString();
        boolean isEnableMeetingPassword = cbMeetingPassword.isChecked();
        String roomPassword = edtTxtRoomPassword.getText().toString();
        String maxUserCount = edtTxtMaxUserCount.getText().toString();

        if (TextUtils.isEmpty(roomName)) {
            isOK = false;
        }

        if (loginType == LOGIN_TYPE_REGISTER || loginType == LOGIN_TYPE_ANON) {
            if (isEnableMeetingPassword) {
                if (TextUtils.isEmpty(roomPassword)) {
                    isOK = false;
                }
            }
        }

        if (isEnableChairPassword) {
            if (TextUtils.isEmpty(chairPassword)) {
                isOK = false;
            }
        }

        if (TextUtils.isEmpty(maxUserCount)) {
            isOK = false;
        }


        if (isOK) {
            roomParameter = new RoomParameter();

            if (intentType == INTENT_TYPE_EDIT_ROOM) {
                // Only edits carry the room id; creates leave it unset.
                roomParameter.setRoomId(roomId);
            }

            roomParameter.setRoomName(roomName);
            roomParameter.setEnableChairPassword(isEnableChairPassword);
            roomParameter.setChairPassword(chairPassword);
            roomParameter.setLoginType(loginType);
            // Under auth, a room password box left ticked from another mode is sent as disabled.
            roomParameter.setEnableMeetingPassword(isEnableMeetingPassword && loginType != LOGIN_TYPE_AUTH);
            roomParameter.setRoomPassword(roomPassword);
            // A count beyond int range, such as 3000000000, makes parseInt throw
            // NumberFormatException here.
            roomParameter.setMaxUserCount(Integer.parseInt(maxUserCount));

            btnComplete.setEnabled(true);
        } else {
            roomParameter = null;
            btnComplete.setEnabled(false);
        }
    }

    /**
     * The progress dialog is dismissed by UIHandler on failure; on success this screen is replaced
     * by the room info screen.
     */
    private void createRoomRequest() {
        progressDialog.show();

        HttpRequest httpRequest = new HttpRequest(this);
        // 1 = create room
        httpRequest.createOrEditRoomRequest(1, roomParameter, createRoomCallback);
    }

    /**
     * Finishes this screen after starting the next one, so back does not return to the form.
     */
    private void startMeetingInfoActivity(MeetingRoomInfo roomInfo) {
        Intent intent = new Intent(this, MeetingInfoActivity.class);
        intent.putExtra("roomId", roomInfo.getRoomId());
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * A create counts as successful only when resCode is 1 and resMessage is exactly "success";
     * the room info from the response goes to UIHandler. A body that parses to null, or that has
     * another code or message, sends the failure message with the server's text, if there is any.
     */
    private HttpCallback createRoomCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {

            if (response != null) {
                try {
                    // string() consumes the response body, so it is read only once.
                    String result = response.body().string();
                    GsonCommon gsonCommon = new Gson().fromJson(result, GsonCommon.class);
                    if (gsonCommon != null && gsonCommon.getResCode() == 1 && "success".equals(gsonCommon.getResMessage())) {
                        Message msg = handler.obtainMessage();
                        msg.what = HANLDER_MSG_CREATE_ROOM;
                        msg.obj = gsonCommon.getRoomInfo();
                        handler.sendMessage(msg);
                    } else {
                        handler.obtainMessage(HANDLER_MSG_FAIL, gsonCommon != null ? gsonCommon.getResMessage() : null).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HANDLER_MSG_FAIL);
                }
            }
        }

        @Override
        public void fail(Call call, int error) {
            handler.sendEmptyMessage(HANDLER_MSG_FAIL);
        }
    };

    private void editRoomRequest() {
        progressDialog.show();

        HttpRequest httpRequest = new HttpRequest(this);
        // 2 = edit room
        httpRequest.createOrEditRoomRequest(2, roomParameter, editRoomCallback);
    }

    /**
     * An edit succeeds on resCode 1 alone, unlike a create, which also checks the message.
     */
    private HttpCallback editRoomCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {

            if (response != null) {
                try {
                    String result = response.body().string();
                    GsonCommon gsonCommon = new Gson().fromJson(result, GsonCommon.class);
                    if (gsonCommon != null && gsonCommon.getResCode() == 1) {
                        handler.sendEmptyMessage(HANDLER_MSG_EDIT_ROOM);
                    } else {
                        handler.obtainMessage(HANDLER_MSG_FAIL, gsonCommon != null ? gsonCommon.getResMessage() : null).sendToTarget();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HANDLER_MSG_FAIL);
                }
            }
        }

        @Override
        public void fail(Call call, int error) {
            handler.sendEmptyMessage(HANDLER_MSG_FAIL);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 ignores the auto-repeat events from a held key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Static, with only a weak reference to the activity, so pending messages do not keep a
     * finished activity alive; messages that arrive after the activity is collected are dropped.
     * It is created with the activity on the main thread, so messages are handled there.
     */
    private static class UIHandler extends Handler {

        private WeakReference<CreateMeetingActivity> weakReference;

        public UIHandler(CreateMeetingActivity activity) {
            weakReference = new WeakReference<CreateMeetingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CreateMeetingActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }

            if (msg.what == activity.HANLDER_MSG_CREATE_ROOM) {
                MeetingRoomInfo roomInfo = (MeetingRoomInfo) msg.obj;
                activity.startMeetingInfoActivity(roomInfo);

            } else if (msg.what == activity.HANDLER_MSG_EDIT_ROOM) {
                // Edit success path; a create success opens the info screen directly instead.
                activity.dealCreateOrEditRoomSuccess();
            } else if (msg.what == activity.HANDLER_MSG_FAIL) {
                activity.progressDialog.dismiss();
                // Falls back to a generic error text when no server text arrives, which is always
                // the case for the IOException and fail paths.
                SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar),
                        !TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : activity.getString(R.string.uknowError));
            }
        }
    }

    /**
     * Shows a success snackbar in white text and closes the screen only when the snackbar is
     * dismissed, so the user sees the message first. The text follows intentType.
     */
    private void dealCreateOrEditRoomSuccess() {
        progressDialog.dismiss();

        String snakeText = "";
        if (intentType == INTENT_TYPE_CREATE_ROOM) {
            snakeText = getString(R.string.createRoomSuccess);
        } else if (intentType == INTENT_TYPE_EDIT_ROOM) {
            snakeText = getString(R.string.editRoomSuccess);
        }

        Snackbar snackbar = Snackbar.make(findViewById(R.id.cl_snakebar), snakeText, Snackbar.LENGTH_SHORT);
        // Looks up the support library's snackbar text view so it can be recoloured.
        TextView tvSnackbar = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tvSnackbar.setTextColor(Color.parseColor("#FFFFFF"));
        snackbar.setCallback(new Snackbar.Callback() {

            @Override
            public void onShown(Snackbar snackbar) {
                super.onShown(snackbar);
            }

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                finish();
                overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            }
        });
        snackbar.show();
    }
}
