/*
 * Stand-in for the UMS SDK's MyMessage (missing from the first commit): the outcome of one HTTP
 * post, a success flag and the reply body (or the error text).
 */
package com.wbtech.ums.objects;

public class MyMessage {

    private final boolean flag;
    private final String msg;

    public MyMessage(boolean flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
