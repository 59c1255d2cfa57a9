package com.drabefen.fastmeetingcloud.domain;

/**
 * The reply of POST open/users/v2 (sign-up by phone). resCode 1 is success and carries the trial
 * grant (productName, tryDays, tryPoint = trial user count); -999 is an error whose text is in
 * errorInfo.verifyCodeMsg (with resMessage "success" for a wrong verify code).
 * JSON: {"resCode":1,"resMessage":"success","errorInfo":{"verifyCodeMsg":"..."},
 * "productName":"...","tryDays":30,"tryPoint":10}
 */
public class RegisterResult {

    private int resCode;
    private String resMessage;
    /**
     * Expected only with -999; on success it may be null, so check it before reading
     * verifyCodeMsg.
     */
    private ErrorInfo errorInfo;
    private String productName;
    /**
     * Both trial numbers parse as 0 when absent, e.g. on an error reply.
     */
    private int tryDays;
    private int tryPoint;

    public int getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public String getProductName() {
        return productName;
    }

    public int getTryDays() {
        return tryDays;
    }

    public int getTryPoint() {
        return tryPoint;
    }

    public static class ErrorInfo {

        private String verifyCodeMsg;

        public String getVerifyCodeMsg() {
            return verifyCodeMsg;
        }
    }
}
