/*
 * Stand-in for the UMS SDK's NetworkUitlity (missing from the first commit): a synchronous HTTP
 * POST of a JSON body. A 200 reply gives flag true and the body as msg; any other reply or an
 * I/O error gives flag false and the body or the error text.
 */
package com.wbtech.ums.common;

import com.wbtech.ums.objects.MyMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUitlity {

    public static MyMessage post(String url, String data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                in.close();
            }
            String msg = body.toString("UTF-8");
            CommonUtil.printLog("NetworkUitlity", url + " -> " + status + " " + msg);
            return new MyMessage(status == 200, msg);
        } catch (IOException e) {
            return new MyMessage(false, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
