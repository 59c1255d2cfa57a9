/*
 * Shows the installed app version and lets the user check for an update, call a service number
 * after confirming, or open a privacy page in a browser. Clicks are routed through onClick. An
 * update check shows a progress dialog and sends a request built by UpdateManager to
 * UmsAgent.checkUpdateNew. Its callback only posts message codes to UIHandler, which dismisses the
 * progress dialog and opens either an UpdateDialog or a tip dialog. The result of a successful
 * check is saved through XmlUtil, so the red point on the upgrade row shows the last known state
 * the next time the screen opens.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.SureDialog;
import com.drabefen.fastmeetingcloud.dialog.UpdateDialog;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UpdateManager;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.objects.CheckUpdateCallBackNew;
import com.wbtech.ums.objects.CheckUpdateReq;
import com.wbtech.ums.objects.CheckUpdateRet;

import java.lang.ref.WeakReference;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

	private Button btnBack;
	private RelativeLayout rlCheckUpgrade;
	private RelativeLayout rlServicePhone;
	
	private TextView tvVersion;
	private TextView tvPhoneNumber;
	private Button btnPrivacy;
	private ImageView ivRedPoint;
	
	/**
	 * Created once in initData and reused for every check; each of the three result messages
	 * handled by UIHandler dismisses it.
	 */
	private ProgressDialog checkUpdateDialog;
	/**
	 * Confirmation shown before dialing; its sure callback is callSureClick, which calls
	 * callServicePhone.
	 */
	private SureDialog callSureDialog;
	
	/**
	 * Created during field initialization, so it binds to the looper of the thread constructing
	 * the activity. Callback results pass through it before any dialog or view is touched.
	 */
	private UIHandler handler = new UIHandler(this);
	private final int HANDLER_MSG_CHECK_UPDATE = 1;
	private final int HANDLER_MSG_NOT_UPDATE = 2;
	private final int HANDLER_MSG_HAS_NEW_VERSION = 3;
	private final int HANDLER_MSG_CHECK_FAIL = 4;
	
	private final String TAG = "AboutActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceUtil.setSceernOrient(this, R.layout.activity_about);
		// Paired with finishActivity in onDestroy, so the manager's list follows this screen's
		// lifetime.
		HstActivityManager.getInstance().addActivity(this);
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HstActivityManager.getInstance().finishActivity(this);
	}
	
	private void initView() {
		btnBack = (Button) findViewById(R.id.btn_back);
		rlCheckUpgrade = (RelativeLayout) findViewById(R.id.rl_check_upgrade);
		rlServicePhone = (RelativeLayout) findViewById(R.id.rl_service_phone);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_service_phone);
		btnPrivacy = (Button) findViewById(R.id.btn_privacy);
		ivRedPoint = (ImageView) findViewById(R.id.iv_upgrade_red_point);
	}
	
	private void initData() {
		btnBack.setOnClickListener(this);
		rlCheckUpgrade.setOnClickListener(this);
		rlServicePhone.setOnClickListener(this);
		btnPrivacy.setOnClickListener(this);
		displayAPPVersion();
		// Restores the red point from the flag saved by the last successful check, so it shows
		// before any new check runs.
		setRedPointVisibility(XmlUtil.getNeedUpdateFlag(this));
		
		checkUpdateDialog = new ProgressDialog(this);
		checkUpdateDialog.setMessage(getString(R.string.checkingUpdate));
		
		callSureDialog = new SureDialog(this, R.style.inputRoomPasswordDialog);
		callSureDialog.setClickListener(callSureClick);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
			break;
		case R.id.rl_check_upgrade:
			// 检查更新
			checkUpdate();
			break;
		case R.id.rl_service_phone:
			 callSureDialog.show();
			 // The message quotes the text shown in tvPhoneNumber, while callServicePhone dials
			 // the servicePhoneNumber string resource.
			 callSureDialog.setMessage(getString(R.string.callSure) + ":" + tvPhoneNumber.getText().toString() + "?");
			break;
		case R.id.btn_privacy:
			UmsAgent.onEvent(this, "setting_about_privacy");
			// 隐私保护协议
			startPrivacyActivity();
			break;
		default:
			break;
		}
	}
	
	private void checkUpdate() {
		// The dialog stays up until UIHandler receives one of the three result codes.
		checkUpdateDialog.show();
		
		CheckUpdateReq checkUpdateReq = UpdateManager.getCheckUpdateReq(this);
		UmsAgent.checkUpdateNew(this, checkUpdateReq, new CheckUpdateCallBackNew() {
			
			@Override
			public void onCheckSuccess(CheckUpdateRet checkUpdateRet) {
				LogUtil.i(TAG, "onCheckSuccess()");
				// A reply counts only with retCode 0 and errorDesc exactly "ok"; a null reply or
				// any other values report a failed check and leave the saved flag unchanged.
				if (checkUpdateRet != null && checkUpdateRet.retCode == 0 && "ok".equals(checkUpdateRet.errorDesc)) {
					if (checkUpdateRet.hasNewVersion) {
						// Saved before posting, because UIHandler reads the flag back to set the
						// red point.
						XmlUtil.setNeedUpdateFlag(AboutActivity.this, true);
						
						Message msg = handler.obtainMessage();
						msg.obj = checkUpdateRet;
						msg.what = HANDLER_MSG_HAS_NEW_VERSION;
						handler.sendMessage(msg);
					} else {
						XmlUtil.setNeedUpdateFlag(AboutActivity.this, false);
						handler.sendEmptyMessage(HANDLER_MSG_NOT_UPDATE);
					}
				} else {
					handler.sendEmptyMessage(HANDLER_MSG_CHECK_FAIL);
				}
			}
			
			@Override
			public void onCheckFail(int errorCode, String errorMsg) {
				LogUtil.i(TAG, "onCheckFail() errorCode=" + errorCode);
				// Codes -3 and 1004 are shown the same as "no update needed", but unlike the
				// success path they do not clear the saved update flag.
				switch (errorCode) {
				case -3:
					handler.sendEmptyMessage(HANDLER_MSG_NOT_UPDATE);
					break;
				case 1004:
					handler.sendEmptyMessage(HANDLER_MSG_NOT_UPDATE);
					break;
				default:
					// 其他错误码
					handler.sendEmptyMessage(HANDLER_MSG_CHECK_FAIL);
					break;
				}
				
			}
		});
	}
	
	private void callServicePhone() {
		// Dialing is attempted only when the SIM state is SIM_STATE_READY; an empty number
		// resource makes the method do nothing.
		if (TelephonyManager.SIM_STATE_READY != getSIMStatus()) {
			SnackbarUtils.showShort(findViewById(R.id.cl_snakebar), getString(R.string.simError));
		} else {
			String phoneNumber = getString(R.string.servicePhoneNumber);
			if (!TextUtils.isEmpty(phoneNumber)) {
			    Intent intent=new Intent();
			    intent.setAction("android.intent.action.CALL");
			    Uri uri=Uri.parse("tel:"+phoneNumber);
			    intent.setData(uri);
			    startActivity(intent);
			}
		}
	}
	
	private void startPrivacyActivity() {
		// With no app able to view the page, ActivityNotFoundException is caught and a toast is
		// shown instead.
		try {
            Uri privacyuri = Uri.parse("http://www.vendor.example/Privacy.html");
            Intent privacyIntent = new Intent(Intent.ACTION_VIEW, privacyuri);
            startActivity(privacyIntent);
        } catch (ActivityNotFoundException e) {
        	e.printStackTrace();
            ToastUtils.longToast(this, R.string.has_no_browser);
        }
	}
	
	/**
	 * 获取SIM卡状态
	 */
	private int getSIMStatus() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimState();
	}
	
	private void displayAPPVersion() {
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			if (!TextUtils.isEmpty(packageInfo.versionName)) {
				tvVersion.setText("V" + packageInfo.versionName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the activity weakly and drops messages once it is gone or finishing, so a late check
	 * result opens no dialog on a closing screen.
	 */
	private class UIHandler extends Handler {
		private WeakReference<AboutActivity> weakReference;
		
		public UIHandler(AboutActivity activity) {
			weakReference = new WeakReference<AboutActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			AboutActivity activity = weakReference.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			
			if (msg.what == HANDLER_MSG_HAS_NEW_VERSION) {
				activity.checkUpdateDialog.dismiss();
				CheckUpdateRet checkUpdateRet = (CheckUpdateRet) msg.obj;
				activity.showUpdateDialog(checkUpdateRet);
				// Reads back the flag just saved as true, so the red point turns on.
				setRedPointVisibility(XmlUtil.getNeedUpdateFlag(activity));
			} else if (msg.what == HANDLER_MSG_NOT_UPDATE) {
				activity.checkUpdateDialog.dismiss();
				activity.showTipDialog(activity.getString(R.string.noNeedUpdate));
			} else if (msg.what == HANDLER_MSG_CHECK_FAIL) {
				activity.checkUpdateDialog.dismiss();
				activity.showTipDialog(activity.getString(R.string.checkUpdateFail));
			}
		}
	}
	
	private void setRedPointVisibility(boolean isShow) {
		// INVISIBLE rather than GONE keeps the dot's space in the layout.
		int visibility = isShow ? View.VISIBLE : View.INVISIBLE;
		ivRedPoint.setVisibility(visibility);
	}
	
	private void showUpdateDialog(CheckUpdateRet checkUpdateRet) {
		UpdateDialog updateDialog = new UpdateDialog(this, R.style.inputRoomPasswordDialog);
		updateDialog.setCheckUpdateRet(checkUpdateRet);
		updateDialog.show();
	}
	
	private void showTipDialog(String strMsg) {
		// A null message is shown as empty text.
		if (strMsg == null) {
			strMsg = "";
		}
		final Dialog tipDialog = new Dialog(this, R.style.inputRoomPasswordDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
		tipDialog.setContentView(view);
		tipDialog.show();
		TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
		Button btnOk = (Button) view.findViewById(R.id.btn_ok);
		tvTip.setText(strMsg);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private SureDialog.ClickListener callSureClick = new SureDialog.ClickListener() {
		
		@Override
		public void sure(SureDialog dialog) {
			callServicePhone();
		}
	};
}
