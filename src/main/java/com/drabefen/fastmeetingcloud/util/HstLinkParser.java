/*
 * Pulls key=value pairs out of an invitation link and keeps them in one map that the getters read.
 * parser first uses getRealValue to cut the link down to the piece after "//". It then splits that
 * piece on "/" and URL-decodes each value. parserLocal splits the raw link the same way but stores
 * values as they are. Pairs from every call build up in the map, a later duplicate key overwrites
 * the earlier one, nothing here clears the map, and the String getters return null for a key that
 * no parse has supplied.
 */
package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 分析邀请链接中的关键数据
 *
 */
public class HstLinkParser {

    private String tag = "HstLinkParser";

    /**
     * Shared by both parse methods and all getters; values are stored as strings and converted
     * only when read.
     */
    private HashMap<String, String> dataHashMap = new HashMap<String, String>();

    private String getDecodeBase64(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        } else {
            String s = "";
            try {
                byte[] spByte = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
                s = new String(spByte, "UTF-8");
            } catch (Exception e) {
            }
            return s;
        }
    }

    /**
     * 邀请链接中的信息经过URL编码，故在获取信息时需要将数据转换成正常数据
     *
     * @param encoded
     * @return
     */
    private String getURLDecoder(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        } else {
            // Empty input gives null, but a decode failure (for example a stray "%" with no hex
            // digits after it) is swallowed and gives an empty string.
            String s = "";
            try {
                s = URLDecoder.decode(encoded, "UTF-8");
            } catch (Exception e) {
            }
            return s;
        }
    }

    /**
     * 取出链接中第一个"//"之后的内容
     *
     * @param link
     * @return
     */
    public String getRealValue(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        } else if (!link.contains("//")) {
            return null;
        } else {
            String s = null;
            String[] sArray = link.split("//");
            if (sArray != null && sArray.length >= 2) {
                s = sArray[1];
            }
            return s;
        }
    }

    public void parserLocal(String link) {

        if (TextUtils.isEmpty(link)) {
            return;
        } else if (!link.contains("/")) {
            return;
        } else {
            String[] sArray = link.split("/");
            for (int index = 0; index < sArray.length; index++) {
                String sTmp = sArray[index];
                if (sTmp.contains("=")) {
                    String[] sTmpArray = sTmp.split("=");
                    // A segment counts only when it splits into exactly two parts, so "k=" and
                    // "k=a=b" are both skipped; empty segments from "//" contain no "=" and are
                    // passed over.
                    if (sTmpArray != null && sTmpArray.length == 2) {
                        dataHashMap.put(sTmpArray[0], sTmpArray[1]);
                    }
                }
            }
        }
    }


    /**
     * 解析出传入的数据
     *
     * @param link
     */
    public void parser(String link) {
        link = getRealValue(link);
        if (TextUtils.isEmpty(link)) {
            return;
        } else if (!link.contains("/")) {
            return;
        } else {
            String[] sArray = link.split("/");
            for (int index = 0; index < sArray.length; index++) {
                String sTmp = sArray[index];
                if (TextUtils.isEmpty(sTmp)) {

                } else if (sTmp.contains("=")) {
                    String[] sTmpArray = sTmp.split("=");
                    if (sTmpArray != null && sTmpArray.length == 2) {
                        // Only the value is URL-decoded; the key is stored exactly as split.
                        dataHashMap.put(sTmpArray[0], getURLDecoder(sTmpArray[1]));
                    }
                }
            }
        }
    }

    /**
     * 输出所有数值
     */
    public void display() {
        Iterator<String> iter = dataHashMap.keySet().iterator();

        while (iter.hasNext()) {
            String key = iter.next();
            LogUtil.i(tag, key + "; " + dataHashMap.get(key));
        }
    }

    /**
     * 获取link信息
     *
     * @return
     */
    public String getLink() {
        return dataHashMap.get(Constant.KEY_LINK);
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getUname() {
        return dataHashMap.get(Constant.KEY_UNAME);
    }

    /**
     * 获取用户密码，此值未进行url编码
     *
     * @return
     */
    public String getUpwd() {
        return dataHashMap.get(Constant.KEY_UPWD);
    }

    /**
     * 获取用户类型
     *
     * @return
     */
    public int getUtype() {
        String s = dataHashMap.get(Constant.KEY_UTYPE);
        // Turning the string into an int, including when the key is missing, is left to
        // StringUtil.getStringValue.
        return StringUtil.getStringValue(s);
    }

    /**
     * 获取要加入的房间号码
     *
     * @return
     */
    public int getRid() {
        String s = dataHashMap.get(Constant.KEY_RID);
        return StringUtil.getStringValue(s);
    }

    /**
     * 获取房间密码
     *
     * @return
     */
    public String getRpwd() {
        return dataHashMap.get(Constant.KEY_RPWD);
    }

}
