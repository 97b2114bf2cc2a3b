package com.alsadex.providers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The singleton rule of the providers: an instance stays until resetSingleton, which makes every
 * provider built before it old at once.
 */
public class BasicProviderTest {

    private static class SomeProvider extends BasicProvider {
        static boolean isNullOrOld(BasicProvider instance) {
            return instanceNullOrOld(instance);
        }
    }

    @Test
    public void anInstanceIsKeptUntilAReset() {
        assertTrue(SomeProvider.isNullOrOld(null));

        BasicProvider first = new SomeProvider();
        BasicProvider other = new SomeProvider();
        assertFalse(SomeProvider.isNullOrOld(first));

        BasicProvider.resetSingleton();

        assertTrue(SomeProvider.isNullOrOld(first));
        assertTrue(SomeProvider.isNullOrOld(other));
        assertFalse(SomeProvider.isNullOrOld(new SomeProvider()));
    }
}
