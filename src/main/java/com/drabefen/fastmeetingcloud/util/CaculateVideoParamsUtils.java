/*
 * Holds one shared set of video limits (maximum bitrate, frame rate, width and height) that
 * callers set through the setters, and computes a bitrate for a "width*height" size from them. The
 * bitrate grows with picture area as 2 raised to the base-3 log of the area ratio, so each
 * tripling of the pixel count doubles it. The fields start at 0, so the setters must run before
 * adjustBitrate.
 */
package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

public class CaculateVideoParamsUtils {

    private static CaculateVideoParamsUtils instance;

    private static int LOG_BASE = 3;
    private static int VIDEO_MINBITRATE_REFWIDTH = 320;
    private static int VIDEO_MINBITRATE_REFHEIGHT = 240;
    private static int VIDEO_MINBITRATE = 10;

    private int maxBitrate;
    private int nMaxVideoWidth;
    private int nMaxVideoHeight;
    private int maxFrameRate;

    private CaculateVideoParamsUtils() {

    }

    /**
     * Creates the single instance lazily on the first call; every caller then shares its limits.
     */
    public static CaculateVideoParamsUtils getInstance() {
        if (instance == null) {
            instance = new CaculateVideoParamsUtils();
        }

        return instance;
    }

    public int adjustBitrate(String currsize) {
        int curentWidth = 0;
        int curentHeight = 0;
        // An empty size, or one without '*', leaves both dimensions at 0; the logs then drive both
        // candidate bitrates to 0, so the result is 0. Non-numeric parts make parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(currsize) && currsize.contains("*")) {
            String[] arr = currsize.split("\\*");
            curentWidth = Integer.parseInt(arr[0]);
            curentHeight = Integer.parseInt(arr[1]);
        }

        StringUtil.logDelete();
        int maxFrameRate = this.maxFrameRate;
        int maxBitrate = this.maxBitrate;
        //计算基准码率
        double dbRefSizeScale = (curentWidth * curentHeight) / (double) (VIDEO_MINBITRATE_REFWIDTH * VIDEO_MINBITRATE_REFHEIGHT);
        // Example: 640*480 is 4 times 320*240; log3(4) ≈ 1.262 and 2^1.262 ≈ 2.398, so at 15 fps
        // the reference is (int)(10 × 2.398 × 15) = 359.
        double dbRefLog = Math.log(dbRefSizeScale) / Math.log(LOG_BASE);
        double dbRefScale = Math.pow(2, dbRefLog);
        // The reference bitrate for this size, capped at the configured maximum.
        int nRefBitrate = (int) (VIDEO_MINBITRATE * dbRefScale * maxFrameRate);
        if (nRefBitrate > maxBitrate) {
            nRefBitrate = maxBitrate;
        }

        int nMaxSize = nMaxVideoWidth * nMaxVideoHeight;
        // The maximum bitrate scaled down for a size below the configured maximum size.
        double dbSizeScale = nMaxSize / (double) (curentWidth * curentHeight);
        double dbLog = Math.log(dbSizeScale) / Math.log(LOG_BASE);
        double dbScale = Math.pow(2, dbLog);
        // Continuing with a maximum size of 1280*720 and a maximum bitrate of 1000: 921600/307200
        // = 3, log3(3) = 1 and 2^1 = 2, giving 500. The reference of 359 is only a floor, so 500
        // is returned.
        int nAdjustBitrate = (int) (maxBitrate / dbScale);
        if (nAdjustBitrate < nRefBitrate) {
            nAdjustBitrate = nRefBitrate;
        }

        return nAdjustBitrate;
    }

    /**
     * Returns width times height parsed from a "width*height" string, or 0 when the string is
     * empty or has no '*'.
     */
    public static int getmultiply(String size) {
        int product = 0;
        if (!TextUtils.isEmpty(size) && size.contains("*")) {
            String[] arr = size.split("\\*");
            int width = Integer.parseInt(arr[0]);
            int height = Integer.parseInt(arr[1]);
            product = width * height;
        }
        return product;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public int getnMaxVideoWidth() {
        return nMaxVideoWidth;
    }

    public void setnMaxVideoWidth(int nMaxVideoWidth) {
        this.nMaxVideoWidth = nMaxVideoWidth;
    }

    public int getnMaxVideoHeight() {
        return nMaxVideoHeight;
    }

    public void setnMaxVideoHeight(int nMaxVideoHeight) {
        this.nMaxVideoHeight = nMaxVideoHeight;
    }

    public int getMaxFrameRate() {
        return maxFrameRate;
    }

    public void setMaxFrameRate(int maxFrameRate) {
        this.maxFrameRate = maxFrameRate;
    }
}
