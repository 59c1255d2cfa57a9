package com.drabefen.fastmeetingcloud.model;

/**
 * The highlighted "@name " range in the chat input, so a deletion inside it removes the whole
 * mention.
 */
public class ChatSelectUser {
    /**
     * Plain indexes into the input text; they are not updated when text before them changes.
     */
    private int startIndex;
    private int endIndex;
    private long userId;
    private String userName;

    public ChatSelectUser(int startIndex, int endIndex, long userId, String userName) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.userId = userId;
        this.userName = userName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getUserName() {
        return userName;
    }
}
