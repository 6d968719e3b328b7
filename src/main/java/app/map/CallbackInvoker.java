package app.map;

/**
 * Passes the stored int, boxed as Integer, to the callback on every call. The callback's result is
 * discarded and unit is always returned.
 */
public final class CallbackInvoker implements o6.a_2 {
   public final o6.c_2 callback;
   public final int value;

   public CallbackInvoker(o6.c_2 callback, int value) {
      this.callback = callback;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      Integer boxedValue = this.value;
      this.callback.invoke(boxedValue);
      return b6.z_2.a;
   }
}
