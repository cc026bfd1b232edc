package dortanex.tech.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dortanex.tech.SdkTest;
import dortanex.tech.core.mediation.AdapterManager;
import dortanex.tech.adapters.dortanex.DortanexAdapter;
import standin.AdServerStandIn;

public class InitializeTest extends SdkTest {
    @Test
    public void initializeFetchesTheConfigStoresTheKeyAndLoadsTheAdapters() throws Exception {
        // initialize returns null when it succeeds; what it set up is checked only after the
        // config request arrives.
        assertNull(initialize(KEY));

        // Setup runs after the config fetch, so the checks wait until the server has seen that
        // request.
        awaitRequest("GET", "/api/versions2.json");
        assertTrue(DortanexCore.isInitialized());
        assertTrue(DortanexCore.isInitialized(KEY));
        assertEquals(1, AdapterManager.getInstance().getAdapters().size());
        assertTrue(AdapterManager.getInstance().getAdapter(0) instanceof DortanexAdapter);
        assertEquals("core", AdapterManager.getInstance().getAdapter(0).getShortName());

        // The same key again succeeds at once, without a second request.
        assertNull(initialize(KEY));
        assertEquals(1, server.requests().size());
    }

    @Test
    public void initializeFailures() throws Exception {
        // An empty key fails with code 10 before any request.
        assertEquals(10, initialize("").getCode());
        assertTrue(server.requests().isEmpty());

        // A server whose minimum version is above the SDK's.
        server.versionsBody = AdServerStandIn.config("1.6.0", "1.5.6");
        // The SDK reports 1.5.5, so a server minimum above it is refused with code 10.
        assertEquals(10, initialize(KEY).getCode());
        assertFalse(DortanexCore.isInitialized());

        // A reply that is not JSON.
        server.versionsBody = "<html>maintenance</html>";
        // A reply that cannot be parsed gives code 2, unlike the other failures here, which give
        // 10.
        assertEquals(2, initialize(KEY).getCode());
        assertFalse(DortanexCore.isInitialized());

        // No server at all.
        server.stop();
        assertEquals(10, initialize(KEY).getCode());
        assertFalse(DortanexCore.isInitialized());
    }
}
