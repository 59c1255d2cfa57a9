/*
 * Background service that pauses and resumes meeting audio around phone calls. It registers a
 * call-state listener when created; ringing stops receiving audio from remote users, going
 * off-hook also reports the local user's audio as state 0, and returning to idle reports state 1
 * and resumes receiving. Each path acts only while HstMainMeetingActivity.instance is non-null,
 * and reads the shared user list from RoomUserInfoListManager.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.nativeapi.adaptor.AudioChannel;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.ArrayList;

public class PhoneService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null so clients cannot bind; the service is used through startService.
		return null;
	}

	@Override
	public void onCreate() {
	    super.onCreate();
	    TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
	    // Registered in onCreate, so repeated startService calls on a running service add no
	    // further listeners.
	    tm.listen(new PhoneListener(), PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	private final class PhoneListener extends PhoneStateListener {
	    @Override
	    public void onCallStateChanged(int state, String incomingNumber) {
	        // Each branch catches its own exceptions so a failure in meeting state does not escape
	        // the telephony callback.
	        switch(state){
	            case TelephonyManager.CALL_STATE_IDLE:
	            	try{
	            		Log.v("MainActivity", "CALL_STATE_IDLE...");
	            		if(HstMainMeetingActivity.instance != null){
		            		RoomUserInfo userInfo = HstMainMeetingActivity.instance.localUserInfo;
		            		dealIdle(userInfo);
	            		}
	            	}catch (Exception e){
						e.printStackTrace();
					}
	                break;
	            case TelephonyManager.CALL_STATE_RINGING:
					try{
	            		dealRing();
	            	}catch (Exception e){
						e.printStackTrace();
					}
	                break;
	            case TelephonyManager.CALL_STATE_OFFHOOK:
					try{
							Log.v("MainActivity", "CALL_STATE_OFFHOOK...");
							if(HstMainMeetingActivity.instance != null){
								RoomUserInfo userInfo = HstMainMeetingActivity.instance.localUserInfo;
				            	dealOffHook(userInfo);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
	                break;
	        }
	    }
	}
	
	/**
	 * Ringing only stops incoming audio; the local user's audio state is left unchanged until the
	 * call goes off-hook.
	 */
	public void dealRing() {
		stopAudio();
	}
	
	public void dealOffHook(RoomUserInfo userInfo) {
		setUserAudioState(userInfo,(byte)0);
		
		stopAudio();
	}

	public void dealIdle(RoomUserInfo userInfo) {
		setUserAudioState(userInfo,(byte)1);
		
		startAudio();
	}

	public void stopAudio() {
		if(HstMainMeetingActivity.instance != null){
			ArrayList<RoomUserInfo> infoList = RoomUserInfoListManager
					.getInstance().getRoomUserInfoList();
			for (int i = 0; i < infoList.size(); i++) {
				RoomUserInfo info = infoList.get(i);
				// Only online users whose audio channel is in AUDIO_STATE_DONE are affected;
				// startAudio uses the same test, so stopping and resuming touch the same users.
				if (info.bUserState == RoomUserInfo.USER_ONLINE && info.audioChannel.bState == AudioChannel.AUDIO_STATE_DONE) {
					ConfDataContainer.getInstance().stopRecvUserAudio(info.dwUserID);
				}
			}
		}
	}

	public void startAudio() {
		if(HstMainMeetingActivity.instance != null){
			ArrayList<RoomUserInfo> infoList = RoomUserInfoListManager
					.getInstance().getRoomUserInfoList();
			for (int i = 0; i < infoList.size(); i++) {
				RoomUserInfo info = infoList.get(i);
				if (info.bUserState == RoomUserInfo.USER_ONLINE && info.audioChannel.bState == AudioChannel.AUDIO_STATE_DONE) {
					ConfDataContainer.getInstance().startRecvUserAudio(info.dwUserID);
				}
			}
		}
	}
	
	public void setUserAudioState(RoomUserInfo userInfo,byte state) {
		if(HstMainMeetingActivity.instance != null){
			ClientConfig config = ConfConfig.getInstance().ReadClientConfig();
			if(config.config.bEnableAudio != 0){
						// The update is sent only when audio is enabled in the client config and
						// the user is not offline, not a listener, has audio, is not in a private
						// talk and is not already in the requested state, so no redundant report
						// goes out.
						if (userInfo.bUserState != RoomUserInfo.USER_OFFLINE && userInfo.bUserRight != RoomUserInfo.USERRIGHT_LISTENER && userInfo.audioChannel.bState != state && userInfo.audioChannel.bHasAudio != AudioChannel.AUDIO_NONE && userInfo.bPrivateTalkState == 0 ) {	
							HstMainMeetingActivity.instance.meetingRoomConfState.UserAudioState(userInfo.dwUserID, (byte) 0, state);
						}
			}
		}
	}

}
