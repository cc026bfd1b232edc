package dortanex.tech.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dortanex.tech.unfiled.AdException;

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {

    @Test
    public void emptyKeyFailsWithCode10AndLeavesSdkUninitialized() throws Exception {
        CompletableFuture<AdException> failure = new CompletableFuture<>();
        DortanexCore.initialize("", new InitializationListener() {
            @Override
            public void onInitializeSuccess() {
                failure.completeExceptionally(new AssertionError("initialized with an empty key"));
            }

            @Override
            public void onInitializeFailed(AdException error) {
                failure.complete(error);
            }
        });

        assertEquals(10, failure.get(10, TimeUnit.SECONDS).getCode());
        assertFalse(DortanexCore.isInitialized());
    }
}
