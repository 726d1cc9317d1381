package backend;

import android.os.Looper;

import com.solnelix.android.Config;
import com.solnelix.android.service.pethttp.AppService;

import org.junit.rules.ExternalResource;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test rule that starts the backend stand-in in this JVM, resets it to its seed state before
 * each test and lets a test wait for the app's calls to be answered.
 */
public class BackendRule extends ExternalResource {

    public Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = Backend.start();
        // The app keeps the signed-in user and reader in statics that outlive a test's app.
        Config.loginUser = null;
        Field readers = Config.class.getDeclaredField("readers");
        readers.setAccessible(true);
        readers.set(null, null);
        // A new client for each test's app, so no earlier test's connections or calls linger.
        Field service = AppService.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
        // Screens of an earlier test are never destroyed, so their event-bus subscriptions stay.
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).clear();
    }

    /** Runs the main looper until done holds (the answers land there); fails after 10 s. */
    public void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
