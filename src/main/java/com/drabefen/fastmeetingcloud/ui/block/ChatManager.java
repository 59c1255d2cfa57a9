/*
 * Stores the meeting's chat history and drives the unread badge on the bottom chat icon plus a
 * notification sound. addNewMsg wraps incoming text into a chat message, resolves the other
 * party's nickname and appends it to the list. It also bumps the badge while the chat screen is
 * not open. readMsg clears the unread count, and getChatMsgList hands out the live list itself.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.function.MessageNotify;
import com.drabefen.fastmeetingcloud.model.DetailChatMsg;
import com.drabefen.fastmeetingcloud.ui.ChatActivity;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.fastmeetingcloud.view.BadgeView;
import com.drabefen.nativeapi.adaptor.ChatMessage;
import com.drabefen.nativeapi.adaptor.FsChatMessage;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;

public class ChatManager {
    /**
     * Messages are kept in arrival order; getChatMsgList returns this same list, so callers see
     * and can change it directly.
     */
    private ArrayList<DetailChatMsg> chatMsgList = new ArrayList<DetailChatMsg>();
    private boolean isReaded;
    private MessageNotify msgNotify;
    /**
     * Counts exactly the badge increments since the last read, so readMsg can decrement the badge
     * by the same amount.
     */
    private int msgCount = 0;
    private BadgeView msgBadge;
    public boolean bEnableChat = true;      //默认开启
    public boolean bEnablePubChat = true;   //默认开启
    public boolean bLocalUserEnableChat = true;//默认开启
    private Context context;

    public ChatManager(Activity activity){
        context = activity.getApplicationContext();
        msgNotify = new MessageNotify(context, "notify.ogg");

        ImageView msgView = (ImageView) activity.findViewById(R.id.iv_bottom_chat);
        msgBadge = new BadgeView(context, msgView);
        msgBadge.setBadgePosition(6);
    }

    public void setReaded(boolean readed){
        this.isReaded = readed;
    }

    public void addNewMsg(long dwSrcUserID, long dwDstUserID, long dwColor, String szText ){
        // Each new message resets the read flag, so it counts as unread unless the chat screen is
        // open.
        isReaded = false;

        FsChatMessage msg = new FsChatMessage(new ChatMessage(dwSrcUserID,dwDstUserID,dwColor,szText));
        addChatList(getNewChat(msg));
        // Messages that arrive while the chat screen is open are stored but not counted.
        if(!isReaded && ChatActivity.instance == null){
            msgCount += 1;
            msgBadge.increment(1);
            // In speech mode the badge number still rises but the badge is not shown.
            if(!XmlUtil.getSpeechMode(context)){
                msgBadge.show();
            }
        }
        // The sound plays for every message when the sound switch is on, even if the chat screen
        // is open.
        notifyMsgAudio();
    }

    public void readMsg(){
        isReaded = true;

        // Example: three messages arrive with chat closed, so msgCount is 3; reading decrements
        // the badge by 3, hides it and resets the count to 0.
        if(msgCount > 0){
            msgBadge.decrement(msgCount);
            msgBadge.hide();
            msgCount = 0;
        }

    }

    public void notifyMsgAudio(){
        if(XmlUtil.getSoundSwitch(context)){
            msgNotify.playBackgroundMusic();
        }
    }

    public void addChatList(DetailChatMsg chatMessage) {
        chatMsgList.add(chatMessage);
    }

    public ArrayList<DetailChatMsg> getChatMsgList() {
        return chatMsgList;
    }

    public void clearChatMsgList() {
        if (chatMsgList != null) {
            chatMsgList.clear();
        }
    }

    public DetailChatMsg getNewChat(FsChatMessage chatMsg) {
        // Without the main meeting screen or its local user, the local ID stays 0.
        long localUserID = 0;
        if (HstMainMeetingActivity.instance != null && HstMainMeetingActivity.instance.localUserInfo != null) {
            localUserID = HstMainMeetingActivity.instance.localUserInfo.dwUserID;
        }
        // The nickname shown is always the other party's. If local user 10 sends to user 20, user
        // 20's name is used; if 20 sends to 10, it is also 20.
        long otherUserId = (chatMsg.nSrcUserID == localUserID)? chatMsg.nDstUserID: chatMsg.nSrcUserID;

		RoomUserInfo otherUser = UserManager.GetInstance().GetUser(otherUserId);
        String nickname = otherUser.strNickName;

        DetailChatMsg detailChatMsg = new DetailChatMsg(nickname, chatMsg);
        return detailChatMsg;
    }
}
