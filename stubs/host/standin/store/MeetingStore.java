/*
 * Stand-in for the meeting server's data: one in-memory store of accounts, rooms, room files and
 * the users present in each room, shared by the meeting-core stand-in (standin.core) and the
 * replacement web servers (standin.web), whose tokens, third-party bindings, SMS codes, offered
 * app version and analytics posts are kept here too. The data is plain and public; code on other threads holds the store's
 * monitor (synchronized (MeetingStore.get())) while it reads or changes the lists.
 */
package standin.store;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeetingStore {
    /** The room password LoadingActivity sends for the trial room. */
    public static final String TRIAL_ROOM_PASSWORD = "111111";
    /** guidParent of a room's root folder. */
    public static final String ROOT_PARENT_GUID = "00000000,0000,0000,00,00,00,00,00,00,00,00";
    /** wFileType values of the room file list. */
    public static final long FILE_DIR = 0, FILE_DOC = 2, FILE_ROOT = 4;

    public static class Account {
        public long userId;
        public String userName;
        public String password;
        public String nickName;
        public String phone;
        /** Accounts of level 1 or 2 may create rooms. */
        public int level;
        public String productName;
        /** Product period in ms since the epoch; 0 = open. */
        public long productStart;
        public long productEnd;
        /** The interface server refuses the account's requests with 403, a fresh token or not. */
        public boolean forbidden;
    }

    public static class Room {
        public long roomId;
        public String roomName;
        /** 1 = authorised accounts (creator and members), 4 = registered accounts, 3 = anyone. */
        public int verifyMode = 3;
        public String roomPassword;
        public String chairPassword;
        /** 0 = no limit. */
        public int maxUsers;
        /** userName of the creating account, null for none. */
        public String creator;
        /** userNames authorised for a verify mode 1 room. */
        public final List<String> members = new ArrayList<>();
        /** Folders and documents; the root folder comes first. */
        public final List<WFILELISTITEM> files = new ArrayList<>();
        /** The users in the meeting now. */
        public final List<RoomUserInfo> users = new ArrayList<>();
        /** Chat in the room at all, and chat to everyone, as the chair switched them. */
        public boolean enableChat = true;
        public boolean enablePubChat = true;
    }

    /** An OAuth token pair the web server issued to an account. */
    public static class Token {
        public String accessToken;
        public String refreshToken;
        public long userId;
        /** ms since the epoch; the access token answers 403 from then on. */
        public long expiresAt;
    }

    /** A third-party identity bound to an account; type is the app's bindingType (3 WeChat, 4 QQ). */
    public static class Binding {
        public int type;
        public String openId;
        public String token;
        public long userId;
    }

    private static final MeetingStore STORE = new MeetingStore();

    public final List<Account> accounts = new ArrayList<>();
    public final List<Room> rooms = new ArrayList<>();
    public final List<Token> tokens = new ArrayList<>();
    public final List<Binding> bindings = new ArrayList<>();
    /** The access tokens that WeChat's token endpoint gave, each with its open id. */
    public final Map<String, String> wxTokens = new HashMap<>();
    /** The last SMS verify code sent to each phone number (nothing is really sent). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The app version the update server offers; null offers the app's own version (no update). */
    public String latestVersion;
    public boolean optionalUpdate;
    /** The analytics posts received, each "path body". */
    public final List<String> umsPosts = new ArrayList<>();
    private long lastUserId;
    private long lastRoomId;
    private int lastGuid;

    static {
        reset();
    }

    public static MeetingStore get() {
        return STORE;
    }

    /** Empties the store and seeds the trial room again. */
    public static void reset() {
        synchronized (STORE) {
            STORE.accounts.clear();
            STORE.rooms.clear();
            STORE.tokens.clear();
            STORE.bindings.clear();
            STORE.wxTokens.clear();
            STORE.smsCodes.clear();
            STORE.latestVersion = null;
            STORE.optionalUpdate = false;
            STORE.umsPosts.clear();
            STORE.lastUserId = 10000;
            STORE.lastRoomId = 100000;
            STORE.lastGuid = 0;
            STORE.seedTrialRoom();
        }
    }

    /**
     * Adds the trial room whose id is the tryoutRoomId of src/main/res/xml/network.xml (read from
     * the working directory, the project folder); nothing is added when the file or tag is missing.
     */
    public synchronized Room seedTrialRoom() {
        try {
            String xml = new String(Files.readAllBytes(new File("src/main/res/xml/network.xml").toPath()), "UTF-8");
            Matcher m = Pattern.compile("<tryoutRoomId>\\s*(\\d+)\\s*</tryoutRoomId>").matcher(xml);
            if (!m.find() || room(Long.parseLong(m.group(1))) != null) {
                return null;
            }
            Room room = addRoom(Long.parseLong(m.group(1)), "Trial meeting room", null);
            room.roomPassword = TRIAL_ROOM_PASSWORD;
            return room;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public synchronized Account addAccount(String userName, String password, String nickName, int level) {
        Account account = new Account();
        account.userId = newUserId();
        account.userName = userName;
        account.password = password;
        account.nickName = nickName;
        account.level = level;
        accounts.add(account);
        return account;
    }

    /** The account with this user name or phone number, or null. */
    public synchronized Account account(String name) {
        for (Account account : accounts) {
            if (name != null && (name.equals(account.userName) || name.equals(account.phone))) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account account(long userId) {
        for (Account account : accounts) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    /** Binds a third-party identity to an account, replacing an earlier binding of that identity. */
    public synchronized Binding bind(long userId, int type, String openId, String token) {
        Binding binding = binding(type, openId);
        if (binding == null) {
            binding = new Binding();
            binding.type = type;
            binding.openId = openId;
            bindings.add(binding);
        }
        binding.token = token;
        binding.userId = userId;
        return binding;
    }

    public synchronized Binding binding(int type, String openId) {
        for (Binding binding : bindings) {
            if (binding.type == type && binding.openId.equals(openId)) {
                return binding;
            }
        }
        return null;
    }

    /** Adds a room with its root folder; roomId 0 takes the next free id. */
    public synchronized Room addRoom(long roomId, String roomName, String creator) {
        Room room = new Room();
        room.roomId = roomId != 0 ? roomId : ++lastRoomId;
        room.roomName = roomName;
        room.creator = creator;
        WFILELISTITEM root = new WFILELISTITEM();
        root.guidFile = newGuid();
        root.guidParent = ROOT_PARENT_GUID;
        root.wFileType = FILE_ROOT;
        root.wszFileName = root.wszFileDisplayName = "/";
        room.files.add(root);
        rooms.add(room);
        return room;
    }

    public synchronized Room room(long roomId) {
        for (Room room : rooms) {
            if (room.roomId == roomId) {
                return room;
            }
        }
        return null;
    }

    /**
     * Adds a folder (FILE_DIR) or a document (FILE_DOC, pages kept in wSubFileCount) to a room;
     * parentGuid null means the root folder. Returns null when the room or folder is unknown.
     */
    public synchronized WFILELISTITEM addFile(long roomId, String parentGuid, String name, long type, int pages) {
        Room room = room(roomId);
        if (room == null) {
            return null;
        }
        String parent = parentGuid != null ? parentGuid : room.files.get(0).guidFile;
        boolean found = false;
        for (WFILELISTITEM f : room.files) {
            found |= f.guidFile.equals(parent) && f.wFileType != FILE_DOC;
        }
        if (!found) {
            return null;
        }
        WFILELISTITEM item = new WFILELISTITEM();
        item.guidFile = newGuid();
        item.guidParent = parent;
        item.wFileType = type;
        item.wszFileName = item.wszFileDisplayName = name;
        int dot = name.lastIndexOf('.');
        item.wszFileExName = dot >= 0 ? name.substring(dot + 1) : "";
        item.wSubFileCount = type == FILE_DOC ? pages : 0;
        room.files.add(item);
        return item;
    }

    /** A fresh user id, for accounts and for guests in a meeting. */
    public synchronized long newUserId() {
        return ++lastUserId;
    }

    private String newGuid() {
        return String.format("%08X,0000,0000,00,00,00,00,00,00,00,01", ++lastGuid);
    }
}
