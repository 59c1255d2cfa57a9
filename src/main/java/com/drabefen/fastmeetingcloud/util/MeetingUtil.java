package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MeetingUtil {

    /**
     * Stretches to exactly width x height without keeping the aspect ratio; filtering smooths the
     * result.
     */
    public static Bitmap scaleImg(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes a drawable resource; null when it is not a bitmap.
     */
    public static Bitmap getLocalBitMap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
