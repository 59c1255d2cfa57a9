/*
 * Keeps one shared roster of meeting users plus a side list of offline users, and tells the main
 * meeting screen to redraw after changes. Adds and updates go through addRoomUserInfoToList, which
 * replaces any entry with the same user id, re-sorts with a comparator built from the local user's
 * id, queues an update message, and then moves the user into or out of the offline list by state.
 * Removals drop the entry and then ask UserManager for the user, so an offline user can come back
 * into the roster while offline users are shown. Both lists are plain ArrayLists shared by all
 * callers, and cleanAllUserInfo empties them when a meeting ends.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Handler;
import android.os.Message;

import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;
import java.util.Collections;

/***
 * 
 * 单例人员列表类
 * 
 */
public class RoomUserInfoListManager {

	// 唯一实例
	private static RoomUserInfoListManager roomUserInfoListManager = new RoomUserInfoListManager();

	// log tag
	private final String TAG = "RoomUserInfoListManager";

	// 个人自己信息
	private RoomUserInfo localRoomUserInfo;

	// 人员信息
	private ArrayList<RoomUserInfo> roomUserInfoList = new ArrayList<RoomUserInfo>();

	// 更新界面的消息
	private final int UPDATE_VIEW = 0;

	// 离线用户列表
	private ArrayList<RoomUserInfo> offlineUsers = new ArrayList<RoomUserInfo>();

	// 是否显示离线用户
	private boolean isShowOfflineUser = false;

	/**
	 * Handler() without a Looper binds to the Looper of the thread that constructs the instance,
	 * which for the shared instance is the thread that first loads this class; UPDATE_VIEW
	 * messages are handled there, and with no activity they do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW:
				if (HstMainMeetingActivity.instance != null) {
					HstMainMeetingActivity.instance.updateUserDataForView();
				}
				break;

			default:
				break;
			}
		}
	};

	/********
	 * 构造方法
	 *******/
	public RoomUserInfoListManager() {

	}

	/**********
	 * 获得本类唯一实例
	 * 
	 * @return
	 *************/
	public static RoomUserInfoListManager getInstance() {
		// The instance is built when the class loads, so this does not return null.
		return roomUserInfoListManager;
	}

	/********
	 * 获得所有用户的列表
	 ********/
	public ArrayList<RoomUserInfo> getRoomUserInfoList() {
		// Returns the live list, not a copy, so a caller's changes alter the roster directly and
		// later sorts reorder what the caller holds.
		return roomUserInfoList;
	}

	/***********
	 * 新增一个人员
	 * 
	 * @param userInfo
	 *            用户信息
	 **********/
	public void addRoomUserInfo(RoomUserInfo userInfo) {
		addRoomUserInfoToList(userInfo);
	}

	/********
	 * 新增多个人员
	 * 
	 * @param userInfos
	 *            用户信息数组
	 *******/
	public void addRoomUserInfoArray(RoomUserInfo[] userInfos) {

		// Each element takes the full add path, so a sort and an update message happen once per
		// user rather than once per array.
		for (int i = 0; i < userInfos.length; i++) {
			addRoomUserInfoToList(userInfos[i]);
		}
	}

	/************
	 * 移除指定用户
	 * 
	 * @param dwUserID
	 *            用户id
	 */
	public void removeRoomUserInfoByUserID(long dwUserID) {

		// Removal comes first; updateOfflineUserList may then put the same user back through
		// addRoomUserInfo if UserManager reports them offline and offline users are shown.
		removeRoomUserInfo(dwUserID);
		updateOfflineUserList(dwUserID);
	}

	/**********
	 * 移除指定用户
	 * 
	 * @param userInfo
	 *            用户信息
	 */
	public void removeRoomUserInfo(RoomUserInfo userInfo) {

		// Only the id of the given object is used, so any object with the matching dwUserID
		// removes the stored entry.
		long dwUserID = userInfo.dwUserID;
		removeRoomUserInfo(dwUserID);
		updateOfflineUserList(dwUserID);
	}

	/***********
	 * 获得本地人员信息类
	 * 
	 * @return
	 *********/
	public RoomUserInfo getLocalRoomUserInfo() {
		RoomUserInfo roomUserInfo;

		if (HstMainMeetingActivity.instance != null) {
			// The result is the roster entry whose id matches the activity's localUserInfo, or
			// null when no such entry is in the roster.
			roomUserInfo = getRoomUserInfoById(HstMainMeetingActivity.instance.localUserInfo.dwUserID);
		} else {
			roomUserInfo = null;
		}

		return roomUserInfo;
	}

	/****************
	 * 判断主讲状态
	 * 
	 * @return
	 *******************/
	public boolean hasMainState() {

		for (int i = 0; i < roomUserInfoList.size(); i++) {
			RoomUserInfo userInfo = roomUserInfoList.get(i);
			// True if any roster entry has bDataState equal to STATE_DONE; an empty roster gives
			// false.
			if (userInfo.bDataState == RoomUserInfo.STATE_DONE) {
				return true;
			}
		}
		return false;
	}

	/*********
	 * 根据用户id获得用户信息
	 * 
	 * @param dwUserID
	 *            用户id
	 * @return
	 **********/
	public RoomUserInfo getRoomUserInfoById(long dwUserID) {
		RoomUserInfo userInfo;

		// Linear scan by id; the first match wins, and null comes back when no entry has that id.
		for (int i = 0; i < roomUserInfoList.size(); i++) {
			userInfo = roomUserInfoList.get(i);
			if (userInfo.dwUserID == dwUserID) {
				return userInfo;
			}
		}
		return null;
	}

	public void removeAllOfflineRoomUserInfo() {
		// Runs on the handler's thread, where the other methods touch the same list too.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Stepping i back after a removal keeps the element that slid into slot i from
				// being skipped: with [A offline, B offline], removing A at 0 moves B to 0, i goes
				// to -1 and then 0, and B is checked.
				for (int i = 0; i < roomUserInfoList.size(); i++) {
					RoomUserInfo userInfo = roomUserInfoList.get(i);
					// Only the roster is pruned; offlineUsers is left as it is, so
					// addOfflineUserToList can bring the same users back later.
					if (userInfo.bUserState == RoomUserInfo.USER_OFFLINE) {
						roomUserInfoList.remove(i);
						i--;
					}
				}

				sortUserList();
				updateListView();
			}
		});
	}

	/**
	 * 将离线的用户加载到在线用户列表
	 */
	public void addOfflineUserToList() {
		// Entries stay in offlineUsers after being copied, so switching between this and
		// removeAllOfflineRoomUserInfo can be repeated.
		for (int i = 0; i < offlineUsers.size(); i++) {
			RoomUserInfo offlineUser = offlineUsers.get(i);

			// A user already in the list is not added twice.
			if (getRoomUserInfoById(offlineUser.dwUserID) == null) {
				roomUserInfoList.add(offlineUser);
			}
		}
		sortUserList();
		updateListView();
	}

	public int getOfflineUserSize() {
		return offlineUsers.size();
	}

	/********* 会议结束重置 ****************/
	public void cleanAllUserInfo() {
		// isShowOfflineUser and the cached local user are not reset, and no update message is
		// sent.
		roomUserInfoList.clear();
		offlineUsers.clear();
	}

	/**
	 * 设置是否显示离线用户
	 * 
	 * @param isShow
	 */
	public void setShowOfflineUser(boolean isShow) {
		isShowOfflineUser = isShow;
	}

	public boolean isShowOfflineUser() {
		return isShowOfflineUser;
	}

	/**************************************************************************/
	/********** 私有方法 *********************/
	/*************************************************************************/

	/***************
	 * 添加一个用户到列表中
	 * 
	 * @param userInfo
	 *            用户信息
	 ***********/
	private void addRoomUserInfoToList(RoomUserInfo userInfo) {

		// Dropping the old entry with the same id first makes an update replace rather than
		// duplicate; the new object goes at the end and the sort then places it.
		for (int i = 0; i < roomUserInfoList.size(); i++) {
			RoomUserInfo roomUserInfotmp = roomUserInfoList.get(i);
			if (userInfo.dwUserID == roomUserInfotmp.dwUserID) {
				roomUserInfoList.remove(i);
				break;
			}
		}

		roomUserInfoList.add(userInfo);

		sortUserList();
		updateListView();
		// The offline list follows the new object's state: an offline user is recorded once, and a
		// user who is back online is taken off it.
		if (userInfo.bUserState == RoomUserInfo.USER_OFFLINE) {
			addOfflineUserInfo(userInfo);
		} else {
			removeOfflineUserInfo(userInfo);
		}
	}

	/***********
	 * 删除指定用户
	 * 
	 * @param dwUserID
	 *            用户id
	 ***********/
	private void removeRoomUserInfo(long dwUserID) {
		RoomUserInfo roomUserInfo;

		for (int i = 0; i < roomUserInfoList.size(); i++) {
			roomUserInfo = roomUserInfoList.get(i);
			if (roomUserInfo.dwUserID == dwUserID) {
				roomUserInfoList.remove(i);

				// The message is only queued, so when this runs on the handler's thread the redraw
				// happens after this method returns and sees the sorted list.
				updateListView();
				sortUserList();
				break;
			}
		}
	}

	/********
	 * 增加一个离线用户
	 * 
	 * @param offlineUser
	 *            用户信息
	 ********/
	private void addOfflineUserInfo(RoomUserInfo offlineUser) {
		for (int i = 0; i < offlineUsers.size(); i++) {
			RoomUserInfo userInfo = offlineUsers.get(i);
			// If the id is already present, the stored object is kept and the new one is ignored,
			// even if it carries newer fields.
			if (offlineUser.dwUserID == userInfo.dwUserID) {
				return;
			}
		}
		offlineUsers.add(offlineUser);
	}

	/***********
	 * 删除一个离线用户
	 * 
	 * @param offlineUser
	 *            用户信息
	 * **********/
	private void removeOfflineUserInfo(RoomUserInfo offlineUser) {
		for (int i = 0; i < offlineUsers.size(); i++) {
			RoomUserInfo userInfo = offlineUsers.get(i);
			if (userInfo.dwUserID == offlineUser.dwUserID) {
				offlineUsers.remove(i);
				break;
			}
		}
	}

	/**********
	 * 更新离线用户列表
	 * 
	 * @param dwUserID
	 *            用户id
	 * ********/
	private void updateOfflineUserList(long dwUserID) {
		// The state comes from UserManager, not from the removed entry, so the user manager's view
		// of that user decides whether they are re-added.
		RoomUserInfo offlineUser = UserManager.GetInstance().GetUser(dwUserID);
		if (offlineUser.bUserState == RoomUserInfo.USER_OFFLINE) {
			// With offline users shown, the user goes back in through addRoomUserInfo, which also
			// records them as offline; otherwise they are only recorded for a later
			// addOfflineUserToList.
			if (isShowOfflineUser) {
				addRoomUserInfo(offlineUser);
			} else {
				addOfflineUserInfo(offlineUser);
			}
		}
	}

	/************
	 * 通知更新底部用户列表
	 * *********/
	private void updateListView() {
		// Each call queues its own message, so several changes in a row lead to several redraws on
		// the handler's thread.
		handler.sendEmptyMessage(UPDATE_VIEW);
	}

	/**************
	 * 通过比较方式对用户进行排序
	 * 
	 *************/
	private void sortUserList() {
		RoomUserComparator comparator = null;

		// The local user is re-read from the activity on each sort; when the activity is gone the
		// last cached value is used, and if none was ever seen the roster stays unsorted.
		if (HstMainMeetingActivity.instance != null) {
			localRoomUserInfo = HstMainMeetingActivity.instance.localUserInfo;
		}

		if (localRoomUserInfo != null) {

			comparator = new RoomUserComparator(localRoomUserInfo.dwUserID);

			if (roomUserInfoList != null) {
				if (roomUserInfoList.size() > 1) {
					// Collections.sort is stable, so users the comparator ranks equal keep their
					// current relative order.
					Collections.sort(roomUserInfoList, comparator);
				}
			}
		}
	}

	/************
	 * 获得正在发言人员的用户id
	 * 
	 * @return
	 *********/
	public long getMainSpeakUserId() {

		// Returns the first STATE_DONE user in roster order, which depends on the last sort; 0
		// means none was found.
		for (int i = 0; i < roomUserInfoList.size(); i++) {
			if (roomUserInfoList.get(i).bDataState == RoomUserInfo.STATE_DONE) {
				return roomUserInfoList.get(i).dwUserID;
			}
		}

		return 0;
	}

	/**
	 * Get the size of the online user list
	 * 
	 * @return return 0 if the list is null.
	 */
	public int getOnlineUserSize() {
		// Counts every roster entry, including offline users put there by addOfflineUserToList.
		return roomUserInfoList != null ? roomUserInfoList.size() : 0;
	}
}
