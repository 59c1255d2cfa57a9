package com.drabefen.fastmeetingcloud.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an HttpRequest call. Both methods run on the OkHttp thread; the response body is
 * closed after success returns, so it must be read inside it.
 */
public interface HttpCallback {

    /**
     * An OkHttp body can be read only once, so read it here a single time.
     */
    void success(Call call, Response response);

    /**
     * @param errorCode 400, 502, HttpRequest.HTTP_REQUEST_FAIL_UKNOW or HTTP_REQUEST_FAIL_NET
     */
    void fail(Call call, int errorCode);
}
