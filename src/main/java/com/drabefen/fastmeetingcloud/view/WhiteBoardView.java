package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.drabefen.fastmeetingcloud.util.ToolIndex;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;

/**
 * Shows one native whiteboard (its current page) through MultiWhiteBroad. In mode 1 (marking)
 * touches go to the board with the selected tool; in any other mode a horizontal swipe turns the
 * page. Pages are numbered as the board reports them in SetCurPage (from 1 to the total).
 * An id of 0 or less means no board: nothing is drawn and touches are ignored.
 */
public class WhiteBoardView extends View {

    private MultiWhiteBroad multiWhiteBroad;
    private long whiteBoardId;
    /**
     * Always view-local (0, 0, width, height), and reused for drawing.
     */
    private Rect whiteBoardRect = new Rect();
    private int mode;
    private int drawModel = ToolIndex.WB_TOOL_PENCIL;
    /**
     * Both page fields come from the caller. While they are 0, a swipe never turns a page.
     */
    private int totalPagerCount;
    private int currentPagerNum;
    private ChangePageCallback changePageCallback;
    private float downX;

    public WhiteBoardView(Context context) {
        super(context);
        multiWhiteBroad = MultiWhiteBroad.getInstance();
    }

    public void setWhiteBoardId(long whiteBoardId) {
        this.whiteBoardId = whiteBoardId;
    }

    public long getWhiteBoardId() {
        return whiteBoardId;
    }

    /**
     * Gives the board the view's current size as its visible rectangle.
     */
    public void setWhiteBoardRect() {
        // onSizeChanged runs only when the size changes, so call this again after setWhiteBoardId
        // if the view is already laid out.
        whiteBoardRect.set(0, 0, getWidth(), getHeight());
        if (whiteBoardId > 0) {
            multiWhiteBroad.SizeChanged(whiteBoardId, whiteBoardRect);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setWhiteBoardRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (whiteBoardId > 0) {
            multiWhiteBroad.DrawImage(whiteBoardId, canvas, whiteBoardRect);
        }
    }

    /**
     * 1 = marking with the tool of setDrawModel (the pencil until then), 2 = no tool, browsing.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            // drawModel is kept across modes, so returning to 1 restores the last chosen tool.
            multiWhiteBroad.SelectTool(whiteBoardId, drawModel);
        }
    }

    /**
     * @param drawModel a ToolIndex.WB_TOOL_* value
     */
    public void setDrawModel(int drawModel) {
        this.drawModel = drawModel;
        // Sent to the board at once, in either mode.
        multiWhiteBroad.SelectTool(whiteBoardId, drawModel);
    }

    public void setColor(int color) {
        multiWhiteBroad.SetColor(whiteBoardId, color);
    }

    public void setTotalPagerCount(int totalPagerCount) {
        this.totalPagerCount = totalPagerCount;
    }

    public void setCurrentPagerNum(int currentPagerNum) {
        this.currentPagerNum = currentPagerNum;
    }

    public void addChangePageCallback(ChangePageCallback changePageCallback) {
        this.changePageCallback = changePageCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (whiteBoardId <= 0) {
            // Returning false lets the touch go to views below, and the rest of the gesture is not
            // delivered here.
            return false;
        }
        // The board receives integer pixel coordinates relative to this view.
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (mode == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    multiWhiteBroad.TouchDown(whiteBoardId, x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    multiWhiteBroad.TouchMove(whiteBoardId, x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    multiWhiteBroad.TouchUp(whiteBoardId, x, y);
                    break;
            }
            // Every event is consumed in marking mode; actions other than down, move and up do not
            // reach the board.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true below for ACTION_DOWN is what makes ACTION_UP arrive here.
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A swipe of a fifth of the width: right to left is the next page, left to right
                // the previous one.
                float distance = event.getX() - downX;
                // The threshold uses integer division; for example, a width of 1080 gives 216 px,
                // and the swipe must exceed it.
                if (distance < -getWidth() / 5 && currentPagerNum < totalPagerCount) {
                    turnPage(currentPagerNum + 1);
                    if (changePageCallback != null) {
                        // Callbacks get the new 1-based page number after the board has switched.
                        changePageCallback.nextPage(currentPagerNum);
                    }
                } else if (distance > getWidth() / 5 && currentPagerNum > 1) {
                    turnPage(currentPagerNum - 1);
                    if (changePageCallback != null) {
                        changePageCallback.backPage(currentPagerNum);
                    }
                }
                break;
        }
        return true;
    }

    private void turnPage(int page) {
        currentPagerNum = page;
        multiWhiteBroad.SetCurrPage(whiteBoardId, page);
        // Redraws so the new page shows.
        invalidate();
    }

    public interface ChangePageCallback {

        void nextPage(int page);

        void backPage(int page);

    }
}
