package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the server stand-in before the first test, as the server is up before a device starts
 * the app: each test's Application (FastEarnApp) inits the SDK against it as it is created.
 */
public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        FastServer.start();
    }
}
