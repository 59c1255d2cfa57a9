/*
 * Keeps one shared ConfigEntity and copies it to and from the private SharedPreferences file named
 * by DATA_NAME. LoadConfig overwrites the shared instance's fields in place and returns that same
 * object, so every holder of the instance sees the loaded values. SaveConfig writes the shared
 * instance's current fields back under the same keys. Callers therefore load at start, change the
 * shared entity, and call SaveConfig to persist the changes.
 */
package com.drabefen.fastmeetingcloud.function;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigService {

    private static ConfigEntity configEntity;
    private static final String DATA_NAME = "hstData";

    /**
     * Lazily creates the shared entity; synchronized so two first callers cannot each create their
     * own instance.
     */
    public synchronized static ConfigEntity getConfigEntityInstance() {
        if (configEntity == null) {
            configEntity = new ConfigEntity();
        }
        return configEntity;
    }

    /**
     * Absent keys take the defaults given here, which can differ from the field initializers:
     * vedioModel becomes 2 and isNormalExit true.
     */
    public static ConfigEntity LoadConfig(Context context) {
        ConfigEntity configEntity = ConfigService.getConfigEntityInstance();
        SharedPreferences share = context.getSharedPreferences(DATA_NAME,
                Context.MODE_PRIVATE);
        configEntity.name = share.getString("name", "");
        configEntity.password = share.getString("password", "");
        configEntity.nRoomID = share.getLong("nRoomID", 0);
        configEntity.strRoomNodeID = share.getString("strRoomNodeID", "");
        // The two save flags are stored as the strings "1" and "0"; an absent key reads as "1", so
        // both default to true.
        configEntity.IsSaveNameAndPw = share.getString("IsSaveNameAndPw", "1")
                .equals("1");
        configEntity.IsSaveDefaultServer = share.getString(
                "IsSaveDefaultServer", "1").equals("1");
        configEntity.serverIp = share.getString("serverIp", "");
        configEntity.serverIpHistory = share.getString("serverIpHistory", "");
        configEntity.serverLoginMode = share.getBoolean("serverLoginMode",
                false);
        configEntity.meetingid = share.getString("meetingid", "");
        configEntity.nickname = share.getString("nickname", "");
        configEntity.roomName = share.getString("roomName", "");
        configEntity.showOfflineUser = share
                .getBoolean("showOfflineUser", false);
        configEntity.nCodec = share.getInt("nCodec", 0);
        configEntity.vedioSize = share.getString("vedioSize", "");
        configEntity.serverVideoSize = share.getString("serverVideoSize", "");
        configEntity.vedioModel = share.getInt("vedioModel", 2);
        configEntity.vedioFrameRate = share.getInt("vedioFrameRate", 0);
        configEntity.vedioBitrate = share.getInt("vedioBitrate", 0);
        configEntity.isStartByParam = share.getBoolean("isStartByParam", false);
        configEntity.isNormalExit = share.getBoolean("isNormalExit", true);
        configEntity.isLoginByRoomID = share.getBoolean("isLoginByRoomID", false);
        return configEntity;
    }

    /**
     * Every value is read from the shared instance, so unsaved edits made elsewhere on it are
     * written too.
     */
    public static void SaveConfig(Context context) {
        SharedPreferences share = context.getSharedPreferences(DATA_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shareEdit = share.edit();
        shareEdit.putString("name", getConfigEntityInstance().name);
        shareEdit.putString("password", getConfigEntityInstance().password);
        shareEdit.putLong("nRoomID", getConfigEntityInstance().nRoomID);
        shareEdit.putString("strRoomNodeID",
                getConfigEntityInstance().strRoomNodeID);
        shareEdit.putString("IsSaveNameAndPw",
                getConfigEntityInstance().IsSaveNameAndPw ? "1" : "0");
        shareEdit.putString("IsSaveDefaultServer",
                getConfigEntityInstance().IsSaveDefaultServer ? "1" : "0");
        shareEdit.putString("serverIp", getConfigEntityInstance().serverIp);
        shareEdit.putString("serverIpHistory",
                getConfigEntityInstance().serverIpHistory);
        shareEdit.putBoolean("serverLoginMode",
                getConfigEntityInstance().serverLoginMode);
        shareEdit.putString("meetingid", getConfigEntityInstance().meetingid);
        shareEdit.putString("nickname", getConfigEntityInstance().nickname);
        shareEdit.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);
        shareEdit.putString("roomName", getConfigEntityInstance().roomName);
        shareEdit.putBoolean("showOfflineUser",
                getConfigEntityInstance().showOfflineUser);
        shareEdit.putInt("nCodec", getConfigEntityInstance().nCodec);
        shareEdit.putString("vedioSize", getConfigEntityInstance().vedioSize);
        shareEdit.putString("serverVideoSize",
                getConfigEntityInstance().serverVideoSize);
        shareEdit.putInt("vedioModel", getConfigEntityInstance().vedioModel);
        shareEdit.putInt("vedioFrameRate",
                getConfigEntityInstance().vedioFrameRate);
        shareEdit.putInt("vedioBitrate",
                getConfigEntityInstance().vedioBitrate);
        shareEdit.putBoolean("isStartByParam", getConfigEntityInstance().isStartByParam);
        shareEdit.putBoolean("isNormalExit", getConfigEntityInstance().isNormalExit);
        shareEdit.putBoolean("isLoginByRoomID", getConfigEntityInstance().isLoginByRoomID);
        // commit writes synchronously and blocks the calling thread until the file is written; its
        // boolean result is not checked.
        shareEdit.commit();

    }


}
