/*
 * Sends the app's HTTP calls to an OAuth server and an interface server with OkHttp, and hands
 * each result to an HttpCallback. Each public method checks its arguments, stores the caller's
 * callback in httpCallback, builds a form body and builds a request. The request carries either a
 * bearer token from GlobalData (getRequest) or Basic client credentials (getBasicRequest, or built
 * inline in loginRequest). startRequest tags the request with the callback and enqueues it with
 * the shared Callback, which turns the HTTP status into success or a fail code. A 403 to a bearer
 * request runs refreshTokenRequest, which stores new login info and sends the failed request once
 * more.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetworkXML;
import com.drabefen.fastmeetingcloud.util.SystemUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;

/**
 * Okhttp网络请求类，实现http网络请求
 */

public class HttpRequest {

    /**
     * Paths appended to a host: the token path goes after SERVER_OUTH for both login and token
     * refresh, and the others go after SERVER_INTERFACE, e.g. SERVER_INTERFACE +
     * HTTP_REQUEST_ROOM_INFO gives the room info URL.
     */
    private final String HTTP_REQUEST_LOGIN_SERVER = "/oauth2/token";
    private final String HTTP_REQUEST_ROOM_LIST_SERVER = "/security/roomlookupservice/having";
    private final String HTTP_REQUEST_CURRENT_USER_INFO = "/api/users/myself";
    private final String HTTP_REQUEST_EXPIRED_PRODUCTS_REMIND = "/security/productservice/remind";
    private final String HTTP_REQUEST_MY_ROOM_LIST = "/security/roomlookupservice/mycreate";
    private final String HTTP_REQUEST_ROOM_INFO = "/security/roomservice/getroominfo";
    private final String HTTP_REQUEST_CREATE_ROOM = "/security/roomservice/create";
    private final String HTTP_REQUEST_EDIT_ROOM = "/security/roomservice/update";
    private final String HTTP_REQUEST_VERIFY_CODE = "/open/smsservice/getverifycode";
    private final String HTTP_REQUEST_MOBILE_REGISTER = "/open/users/v2";
    private final String HTTP_REQUEST_DELETE_ROOM = "/security/roomservice/delete";

    /**
     * The Authorization header holds either "Basic <base64>" or "Bearer <token>"; the 403 handling
     * tells them apart by the "Bearer" prefix.
     */
    private final String HTTP_REQUEST_HEAD_AUTHORIZATION = "Authorization";
    private final String HTTP_REQUEST_HEAD_LANGUAGE = "Accept-Language";

    private final String TAG = "HttpRequest";

    /**
     * These defaults stay in effect only when the constructor gets a null Activity; otherwise
     * NetworkXML replaces all four values.
     */
    private String SERVER_OUTH = "https://oauth.meeting-service.example";
    private String SERVER_INTERFACE = "https://interface.meeting-service.example";
    private String OUTH_ID = "YOUR_OAUTH_CLIENT_ID";
    private String OUTH_VALUE = "YOUR_OAUTH_CLIENT_SECRET";

    /**
     * Codes passed to HttpCallback.fail. 400 and 502 are passed as received. A 403 that isn't
     * refreshed, and any other non-200 status, becomes HTTP_REQUEST_FAIL_UKNOW. An IOException
     * becomes HTTP_REQUEST_FAIL_NET. 2000 and 2001 lie outside the HTTP status range, so callers
     * can tell them apart from real statuses.
     */
    public static final int HTTP_REQUEST_SUCCESS_200 = 200;
    public static final int HTTP_REQUEST_FAIL_400 = 400;
    public static final int HTTP_REQUEST_FAIL_403 = 403;
    public static final int HTTP_REQUEST_FAIL_502 = 502;
    public static final int HTTP_REQUEST_FAIL_UKNOW = 2000;
    public static final int HTTP_REQUEST_FAIL_NET = 2001;

    /**
     * Values for loginRequest's grantType, which is sent unchanged as the grant_type form field.
     */
    public static final String GRANT_TYPE_ACCOUNT_PWD = "password";
    public static final String GRANT_TYPE_WX = "third_party_wx";
    public static final String GRANT_TYPE_QQ = "third_party_qq";

    /**
     * Values for bindingAccount's bindingType, which is sent as the decimal text of the int, e.g.
     * BINDING_TYPE_EMAIL is sent as "2".
     */
    public static final int BINDING_TYPE_PHONE = 1;
    public static final int BINDING_TYPE_EMAIL = 2;
    public static final int BINDING_TYPE_WX = 3;
    public static final int BINDING_TYPE_QQ = 4;

    /**
     * Each public request method sets this to its caller's callback; startRequest tags the request
     * with it, so every response goes to the callback of its own request.
     */
    private HttpCallback httpCallback;
    /**
     * Shared by every call started here and by the retry after a token refresh. It reads each
     * request's HttpCallback from the request tag, not from the httpCallback field.
     */
    private Callback callback;
    /**
     * This holds the builder of the most recent request. A retry after a token refresh rebuilds
     * the request that got the 403, not this one.
     */
    private Request.Builder mBuilder;

    /**
     * The activity may be null; then the hard-coded hosts and client credentials are used.
     */
    public HttpRequest(Activity activity) {

        callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The callback of this request, tagged by startRequest.
                HttpCallback httpCallback = (HttpCallback) call.request().tag();

                // Only 200 counts as success; every other status reaches fail, except a first 403
                // to a bearer request, which is passed on to the token refresh.
                switch (response.code()) {
                    case HTTP_REQUEST_SUCCESS_200:

                        if (httpCallback != null) {
                            httpCallback.success(call, response);
                        }

                        break;
                    case HTTP_REQUEST_FAIL_400:

                        if (httpCallback != null) {
                            httpCallback.fail(call, HTTP_REQUEST_FAIL_400);
                        }

                        break;
                    // A 403 to a bearer request refreshes the token and sends the request once
                    // more; the outcome is reported after that. A 403 to any other request, or to
                    // the request sent again, is reported as HTTP_REQUEST_FAIL_UKNOW.
                    case HTTP_REQUEST_FAIL_403:

                        String authorization = call.request().header(HTTP_REQUEST_HEAD_AUTHORIZATION);
                        if (authorization != null && authorization.startsWith("Bearer")
                                && call.request().tag(Boolean.class) == null) {
                            refreshTokenRequest(call);
                        } else if (httpCallback != null) {
                            httpCallback.fail(call, HTTP_REQUEST_FAIL_UKNOW);
                        }

                        break;

                    case HTTP_REQUEST_FAIL_502:

                        if (httpCallback != null) {
                            httpCallback.fail(call, HTTP_REQUEST_FAIL_502);
                        }
                        break;
                    default:

                        if (httpCallback != null) {
                            httpCallback.fail(call, HTTP_REQUEST_FAIL_UKNOW);
                        }

                        break;

                }

                // The body is closed here right after the HttpCallback returns, so success() has
                // to read the response body before it returns.
                response.body().close();
                call.cancel();

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Reached on connection errors and timeouts, including the 30-second connect
                // timeout set in startRequest; no response exists here, so the only code reported
                // is HTTP_REQUEST_FAIL_NET.
                e.printStackTrace();
                HttpCallback httpCallback = (HttpCallback) call.request().tag();

                if (httpCallback != null) {
                    httpCallback.fail(call, HTTP_REQUEST_FAIL_NET);
                }

                call.cancel();
            }
        };

        // Hosts and client credentials are read once, at construction; requests built later use
        // whatever these fields hold then.
        if (activity != null) {
            SERVER_OUTH = NetworkXML.getServerOuth(activity);
            SERVER_INTERFACE = NetworkXML.getServerInterface(activity);
            OUTH_ID = NetworkXML.getOuthID(activity);
            OUTH_VALUE = NetworkXML.getOuthValue(activity);
        }
    }

    /**
     * 获取Basic验证信息，登录、获取验证码及注册时使用该验证
     *
     * @return
     */
    private String getAuthorization() {

        // Joins id and secret with a colon and Base64-encodes the bytes, e.g. id "a" and secret
        // "b" give "a:b" and the header value "Basic YTpi". getBytes uses the platform default
        // charset.
        String content = OUTH_ID.concat(":").concat(OUTH_VALUE);

        byte[] bytes = Base64.encodeBase64(content.getBytes());

        return "Basic ".concat(new String(bytes));
    }

    /**
     * 获取用户当前选择的语言
     *
     * @return
     */
    private String getAcceptLanguage() {

        // Turns the system language into a header value by exact, case-sensitive match: "en" gives
        // en-us, "zh_tw" gives zh-tw, and an empty value or any other value, "EN" included, gives
        // zh-cn.
        String language = SystemUtils.getLanguage();

        if (TextUtils.isEmpty(language)) {

            return "zh-cn";
        } else {

            if (language.equals("en")) {

                return "en-us";
            } else if (language.equals("zh_tw")) {

                return "zh-tw";
            } else {

                return "zh-cn";
            }
        }
    }

    private String getAccessToken() {
        // Starts as the bare scheme, so a missing login or an empty token still yields "Bearer"
        // with no token after it. That value also passes the "Bearer" prefix check on a 403, so
        // such a request still goes to the token refresh.
        String auth = "Bearer";
        String accessToken = null;

        HttpLoginInfo httpLoginInfo = GlobalData.getHttpLoginInfo();

        if (httpLoginInfo == null) {

            return auth;
        }

        accessToken = httpLoginInfo.getAccessToken();

        if (TextUtils.isEmpty(accessToken)) {
            return auth;
        }

        // With a stored token "abc" the header value becomes "Bearer abc".
        auth = "Bearer ".concat(accessToken);

        return auth;
    }

    private Request getRequest(String url, FormBody body) {

        // An empty URL yields null, which startRequest ignores, so no request is sent and the
        // callback is never called.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        mBuilder = new Request.Builder();
        mBuilder.url(url);
        mBuilder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAccessToken());
        mBuilder.addHeader(HTTP_REQUEST_HEAD_LANGUAGE, getAcceptLanguage());

        // Without a body the builder keeps OkHttp's default GET; with one, the request becomes a
        // POST of url-encoded form fields.
        if (body != null) {
            mBuilder.post(body);
        }

        return mBuilder.build();
    }

    /**
     * 该方法用于请求验证码、注册请求时使用
     *
     * @param url
     * @param body
     * @return
     */
    private Request getBasicRequest(String url, FormBody body) {

        // Same as getRequest except that Authorization carries the Basic client credentials. These
        // requests don't need a stored login, and a 403 to them is reported without a token
        // refresh.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        mBuilder = new Request.Builder();
        mBuilder.url(url);
        mBuilder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAuthorization());
        mBuilder.addHeader(HTTP_REQUEST_HEAD_LANGUAGE, getAcceptLanguage());

        if (body != null) {
            mBuilder.post(body);
        }

        return mBuilder.build();
    }

    /**
     * 启动http请求
     *
     * @param request
     */
    private void startRequest(Request request) {
        if (request == null) {
            return;
        }

        // A new client is built for each request with a 30-second connect timeout; read and write
        // timeouts keep OkHttp's defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();

        // The request carries the callback set for it, as later requests may set another one.
        Call call = okHttpClient.newCall(request.newBuilder().tag(httpCallback).build());
        // enqueue runs the shared callback on an OkHttp worker thread, so HttpCallback methods are
        // not called on the Activity's main thread and must switch threads before touching views.
        call.enqueue(callback);
    }

    /**
     * 当token过期后，重新刷新token
     *
     * @param failedCall the call that got the 403; it is sent again after the refresh
     */
    private void refreshTokenRequest(final Call failedCall) {

        // The callback comes from the failed request's tag, so the outcome goes to the caller of
        // that request even if httpCallback has since been replaced. Without stored login info or
        // a refresh token, the request fails at once with HTTP_REQUEST_FAIL_UKNOW.
        final HttpCallback httpCallback = (HttpCallback) failedCall.request().tag();
        HttpLoginInfo loginInfo = GlobalData.getHttpLoginInfo();

        if (loginInfo == null) {
            httpCallback.fail(failedCall, HTTP_REQUEST_FAIL_UKNOW);
            return;
        }

        String refreshToken = loginInfo.getRefreshToken();

        if (TextUtils.isEmpty(refreshToken)) {
            httpCallback.fail(failedCall, HTTP_REQUEST_FAIL_UKNOW);
            return;
        }

        // The refresh grant goes to the same token endpoint as login, as a POST with only
        // grant_type and refresh_token and no Authorization header.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("grant_type", "refresh_token");
        builder.add("refresh_token", refreshToken);

        FormBody body = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(SERVER_OUTH + HTTP_REQUEST_LOGIN_SERVER);
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        // A client with OkHttp's default timeouts, separate from the one that sent the failed
        // request.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Only a 200 with a non-empty body updates the stored login info and triggers the
                // retry. Any other answer is reported to the request's callback.
                if (response.code() == HTTP_REQUEST_SUCCESS_200) {
                    String result = response.body().string();

                    if (!TextUtils.isEmpty(result)) {

                        LogUtil.i(TAG, "refresh token success");

                        HttpLoginInfo requestResult = null;
                        Gson gson = new Gson();
                        // The parsed response replaces the whole stored login info, refresh token
                        // included, so the getAccessToken call below already returns the new
                        // token.
                        requestResult = gson.fromJson(result, HttpLoginInfo.class);

                        GlobalData.setHttpLoginInfo(requestResult);

                        // After a refresh, the request that got the 403 is sent again with the new
                        // bearer token, marked so that a second 403 is reported, not refreshed.
                        Request.Builder retryBuilder = failedCall.request().newBuilder();
                        // The old header is removed first, because addHeader alone would send two
                        // Authorization values.
                        retryBuilder.removeHeader(HTTP_REQUEST_HEAD_AUTHORIZATION);
                        retryBuilder.addHeader(HTTP_REQUEST_HEAD_AUTHORIZATION, getAccessToken());
                        retryBuilder.tag(Boolean.class, true);

                        Request retryRequest = retryBuilder.build();

                        OkHttpClient client = new OkHttpClient();
                        Call newCall = client.newCall(retryRequest);
                        // The retry goes through the shared callback, which reads the HttpCallback
                        // from the copied request tags and sees the Boolean tag in its 403 check.
                        newCall.enqueue(callback);
                        return;
                    }
                }
                // Reached for a non-200 status or an empty body; the failed call, not the refresh
                // call, is passed to fail.
                httpCallback.fail(failedCall, HTTP_REQUEST_FAIL_UKNOW);
            }

            @Override
            public void onFailure(Call call, IOException e) {

                // Here the refresh call itself is passed to fail, not the request that got the
                // 403.
                httpCallback.fail(call, HTTP_REQUEST_FAIL_NET);
            }
        });

    }

    /**
     * 登录HTTP请求
     *
     * @param userName
     * @param passWord
     * @param grantType
     * @param callback
     */
    public void loginRequest(String userName, String passWord, String grantType, HttpCallback callback) {

        // With a null callback nothing is sent and nothing is reported.
        if (callback == null) {
            return;
        }

        httpCallback = callback;

        // httpCallback is replaced before this check; calls already started keep the callback
        // they were started with.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord) || TextUtils.isEmpty(grantType)) {
            return;
        }

        // The three form fields are sent as given, with grant_type first, then username and
        // password.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("grant_type", grantType);
        builder.add("username", userName);
        builder.add("password", passWord);

        FormBody body = builder.build();

        // Built inline rather than through getBasicRequest: header() sets a single Authorization
        // value, and no Accept-Language header is added.
        mBuilder = new Request.Builder();
        mBuilder.url(SERVER_OUTH + HTTP_REQUEST_LOGIN_SERVER);
        mBuilder.header("Authorization", getAuthorization());
        mBuilder.post(body);
        Request request = mBuilder.build();

        startRequest(request);
    }

    /**
     * 根据房间名称获取房间列表
     *
     * @param callback
     * @param roomName
     * @param pageSize
     */
    public void getRoomListRequest(HttpCallback callback, String roomName, int pageSize) {

        if (callback == null) {
            return;
        }

        httpCallback = callback;

        FormBody.Builder builder = new FormBody.Builder();

        // An empty roomName is left out, so the server then receives only pageSize. pageSize is
        // sent as decimal text, e.g. 20 becomes "20".
        if (!TextUtils.isEmpty(roomName)) {
            builder.add("roomName", roomName);
        }

        builder.add("pageSize", "" + pageSize);

        FormBody body = builder.build();

        String httpURL = SERVER_INTERFACE + HTTP_REQUEST_ROOM_LIST_SERVER;

        Request request = getRequest(httpURL, body);
        startRequest(request);
    }

    /**
     * 获取当前用户的信息
     *
     * @param callback
     */
    public void getCurrentUserInfoRequest(HttpCallback callback) {

        if (callback == null) {
            return;
        }

        httpCallback = callback;

        String httpURL = SERVER_INTERFACE + HTTP_REQUEST_CURRENT_USER_INFO;

        // The null body makes this a GET, carrying only the bearer and language headers.
        Request request = getRequest(httpURL, null);
        startRequest(request);
    }

    /**
     * 获取当前用户是否有过期产品
     *
     * @param callback
     */
    public void requestExpiredProductRemind(HttpCallback callback) {

        if (callback == null) {
            return;
        }

        httpCallback = callback;

        // An empty form body still makes this a POST, unlike the null body in
        // getCurrentUserInfoRequest.
        FormBody.Builder builder = new FormBody.Builder();

        FormBody body = builder.build();
        String httpURL = SERVER_INTERFACE + HTTP_REQUEST_EXPIRED_PRODUCTS_REMIND;

        Request request = getRequest(httpURL, body);
        startRequest(request);
    }

    /**
     * 获取用户创建的房间列表
     *
     * @param callback
     * @param pageSize
     */
    public void myRoomListRequest(HttpCallback callback, int pageSize) {

        if (callback == null) {
            return;
        }

        httpCallback = callback;

        FormBody.Builder builder = new FormBody.Builder();
        // Only pageSize is sent; the bearer token in getRequest identifies whose rooms are listed.
        builder.add("pageSize", "" + pageSize);

        FormBody body = builder.build();

        String httpURL = SERVER_INTERFACE + HTTP_REQUEST_MY_ROOM_LIST;
        Request request = getRequest(httpURL, body);
        startRequest(request);
    }

    /**
     * 根据房间id获取房间信息
     *
     * @param roomId
     * @param callback
     */
    public void roomInfoRequest(long roomId, HttpCallback callback) {

        if (callback == null) {
            return;
        }

        httpCallback = callback;

        FormBody.Builder builder = new FormBody.Builder();
        // The long id is sent as decimal text, e.g. 1024 becomes "1024".
        builder.add("roomId", "" + roomId);

        FormBody body = builder.build();

        String httpURL = SERVER_INTERFACE + HTTP_REQUEST_ROOM_INFO;

        Request request = getRequest(httpURL, body);
        startRequest(request);
    }

    /**
     * 在线创建房间或编辑房间
     *
     * @param callback
     * @param roomParams
     */
    public void createOrEditRoomRequest(int requestType, RoomParameter roomParams, HttpCallback callback) {

        // This check and every later validation failure return without calling callback.fail, so
        // the caller gets no result at all.
        if (callback == null) {
            return;
        }

        if (roomParams == null) {
            return;
        }

        // Set before the remaining checks, so the field changes even when a later check stops the
        // request.
        httpCallback = callback;

        String roomName = roomParams.getRoomName();
        int userType = roomParams.getLoginType();
        int maxUserCount = roomParams.getMaxUserCount();

        // A loginType of 0 is rejected; any other value is sent as verifyMode, and maxUserCount is
        // sent unchecked.
        if (TextUtils.isEmpty(roomName) || userType == 0) {
            return;
        }

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("roomName", roomName);
        builder.add("verifyMode", "" + userType);
        builder.add("maxUserCount", "" + maxUserCount);

        // Each password is sent only together with its flag set to "1". If a password is enabled
        // but empty, the request is dropped; a disabled one sends only the flag "0".
        boolean enableChairPassword = roomParams.isEnableChairPassword();
        if (enableChairPassword) {

            String passWord = roomParams.getChairPassword();
            if (TextUtils.isEmpty(passWord)) {
                return;
            }

            builder.add("ifChairPwd", "1");
            builder.add("chairPassword", passWord);
        } else {

            builder.add("ifChairPwd", "0");
        }

        boolean enableRoomPassword = roomParams.isEnableMeetingPassword();
        if (enableRoomPassword) {

            String passWord = roomParams.getRoomPassword();
            if (TextUtils.isEmpty(passWord)) {
                return;
            }

            builder.add("ifRoomPwd", "1");
            builder.add("password", passWord);
        } else {

            builder.add("ifRoomPwd", "0");
        }

        String httpURL = null;

        // 创建房间
        if (requestType == 1) {

            httpURL = SERVER_INTERFACE + HTTP_REQUEST_CREATE_ROOM;
        } else if (requestType == 2) {

            // 编辑房间
            httpURL = SERVER_INTERFACE + HTTP_REQUEST_EDIT_ROOM;

            String roomId = roomParams.getRoomId();

            if (TextUtils.isEmpty(roomId)) {
                return;
            }

            builder.add("roomId", roomId);
        }

        FormBody body = builder.build();
        Request request = getRequest(httpURL, body);
        startRequest(request);
    }

    /**
     * 获取手机验证码
     *
     * @param callback
     * @param mobile
     */
    public void getVerifyCodeRequest(HttpCallback callback, String mobile) {

        // Both checks run before httpCallback is replaced, unlike loginRequest, which replaces it
        // first.
        if (callback == null || TextUtils.isEmpty(mobile)) {
            return;
        }

        httpCallback = callback;

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", mobile);
        builder.add("contentTemplate", "password");

        FormBody body = builder.build();

        String httpURL = SERVER_INTERFACE + HTTP_REQUEST_VERIFY_CODE;

        // Basic client credentials are used, so this works with no stored login.
        Request request = getBasicRequest(httpURL, body);
        startRequest(request);
    }

    /**
     * 手机注册
     *
     * @param callback
     * @param mobile
     * @param verifyCode
     */
    public void registerRequest(HttpCallback callback, String mobile, String verifyCode) {

        if (callback == null || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
            return;
        }

        httpCallback = callback;

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", mobile);
        builder.add("verifyCode", verifyCode);
        // clientSource is a fixed value sent with every registration.
        builder.add("clientSource", "Android自注册");

        FormBody body = builder.build();

        String httpURL = SERVER_INTERFACE + HTTP_REQUEST_MOBILE_REGISTER;

        // Like getVerifyCodeRequest, this uses Basic credentials, since registration comes before
        // any login.
        Request request = getBasicRequest(httpURL, body);
        startRequest(request);
    }

    /**
     * 删除房间
     *
     * @param roomId
     * @param callback
     */
    public void deleteRoom(int roomId, HttpCallback callback) {

        if (callback == null) {
            return;
        }

        httpCallback = callback;

        FormBody.Builder builder = new FormBody.Builder();
        // roomId is an int here, while roomInfoRequest takes a long; both are sent as decimal
        // text.
        builder.add("roomId", "" + roomId);

        FormBody body = builder.build();

        String httpURL = SERVER_INTERFACE + HTTP_REQUEST_DELETE_ROOM;

        Request request = getRequest(httpURL, body);
        startRequest(request);
    }

    /**
     * 绑定第三方账号
     *
     * @param userId
     * @param bindingValue
     * @param token
     * @param bindingType
     * @param httpCallback
     */
    public void bindingAccount(String userId, String bindingValue, String token, int bindingType, HttpCallback httpCallback) {

        if (httpCallback == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(bindingValue) || TextUtils.isEmpty(token)) {
            return;
        }

        // this. is needed because the parameter shares the field's name.
        this.httpCallback = httpCallback;

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("bindingValue", bindingValue);
        builder.add("thirdPartyToken", token);
        builder.add("bindingType", bindingType + "");

        FormBody body = builder.build();

        // userId becomes the last path segment, e.g. "42" gives SERVER_INTERFACE + "/api/bind/42".
        String httpURL = SERVER_INTERFACE + "/api/bind/" + userId;

        Request request = getRequest(httpURL, body);
        startRequest(request);
    }

    /**
     * 请求微信access token
     *
     * @param appID
     * @param appSecret
     * @param code
     * @param httpCallback
     */
    public void requestWXTokent(String appID, String appSecret, String code, HttpCallback httpCallback) {

        if (httpCallback == null || TextUtils.isEmpty(appID) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(code)) {
            return;
        }

        this.httpCallback = httpCallback;

        // The GET goes to a fixed third-party host, not SERVER_OUTH or SERVER_INTERFACE, with
        // appid, secret, code and a fixed grant_type in the query string in that order.
        StringBuffer url = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token");
        url.append("?appid=" + appID);
        url.append("&secret=" + appSecret);
        url.append("&code=" + code);
        url.append("&grant_type=authorization_code");

        // The builder is local, and only Accept-Language is set; no Authorization header is added.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url.toString());
        requestBuilder.addHeader(HTTP_REQUEST_HEAD_LANGUAGE, getAcceptLanguage());
        // This request has no bearer token, so a 403 to it is reported without a token refresh.
        mBuilder = null;

        // No body is set, so this is a GET; its response reaches the caller through the shared
        // callback like any other request.
        Request request = requestBuilder.build();
        startRequest(request);
    }
}
