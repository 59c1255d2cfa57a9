package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

/**
 * Input checks; the emoji filter uses the same char ranges as FeedbackActivity.
 */
public class InputUtil {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isAllSpace(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean hasEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isNoEmoji(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops every char outside the allowed ranges; returns "" for null or empty text.
     */
    public static String deEmojiCharacter(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isNoEmoji(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isNoEmoji(char codePoint) {
        // Surrogates 0xD800-0xDFFF are outside these ranges, so any character above U+FFFF counts
        // here, emoji or not, and each half is dropped separately. Control chars other than 0,
        // tab, LF and CR count too.
        return codePoint == 0x0
                || codePoint == 0x9
                || codePoint == 0xA
                || codePoint == 0xD
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }
}
