/*
 * Stand-in for the native ConfConfig: the login, network, client and video parameters kept as the
 * core's stored settings. A write takes effect at once; reads return copies.
 */
package standin.core;

import com.drabefen.nativeapi.adaptor.ClientCapability;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = ConfConfig.class, isInAndroidSdk = false)
public class ShadowConfConfig {
    static LoginParam login;
    static NetworkParam network;
    static ClientConfig client;
    static final Map<Byte, VideoParam> video = new HashMap<>();

    static {
        reset();
    }

    @Resetter
    public static void reset() {
        synchronized (Meeting.STORE) {
            login = new LoginParam();
            login.bExitNormalOnMeetingRoom = true;
            network = new NetworkParam();
            client = new ClientConfig();
            client.TerminalType = RoomUserInfo.TERMINAL_MOBILE;
            client.strProductID = "";
            client.strProductName = "";
            client.strClientVersion = "";
            client.lsDefServer = new String[0];
            client.ClientCapa = new ClientCapability();
            RoomConfig config = new RoomConfig();
            config.bEnableVideo = config.bEnableAudio = config.bEnableChat = config.bEnableFile = 1;
            config.bEnableWB = config.bEnableApp = config.bEnableMultiVideo = 1;
            VideoParam defaults = new VideoParam();
            config.dwVideoWidth = defaults.nWidth;
            config.dwVideoHeight = defaults.nHeigth;
            config.dwVideoFrameRate = defaults.nFrameRate;
            config.dwVideoBitrate = defaults.nBitrate;
            client.config = config;
            video.clear();
        }
    }

    /** Product name and version come from the OEM info the app hands to the core at start. */
    static void readOemInfo(String oemInfo) {
        client.strProductName = tag(oemInfo, "ProductName", client.strProductName);
        client.strProductID = tag(oemInfo, "ProductID", client.strProductName);
        client.strClientVersion = tag(oemInfo, "Version", client.strClientVersion);
    }

    private static String tag(String xml, String name, String otherwise) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml != null ? xml : "");
        return m.find() ? m.group(1).trim() : otherwise;
    }

    @Implementation
    protected LoginParam ReadLoginParam() {
        synchronized (Meeting.STORE) {
            return Meeting.copy(login);
        }
    }

    @Implementation
    protected void WriteLoginParam(LoginParam param) {
        synchronized (Meeting.STORE) {
            login = Meeting.copy(param);
        }
    }

    @Implementation
    protected NetworkParam ReadNetworkParam() {
        synchronized (Meeting.STORE) {
            return Meeting.copy(network);
        }
    }

    @Implementation
    protected ClientConfig ReadClientConfig() {
        synchronized (Meeting.STORE) {
            return Meeting.copy(client);
        }
    }

    @Implementation
    protected VideoParam ReadVideoParam(byte bACT) {
        synchronized (Meeting.STORE) {
            if (!video.containsKey(bACT)) {
                video.put(bACT, new VideoParam());
            }
            return Meeting.copy(video.get(bACT));
        }
    }
}
