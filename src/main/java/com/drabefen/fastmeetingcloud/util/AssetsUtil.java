/*
 * Reads a named file from the app's assets into one string, joining its lines without line breaks
 * and decoding with the reader's default charset.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsUtil {

    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static String getAssertFile(Context context, String name) {

        StringBuilder buff = new StringBuilder();
        BufferedReader bufReader = null;

        try {
            // Any failure, such as a missing asset, is swallowed, and the text read so far
            // (possibly empty) is returned.
            bufReader = new BufferedReader(new InputStreamReader(context.getAssets().open(name)));

            String line = null;
            while ((line = bufReader.readLine()) != null) {
                buff.append(line);
            }

            bufReader.close();
        } catch (Exception e) {
        } finally {


            // This close covers the exception path; closing an already-closed reader again has no
            // effect.
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (Exception e) {
            }
        }

        return buff.toString();
    }
}
