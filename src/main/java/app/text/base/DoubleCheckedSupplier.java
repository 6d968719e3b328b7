/*
 * Memoizes a supplier with double-checked locking. The first get runs supplier under the object's
 * lock, stores the result in value and swaps supplier for UNSET. After that, get returns value
 * without locking.
 */
package app.text.base;

public final class DoubleCheckedSupplier implements Supplier {
    // Put in place of the delegate once its result is stored in value.
    public static final R1.i_2 UNSET = new R1.i_2(3);
    public volatile Supplier supplier;
    public Object value;

    @Override
    public final Object get() {
        if (this.supplier != UNSET) {
            synchronized (this) {
                if (this.supplier != UNSET) {
                    Object obj = this.supplier.get();
                    this.value = obj;
                    // Set after value, and supplier is volatile, so a thread that sees UNSET also
                    // sees the stored value.
                    this.supplier = UNSET;
                    return obj;
                }
            }
        }
        return this.value;
    }

    public final String toString() {
        Object obj = this.supplier;
        R1.i_2 unset = UNSET;
        Object shown = obj;
        if (obj == unset) {
            shown = "<supplier that returned " + this.value + ">";
        }
        return "Suppliers.memoize(" + shown + ")";
    }
}
