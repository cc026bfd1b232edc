package dortanex.tech;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dortanex.tech.analytics.EventsService;
import dortanex.tech.analytics.UnexpectedErrorService;
import dortanex.tech.core.AdManager;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.mediation.AdapterManager;
import dortanex.tech.unfiled.AdException;
import standin.AdServerStandIn;

/**
 * Base of the SDK's tests: each starts with a fresh SDK (its singletons are process-wide) and the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected AdServerStandIn server;

    @Before
    public void startSdkAndServer() throws Exception {
        resetSdk();
        server = AdServerStandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /** Drops the SDK's singletons, as a new process would start without them. */
    protected static void resetSdk() throws Exception {
        setStatic(AdManager.class, "instance", null);
        setStatic(AdapterManager.class, "instance", null);
        setStatic(UnexpectedErrorService.class, "singleInstance", null);
        setStatic(EventsService.class, "storage", null);
        setStatic(EventsService.class, "bundleID", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs DortanexCore.initialize; the future gives null on success, else the failure. */
    protected static AdException initialize(String key) throws Exception {
        CompletableFuture<AdException> result = new CompletableFuture<>();
        DortanexCore.initialize(key, new InitializationListener() {
            @Override
            public void onInitializeSuccess() {
                result.complete(null);
            }

            @Override
            public void onInitializeFailed(AdException error) {
                result.complete(error);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    protected static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
