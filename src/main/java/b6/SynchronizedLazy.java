/*
 * Computes a value on first access and caches it, publishing the result with a compare-and-set on
 * the volatile field m instead of a lock. Several threads may each run the initializer, but only
 * the first successful swap is stored, and every caller receives that stored value.
 */
package b6;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import o6.ClickLambda;

public final class SynchronizedLazy implements Lazy, Serializable {
    // Field "m" is looked up by name for the atomic updater
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazy.class, Object.class, "m");
    public volatile ClickLambda initializer;
    public volatile Object m = Uninitialized.INSTANCE;

    @Override // app.mileMarker.model.Lazy
    public final boolean isInitialized() {
        return this.m != Uninitialized.INSTANCE;
    }

    @Override // app.mileMarker.model.Lazy
    public final Object getValue() {
        Object obj = this.m;
        Uninitialized uninitialized = Uninitialized.INSTANCE;
        if (obj != uninitialized) {
            return obj;
        }
        // A null initializer means a winning thread already cleared it, so the stored value is
        // returned below.
        ClickLambda clickLambda = this.initializer;
        if (clickLambda != null) {
            Object invoke = clickLambda.invoke();
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = UPDATER;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, uninitialized, invoke)) {
                    this.initializer = null;
                    return invoke;
                }
            } while (atomicReferenceFieldUpdater.get(this) == uninitialized);
        }
        return this.m;
    }

    @Override
    public final String toString() {
        // Checking first means toString never triggers initialization.
        if (isInitialized()) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
