package com.drabefen.fastmeetingcloud.model;

import com.drabefen.nativeapi.adaptor.FsChatMessage;

/**
 * A chat history entry: the message plus the nickname of the other party.
 */
public class DetailChatMsg extends FsChatMessage {
    /**
     * Fixed at construction; there is no setter.
     */
    private String nickname;

    public DetailChatMsg(String nickname, FsChatMessage msg) {
        super(msg);
        // The super constructor stamps the current time; keep the time the message arrived.
        sendTime = msg.sendTime;
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
