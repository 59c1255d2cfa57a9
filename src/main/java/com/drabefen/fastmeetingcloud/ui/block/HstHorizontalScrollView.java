/*
 * Shows video tiles side by side in a horizontally scrolling strip and keeps only the tiles on
 * screen playing. Each tile's frame layout goes into one horizontal LinearLayout, which is the
 * scroll view's only direct child, and tile size comes from the screen width so that three tiles
 * fit. When a finger lifts, a Handler-posted runnable polls the scroll offset every 50 ms until it
 * stops changing. checkItem then finds the first and last visible tiles, adjustView snaps a partly
 * shown tile into place, and remote videos outside that range are paused while those inside are
 * restarted. A state field tracks normal, single and hidden modes, and a touch listener blocks
 * dragging when the scroller block is in its single state or when three or fewer tiles are
 * present.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.util.ArrayList;

/**
 * 视频滚动控件
 */
public class HstHorizontalScrollView extends HorizontalScrollView
{
	private String tag = "HstHorizontalScrollView";

	/**
	 * Margins in pixels; only the left and right ones enter the tile width formula in
	 * setDisplayMetrics.
	 */
	public static final int VIDE0_MARGIN_LEFT = 0;
	public static final int VIDE0_MARGIN_RIGHT = 6;
	public static final int VIDE0_MARGIN_TOP = 8;
	public static final int VIDE0_MARGIN_BOTTOM = 8;

	private LinearLayout childLinearLayout;

	/**
	 * Tile size in pixels, set by setDisplayMetrics; tiles are square.
	 */
	public int videoBlockWidth = 0;
	public int videoBlockHeight = 0;
	/**
	 * Number of tiles the screen width is divided among; also the child count at or below which
	 * dragging is blocked.
	 */
	public static final int DEFALUT_VIDEO_COUNT = 3;

	public static final int STATE_NORMAL = 1;
	public static final int STATE_SINGLE = 2;
	public static final int STATE_GONE = 3;
	/**
	 * One of STATE_NORMAL, STATE_SINGLE or STATE_GONE; hiddleView, openView and the setters change
	 * it.
	 */
	private int state = STATE_NORMAL;

	private DisplayMetrics displayMetrics;
	private Handler mHandler = new Handler();
	/**
	 * Scroll offset seen by the previous poll of scrollRunnable; two equal readings one delay
	 * apart mean scrolling has stopped.
	 */
	private int currentX = -9999999;

	private int scrollType = ScrollViewListener.STATE_IDLE;
	/**
	 * Delay in milliseconds between scroll-offset polls.
	 */
	private int scrollDealy = 50;
	/**
	 * Set by the touch listener: true after ACTION_MOVE, false on ACTION_DOWN and ACTION_UP.
	 */
	private boolean moveing = false;
	private ArrayList<HstBaseScreen> dataScreen = new ArrayList<HstBaseScreen>();
	/**
	 * Visible tile range handed over by initData, consumed by adjustView, then zeroed by
	 * resetData.
	 */
	private int first;
	private int last;
	private boolean hasPart;

	public HstHorizontalScrollView(Context context)
	{
		super(context);
		addDirectChildView();
	}

	public HstHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		addDirectChildView();
	}

	public HstHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		addDirectChildView();
	}

	/**
	 * A HorizontalScrollView takes one direct child, so every add and remove method works on
	 * childLinearLayout rather than on this view; the touch listener set here runs before
	 * onTouchEvent.
	 */
	private void addDirectChildView()
	{
		childLinearLayout = new LinearLayout(getContext());
		childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		childLinearLayout.setLayoutParams(params);
		this.setOnTouchListener(new HorizontalScrollViewOnTouch());
		this.addView(childLinearLayout);
	}

	/**
	 * 设置屏幕尺寸并计算视频块大小
	 *
	 * @param displayMetrics
	 */
	public void setDisplayMetrics(DisplayMetrics displayMetrics)
	{
		this.displayMetrics = displayMetrics;
		if (displayMetrics != null)
		{
			// Example: a 1080-pixel-wide screen gives (1080 - (0 + 6) * 3) / 3 = 354 pixels per
			// tile. With null metrics the previous size is kept.
			videoBlockWidth = (displayMetrics.widthPixels - ((VIDE0_MARGIN_LEFT + VIDE0_MARGIN_RIGHT) * DEFALUT_VIDEO_COUNT)) / 3;
			videoBlockHeight = videoBlockWidth;
		}
	}

	/**
	 * Appends in list order, so list index matches child index.
	 */
	public void addIintVideoViews(ArrayList<HstBaseScreen> screens)
	{
		for (int i = 0; i < screens.size(); i++)
		{
			addTailView(screens.get(i));
		}
	}

	/**
	 * Inserting at index 0 shifts every existing tile one place to the right.
	 */
	public void addHeadView(HstBaseScreen baseScreen)
	{
		setUIParams(baseScreen);
		// 确保已经没有父控件了
		removeChildFromParent(baseScreen);
		// 添加到scrollView控里面
		childLinearLayout.addView(baseScreen.frameLayout, 0);
	}

	public void addTailView(HstBaseScreen baseScreen)
	{
		setUIParams(baseScreen);
		// 确保已经没有父控件了
		removeChildFromParent(baseScreen);
		// 添加到scrollView控里面
		childLinearLayout.addView(baseScreen.frameLayout);
	}

	/**
	 * index must lie between 0 and the current child count.
	 */
	public void addPositionView(HstBaseScreen baseScreen, int index)
	{
		setUIParams(baseScreen);
		// 确保已经没有父控件了
		removeChildFromParent(baseScreen);
		// 添加到scrollView控里面
		childLinearLayout.addView(baseScreen.frameLayout, index);
	}

	/**
	 * 替换,设置正在切换
	 *
	 * @param baseScreen
	 * @param index
	 */
	public void updateSwitchView(HstBaseScreen baseScreen, int index)
	{
		// Remote screens show the switching indicator and local ones are marked loaded. If index
		// falls outside 0 to the child count, the frame is detached but not re-added.
		setUIParams(baseScreen);
		// 设置surfaceView未关闭的样子
		if (baseScreen.isLocalType() == false)
		{
			baseScreen.loadingSwitch();
		}
		else
		{
			baseScreen.loadVideoFinish();
		}
		removeChildFromParent(baseScreen);
		int childCount = childLinearLayout.getChildCount();
		if (index >= 0 && index <= childCount)
		{
			childLinearLayout.addView(baseScreen.frameLayout, index);
		}
	}

	private void setUIParams(HstBaseScreen baseScreen)
	{
		// Every tile that enters the strip gets setSwitchNeedFront(true), whereas the main block
		// sets it to false.
		FrameLayout.LayoutParams layoutParams = baseScreen.getLayoutParams(false);
		baseScreen.frameLayout.setLayoutParams(layoutParams);
		baseScreen.setSwitchNeedFront(true);
	}

	public void removeTailView()
	{
		int count = childLinearLayout.getChildCount();
		// Requires at least one child; with none the index would be -1.
		childLinearLayout.removeViewAt(count - 1);
	}

	public void removeMiddleBlockView()
	{
		int count = childLinearLayout.getChildCount();
		// Picks the lower middle for even counts: 5 children remove index 2, and 4 children remove
		// index 1.
		int middleIndex = (count - 1) / 2;
		View view = childLinearLayout.getChildAt(middleIndex);
		childLinearLayout.removeView(view);
	}

	/**
	 * 处理指定位置显示或者隐藏
	 *
	 * @param childIndex
	 * @param visibility
	 */
	private void dealChildView(int childIndex, int visibility)
	{
		// Each child is cast to FrameLayout; the visibility change itself is delegated to the
		// activity's video manager.
		FrameLayout childAt = (FrameLayout) childLinearLayout.getChildAt(childIndex);
		HstMainMeetingActivity.instance.videoManager.dealVideoViewVisibility(childAt, visibility);
	}

	/**
	 * 隐藏
	 */
	private void hideAllChidView(int visibility)
	{
		int count = childLinearLayout.getChildCount();
		for (int i = 0; i < count; i++)
		{
			dealChildView(i, visibility);
		}
	}

	/**
	 * 显示
	 */
	private void openAllChidView(int visibility)
	{
		int count = childLinearLayout.getChildCount();
		for (int i = 0; i < count; i++)
		{
			dealChildView(i, visibility);
		}
	}

	/**
	 * 隐藏界面
	 */
	public void hiddleView()
	{
		// INVISIBLE keeps the strip's layout space, and every tile's video gets the same
		// visibility.
		state = STATE_GONE;
		this.setVisibility(View.INVISIBLE);
		hideAllChidView(View.INVISIBLE);
	}

	/**
	 * 显示界面
	 */
	public void openView()
	{
		// Does nothing when the state is already normal, so repeated calls don't re-show the
		// tiles.
		if (this.state != STATE_NORMAL)
		{
			this.setVisibility(View.VISIBLE);
			this.state = STATE_NORMAL;
			openAllChidView(View.VISIBLE);
		}
	}

	/**
	 * 打开全部视频后调用此接口
	 */
	public void openBallView(int curState)
	{
		this.openView();
		// openView has just set the state to normal and shown the tiles; curState then overwrites
		// it, so the strip can be visible while in single state.
		this.state = curState;
	}

	private void openOrClose(boolean flag)
	{
		// Uses GONE, unlike hiddleView, so the strip gives up its layout space.
		int visibility = View.GONE;
		if (flag)
		{
			visibility = View.VISIBLE;
		}
		this.setVisibility(visibility);
		this.state = flag ? STATE_NORMAL : STATE_GONE;
	}

	public int getState()
	{
		return state;
	}

	/**
	 * 滚动条是否关闭
	 *
	 * @return boolean
	 */
	public boolean isClose()
	{
		return this.state == STATE_GONE;
	}

	public boolean isSingle()
	{
		return this.state == STATE_SINGLE;
	}

	/**
	 * 切换滚动视频或者切换为单人视频
	 */
	public void changeSingleOrAll()
	{
		// From STATE_GONE this also moves to STATE_SINGLE; only STATE_SINGLE returns to normal.
		// Visibility is not touched.
		if (this.state == STATE_SINGLE)
		{
			this.state = STATE_NORMAL;
		}
		else
		{
			this.state = STATE_SINGLE;
		}
	}

	public void setState(boolean isSingle)
	{
		if (isSingle)
		{
			this.state = STATE_SINGLE;
		}
		else
		{
			this.state = STATE_NORMAL;
		}
	}

	public View getFirstBlock()
	{
		return childLinearLayout.getChildAt(0);
	}

	/**
	 * 第一个可见块的位置
	 *
	 * @return int
	 */
	public int isVisableStart()
	{
		// Returns the first tile whose left edge is at or right of the screen's left edge, so a
		// tile cut off on the left is skipped; returns -1 when none qualifies or there are no
		// children.
		int startIndex = -1;
		int childCount = childLinearLayout.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View view = childLinearLayout.getChildAt(i);
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			LogUtil.i(tag, "onTouchEvent: 小窗体" + i + "  ;x坐标：" + location[0] + " y坐标：" + location[1]);
			if (location[0] >= 0)
			{
				startIndex = i;
				break;
			}
		}
		return startIndex;
	}

	/**
	 * 最后一个可见块的位置
	 *
	 * @return int
	 */
	public int isVisableEnd()
	{
		// Scans from the end for the last tile whose left edge is at or before the screen's right
		// edge, returning -1 if none; needs setDisplayMetrics to have run.
		int endIndex = -1;
		int childCount = childLinearLayout.getChildCount();
		for (int i = childCount - 1; i >= 0; i--)
		{
			View view = childLinearLayout.getChildAt(i);
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			LogUtil.i(tag, "onTouchEvent: 小窗体" + i + "  ;x坐标：" + location[0] + " y坐标：" + location[1]);
			if (location[0] <= displayMetrics.widthPixels)
			{
				endIndex = i;
				break;
			}
		}
		return endIndex;
	}

	/**
	 * 纠正到开始
	 */
	public void scrollHead()
	{
		View view = childLinearLayout.getChildAt(0);
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		this.scrollTo(location[0], location[1]);
	}

	public boolean isAllDataInscoll()
	{
		boolean result = false;
		if (childLinearLayout != null)
		{
			int childCount = childLinearLayout.getChildCount();
			// True when every video in the list is a tile. With exactly one video missing, it is
			// also true in whiteboard main state if the full-screen block holds a video view; any
			// other difference gives false.
			int dataCount = VideoData.getInstance().getAllVideoList().size();
			if (childCount == dataCount)
			{
				// 说明数据都已经加载完毕
				result = true;
			}
			else
			{
				// 如果相差一个表示还有视频没有关闭，所以也要更新位置
				int difference = dataCount - childCount;
				if (difference == 1)
				{
					if (HstMainMeetingActivity.instance.currentMainState == Constant.STATE_MAIN_WHITE)
					{
						VideoScreenManager videoManager = HstMainMeetingActivity.instance.videoManager;
						if (videoManager != null)
						{
							if (videoManager.fullVideoBlock != null)
							{
								result = videoManager.fullVideoBlock.hasVideoView();
							}
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Only the scroll polling reacts here; super still handles the event, so normal dragging
		// and flinging take place.
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			LogUtil.i("onTouchEvent:", " MotionEvent.ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			LogUtil.i("onTouchEvent:", " MotionEvent.ACTION_MOVE");
			// Dragging cancels any pending poll, so a pause mid-drag is not taken as the end of
			// scrolling.
			mHandler.removeCallbacks(scrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.i("onTouchEvent:", " MotionEvent.ACTION_UP");
			// 开始监听停止状态
			mHandler.post(scrollRunnable);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	// 为创建了Handler的线程, 定义一个Runnable
	private Runnable scrollRunnable = new Runnable()
	{
		public void run()
		{
			// 反复检查滚动位置，直到位置不再变化即视为停止滚动
			int scrollXPosition = getScrollX();
			// Example: readings of 540 and then 540 one poll later count as stopped, while 540 and
			// then 600 keep polling with currentX = 600. currentX keeps its value after stopping,
			// so the next gesture's first poll compares against the last resting offset.
			if (scrollXPosition == currentX)
			{
				Log.d("scrollRunnable", "停止滚动");
				scrollType = ScrollViewListener.STATE_FINSHI;
				if (scrollViewListener != null)
				{
					scrollViewListener.onScrollChanged(scrollType);
					// Only the stopped branch runs checkItem, which leads through onScroll and
					// initData to adjustView.
					checkItem();

				}
				mHandler.removeCallbacks(this);
			}
			else
			{
				Log.d("scrollRunnable", "Fling。。。。。");
				scrollType = ScrollViewListener.STATE_SCROLLING;
				if (scrollViewListener != null)
				{
					scrollViewListener.onScrollChanged(scrollType);
				}
				// 判断是否用户还在手指滚动
				currentX = getScrollX();
				// 延迟后再次检查
				mHandler.postDelayed(this, scrollDealy);
			}
		}
	};

	/**
	 * onScrollChanged only logs, while onScroll forwards the measured range to initData.
	 */
	private ScrollViewListener scrollViewListener = new ScrollViewListener()
	{

		@Override
		public void onScrollChanged(int scrollState)
		{
			LogUtil.i(tag, "onTouchEvent  scrollViewListener:" + scrollState);
		}

		@Override
		public void onScroll(int count, int first, int last, boolean hasPart)
		{
			LogUtil.i(tag, "onTouchEvent [first] :" + first + "; [last]:" + last + ";[hasPart]:" + hasPart);
			initData(first, last, hasPart);
		}
	};

	/**
	 * Needs at least one child, because getFirst reads the width of child 0.
	 */
	public void checkItem()
	{
		int childCount = childLinearLayout.getChildCount();
		int first = getFirst();
		int last = getLast();
		boolean result = hasPart(first, last);
		View childAt = childLinearLayout.getChildAt(first);
		int location[] = new int[2];
		childAt.getLocationOnScreen(location);
		scrollViewListener.onScroll(childCount, first, last, result);
	}

	public void display()
	{
		int childCount = childLinearLayout.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View view = childLinearLayout.getChildAt(i);
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			LogUtil.i(tag, "onTouchEvent getLocationOnScreen: 小窗体" + i + "  ;x坐标：" + location[0] + " y坐标：" + location[1]);
		}
	}

	private int getFirst()
	{
		int first = 0;
		int childCount = childLinearLayout.getChildCount();
		// Every tile is taken to be as wide as child 0.
		int viewWidth = childLinearLayout.getChildAt(0).getWidth();
		for (int i = 0; i < childCount; i++)
		{
			View view = childLinearLayout.getChildAt(i);
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			// A tile counts once any part of it lies right of the screen's left edge: with width
			// 354, a tile at x = -300 qualifies (54 > 0) and one at x = -354 does not. Returns 0
			// if none qualifies.
			if (location[0] + viewWidth > 0)
			{
				first = i;
				break;
			}
		}
		return first;
	}

	private int getLast()
	{
		int last = 0;
		int childCount = childLinearLayout.getChildCount();
		// The loop stops before index 0, so 0 is returned both when only child 0 qualifies and
		// when none does.
		for (int i = childCount - 1; i > 0; i--)
		{
			View view = childLinearLayout.getChildAt(i);
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			if (location[0] <= displayMetrics.widthPixels)
			{
				last = i;
				break;
			}
		}
		return last;
	}

	private boolean hasPart(int first, int last)
	{
		// True when the range spans more than three tiles, which with three tiles per screen means
		// one is cut off. For example, first 2 and last 5 give 3 > 2, while first 0 and last 2
		// give false.
		return last - first > 2;
	}

	/**
	 * 初始化
	 */
	public void initData(int first, int last, boolean hasPart)
	{
		this.first = first;
		this.last = last;
		this.hasPart = hasPart;
		adjustView();
	}

	/**
	 * 重置
	 */
	public void resetData()
	{
		this.first = 0;
		this.last = 0;
		this.hasPart = false;
	}

	/**
	 * 滚动后居中调整
	 */
	public void adjustView()
	{
		// If the first tile is at least half off screen it leaves the range and the strip scrolls
		// to the next tile; otherwise the last tile leaves the range. Example with 354-pixel
		// tiles: first = 1 at x = -200 gives 200 >= 177, so first becomes 2 and the strip scrolls
		// to x = 708.
		if (hasPart)
		{
			View view = childLinearLayout.getChildAt(this.first);
			int location[] = new int[2];
			view.getLocationOnScreen(location);
			boolean isLeave = Math.abs(location[0]) >= view.getWidth() / 2;
			if (isLeave)
			{
				this.first++;
			}
			else
			{
				this.last--;
			}
			this.scrollTo(this.first * view.getWidth(), location[1]);
		}
		// Must run before resetData, because it reads first and last.
		dealVideoOnScrollView();
		resetData();
	}

	/**
	 * 处理滚动界面取消的视频信息
	 */
	private void dealVideoOnScrollView()
	{
		ArrayList<HstBaseScreen> allBroadVideoList = VideoData.getInstance().getAllBroadVideoList();
		boolean isAllInScrollView = isAllDataInscoll();
		// 并非所有视频都在滚动条中时不处理
		for (int j = 0; j < allBroadVideoList.size() && (isAllInScrollView || j != 0); j++)
		{
			boolean isLocal = allBroadVideoList.get(j).isLocalType();
			if (!isLocal)
			{
				// List index j is compared with the tile range. Example: with first 1 and last 3,
				// remote videos at indexes 0 and 4 onward are paused and those at 1 to 3 are
				// restarted.
				boolean isNeedClose = j < this.first || j > this.last;
				allBroadVideoList.get(j).pauseOrRestartRemoteOnScoll(isNeedClose);
			}
		}
	}

	/**
	 * Returning true consumes the event before onTouchEvent, so the strip does not scroll and no
	 * poll is started.
	 */
	private class HorizontalScrollViewOnTouch implements OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				moveing = false;
				LogUtil.i("onTouch", "ACTION_DOWN");
				break;
			case MotionEvent.ACTION_UP:
				LogUtil.i("onTouch", "ACTION_UP");
				moveing = false;
				break;
			case MotionEvent.ACTION_MOVE:
				LogUtil.i("onTouch", "ACTION_MOVE");
				moveing = true;
				break;
			default:
				break;
			}
			return isNotMoveTouch();
		}
	}

	/**
	 * 是否禁止滑动
	 *
	 * @return boolean
	 */
	public boolean isNotMoveTouch()
	{
		boolean result = false;
		boolean isSingle = false;
		if (HstMainMeetingActivity.instance.videoManager != null)
		{
			if (HstMainMeetingActivity.instance.videoManager.scollVideoBlock != null)
			{
				int currentState = HstMainMeetingActivity.instance.videoManager.scollVideoBlock.getCurrentState();
				isSingle = currentState == ScollerBlock.STATE_SINGEL;
			}
		}
		// With three or fewer tiles the whole set fits the screen width, so dragging is blocked.
		boolean noVideoDefalutSize = childLinearLayout.getChildCount() <= HstHorizontalScrollView.DEFALUT_VIDEO_COUNT;
		if (isSingle || noVideoDefalutSize)
		{
			result = true;
		}
		return result;
	}

	/**
	 * 将视频控件从原父控件中移除
	 *
	 * @param baseScreen
	 */
	private void removeChildFromParent(HstBaseScreen baseScreen)
	{
		// Detaches the tile's frame from any current parent, since a view that has a parent cannot
		// be added to another.
		if (baseScreen != null)
		{
			ViewGroup curViewGroup = (ViewGroup) baseScreen.frameLayout.getParent();
			if (curViewGroup != null)
			{
				curViewGroup.removeView(baseScreen.frameLayout);
			}
		}
	}

}
