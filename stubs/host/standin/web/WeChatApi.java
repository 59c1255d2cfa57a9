/*
 * Stand-in for WeChat's sign-in token endpoint (sign-in service not rebuilt), the
 * https://api.weixin.qq.com/sns/oauth2/access_token that okhttp/HttpRequest.requestWXTokent names;
 * stubs/hosts points that host at loopback and Servers serves it over HTTPS on port 443. A one-time
 * code that the WeChat SDK stand-in (WXAPIFactory) handed to the app is exchanged once for its open
 * id and a new access token, kept in MeetingStore.wxTokens for the interface server's
 * third_party_wx grant; an unknown or used code gets WeChat's error shape (errcode/errmsg).
 */
package standin.web;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.UUID;

import standin.store.MeetingStore;

public class WeChatApi implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            // Only the code is read here; appid, secret and grant_type are ignored, while WeChat's
            // endpoint checks them.
            String openId = WXAPIFactory.redeemCode(WebApi.form(query != null ? query : "").get("code"));
            JsonObject o = new JsonObject();
            if (openId == null) {
                o.addProperty("errcode", 40029);
                o.addProperty("errmsg", "invalid code");
            } else {
                String token = UUID.randomUUID().toString();
                MeetingStore store = MeetingStore.get();
                synchronized (store) {
                    store.wxTokens.put(token, openId);
                }
                o.addProperty("access_token", token);
                o.addProperty("expires_in", WebApi.TOKEN_SECONDS);
                o.addProperty("openid", openId);
            }
            WebApi.send(ex, WebApi.ok(o));
        } finally {
            ex.close();
        }
    }
}
