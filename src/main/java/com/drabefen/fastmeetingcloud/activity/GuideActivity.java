/*
 * Shows a three-page swipe guide on the first launch and otherwise goes straight to
 * JoinMeetingActivity. A flag in private SharedPreferences records whether the guide was finished;
 * enterOnClick sets the flag and leaves. initPoint adds one indicator dot per page and measures
 * the dot spacing after layout. The page-change listener then uses that spacing to slide a red dot
 * along with the scroll.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.GuideViewPagerAdapter;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

public class GuideActivity extends AppCompatActivity {

    private GuideViewPagerAdapter guideViewPagerAdapter;
    private ArrayList<View> guideViews = new ArrayList<View>();
    private ViewPager vpGuide;
    private LinearLayout llGroup;
    private View redPointView;

    private int pointWidth;

    private SharedPreferences sharedPreferences;
    /**
     * Also used as the SharedPreferences file name, so changing it loses the stored flag.
     */
    private final String TAG = "Guide2Activity";
    private final String HAS_SHOW_GUIDE = "has_show_guide";
    private boolean hasShowGuide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HstActivityManager.getInstance().addActivity(this);
        LogUtil.i(TAG, "onCreate()");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DeviceUtil.setSceernOrient(this, R.layout.activity_guide);

        // initData runs first; when the flag is set it calls finish(), but onCreate keeps going,
        // so the views and dots are still built.
        initData();
        initView();
        initPoint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initData() {
        // 判断是否是第一次运行， 若不是第一次运行， 则不显示引导页面
        sharedPreferences = getSharedPreferences(TAG, MODE_PRIVATE);
        // Defaults to false when nothing is stored, so a fresh install shows the guide.
        hasShowGuide = sharedPreferences.getBoolean(HAS_SHOW_GUIDE, false);
        UmsAgent.onEvent(this, "app_launch");
        if (hasShowGuide) {
            startJoinActivity();
        }
    }

    private void initView() {

        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_1, null));
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_2, null));
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_3, null));

        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        llGroup = (LinearLayout) findViewById(R.id.rl_point_group);
        redPointView = findViewById(R.id.point_red);

        guideViewPagerAdapter = new GuideViewPagerAdapter(guideViews);
        vpGuide.setAdapter(guideViewPagerAdapter);
        vpGuide.addOnPageChangeListener(new GuideViewPagerChangeListener());
    }

    private void initPoint() {
        // One dot per guide view, so adding a page also adds a dot.
        for (int i = 0; i < guideViews.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.launcher_point);
            float scale = getResources().getDisplayMetrics().density;
            // Converts 10 dp to pixels, e.g. density 2.0 gives 20 px; each dot after the first
            // gets a left margin equal to its width.
            int width = (int) (10 * scale);
            int height = (int) (10 * scale);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            if (i > 0) {
                layoutParams.leftMargin = width;
            }
            view.setLayoutParams(layoutParams);
            llGroup.addView(view);
        }

        // 监听布局完毕后 获取第0个和第1个点的左间距 并做差值 得到间距的像素宽度
        llGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the spacing is measured only once.
                llGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The spacing is one dot width plus one margin, e.g. 20 + 20 = 40 px at density
                // 2.0; this needs at least two dots. Until it runs, pointWidth is 0 and the red
                // dot stays at the left.
                pointWidth = llGroup.getChildAt(1).getLeft() - llGroup.getChildAt(0).getLeft();
            }

        });

    }

    private void startJoinActivity() {
        Intent intent = new Intent(this, JoinMeetingActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back on the join screen
        // does not return here.
        finish();
    }

    //点击按钮，进入加入会议界面
    public void enterOnClick(View view) {

        // The flag is written before leaving so the next launch skips the guide; apply saves it
        // asynchronously.
        sharedPreferences.edit().putBoolean(HAS_SHOW_GUIDE, true).apply();
        startJoinActivity();
    }

    private class GuideViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // For example, pointWidth 40, position 1 and offset 0.5 give 40 × 0.5 + 40 × 1 = 60
            // px, halfway between the second and third dots.
            float leftMargin = pointWidth * positionOffset + pointWidth * position;
            // This cast requires the red dot's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
            layoutParams.leftMargin = (int) leftMargin;
            redPointView.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {

        }

    }

}
