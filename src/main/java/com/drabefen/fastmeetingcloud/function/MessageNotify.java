/*
 * Plays a short notification sound from the app's assets through one lazily created MediaPlayer.
 * The first play call builds and prepares the player, and playback starts from the prepared
 * callback. Later calls restart it from the beginning. isPlayging blocks new plays until the
 * completion listener clears it. A ReentrantLock guards player creation and start, so startPlay
 * can run while playBackgroundMusic already holds the lock.
 */
package com.drabefen.fastmeetingcloud.function;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MessageNotify {
	private static final String TAG = "MessageNotifyMusic";
	
	private Context mContext;
	private MediaPlayer mBackgroundMediaPlayer;
	//消息体音源文件的名称
	private String sourceName = "notify.ogg";
	private  boolean isPrepared = false;
	private boolean isPlayging = false;
	private Lock lock = new ReentrantLock();
	
	public MessageNotify(Context context){
		mContext = context;
	}
	public MessageNotify(Context context,String sourceName){
		mContext = context;
		this.sourceName = sourceName;
	}
	
	public void playBackgroundMusic(){
		SystemLog("playBackgroundMusic() ;; mBackgroundMediaPlayer是否为空 :" +mBackgroundMediaPlayer);
		// Skips the call while a play is running; this flag is read before the lock is taken.
		if(!isPlayging){
		try {
			lock.lock();
			if (mBackgroundMediaPlayer == null) {
				mBackgroundMediaPlayer = createMediaplayerFromAssets();
			}
			
				if(!isPrepared){
					SystemLog("playBackgroundMusic() ;; 没准备完播放");
					// prepare() is synchronous; its prepared event reaches the listener registered
					// below through the player's event handler once this call has returned.
					mBackgroundMediaPlayer.prepare();
					mBackgroundMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		                @Override
		                public void onPrepared(MediaPlayer mp) {
		                	SystemLog("playBackgroundMusic() ;; isPrepared 变量置为true");
		                	isPrepared = true;
		                	startPlay();
		            }
		        });
				}else{
					SystemLog("playBackgroundMusic() ;; 准备玩，开始播放");
					startPlay();
				}
			} catch (Exception e) {
				// Any failure ends the call silently, including a null player when the asset could
				// not be opened. In that case the player field stays null, so the next call tries
				// to create it again.
				return;
			}finally{
				lock.unlock();
			}
		}
	}
	public  void startPlay(){
		lock.lock();
		isPlayging  =true;
		// Rewinding first lets a replay start from the beginning after an earlier play has
		// finished.
		mBackgroundMediaPlayer.seekTo(0);
		mBackgroundMediaPlayer.start();
		mBackgroundMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer mp){
	            	isPlayging = false;    
	            }
	        });
		lock.unlock();
	}


	/**
	 * Returns a player whose data source is the asset's byte range, or null if the asset cannot be
	 * opened or set. The returned player is not yet prepared.
	 */
	private MediaPlayer createMediaplayerFromAssets() {
		lock.lock();
		SystemLog("createMediaplayerFromAssets()");
		MediaPlayer mediaPlayer = null;
		AssetFileDescriptor assetFileDescritor = null;
		try {
			assetFileDescritor = mContext.getAssets().openFd(sourceName);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(),
					assetFileDescritor.getLength());
		} catch (Exception e) {
			mediaPlayer = null;
			Log.e(TAG, "error: " + e.getMessage(), e);
			e.printStackTrace();
		}finally{
			// The player keeps its own copy of the descriptor, so this one is closed either way.
			try {
				if (assetFileDescritor != null) {
					assetFileDescritor.close();
				}
			} catch (Exception e) {
			}
			lock.unlock();
		}
		return mediaPlayer;

	}
	public void SystemLog(String str) {
		LogUtil.i("MessageNotify", "调用的线程："+Thread.currentThread().getId()+"########"+str);
	}
}
