package com.drabefen.fastmeetingcloud.domain;

/**
 * One open whiteboard in WhiteBoardManager's list: its native board id, title and page position.
 * Id -1 marks the shared-screen entry. Not JSON.
 */
public class WhiteBoard {

    /**
     * -1 for the shared screen, so this is not always a native id.
     */
    private long id;
    private String title;
    /**
     * Both page fields are 0 until set.
     */
    private int currentPage;
    private int totalPage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
