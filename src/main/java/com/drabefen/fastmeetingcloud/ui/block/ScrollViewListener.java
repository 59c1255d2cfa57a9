/*
 * Receives the video strip's scroll state, given as one of the three constants below, and scroll
 * updates carrying four values.
 */
package com.drabefen.fastmeetingcloud.ui.block;

public interface ScrollViewListener {

    /**
     * Scroll states passed to onScrollChanged.
     */
    final static int STATE_IDLE = 1;

    final static int STATE_SCROLLING = 2;

    final static int STATE_FINSHI = 3;

    void onScrollChanged(int state);

    void onScroll(int count, int first, int last, boolean hasPart);

}
