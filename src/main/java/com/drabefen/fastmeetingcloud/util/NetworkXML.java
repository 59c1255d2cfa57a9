/*
 * Loads six server and account settings from the app's network XML resource into static fields on
 * first use and serves them afterward. Each getter parses the whole resource only while its own
 * field is empty. One parse fills every field whose tag is present, so the values are shared by
 * all callers for the life of the process. A tag absent from the resource leaves its field null,
 * and its getter then reparses on every call.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取network.xml文件
 */
public class NetworkXML {

    private static String serverOuth;
    private static String serverInterface;
    private static String outhID;
    private static String outhValue;
    private static String tryoutRoomId;
    private static String findAccountUrl;

    private static void parseXML(Activity activity) {

        // Only the activity's resources are used; the activity itself is not kept.
        XmlResourceParser xmlParser = activity.getResources().getXml(R.xml.network);

        try {
            int eventType = xmlParser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Tag names are matched exactly and case-sensitively. nextText moves the
                        // parser to the element's end tag and returns its text, and any other tag
                        // is passed over.
                        String xmlElem = xmlParser.getName();

                        if (xmlElem.equals("serverouth")) {
                            serverOuth = xmlParser.nextText();
                        } else if (xmlElem.equals("serverinterface")) {
                            serverInterface = xmlParser.nextText();
                        } else if (xmlElem.equals("outhid")) {
                            outhID = xmlParser.nextText();
                        } else if (xmlElem.equals("outhvalue")) {
                            outhValue = xmlParser.nextText();
                        } else if (xmlElem.equals("tryoutRoomId")) {
                            tryoutRoomId = xmlParser.nextText();
                        } else if (xmlElem.equals("findAccoutUrl")) {
                            findAccountUrl = xmlParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }

        } catch (XmlPullParserException e) {
            // A malformed resource stops the parse with whatever fields were already set, and the
            // close in finally releases the parser either way.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xmlParser.close();
        }

    }

    public static String getServerOuth(Activity activity) {
        if (TextUtils.isEmpty(serverOuth)) {
            parseXML(activity);
        }
        return serverOuth;
    }

    public static String getServerInterface(Activity activity) {
        if (TextUtils.isEmpty(serverInterface)) {
            parseXML(activity);
        }
        return serverInterface;
    }

    public static String getOuthID(Activity activity) {
        if (TextUtils.isEmpty(outhID)) {
            parseXML(activity);
        }
        return outhID;
    }

    public static String getOuthValue(Activity activity) {
        if (TextUtils.isEmpty(outhValue)) {
            parseXML(activity);
        }
        return outhValue;
    }

    public static String getTryoutRoomId(Activity activity) {
        if (TextUtils.isEmpty(tryoutRoomId)) {
            parseXML(activity);
        }
        return tryoutRoomId;
    }

    public static String getFindAccountUrl(Activity activity) {
        if (TextUtils.isEmpty(findAccountUrl)) {
            parseXML(activity);
        }
        return findAccountUrl;
    }

}
