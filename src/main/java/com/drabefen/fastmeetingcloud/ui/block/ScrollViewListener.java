package com.drabefen.fastmeetingcloud.ui.block;

public interface ScrollViewListener {

    /**
     * Scroll states passed to onScrollChanged and onScroll.
     */
    final static int STATE_IDLE = 1;

    final static int STATE_SCROLLING = 2;

    final static int STATE_FINSHI = 3;

    void onScrollChanged(int state);

    void onScroll(int state, int oldX, int oldY, boolean isLeft);

}
