/*
 * Shows the meeting room lists after login, as a pager of two pull-to-refresh lists ("can join"
 * and "my created"), and starts entering a room when one is tapped. Each onResume requests the
 * joinable list and the current user, and checks whether the last meeting ended abnormally. HTTP
 * callbacks parse JSON with Gson and post a Message to UIHandler. Its handleMessage fills the
 * shared RoomListManager / MyRoomListManager lists, refreshes the adapters and resets the refresh
 * and load-more state. A user level of "1" or "2" adds the second page, loads its list and asks
 * for the product expiry reminder.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.util.Constant;
import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.adapter.RoomListListViewAdapter;
import com.drabefen.fastmeetingcloud.adapter.RoomListViewPagerAdapter;
import com.drabefen.fastmeetingcloud.dialog.ProductExpireDialog;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.fastmeetingcloud.domain.ProductInfo;
import com.drabefen.fastmeetingcloud.domain.RoomListJson;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录成功或跳转到"会议列表"界面时的"房间列表"
 */
public class RoomListFragment extends Fragment {

    /**
     * 会议列表
     */
    private TabLayout tlRoomTitle;
    /**
     * "可加入会议"页
     */
    private ListView lvRoomList;
    /**
     * "我创建的会议"页
     */
    private ListView lvMyRoomList;
    /**
     * Pages come from views and titles through vpRoomListAdapter; views starts with only the
     * joinable page, and myCreateRoomView is appended later by addMyCreateRoomView.
     */
    private ViewPager vpRoomList;
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Both titles are added in onCreateView even while views holds one page, so the pager adapter
     * receives lists of different lengths until the second page is added.
     */
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * 如顶部下拉刷新的动画图标
     */
    private SwipeRefreshLayout srlRoomList;
    /**
     * Second-page counterpart of srlRoomList; its spinner is stopped by the handler on the my-room
     * result or on any network failure.
     */
    private SwipeRefreshLayout srlMyRoomList;
    /**
     * Both list adapters wrap the static manager lists, so handleMessage only updates those lists
     * and calls notifyDataSetChanged.
     */
    private RoomListListViewAdapter lvRoomListAdapter;
    private RoomListListViewAdapter lvMyRoomListAdapter;
    private RoomListViewPagerAdapter vpRoomListAdapter;
    /**
     * 会议列表为空时的提示布局
     */
    private LinearLayout llNoMeeting;
    /**
     * Empty-state layout inside myCreateRoomView; noMeetingRoom tells the two layouts apart by
     * reference.
     */
    private LinearLayout llMyRoomNoMeeting;

    /**
     * "我创建的房间" 布局
     */
    private View myCreateRoomView;
    /**
     * 上拉加载时显示的布局
     */
    private View canJoinFooterView;
    /**
     * Footers are hidden by a negative top padding equal to their height and shown again with zero
     * padding.
     */
    private View myCreateFooterView;
    /**
     * Shows either the loading text, while a larger page is requested, or the load-more hint,
     * while the user drags.
     */
    private TextView tvCanJoinLoading;
    private TextView tvMyCreateLoading;

    /**
     * 产品到期提醒Dialog
     */
    private ProductExpireDialog productExpireDialog;

    private final String TAG = RoomListFragment.class.getSimpleName();

    /**
     * UIHandler dispatches on msg.what, so codes 1 to 4 must not equal
     * HttpRequest.HTTP_REQUEST_FAIL_NET, which goes through the same handler.
     */
    private final int HANDLER_MSG_REFRESH_ROOM_LIST = 1;
    /**
     * 获取当前用户信息返回
     */
    private final int HANDLER_MSG_CURRENT_USER_INFO = 2;
    /**
     * 我创建的房间列表
     */
    private final int HANDLER_MSG_MY_ROOM_LIST = 3;
    /**
     * 产品到期提醒
     */
    private final int HANDLER_MSG_PRODUCT_EXPRIRES = 4;
    /**
     * 更新UI的Handler
     */
    private UIHandler handler = new UIHandler(this);
    /**
     * 获取房间列表时每页之中的数量
     */
    private int canJoinPageSize = 15;
    /**
     * 是否正在加载更多数据
     */
    private boolean isLoading = false;
    /**
     * 获取我创建的房间列表时每页的数据数量
     */
    private int myCreatePageSize = 15;
    /**
     * 是否正在加载更多“我创建的房间”
     */
    private boolean isLoadMyRoom = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent; the returned root becomes the fragment's view.
        View view = inflater.inflate(R.layout.fragment_room_list, null);

        tlRoomTitle = (TabLayout) view.findViewById(R.id.tl_room_title);
        vpRoomList = (ViewPager) view.findViewById(R.id.vp_room_list);
        // The same layout is inflated twice to give two independent view trees, so the shared ids
        // lv_room_list, srl_room_list and ll_no_meeting resolve separately inside each one.
        View roomView = inflater.inflate(R.layout.room_list_2, null);
        myCreateRoomView = inflater.inflate(R.layout.room_list_2, null);

        // Only the joinable page is put in the pager at first; the second page waits for the user
        // level check in dealCurrentUserInfo.
        views.add(roomView);
        titles.add(getActivity().getString(R.string.canJoin));
        titles.add(getActivity().getString(R.string.myCreate));
        vpRoomListAdapter = new RoomListViewPagerAdapter(views, titles);
        vpRoomList.setAdapter(vpRoomListAdapter);

        lvRoomList = (ListView) roomView.findViewById(R.id.lv_room_list);
        lvMyRoomList = (ListView) myCreateRoomView.findViewById(R.id
                .lv_room_list);

        srlRoomList = (SwipeRefreshLayout) roomView.findViewById(R.id
                .srl_room_list);
        srlMyRoomList = (SwipeRefreshLayout) myCreateRoomView.findViewById(R.id
                .srl_room_list);

        // Both refresh spinners use the toolbar colour.
        srlRoomList.setColorSchemeColors(getResources().getColor(R.color
                .toolbarBackgroundColor));
        srlMyRoomList.setColorSchemeColors(getResources().getColor(R.color
                .toolbarBackgroundColor));

        // The spinner keeps running until UIHandler calls setRefreshing(false) on a result or a
        // failure.
        srlRoomList.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 滚动顶部的刷新动画效果,
                // 但实际还没开始刷新,等待服务端的返回后才取消刷新动画
                requestRoomList();
                // Hides the load-more footer by shifting it up by its own height.
                canJoinFooterView.setPadding(0,
                        -canJoinFooterView.getHeight(), 0, 0);
            }
        });
        srlMyRoomList.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 滚动顶部的刷新动画效果,
                // 但实际还没开始刷新,等待服务端的返回后才取消刷新动画
                requestMyRoomList();
                myCreateFooterView.setPadding(0,
                        -myCreateFooterView.getHeight(), 0, 0);
            }
        });

        llNoMeeting = (LinearLayout) roomView
                .findViewById(R.id.ll_no_meeting);
        llMyRoomNoMeeting = (LinearLayout) myCreateRoomView
                .findViewById(R.id.ll_no_meeting);

        // Adapters and click listeners hold the same list objects returned by the managers, so
        // positions in the list view line up with indexes in those lists.
        lvRoomListAdapter = new RoomListListViewAdapter(getActivity(),
                RoomListManager.getRoomList());
        lvMyRoomListAdapter = new RoomListListViewAdapter(getActivity(),
                MyRoomListManager.getRoomList(), true);

        lvRoomList.setAdapter(lvRoomListAdapter);
        lvRoomList.setOnScrollListener(roomListScrollListener);

        lvMyRoomList.setAdapter(lvMyRoomListAdapter);

        lvRoomList.setOnItemClickListener(new
                                                  RoomListItemOnclick
                                                  (RoomListManager
                                                          .getRoomList()));
        lvMyRoomList.setOnItemClickListener(new RoomListItemOnclick
                (MyRoomListManager.getRoomList()));

        tlRoomTitle.setTabGravity(TabLayout.GRAVITY_FILL);
        tlRoomTitle.setTabMode(TabLayout.MODE_FIXED);
        // The tab indicator stays transparent while only one page exists; addMyCreateRoomView
        // switches it to a visible colour.
        tlRoomTitle.setSelectedTabIndicatorColor(getActivity().getResources()
                .getColor(R.color.transparent));
        tlRoomTitle.setupWithViewPager(vpRoomList);
        // Footer views are inflated separately for each list because one view cannot be a footer
        // in two lists.
        canJoinFooterView = LayoutInflater.from(getActivity()).inflate(R.layout
                .footer_room_list, null);
        // Setting a listener, even null, marks the footer clickable, so a tap on it is handled by
        // the footer itself.
        canJoinFooterView.setOnClickListener(null);
        tvCanJoinLoading = (TextView) canJoinFooterView.findViewById(R.id
                .tv_loading);
        lvRoomList.addFooterView(canJoinFooterView);
        myCreateFooterView = LayoutInflater.from(getActivity()).inflate(R.layout
                .footer_room_list, null);
        myCreateFooterView.setOnClickListener(null);
        tvMyCreateLoading = (TextView) myCreateFooterView.findViewById(R.id
                .tv_loading);
        lvMyRoomList.addFooterView(myCreateFooterView);
        // The scroll listeners drive paged loading; see roomListScrollListener.
        lvMyRoomList.setOnScrollListener(myRoomListScrollListener);
        lvRoomListAdapter.notifyDataSetChanged();
        lvMyRoomListAdapter.notifyDataSetChanged();

        // Creates the expiry dialog here, before any expiry message can reach
        // showProductExpriresDialog.
        initData();
        return view;
    }

    private void initData() {

        productExpireDialog = new ProductExpireDialog(getActivity());
    }

    /**
     * Runs on every return to the fragment, so the joinable list and the user info are requested
     * again each time. The user info reply then leads on to the my-room request and the expiry
     * reminder.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        requestRoomList();
        // 请求当前用户信息
        requestCurrentUserInfo();
        // checkCrash may log out or start LoadingActivity, after the two requests have already
        // been sent.
        checkCrash();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart()");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.i(TAG, "onActivityCreated()");
    }

    /**
     * Empties the pager's backing lists when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        titles.clear();
        views.clear();
    }

    /**
     * Reads the body as a string, parses it into RoomListJson and hands it to UIHandler with code
     * 1. A read error is reported as a network failure, the same as a failed call.
     */
    private HttpCallback roomListCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                // OkHttp's string() reads the whole body and can be called only once per response.
                String result = response.body().string();
                LogUtil.i(TAG, "roomListCallback result=" + result);
                RoomListJson roomListJson = new Gson().fromJson(result,
                        RoomListJson.class);
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_MSG_REFRESH_ROOM_LIST;
                msg.obj = roomListJson;
                handler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
                // Goes through the shared failure branch, which resets both pages' refresh and
                // load-more state.
                handler.sendEmptyMessage(HttpRequest.HTTP_REQUEST_FAIL_NET);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HttpRequest.HTTP_REQUEST_FAIL_NET);
        }
    };

    /**
     * 请求房间列表
     */
    private void requestRoomList() {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        // The second argument is passed as null; the page size grows by 15 with each load-more, so
        // the whole list up to that size is requested again.
        httpRequest.getRoomListRequest(roomListCallback, null, canJoinPageSize);
    }

    /**
     * The reply wraps the user in a nested object, unwrapped by getUserInfo(). The user is stored
     * in GlobalData, code 2 is sent, and the name, id and level are saved with XmlUtil. Any
     * exception, including a missing user object, is only printed, and a failed call does nothing.
     */
    private HttpCallback getCurrentUserCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                LogUtil.i(TAG, result);
                CurrentUserInfo currentUserInfo = new Gson()
                        .fromJson(result, CurrentUserInfo.class);

                CurrentUserInfo userInfo = currentUserInfo.getUserInfo();
                GlobalData.setCurrentUserInfo(userInfo);
                // The handler reads the user from GlobalData, so it must be stored before this
                // message is sent; the XmlUtil saves after it are not needed by the handler.
                handler.sendEmptyMessage(HANDLER_MSG_CURRENT_USER_INFO);

                XmlUtil.saveUserName(getActivity(), userInfo.getUserName());
                XmlUtil.saveUserId(getActivity(), userInfo.getUserId());
                XmlUtil.saveUserLevel(getActivity(), userInfo.getUserLevel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void fail(Call call, int errorCode) {

        }
    };

    /**
     * 请求当前用户信息
     */
    private void requestCurrentUserInfo() {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.getCurrentUserInfoRequest(getCurrentUserCallback);
    }

    /**
     * Code 4 is sent only when the body is non-empty and Gson returns an object. The product info
     * is stored in GlobalData first, because showProductExpriresDialog reads it from there.
     */
    private HttpCallback expiredProductsCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    ProductInfo productInfo = new Gson().fromJson(result,
                            ProductInfo.class);
                    if (productInfo != null) {
                        GlobalData.setProductInfo(productInfo);
                        handler.sendEmptyMessage(HANDLER_MSG_PRODUCT_EXPRIRES);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void fail(Call call, int errorCode) {

        }
    };

    /**
     * Called from dealCurrentUserInfo only for user levels "1" and "2".
     */
    private void expiredProductsRemind() {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.requestExpiredProductRemind(expiredProductsCallback);
    }

    /**
     * Same steps as roomListCallback, but it sends code 3 so the result goes to MyRoomListManager
     * and the second page.
     */
    private HttpCallback myRoomListCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                RoomListJson roomListJson = new Gson().fromJson(result,
                        RoomListJson.class);
                Message msg = handler.obtainMessage();
                msg.what = HANDLER_MSG_MY_ROOM_LIST;
                msg.obj = roomListJson;
                handler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(HttpRequest.HTTP_REQUEST_FAIL_NET);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HttpRequest.HTTP_REQUEST_FAIL_NET);
        }
    };

    /**
     * 请求自己已创建房间列表
     */
    private void requestMyRoomList() {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        // myCreatePageSize starts at 15 and grows by 15 with each load-more on the second page.
        httpRequest.myRoomListRequest(myRoomListCallback, myCreatePageSize);
    }

    /**
     * 若会议列表为空
     */
    private void noMeetingRoom(LinearLayout layout) {

        // The layout's identity selects the list: llNoMeeting checks the joinable rooms, and any
        // other layout checks the user's own rooms.
        ArrayList<MeetingRoomInfo> roomInfos;

        if (layout == llNoMeeting) {
            roomInfos = RoomListManager.getRoomList();
        } else {
            roomInfos = MyRoomListManager.getRoomList();
        }
        if (roomInfos.size() > 0) {
            // INVISIBLE hides the empty-state hint but keeps its space in the layout.
            layout.setVisibility(View.INVISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理当前用户信息
     */
    private void dealCurrentUserInfo() {

        // Runs on each user-info reply, so for levels "1" and "2" it requests the my-room list and
        // the expiry reminder again on every resume. A null user or an empty level leaves the tab
        // bar as it was.
        CurrentUserInfo currentUserInfo = GlobalData.getCurrentUserInfo();
        if (currentUserInfo != null) {

            String userLevel = currentUserInfo.getUserLevel();
            if (!TextUtils.isEmpty(userLevel)) {
                if (userLevel.equals("2") || userLevel.equals("1")) {
                    // 显示“我创建的会议”
                    tlRoomTitle.setVisibility(View.VISIBLE);
                    addMyCreateRoomView();
                    requestMyRoomList();
                    expiredProductsRemind();
                    changeActivityUI();
                } else {
                    // 普通用户隐藏tablayout
                    tlRoomTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 添加{@link #myCreateRoomView}到{@link #vpRoomList}中
     */
    private void addMyCreateRoomView() {
        // Compares by reference, so the second page is added at most once however often the user
        // info arrives.
        for (View view : views) {
            if (view == myCreateRoomView) {
                return;
            }
        }
        // Makes the tab indicator visible now that there are two tabs to tell apart.
        tlRoomTitle.setSelectedTabIndicatorColor(getActivity()
                .getResources().getColor(R.color.tabLineColorBlueLight));
        views.add(myCreateRoomView);
        // The pager adapter uses views, so it must be notified after the list changes.
        vpRoomListAdapter.notifyDataSetChanged();
    }

    /**
     * 显示产品即将到期提醒
     */
    private void showProductExpriresDialog() {

        ProductInfo productInfo = GlobalData.getProductInfo();
        if (productInfo != null) {
            // A reply without reminder text shows no dialog.
            String remindInfo = productInfo.getRemindInfo();
            if (!TextUtils.isEmpty(remindInfo)) {
                productExpireDialog.setContent(remindInfo);
                productExpireDialog.show();
            }
        }
    }

    /**
     * 根据需要修改所属Activity的UI
     */
    private void changeActivityUI() {

        // Assumes the host is RoomListActivity; the create-meeting button is shown only for users
        // with access to the second page.
        RoomListActivity activity = (RoomListActivity) getActivity();
        activity.btnCreateMeeting.setVisibility(View.VISIBLE);
    }

    /**
     * 开始进入会议房间
     */
    private void startEnterRoom(int roomId) {

        // With no network, only a snackbar is shown and no activity is started.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            SnackbarUtils.showShort(getActivity().findViewById(R.id
                    .cl_snakebar), getActivity().getString(R.string
                    .netError));
        } else {
            Intent intent = new Intent(getActivity(), LoadingActivity.class);
            // The action and the roomId extra tell LoadingActivity to enter this room from the
            // room list.
            intent.setAction(Constant.INTENT_ACTION_ROOM_LIST);
            intent.putExtra("roomId", roomId);
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim
                    .activity_translate6, R.anim.activity_translate5);
        }
    }

    /**
     * 进应用检查是否应该自动进入会议
     * 加入上次退出时的房间号
     */
    private void dealCrashLogin() {

        // The native login parameters record whether the last meeting was left normally and which
        // room was used. If it was not left normally, the cached flag is set back to normal and
        // that room is entered again. dwLoginRoomID is narrowed to int to fit startEnterRoom.
        LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
        LogUtil.i(TAG, "dealCrashLogin()=" + loginParam
                .bExitNormalOnMeetingRoom);
        if (!loginParam.bExitNormalOnMeetingRoom) {

            WriteLoginParamUtils.setNornalExitToCache(true);
            startEnterRoom((int) loginParam.dwLoginRoomID);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        // Only request code 1 is handled; every other combination is just logged.
        LogUtil.i(TAG, "onActivityResult() requestCode=" + requestCode + " " +
                "resultCode=" + resultCode);
        // Request code 1 comes from startEnterRoom. A password error makes the user log out, and a
        // network failure is reported as a network error.
        if (requestCode == 1
                && resultCode == ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR) {

            RoomListActivity activity = (RoomListActivity) getActivity();
            activity.exitLogin();
        } else if (requestCode == 1
                && resultCode == HttpRequest.HTTP_REQUEST_FAIL_NET) {
            SnackbarUtils.showShort(getActivity().findViewById(R.id
                    .cl_snakebar), getActivity().getString(R.string
                    .netError));
        }
    }

    /**
     * 检查上次是否为异常退出
     * 若上次为异常退出
     * 则重新加入之前的房间
     */
    private void checkCrash() {
        // getActivity() is null once the fragment is detached, and a finishing activity should not
        // start a logout or a room entry.
        RoomListActivity activity = (RoomListActivity) getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without HTTP login info the user is asked to log in again. The exit is marked normal
        // first, so the next start does not try to rejoin a room.
        HttpLoginInfo loginInfo = GlobalData.getHttpLoginInfo();
        if (loginInfo == null) {
            ToastUtils.shortToast(getActivity(), R.string.login_again);
            WriteLoginParamUtils.setNornalExitToCache(true);
            activity.exitLogin();
        } else {
            dealCrashLogin();
        }
    }

    /**
     * Maps a tapped position to an index in the given room list and enters that room. A position
     * outside the list throws inside the try, which shows an unknown-error toast.
     */
    private class RoomListItemOnclick implements
            AdapterView.OnItemClickListener {

        private ArrayList<MeetingRoomInfo> roomList;

        public RoomListItemOnclick(ArrayList<MeetingRoomInfo> roomList) {
            this.roomList = roomList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            try {
                // Footer rows are counted by the ListView, so their position can be past the end
                // of roomList.
                MeetingRoomInfo meetingRoomInfo = roomList.get(position);
                int roomId = meetingRoomInfo.getRoomId();
                startEnterRoom(roomId);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.shortToast(getActivity(), R.string.uknowError);
            }
        }
    }

    /**
     * onScroll records whether the last row, the footer included, is visible. When scrolling stops
     * there and no load is running, the footer shows the loading text and the page size grows by
     * 15. Example: 15 rooms plus the footer make 16 rows; with first row 8 and 8 visible, 8 + 8 =
     * 16, so the next idle state requests 30 rooms.
     */
    private AbsListView.OnScrollListener roomListScrollListener =
            new AbsListView.OnScrollListener() {
                // 上拉加载,是否开启加载更多,为true时,listview滑到底则加载
                // 根据scrollState判断
                private boolean enableLoading = false;

                @Override
                public void onScrollStateChanged(AbsListView view, int
                        scrollState) {
                    // isLoading blocks a second request until UIHandler clears it on a result or a
                    // network failure.
                    if (scrollState == SCROLL_STATE_IDLE && enableLoading
                            && !isLoading) {
                        isLoading = true;
                        canJoinFooterView.setPadding(0, 0, 0, 0);
                        tvCanJoinLoading.setText(getActivity().getString(R
                                .string.loading));
                        canJoinPageSize += 15;
                        requestRoomList();
                    } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        canJoinFooterView.setPadding(0, 0, 0, 0);
                        tvCanJoinLoading.setText(getActivity().getString(R
                                .string.loadMore));
                    } else if (scrollState == SCROLL_STATE_IDLE) {
                        // Stopping away from the bottom hides the footer again.
                        canJoinFooterView.setPadding(0,
                                -canJoinFooterView.getHeight(), 0, 0);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // 当前listview到最底部,需加载更多
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                        enableLoading = true;
                    } else {
                        enableLoading = false;
                    }
                }
            };

    /**
     * Same logic as roomListScrollListener, applied to the second page with isLoadMyRoom,
     * myCreatePageSize and myCreateFooterView.
     */
    private AbsListView.OnScrollListener myRoomListScrollListener =
            new AbsListView.OnScrollListener() {
                private boolean enableLoading = false;

                @Override
                public void onScrollStateChanged(AbsListView view, int
                        scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && enableLoading
                            && !isLoadMyRoom) {
                        isLoadMyRoom = true;
                        myCreateFooterView.setPadding(0, 0, 0, 0);
                        tvMyCreateLoading.setText(getActivity().getString(R
                                .string.loading));
                        // Example: after one load-more the request asks for 30 of the user's
                        // rooms, after two for 45.
                        myCreatePageSize += 15;
                        requestMyRoomList();
                    } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        myCreateFooterView.setPadding(0, 0, 0, 0);
                        tvMyCreateLoading.setText(getActivity().getString(R
                                .string.loadMore));
                    } else if (scrollState == SCROLL_STATE_IDLE) {
                        myCreateFooterView.setPadding(0,
                                -myCreateFooterView.getHeight(), 0, 0);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // 当前listview到最底部,需加载更多
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                        enableLoading = true;
                    } else {
                        enableLoading = false;
                    }
                }
            };

    /**
     * Static, holding the fragment only through a WeakReference, so queued messages do not keep
     * the fragment alive. The no-argument Handler constructor binds it to the looper of the thread
     * that constructs the fragment.
     */
    private static class UIHandler extends Handler {

        private WeakReference<RoomListFragment> weakReference;

        public UIHandler(RoomListFragment roomListFragment) {
            weakReference = new WeakReference<>(roomListFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            RoomListFragment roomListFragment = weakReference.get();

            // Messages that arrive after the fragment was collected or detached are dropped, since
            // every branch needs the activity or the views.
            if (roomListFragment != null && roomListFragment.getActivity()
                    != null) {
                if (msg.what == roomListFragment.HANDLER_MSG_REFRESH_ROOM_LIST) {

                    RoomListJson listJson = (RoomListJson) msg.obj;
                    if (listJson != null) {
                        List<MeetingRoomInfo> roomList = listJson.getRoomList();
                        // A null parse result skips the list update, but the adapter, empty state,
                        // spinner and loading flag are still reset.
                        RoomListManager.addAll(roomList);
                    }
                    roomListFragment.lvRoomListAdapter.notifyDataSetChanged();
                    roomListFragment.noMeetingRoom(roomListFragment.llNoMeeting);
                    roomListFragment.srlRoomList.setRefreshing(false);
                    roomListFragment.isLoading = false;
                    // A height of 0 means the footer has not been laid out, so there is nothing to
                    // shift.
                    if (roomListFragment.canJoinFooterView.getHeight() > 0) {
                        roomListFragment.canJoinFooterView.setPadding(0,
                                -roomListFragment.canJoinFooterView
                                        .getHeight(), 0, 0);
                    }
                } else if (msg.what == roomListFragment
                        .HANDLER_MSG_CURRENT_USER_INFO) {

                    // The user is read back from GlobalData, where the callback stored it before
                    // sending this code.
                    roomListFragment.dealCurrentUserInfo();
                } else if (msg.what == roomListFragment
                        .HANDLER_MSG_MY_ROOM_LIST) {

                    RoomListJson listJson = (RoomListJson) msg.obj;
                    if (listJson != null) {
                        List<MeetingRoomInfo> roomList = listJson.getRoomList();
                        MyRoomListManager.addAll(roomList);
                    }
                    roomListFragment.lvMyRoomListAdapter.notifyDataSetChanged();
                    roomListFragment.noMeetingRoom(roomListFragment
                            .llMyRoomNoMeeting);
                    roomListFragment.srlMyRoomList.setRefreshing(false);
                    // Clearing the flag allows the next scroll to the bottom to request a larger
                    // page.
                    roomListFragment.isLoadMyRoom = false;
                    if (roomListFragment.myCreateFooterView.getHeight() > 0) {
                        roomListFragment.myCreateFooterView.setPadding(0,
                                -roomListFragment.myCreateFooterView.getHeight
                                        (), 0, 0);
                    }
                } else if (msg.what == roomListFragment
                        .HANDLER_MSG_PRODUCT_EXPRIRES) {
                    // The dialog was created in initData, so it exists once onCreateView has run.
                    roomListFragment.showProductExpriresDialog();
                } else if (msg.what == HttpRequest.HTTP_REQUEST_FAIL_NET) {
                    // 网络请求失败
                    roomListFragment.srlRoomList.setRefreshing(false);
                    // The failure code does not say which request failed, so both pages' spinners,
                    // loading flags and footers are reset.
                    roomListFragment.srlMyRoomList.setRefreshing(false);
                    roomListFragment.isLoading = false;
                    roomListFragment.isLoadMyRoom = false;
                    if (roomListFragment.canJoinFooterView.getHeight() > 0) {
                        roomListFragment.canJoinFooterView.setPadding(0,
                                -roomListFragment.canJoinFooterView
                                        .getHeight(), 0, 0);
                    }
                    if (roomListFragment.myCreateFooterView.getHeight() > 0) {
                        roomListFragment.myCreateFooterView.setPadding(0,
                                -roomListFragment.myCreateFooterView.getHeight
                                        (), 0, 0);
                    }
                    // The snackbar is attached to the host activity's cl_snakebar view.
                    SnackbarUtils.showShort(roomListFragment.getActivity()
                            .findViewById(R.id.cl_snakebar), roomListFragment
                            .getActivity().getString(R.string.netError));
                }
            }
        }
    }
}
