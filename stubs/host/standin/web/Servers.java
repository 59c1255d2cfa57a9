/*
 * Stand-in for the app's outside servers, run on this machine: the replacement web server (OAuth,
 * interface and UMS on http://127.0.0.1:18765), an Apache FtpServer for the feedback uploads
 * (127.0.0.1:21, which feedback.example maps to in stubs/hosts) and WeChat's token endpoint (HTTPS
 * on 127.0.0.1:443, which api.weixin.qq.com maps to, with the certificate of stubs/wechat.p12 that
 * the test JVM trusts). It also gives tests and the start
 * command what a user would see elsewhere: the SMS outbox, the offered app version, token expiry
 * and the FTP folder. All state but the FTP folder lives in MeetingStore, so reset() clears it.
 * Robolectric may load this class once per sandbox; the servers then serve the sandbox that called
 * start() last.
 */
package standin.web;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.store.MeetingStore;

public class Servers {
    public static final int PORT = 18765;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;
    public static final int FTP_PORT = 21;
    /** The key and certificate of WeChat's token endpoint (the working directory is the project folder). */
    static final String WECHAT_KEYSTORE = "stubs/wechat.p12";
    static final String WECHAT_KEYSTORE_PASSWORD = "standin";
    /** The FTP account util/Feedback.java logs in with. */
    static final String FTP_USER = "FTP_USERNAME_PLACEHOLDER";
    static final String FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";
    /** System property holding the Runnable that stops the running servers, whichever sandbox started them. */
    private static final String RUNNING = "standin.web.Servers.running";

    private static Runnable stopper;
    private static File ftpRoot;

    /** Starts both servers unless this class's servers already run. */
    public static synchronized void start() {
        Properties props = System.getProperties();
        synchronized (props) {
            Object running = props.get(RUNNING);
            if (running != null && running == stopper) {
                return;
            }
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
            try {
                final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.createContext("/", new WebApi());
                http.createContext("/ums", new UmsApi());
                final ExecutorService pool = Executors.newCachedThreadPool();
                http.setExecutor(pool);
                http.start();
                final HttpsServer wechat = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                wechat.setHttpsConfigurator(new HttpsConfigurator(wechatTls()));
                wechat.createContext("/sns/oauth2/access_token", new WeChatApi());
                wechat.setExecutor(pool);
                wechat.start();
                final FtpServer ftp = ftp();
                stopper = new Runnable() {
                    @Override
                    public void run() {
                        http.stop(0);
                        wechat.stop(0);
                        pool.shutdown();
                        ftp.stop();
                    }
                };
                props.put(RUNNING, stopper);
            } catch (IOException | GeneralSecurityException | FtpException e) {
                throw new IllegalStateException("cannot start the replacement servers", e);
            }
        }
    }

    private static SSLContext wechatTls() throws IOException, GeneralSecurityException {
        char[] password = WECHAT_KEYSTORE_PASSWORD.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(WECHAT_KEYSTORE)) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        return tls;
    }

    /** The FTP server whose user's home is a new temp folder holding android/manual and android/crash. */
    private static FtpServer ftp() throws IOException, FtpException {
        File root = Files.createTempDirectory("ftp-feedback").toFile();
        new File(root, "android/manual").mkdirs();
        new File(root, "android/crash").mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(FTP_PORT);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(FTP_USER);
        user.setPassword(FTP_PASSWORD);
        user.setHomeDirectory(root.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        ftpRoot = root;
        return server;
    }

    /** The FTP user's home: uploads land in android/manual/yyyy-MM-dd and android/crash/yyyy-MM-dd. */
    public static synchronized File ftpRoot() {
        return ftpRoot;
    }

    /** The last SMS verify code "sent" to a phone, or null. */
    public static String lastSmsCode(String phone) {
        MeetingStore store = MeetingStore.get();
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The version the update server offers from now on (null: the app's own, i.e. no update). */
    public static void setLatestVersion(String name, boolean optional) {
        MeetingStore store = MeetingStore.get();
        synchronized (store) {
            store.latestVersion = name;
            store.optionalUpdate = optional;
        }
    }

    /** The next request to a path of the web API gets this status and body instead of its answer. */
    public static void answerNext(String path, int code, String body) {
        synchronized (MeetingStore.get()) {
            WebApi.NEXT.put(path, new WebApi.Reply(code, body));
        }
    }

    /** Expires the access tokens of an account (user name or phone); their refresh tokens still work. */
    public static void expireAccessTokens(String userName) {
        MeetingStore store = MeetingStore.get();
        synchronized (store) {
            MeetingStore.Account account = store.account(userName);
            for (MeetingStore.Token token : store.tokens) {
                if (account != null && token.userId == account.userId) {
                    token.expiresAt = 0;
                }
            }
        }
    }
}
