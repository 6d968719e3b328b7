/*
 * Adapts a one-argument callback to a no-argument call: invoke boxes the stored int, passes it to
 * the callback and returns Unit.
 */
package app.map;

public final class CallbackInvoker implements kotlin.jvm.functions.Function0 {
   public final kotlin.jvm.functions.Function1 callback;
   public final int value;

   public CallbackInvoker(kotlin.jvm.functions.Function1 callback, int value) {
      this.callback = callback;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      Integer boxedValue = this.value;
      this.callback.invoke(boxedValue);
      return kotlin.Unit.INSTANCE;
   }
}
