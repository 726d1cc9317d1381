package backend;

import org.junit.rules.ExternalResource;

/**
 * The test rule that starts the backend stand-in in this JVM and resets it to its seed state
 * before each test.
 */
public class BackendRule extends ExternalResource {

    public Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = Backend.start();
    }
}
