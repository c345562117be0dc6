package com.belsaren.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.util.Base64Util;
import com.belsaren.server.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * Test rule: starts the server stand-in on loopback, runs the app's io work in place (its answers
 * still reach the screens through the main looper), puts its timers on {@link #clock} and starts
 * each test signed out, with the app's session flags cleared.
 */
public class ServerRule extends ExternalResource {

    public StubServer server;
    /** The time of Rx's computation scheduler (timers, intervals): moves only when a test moves it. */
    public final TestScheduler clock = new TestScheduler();

    @Override
    protected void before() throws Throwable {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        YoungApp.setUser(null);
        YoungApp.setPaySuccessful(false);
        YoungApp.setLogout(false);
        YoungApp.setTime(null);
        server = new StubServer().start();
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** The next request the server stand-in took for the path, the ones before it passed over. */
    public RecordedRequest request(String path) throws Exception {
        Field web = StubServer.class.getDeclaredField("web");
        web.setAccessible(true);
        RecordedRequest request;
        do {
            request = ((MockWebServer) web.get(server)).takeRequest(1, TimeUnit.SECONDS);
        } while (!request.getPath().contains(path));
        return request;
    }

    /** Signs in through the app's data layer, as LoginActivity does, and keeps the user in YoungApp. */
    public static void signIn(String phone, String password) {
        YoungApp.setUserInfo(new UserRepository().loginCheck(Base64Util.getDes(phone), Base64Util.getDes(password),
                "", "", "", "", "1", "1", "").toBlocking().single().getOpResultObj());
    }

    /** A small real picture, the newest in the device's Pictures folder, where the gallery stand-in picks it. */
    public static File picture(String name) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Runs the main looper until the condition holds (work on other threads included), for 10 s at most. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
