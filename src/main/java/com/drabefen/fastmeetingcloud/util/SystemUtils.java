/*
 * Two small system helpers: one closes the soft keyboard for a view's window, the other gives the
 * device language as a short code.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class SystemUtils {

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input manager or view skips the call instead of failing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 系统语言: "zh_tw" for Chinese in Taiwan or Hong Kong, else the language code, e.g. "en", "zh".
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Only Chinese with country TW or HK maps to "zh_tw"; zh_CN or a bare zh returns "zh".
        if ("zh".equals(language) && ("TW".equals(country) || "HK".equals(country))) {
            return "zh_tw";
        }
        return language;
    }
}
