/*
 * Stand-in for the Android support library's ViewPager (android.support.v4.view): a small working
 * pager. Its PagerAdapter's pages lie side by side, one pager wide each; the current page and its
 * neighbours are instantiated, the others destroyed. It turns pages on setCurrentItem or a
 * horizontal swipe and tells its listeners.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> items = new ArrayList<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int curItem;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        curItem = 0;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        // Calling this before setAdapter throws here, while the library ignores the call when it
        // has no adapter or no pages.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        // The page jumps with no smooth scroll, unlike the library's setCurrentItem(int), which
        // animates the turn once the pager has been laid out.
        scrollTo(curItem * getWidth(), 0);
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(curItem);
            }
        }
    }

    /**
     * Keeps the pages next to the current one instantiated and destroys the rest.
     */
    private void populate() {
        int count = adapter.getCount();
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position >= count || Math.abs(ii.position - curItem) > 1) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int pos = Math.max(0, curItem - 1); pos <= Math.min(count - 1, curItem + 1); pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                child.layout(ii.position * width, 0, (ii.position + 1) * width, b - t);
            }
        }
        if (!dragging) {
            scrollTo(curItem * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (width > 0) {
            int position = l / width;
            int offsetPixels = l - position * width;
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }
        trackDrag(ev);
        return true;
    }

    /**
     * Starts a drag on a mostly horizontal move past the touch slop, follows it, and on release
     * turns the page if it was dragged a quarter of the way or more.
     */
    private void trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    dispatchScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    int max = Math.max(0, (adapter.getCount() - 1) * getWidth());
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(max, x)), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled drag also turns the page by the quarter rule here, where the library
            // returns to the current page.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float moved = (downX - ev.getX()) / getWidth();
                    // Only distance counts here: a quarter width turns the page and speed plays no
                    // part, whereas the library also turns the page on a fast fling.
                    setCurrentItem(curItem + (moved >= 0.25f ? 1 : moved <= -0.25f ? -1 : 0));
                    // The state goes straight from dragging to idle, because nothing settles; the
                    // library passes through SCROLL_STATE_SETTLING while it animates to the target
                    // page.
                    dispatchScrollState(SCROLL_STATE_IDLE);
                }
                break;
        }
    }

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
