/*
 * Keeps bitmaps in a static map of soft references, so repeated requests for the same image reuse
 * one Bitmap until the garbage collector reclaims it. Scaled copies are keyed by path plus size,
 * and local images by name alone. An entry whose referent has been cleared is rebuilt and replaced
 * on the next request.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ImageCacheUtil {

    /*
     *该集合用来保存所有缩略提图片，若本地图片使用该方法获取
     * ，则key为本地图片名称+_+图片宽度+*+图片高度
     * ，若本地图片使用saveAndGetLocalImg方法， 则key为本地图片名称.
     */
    private static Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();


    /**
     * 将bitmap缩放，并放到缓存中
     *
     * @param bitmap      原始bitmap
     * @param imagePath   本地图片名字
     * @param scaleWidth  缩放后的图片宽度
     * @param scaleHeight 缩放后的图片高度
     * @return
     */
    public static Bitmap saveAndGetScaleLocalImg(Bitmap bitmap,
                                                 String imagePath, int scaleWidth, int scaleHeight) {
        Bitmap scaleBitmap = null;
        // The key depends only on path and size ("bg.png", 80, 60 gives "bg.png_80*60"), so a
        // later call with the same key gets the cached copy even if a different source bitmap is
        // passed.
        String saveScalePath = getSavaScalePath(imagePath, scaleWidth,
                scaleHeight);
        if (TextUtils.isEmpty(saveScalePath) || bitmap == null) {
            return scaleBitmap;
        } else {
            SoftReference<Bitmap> reference = imageCache.get(saveScalePath);
            // A missing entry and one cleared by the collector are treated alike: the bitmap is
            // rescaled and the entry overwritten.
            if (reference == null || reference.get() == null) {
                scaleBitmap = MeetingUtil.scaleImg(bitmap, scaleWidth,
                        scaleHeight);
                SoftReference<Bitmap> ref = new SoftReference<Bitmap>(scaleBitmap);
                imageCache.put(saveScalePath, ref);
            } else {
                scaleBitmap = reference.get();
            }
        }
        return scaleBitmap;
    }

    /**
     * 获取指定bitmap的key值
     *
     * @param imagePath
     * @param scaleWidth
     * @param scaleHeight
     * @return
     */
    private static String getSavaScalePath(String imagePath, int scaleWidth,
                                           int scaleHeight) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        } else {
            return imagePath + "_" + scaleWidth + "*" + scaleHeight;
        }
    }

    /**
     * 获取应用程序的本地图片
     *
     * @param context  上下文
     * @param id       图片id
     * @param imageUrl 图片名字
     * @return 如果出错的话，则返回null
     */
    public static Bitmap saveAndGetLocalImg(Context context, String imageUrl,
                                            int id) {
        Bitmap bitmap = null;
        // Non-positive ids and empty names give null without touching the cache.
        if (id <= 0 || TextUtils.isEmpty(imageUrl)) {
            return null;
        } else {
            SoftReference<Bitmap> reference = imageCache.get(imageUrl);
            if (reference == null || reference.get() == null) {// 在缓存中没有获取到
                // A null result is also wrapped and stored; its reference then reads as cleared,
                // so the next call loads again.
                bitmap = MeetingUtil.getLocalBitMap(context, id);
                SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bitmap);
                imageCache.put(imageUrl, ref);
            } else {
                bitmap = reference.get();
            }
        }

        return bitmap;
    }

}
