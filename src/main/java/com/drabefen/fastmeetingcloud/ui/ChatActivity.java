/*
 * Shows the meeting chat as a list and lets the local user type and send messages to the whole
 * room. On start it reads the target and local user IDs from the intent, and it copies the
 * permission flags and stored history from the main meeting activity's chat manager. It turns each
 * stored message into a list entry and registers itself so that new messages and permission
 * changes arrive through the ChatBaseEvent callbacks. Typing '@' opens the user picker, and the
 * chosen name is inserted as a blue mention that is removed whole when edited. The unsent draft is
 * saved on destroy and restored on the next start.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.ChatMsgViewAdapter;
import com.drabefen.fastmeetingcloud.model.ChatSelectUser;
import com.drabefen.fastmeetingcloud.model.DetailChatMsg;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.DateUtils;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.nativeapi.adaptor.ChatBaseEvent;
import com.drabefen.nativeapi.adaptor.ChatMessage;
import com.drabefen.nativeapi.adaptor.ChatMsgEntity;
import com.drabefen.nativeapi.adaptor.FsChatMessage;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements ChatBaseEvent, TextWatcher {
	private String tag = "ChatActivity";
	/**
	 * nSrcUserID holds the current mention target, where 0 means everyone. It is reset to 0 after
	 * every send.
	 */
	private long localUserID, nSrcUserID;
	private ListView listView;
	private ChatMsgViewAdapter mAdapter;
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private ImageView sendImageView;
	/**
	 * Set in initUI and cleared in onDestroy. Other screens reach this activity through it and
	 * check it for null first.
	 */
	public static ChatActivity instance;
	private EditText contentEditText;
	private String resultName;
	private boolean atFunction = true;  //输入@时是否打开选择用户界面
	public static final String MSG_OBJ_USER_ID = "msgObjUserID";
	public static final String MSG_OBJ_USER_NAME = "msgObjUserName";
	public static final String LOCAL_USER_ID = "LocalUserID";
	/**
	 * isScoll becomes true at the first scroll-state change. After that, new messages auto-scroll
	 * only while isScollEnd says the last row is visible.
	 */
	private boolean isScoll = false;
	private boolean isScollEnd = false;
	/**
	 * Range, user ID and label of the mention last inserted by addEditContent, or null when there
	 * is none. It is used to delete the whole mention at once.
	 */
	private ChatSelectUser chatSelectUser;

	private String changeEditContent; // 记录修改后的输入框内文字
	private String beforeEditContent; //记录修改前的输入框内文字
	/**
	 * Draft restored from storage at start. When the box text equals it, typing '@' does not open
	 * the user picker.
	 */
	private String chatMsg;

	/**
	 * Sending needs all three flags true: room chat, room public chat, and the local user's own
	 * chat right.
	 */
	public boolean bEnableChat;
	public boolean bEnablePubChat;
	public boolean bLocalUserEnableChat;

	private RoomUserInfo localUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceUtil.setSceernOrient(this, R.layout.chat_character);

		initUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once the reference is cleared, the search screen stops calling into this destroyed
		// screen.
		instance = null;
		saveChatData();
	}

	public void initUI() {
		getTopNavigation().setTitle(R.string.chat_title);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		instance = this;
		listView = (ListView) findViewById(R.id.chat_listview);
		sendImageView = (ImageView) findViewById(R.id.iv_send);
		contentEditText = (EditText) findViewById(R.id.chat_sendmessage);
		contentEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(1000)
        });
		// Because the activity is its own watcher, every edit runs onTextChanged for mention and
		// '@' handling and afterTextChanged for the send button state.
		contentEditText.addTextChangedListener(this);
		// The draft is restored after the watcher is attached, so this setText fires
		// onTextChanged. The chatMsg equality check there keeps a draft that starts with '@' from
		// opening the picker.
		chatMsg = XmlUtil.getChatMsg(this);
		if (!TextUtils.isEmpty(chatMsg)) {
			contentEditText.setText(chatMsg);
			contentEditText.setSelection(chatMsg.length());
		}
		// initData must run before checkPermsisson because it loads the three flags that the check
		// reads.
		initData();
		checkPermsisson();
		setEvent();
		UmsAgent.onEvent(this,"chat_load");
		setListener();
	}

	public boolean isHasChatRight() {
		return bEnableChat && bEnablePubChat && bLocalUserEnableChat;
	}

	/**
	 * Applies the flags to the input. With full rights it clears a leftover 'all forbidden' notice
	 * and enables send only for non-empty text. Otherwise it disables both controls and puts the
	 * notice in the box.
	 */
	private void checkPermsisson() {
		if (bEnableChat && bEnablePubChat && bLocalUserEnableChat) {
			//如果内容是全禁文字，则置空
			String text = contentEditText.getText().toString();
			// Without this step, the notice written while chat was forbidden would stay in the box
			// as a draft once rights return.
			if (!TextUtils.isEmpty(text) && text.equals(getString(R.string.chat_all_forbid))) {
				contentEditText.setText("");
			}
			sendImageView.setEnabled(!TextUtils.isEmpty(contentEditText.getText().toString()));
			contentEditText.setEnabled(true);
		} else {
			sendImageView.setEnabled(false);
			contentEditText.setEnabled(false);
			contentEditText.setText(getString(R.string.chat_all_forbid));
		}
	}

	public void initData() {
		Intent intent = getIntent();
		// Both IDs default to 0 when the extras are missing.
		nSrcUserID = intent.getLongExtra(MSG_OBJ_USER_ID, 0L); // 目标对象
		localUserID = intent.getLongExtra(LOCAL_USER_ID, 0L);
		resultName = intent.getStringExtra(MSG_OBJ_USER_NAME);
		List<DetailChatMsg> chatMsgList = null;
		// If the main meeting screen or its chat manager is absent, the flags stay false and the
		// history stays empty, so checkPermsisson locks the input.
		if (HstMainMeetingActivity.instance != null) {
			if (HstMainMeetingActivity.instance.chatManager != null) {
				bEnableChat = HstMainMeetingActivity.instance.chatManager.bEnableChat;
				bEnablePubChat = HstMainMeetingActivity.instance.chatManager.bEnablePubChat;
				bLocalUserEnableChat = HstMainMeetingActivity.instance.chatManager.bLocalUserEnableChat;
				chatMsgList = HstMainMeetingActivity.instance.chatManager.getChatMsgList();
			}
		}

		// OnUserEnableChat compares against this user to tell whether a permission change concerns
		// the local user.
		localUserInfo = UserManager.GetInstance().GetLocalUser();

		// Entries are appended to mDataArrays before the adapter is built over that same list.
		if (chatMsgList != null && chatMsgList.size() > 0) {
			for (DetailChatMsg msg : chatMsgList) {
				chatMsgChanged(msg);
			}
		}
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		listView.setAdapter(mAdapter);
		updateChatMsgAdapter();
	}

	private void setEvent() {
		if (HstMainMeetingActivity.instance != null) {
			HstMainMeetingActivity.instance.setChatBaseEvent(this);
		}
	}

	public void uiClick(View v) {
		switch (v.getId()) {
			case R.id.iv_send:// 发送
				sendMessage();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events of a held back key are ignored, so the screen finishes once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(tag, requestCode + "," + resultCode);
		// Only the picker's selected-user result code is handled, and only while chat is allowed.
		// The chosen user becomes the mention target and is inserted into the box.
		if (resultCode == Constant.RESULT_CODE_SELECTED_USER && isHasChatRight()) {
			nSrcUserID = data.getLongExtra("userId", 0);
			resultName = data.getStringExtra("userName");
			addEditContent(nSrcUserID);
		}
	}

	/**
	 * Sends the box text through the meeting room state, stores it in the chat manager's history,
	 * and adds a local 'to everyone' entry to the list.
	 */
	private void sendMessage() {
		UmsAgent.onEvent(this, "chat_send");
		String contString = contentEditText.getText().toString();
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setDate(DateUtils.getChatData());
		// false marks the entry as outgoing, and chatMsgChanged uses true for incoming entries.
		entity.setMsgType(false);
		if(HstMainMeetingActivity.instance != null){
			// The message is always sent with target 0 (everyone), and the local history below
			// records it so.
			HstMainMeetingActivity.instance.meetingRoomConfState.ChatMsg(localUserID, 0L, contString);
		}
		entity.setName(getString(R.string.chat_rescve_all));
		if(HstMainMeetingActivity.instance != null){
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.nSrcUserID = localUserID;
			chatMessage.nDstUserID = 0L;
			chatMessage.strMessage = contString;

			HstMainMeetingActivity.instance.chatManager.addChatList(getNewChat(new FsChatMessage(chatMessage)));


		}
		entity.setText(contString);

		mDataArrays.add(entity);
		mAdapter.notifyDataSetChanged();
		// Clearing the box goes through the text watcher, which disables the send button for the
		// now-empty text.
		contentEditText.setText("");
		listView.setSelection(listView.getCount() - 1);//发送一个消息时，listview显示选中最后一个item，即刚发送的消息
		// Resets the target to everyone and turns '@' detection back on for the next message.
		nSrcUserID = 0;
		setAtFunction(true);
	}
	public void addText() {
		String content = contentEditText.getEditableText().toString();
		content = content + "12";
		setEditText(content);
	}

	/**
	 * Replaces the text and puts the cursor at the end. Because the watcher is attached, this
	 * re-enters onTextChanged.
	 */
	public void setEditText(String content) {
		contentEditText.setText(content);
		contentEditText.setSelection(content.length());
	}

	@Override
	public void OnUserEnableChat(long dwUserID, boolean bEnableChat) {
		// Only changes to the local user's right affect this screen's input.
		if (dwUserID == localUserInfo.dwUserID) {
			bLocalUserEnableChat = bEnableChat;
			recheckPermission();
		}
	}

	@Override
	public void OnRoomEnablePubChat(boolean bEnablePubChat) {
		this.bEnablePubChat = bEnablePubChat;
		recheckPermission();
	}

	@Override
	public void OnRoomEnableP2PChat(boolean bEnableP2PChat) {

	}

	private void recheckPermission() {
		checkPermsisson();
	}

	@Override
	public void OnChatMsg(FsChatMessage msg) {
		// Adds the entry and refreshes. The list jumps to the newest message unless the user has
		// scrolled away from the bottom.
		chatMsgChanged(msg);
		updateChatMsgAdapter();
	}

	public void kill() {
		Log.v("MainActivity", "ChatActivity->kill");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void OnRoomEnableChat(boolean bEnableChat) {
		this.bEnableChat = bEnableChat;
		recheckPermission();
	}

	/**
	 * Picks the other party: the destination when the local user sent the message, otherwise the
	 * sender. The message is wrapped with that user's nickname, so an outgoing message to everyone
	 * looks up user 0.
	 */
	public DetailChatMsg getNewChat(FsChatMessage chatMsg) {
		long otherUserId;
		if (chatMsg.nSrcUserID == localUserID) {
			otherUserId = chatMsg.nDstUserID;
		} else {
			otherUserId = chatMsg.nSrcUserID;
		}

		RoomUserInfo otherUser = UserManager.GetInstance().GetUser(otherUserId);
		String nickname = otherUser.strNickName;
		return new DetailChatMsg(nickname, chatMsg);
	}

	public void chatMsgChanged(FsChatMessage chatMsg) {
		DetailChatMsg detailChatMsg = getNewChat(chatMsg);
		chatMsgChanged(detailChatMsg);
	}

	/**
	 * Chooses the entry title by direction and target: local to everyone, local to a named user,
	 * someone to everyone, or someone to the local user. An incoming message addressed to a third
	 * user gets no title but is still added.
	 */
	public void chatMsgChanged(DetailChatMsg msg) {
		String nickname = msg.getNickname();
		try {
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setDate(msg.sendTime);
			if (msg.nSrcUserID == localUserID) {
				if (msg.nDstUserID == 0L) {
					entity.setName(getString(R.string.chat_rescve_all));
				} else {
					entity.setName(getString(R.string.chat_rescve_yu) + nickname + getString(R.string.chat_rescve_shuo));
				}
				entity.setMsgType(false);
			} else {
				if (msg.nDstUserID == 0L) {
					entity.setName(nickname + getString(R.string.chat_sendto_all));
				} else if (msg.nDstUserID == localUserID) {
					entity.setName(nickname + getString(R.string.chat_sendto_you));
				}
				entity.setMsgType(true);
			}
			entity.setText(msg.strMessage);
			mDataArrays.add(entity);
		} catch (Exception e) {
			Log.e(tag, "初始化聊天记录异常", e);
		}
	}

	public void updateChatMsgAdapter() {
		mAdapter.notifyDataSetChanged();
		// Example: with 20 rows and rows 10 to 19 visible, isScollEnd is 10 + 10 == 20, which is
		// true, so the list follows the new message.
		if (!isScoll || (isScoll && isScollEnd))
			listView.setSelection(listView.getCount() - 1);
	}

	@Override
	public void afterTextChanged(Editable s) {
		isSendRight(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Snapshot taken before the change, so that a deletion can read the character before the
		// removed text.
		beforeEditContent = TextUtils.isEmpty(s.toString()) ? "" : s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		LogUtil.i(tag, " onTextChanged:" + s.toString() + " ; start :" + start + "; count:" + count + "; before:" + before);
		changeEditContent = TextUtils.isEmpty(s.toString()) ? "" : s.toString();
		boolean isAdd = false;

		char curChar = ' ';
		// count > 0 means text was inserted at start, and curChar is its first character. count ==
		// 0 is a deletion, and curChar is the character just before the deletion point in the old
		// text. Example: deleting the 'b' of "a@b" gives start 2 and curChar '@'.
		if (count > 0) { // 新加字符串操作
			isAdd = true;
			curChar = changeEditContent.charAt(start);
		} else if (count == 0) { // 删除字符串操作
			isAdd = false;
			if (start - 1 >= 0) {
				curChar = beforeEditContent.charAt(start - 1);
			}
		}
		if (isAdd) {
			LogUtil.i(tag, "添加字符串:" + curChar);

		} else {
			LogUtil.i(tag, "删除字符串:" + curChar);
			// curChar stays ' ' when deleting at position 0 or when the preceding character is a
			// space, and then the mention check is skipped.
			if (curChar != ' ') {
				// A deletion inside the stored mention range removes every occurrence of '@' plus
				// the mentioned name from the text, then clears the mention and turns '@'
				// detection back on.
				if (isDeleteAtIndex(start)) {
					chatSelectUser.getStartIndex();
					String content = contentEditText.getEditableText().toString();
					String userName = chatSelectUser.getUserName();
					content = content.replace("@" + userName, "");
					setEditText(content);
					chatSelectUser = null;
					setAtFunction(true);
				}
			}
		}

		boolean isEqualInitMsg = false;
		if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(chatMsg)) {
			isEqualInitMsg = s.toString().equals(chatMsg);
		}

		// The picker's answer comes back through onActivityResult, which checks the result code
		// rather than request code 200.
		if (curChar == '@' && atFunction && !isEqualInitMsg) {// 输入了@符号
			Intent intent = new Intent(this, ChatUserActivity.class);
			intent.putExtra("localUserId", localUserID);
			intent.putExtra("isRoomPubChat", bEnablePubChat);
			startActivityForResult(intent, 200);
		}
	}

	/**
	 * 增加或者选中一个用户,显示在输入框内
	 *
	 * @param userId
	 */
	public void addEditContent(long userId) {
		// Does nothing unless public chat is on. It turns off '@' detection, then appends the
		// chosen name (or the 'all' label when the field nSrcUserID is 0) plus a space, and
		// colours the result blue.
		if(bEnablePubChat) {
			setAtFunction(false);

			String addUserInfo;
			if (nSrcUserID == 0) {
				addUserInfo = getString(R.string.chat_send_all);
			} else {
				addUserInfo = resultName;
			}
			String content = contentEditText.getEditableText().toString();

			// start is the index of the last existing character, normally the '@' just typed.
			// Example: "hi @" (length 4) plus "Ann " gives start 3, end 7, and a span from 3 to 8
			// that covers "@Ann ".
			int start = content.length() - 1;
			content = content + addUserInfo + " "; // 添加上空格, 解除高亮用
			int end = content.length() - 1;

			SpannableString spanna = new SpannableString(content);
			spanna.setSpan(new ForegroundColorSpan(Color.BLUE), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			chatSelectUser = new ChatSelectUser(start, end, userId, addUserInfo);
			// atFunction was cleared first, so this setText cannot reopen the picker when it
			// re-enters onTextChanged.
			contentEditText.setText(spanna);
			contentEditText.setSelection(content.length());
		}
	}

	/**
	 * The search screen calls this through the static instance. It sets the target and name, then
	 * inserts the mention the same way a picker result does.
	 */
	public void dealChatSearch(long userId, String nickName) {
		this.nSrcUserID = userId;
		this.resultName = nickName;
		addEditContent(userId);
	}


	/**
	 * 判断删除的是不是at过的文本
	 *
	 * @param start
	 * @return
	 */
	public boolean isDeleteAtIndex(int start) {
		boolean result = false;
		if (chatSelectUser != null) { // 判断当前是否有选中@的用户
			// Both ends count, so with range 3 to 7, deleting at 7 (the trailing space) still hits
			// the mention.
			if (start >= chatSelectUser.getStartIndex() && start <= chatSelectUser.getEndIndex()) { // 当修改的内容在选中区域时
				return true;
			}
		}
		return result;
	}

	public void saveChatData() {
		// The draft is written only while public chat is on. Otherwise the stored draft keeps its
		// old value.
		if(bEnablePubChat) {
			String text = contentEditText.getText().toString();
			XmlUtil.setChatMsg(this, text);
		}
	}

	public void setAtFunction(boolean function) {
		atFunction = function;
	}

	private void isSendRight(Editable s) {
		String text = s.toString();
		// Send is enabled only when the text has something other than spaces and line breaks, and
		// only with full chat rights.
		boolean isSendEnable = isEmptyChat(text) ? false : isHasChatRight();
		sendImageView.setEnabled(isSendEnable);
	}

	/**
	 * Null, empty, and text made only of spaces, line feeds and carriage returns count as empty.
	 * Any other character, including a tab, counts as content.
	 */
	public boolean isEmptyChat(String text) {
		if (!TextUtils.isEmpty(text)) {
			boolean result = true;
			for (int i = 0; i < text.length(); i++) {
				char cur = text.charAt(i);
				if (cur != '\n' && cur != '\r' && cur != ' ') {
					return false;
				}
			}
			return result;
 		}
		return true;
	}

	public void setListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println(scrollState);
				// Any state change, including a return to idle, marks the list as scrolled for the
				// rest of the screen's life.
				isScoll = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (isScoll) {
					isScollEnd = firstVisibleItem + visibleItemCount == totalItemCount;
				}
			}
		});
	}

}
