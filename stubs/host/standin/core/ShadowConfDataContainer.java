/*
 * Stand-in for the native ConfDataContainer: the core's working copy (cache) of the login and
 * network params, saved back to ConfConfig by saveLoginParamFromCache; the chosen room and its file
 * list from the MeetingStore. init is the native process start.
 */
package standin.core;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashSet;
import java.util.Set;

import standin.store.MeetingStore;

@Implements(value = ConfDataContainer.class, isInAndroidSdk = false)
public class ShadowConfDataContainer {
    static LoginParam login;
    static NetworkParam network;
    static AudioParam audioParam;
    static VideoParam videoParam;
    /** Users whose audio the app stopped receiving (during a phone call). */
    static final Set<Long> mutedUsers = new HashSet<>();

    static {
        reset();
    }

    @Resetter
    public static void reset() {
        synchronized (Meeting.STORE) {
            login = Meeting.copy(ShadowConfConfig.login);
            network = Meeting.copy(ShadowConfConfig.network);
            audioParam = null;
            videoParam = null;
            mutedUsers.clear();
        }
    }

    @Implementation
    protected boolean init(String projectPath, String oemInfo, String projectConfigPath, String sysTmpPath) {
        synchronized (Meeting.STORE) {
            Meeting.processStart();
            ShadowConfConfig.readOemInfo(oemInfo);
            return true;
        }
    }

    @Implementation
    protected void setLoginNetworkParamToCache(NetworkParam networkParam) {
        synchronized (Meeting.STORE) {
            network = Meeting.copy(networkParam);
        }
    }

    @Implementation
    protected NetworkParam getLoginNetworkParamFromCache() {
        synchronized (Meeting.STORE) {
            return Meeting.copy(network);
        }
    }

    @Implementation
    protected void setLoginInfoToCache(LoginParam loginInfo) {
        synchronized (Meeting.STORE) {
            login = Meeting.copy(loginInfo);
        }
    }

    @Implementation
    protected LoginParam getLoginInfoFromCache() {
        synchronized (Meeting.STORE) {
            return Meeting.copy(login);
        }
    }

    @Implementation
    protected void saveLoginParamFromCache() {
        synchronized (Meeting.STORE) {
            ShadowConfConfig.login = Meeting.copy(login);
        }
    }

    @Implementation
    protected void setCurrentRoomInfoByRoomID(long roomId) {
        synchronized (Meeting.STORE) {
            Meeting.currentRoomId = roomId;
        }
    }

    @Implementation
    protected RoomInfo getCurrentRoomInfo() {
        return Meeting.roomInfo();
    }

    @Implementation
    protected WFILELISTITEM[] getRoomFileList() {
        synchronized (Meeting.STORE) {
            MeetingStore.Room room = Meeting.STORE.room(Meeting.roomId != 0 ? Meeting.roomId : Meeting.currentRoomId);
            return room == null ? null : Meeting.copy(room.files.toArray(new WFILELISTITEM[0]));
        }
    }

    @Implementation
    protected void ApplyAudioParam(AudioParam param) {
        synchronized (Meeting.STORE) {
            audioParam = Meeting.copy(param);
        }
    }

    @Implementation
    protected void ApplyVideoParam(VideoParam param) {
        synchronized (Meeting.STORE) {
            videoParam = Meeting.copy(param);
        }
    }

    @Implementation
    protected void startRecvUserAudio(long userId) {
        synchronized (Meeting.STORE) {
            mutedUsers.remove(userId);
        }
    }

    @Implementation
    protected void stopRecvUserAudio(long userId) {
        synchronized (Meeting.STORE) {
            mutedUsers.add(userId);
        }
    }

    /** Whether the local core plays this user's audio (for tests). */
    public static boolean receivesAudio(long userId) {
        synchronized (Meeting.STORE) {
            return !mutedUsers.contains(userId);
        }
    }
}
