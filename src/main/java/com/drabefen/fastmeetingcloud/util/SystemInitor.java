/*
 * Holds video size, frame rate, bit rate and AEC settings read from an XML document, plus fixed
 * authorization values, in one eagerly built shared instance. initor walks the pull parser once:
 * each start tag named entry is matched on its first attribute, and the text of that entry's child
 * elements fills the size lists or the min and max strings. Values stay strings, and the getters
 * and setters hand the same objects to every caller, so a later initor or setter call changes what
 * all readers see.
 */
package com.drabefen.fastmeetingcloud.util;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SystemInitor {
    /**
     * Built when the class loads, so getInstance does not return null; the protected constructor
     * still lets subclasses make other instances.
     */
    private static final SystemInitor instance = new SystemInitor();

    protected SystemInitor() {
    }

    public static SystemInitor getInstance() {
        return instance;
    }

    // 标清
    private List<String> videosizeStandard = new ArrayList<String>();
    // 高清
    private List<String> videosizeComposite = new ArrayList<String>();

    // 标清
    private String frameRateMinStandard;
    private String frameRateMaxStandard;
    // 高清
    private String frameRateMinComposite;
    private String frameRateMaxComposite;

    // 标清
    private String bitRateMinStandard;
    private String bitRateMaxStandard;
    // 高清
    private String bitRateMinComposite;
    private String bitRateMaxComposite;

    // AEC
    private String aecValue;

    // 第三方授权
    private String outhUrlAuth = "https://oauth.example";
    private String outhUrlSource = "https://interface.example";
    private String outhId = "YOUR_CLIENT_ID";
    private String outhValue = "YOUR_CLIENT_SECRET";

    public void initor(XmlPullParser xmlParser) {
        // Any exception, whether a parse error or a missing attribute, ends parsing silently;
        // values read before it are kept and the rest stay as they were.
        try {
            // Parsing starts from the parser's current event, so a parser that has already moved
            // past some entries only sees the rest.
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The first attribute's value, whatever its name, chooses the setting; an
                        // entry with no attributes makes getAttributeValue(0) throw, which ends
                        // parsing.
                        if (xmlParser.getName().equals("entry")) {
                            if ("videoCaptureSizeStandard".equals(xmlParser
                                    .getAttributeValue(0))) {
                                // 标清尺寸
                                while (xmlParser.next() != XmlPullParser.END_TAG) {
                                    if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                                        String videoSizeSt = xmlParser.nextText();
                                        if (!videosizeStandard.contains(videoSizeSt)) {
                                            videosizeStandard.add(videoSizeSt);
                                        }
                                    }
                                }
                            } else if ("videoCaptureSizeComposite".equals(xmlParser
                                    .getAttributeValue(0))) {
                                // 高清尺寸
                                while (xmlParser.next() != XmlPullParser.END_TAG) {
                                    if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                                        String videoSizeCp = xmlParser.nextText();
                                        if (!videosizeComposite.contains(videoSizeCp)) {
                                            videosizeComposite.add(videoSizeCp);
                                        }
                                    }
                                }
                            } else if ("frameRateStandard".equals(xmlParser.getAttributeValue(0))) {
                                // 标清帧率范围
                                xmlParser.next();
                                frameRateMinStandard = xmlParser.nextText();
                                xmlParser.next();
                                frameRateMaxStandard = xmlParser.nextText();
                            } else if ("frameRateComposite".equals(xmlParser
                                    .getAttributeValue(0))) {
                                // 高清帧率范围
                                xmlParser.next();
                                frameRateMinComposite = xmlParser.nextText();
                                xmlParser.next();
                                frameRateMaxComposite = xmlParser.nextText();
                            } else if ("bitRateStandard".equals(xmlParser.getAttributeValue(0))) {
                                // 标清码率范围
                                xmlParser.next();
                                bitRateMinStandard = xmlParser.nextText();
                                xmlParser.next();
                                bitRateMaxStandard = xmlParser.nextText();
                            } else if ("bitRateComposite".equals(xmlParser.getAttributeValue(0))) {
                                // 高清码率范围
                                xmlParser.next();
                                bitRateMinComposite = xmlParser.nextText();
                                xmlParser.next();
                                bitRateMaxComposite = xmlParser.nextText();
                            } else if ("aec".equals(xmlParser.getAttributeValue(0))) {
                                // AEC
                                xmlParser.next();
                                // Only the first child's text is read as the AEC value.
                                aecValue = xmlParser.nextText();
                            }
                        }
                        break;
                }
                // After a handled entry the parser sits on an end tag of that entry or of its last
                // child, so this step moves on past it.
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each element's toString result, in list order; an empty list gives a zero-length array.
     */
    public static String[] toStringArray(List<String> list) {
        String[] myStringArray = null;

        Object[] objs = list.toArray();
        myStringArray = new String[objs.length];
        for (int i = 0; i < objs.length; ++i) {
            myStringArray[i] = objs[i].toString();
        }

        return myStringArray;
    }

    /**
     * The live list is returned, so a caller's edits change the shared settings, while the setters
     * replace the list object itself.
     */
    public List<String> getVideosizeStandard() {
        return videosizeStandard;
    }

    public void setVideosizeStandard(List<String> videosizeStandard) {
        this.videosizeStandard = videosizeStandard;
    }

    public List<String> getVideosizeComposite() {
        return videosizeComposite;
    }

    public void setVideosizeComposite(List<String> videosizeComposite) {
        this.videosizeComposite = videosizeComposite;
    }

    public String getFrameRateMinStandard() {
        return frameRateMinStandard;
    }

    public void setFrameRateMinStandard(String frameRateMinStandard) {
        this.frameRateMinStandard = frameRateMinStandard;
    }

    public String getFrameRateMaxStandard() {
        return frameRateMaxStandard;
    }

    public void setFrameRateMaxStandard(String frameRateMaxStandard) {
        this.frameRateMaxStandard = frameRateMaxStandard;
    }

    public String getFrameRateMinComposite() {
        return frameRateMinComposite;
    }

    public void setFrameRateMinComposite(String frameRateMinComposite) {
        this.frameRateMinComposite = frameRateMinComposite;
    }

    public String getFrameRateMaxComposite() {
        return frameRateMaxComposite;
    }

    public void setFrameRateMaxComposite(String frameRateMaxComposite) {
        this.frameRateMaxComposite = frameRateMaxComposite;
    }

    public String getBitRateMinStandard() {
        return bitRateMinStandard;
    }

    public void setBitRateMinStandard(String bitRateMinStandard) {
        this.bitRateMinStandard = bitRateMinStandard;
    }

    public String getBitRateMaxStandard() {
        return bitRateMaxStandard;
    }

    public void setBitRateMaxStandard(String bitRateMaxStandard) {
        this.bitRateMaxStandard = bitRateMaxStandard;
    }

    public String getBitRateMinComposite() {
        return bitRateMinComposite;
    }

    public void setBitRateMinComposite(String bitRateMinComposite) {
        this.bitRateMinComposite = bitRateMinComposite;
    }

    public String getBitRateMaxComposite() {
        return bitRateMaxComposite;
    }

    public void setBitRateMaxComposite(String bitRateMaxComposite) {
        this.bitRateMaxComposite = bitRateMaxComposite;
    }
    
    public String getAecValue() {
        return aecValue;
    }

    public void setAecValue(String aecValue) {
        this.aecValue = aecValue;
    }

    /**
     * The four authorization values have no setters and initor does not assign them, so they keep
     * their initial values.
     */
    public String getOuthUrlAuth() {
        return outhUrlAuth;
    }

    public String getOuthUrlSource() {
        return outhUrlSource;
    }

    public String getOuthId() {
        return outhId;
    }

    public String getOuthValue() {
        return outhValue;
    }
}
