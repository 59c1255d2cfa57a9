/*
 * Shrinks a picture file for sending. A bounds-only decode reads the image size, and a
 * power-of-two sample size decodes it close to the requested dimensions. JPEG re-encoding at
 * falling quality then brings it under a size limit, and the result is decoded back into a Bitmap.
 */
package com.drabefen.fastmeetingcloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class MainUtil {

    /**
     * Decodes the picture scaled down to about width x height, then lowers the JPEG quality until
     * it is at most maxSizeKB. Returns null when the file cannot be decoded.
     */
    public static Bitmap compressImage(String path, int maxSizeKB, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size while the halved image still covers both targets. For example,
        // 4000x3000 towards 1000x1000 reaches 2, then stops because 3000/4 = 750 is under 1000, so
        // the decode is about 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 per pass and stops at 10, so a picture still over the limit at
        // quality 10 is returned as it is. Since size/1024 rounds down, up to 1023 bytes over
        // maxSizeKB still pass.
        while (baos.size() / 1024 > maxSizeKB && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Quality 100 means the first encoding already fit, so the decoded bitmap is returned
        // without a round trip through JPEG.
        if (quality == 100) {
            return bitmap;
        }
        byte[] data = baos.toByteArray();
        Bitmap compressed = BitmapFactory.decodeByteArray(data, 0, data.length);
        // If the compressed bytes cannot be decoded, the uncompressed bitmap is returned instead
        // of null.
        return compressed != null ? compressed : bitmap;
    }
}
