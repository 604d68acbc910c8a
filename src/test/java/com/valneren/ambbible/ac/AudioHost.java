/*
 * Tests call setUp before each case, pump after each action that may start or stop the service,
 * and tearDown at the end. All state is static and shared, so setUp resets every field and flag a
 * previous test may have changed. players and requests let a test see which MediaPlayers were made
 * and which paths the server was asked for.
 */
package com.valneren.ambbible.ac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;


import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.audiodramatized.PlayerConstantsDramatized;
import com.valneren.ambbible.audiodramatized.SongServiceDramatized;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * What the dramatized audio tests share: an HTTPS server on this machine that the Dbt stand-in
 * points at (dbt.host) and that serves a short audio file, and SongServiceDramatized started,
 * stopped and listed as running the way Android would do it.
 */
final class AudioHost {

    /**
     * Filled in setUp with values 0 to 250 that then repeat, so byte 251 is 0; the server answers
     * every path with all 3000 bytes.
     */
    static final byte[] AUDIO = new byte[3000];
    /**
     * The server's handler runs on its own thread while the test reads this list, hence a
     * thread-safe list.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Holds every MediaPlayer created, added by the ShadowMediaPlayer create listener; player()
     * returns the newest.
     */
    static final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The running service, or null; pump creates and destroys it.
     */
    static ServiceController<SongServiceDramatized> service;
    /**
     * The last startId given; it keeps counting within a test.
     */
    static int serviceStarts;

    private static SSLContext sslContext;
    static HttpsServer server;

    /** Everything a test starts from: a fresh audio folder, the server, granted storage. */
    static void setUp(File audioDir) throws Exception {
        for (int i = 0; i < AUDIO.length; i++) {
            AUDIO[i] = (byte) (i % 251);
        }
        // Static fields carry over between tests, so each is reset here.
        IsiActivity.audioDirPathDramatized = audioDir.getPath();
        PlayerConstantsDramatized.SONG_PAUSED = false;
        PlayerConstantsDramatized.SONG_REPEAT = false;
        Utility.clickCountForBooks = 0;
        requests.clear();
        players.clear();
        service = null;
        serviceStarts = 0;
        // Collects every MediaPlayer the app creates during the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // AsyncTasks run as they are executed, so each step ends once the main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app()).grantPermissions(Utility.READ_WRITE_PERMISSION);
        // No service is listed as running until pump starts one.
        setRunning(false);
        // Port 0 lets the system pick a free port, and a backlog of 0 means the default.
        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, AUDIO.length);
            exchange.getResponseBody().write(AUDIO);
            exchange.close();
        });
        server.start();
        // Read by the app's download code to reach this server.
        System.setProperty("dbt.host", "localhost:" + server.getAddress().getPort());
    }

    static void tearDown() {
        // Stops with no wait for open exchanges.
        server.stop(0);
        System.clearProperty("dbt.host");
        if (service != null) {
            service.destroy();
        }
    }

    static String url(String scheme, String path) {
        return scheme + "://localhost:" + server.getAddress().getPort() + "/" + path;
    }

    /** The JVM trusts a self-signed key made once with the JDK's keytool. */
    private static SSLContext ssl() throws Exception {
        // The key is made once per JVM with the running JDK's keytool. The SAN for localhost lets
        // hostname checks pass, and two days' validity is enough for a test run.
        if (sslContext == null) {
            File store = new File(Files.createTempDirectory("key").toFile(), "key.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "local",
                    "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "2")
                    .redirectErrorStream(true).start();
            // The output is read before waitFor, so a full pipe cannot block keytool; it also
            // becomes the failure message.
            String output = new String(keytool.getInputStream().readAllBytes());
            assertEquals(output, 0, keytool.waitFor());
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "secret".toCharArray());
            }
            // The file is deleted once the key is loaded.
            Files.delete(store.toPath());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "secret".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The same keystore serves as trust store, so the self-signed key is trusted.
            tmf.init(keys);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }
        // Set on every call so HttpsURLConnection in app code trusts this server.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        return sslContext;
    }

    /**
     * Runs the main looper until it is idle, handing the service the starts and stops asked for
     * meanwhile (and its own stopSelf), as Android would.
     */
    static void pump() {
        // Repeats until one pass neither stops nor starts anything.
        ShadowApplication shadowApp = shadowOf(app());
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            // && binds tighter than ||, so stopSelf is only checked while a service exists. Any
            // stop request destroys the service once, and the loop drains the rest of the queue.
            while (shadowApp.getNextStoppedService() != null || service != null && shadowOf(service.get()).isStoppedBySelf()) {
                if (service != null) {
                    service.destroy();
                    service = null;
                }
                changed = true;
            }
            for (Intent start; (start = shadowApp.getNextStartedService()) != null; changed = true) {
                if (service == null) {
                    // onCreate runs once per service life; later starts reuse it, as on Android.
                    service = Robolectric.buildService(SongServiceDramatized.class, start).create();
                }
                // Each start gets the next startId, e.g. 1, 2, 3 within a test.
                service.startCommand(0, ++serviceStarts);
            }
            // Keeps ActivityManager's list in step so isServiceRunning sees the same state.
            setRunning(service != null);
        }
    }

    private static void setRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), SongServiceDramatized.class);
            infos.add(info);
        }
        // Replaces the running-services list that ActivityManager reports.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    static MediaPlayer player() {
        // Throws if no MediaPlayer has been created yet.
        return players.get(players.size() - 1);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
