/*
 * A shared-instance type whose hash never varies and whose equality ignores instance state.
 */
package app.service.client;

import J3.q_2;

import java.util.Arrays;

public final class DefaultOptions {
    public static final DefaultOptions INSTANCE = new DefaultOptions();

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DefaultOptions)) {
            return false;
        }
        DefaultOptions defaultOptions = (DefaultOptions) other;
        defaultOptions.getClass();
        // Two distinct DefaultOptions objects are compared through five q_2.g(null, null) calls,
        // which read no field of either object.
        return q_2.g(null, null) && q_2.g(null, null) && q_2.g(null, null) && q_2.g(null, null) && q_2.g(null, null);
    }

    @Override
    public int hashCode() {
        // Hashes a constant nine-element array, so every instance returns the same value.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
