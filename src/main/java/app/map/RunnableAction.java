/*
 * No-argument callback that passes the stored Incident to the stored one-argument function and
 * returns Unit. All three switch branches make the same call, so the variant does not change what
 * happens.
 */
package app.map;

import kotlin.Unit;

import app.model.Incident;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RunnableAction implements Function0 {

   public final int variant;
   public final Function1 block;
   public final Incident item;

   public RunnableAction(Function1 block, Incident item, int flag) {
      this.variant = flag;
      this.block = block;
      this.item = item;
   }

   @Override
   public final Object invoke() {
      switch (this.variant) {
         case 0:
            this.block.invoke(this.item);
            return Unit.INSTANCE;
         case 1:
            this.block.invoke(this.item);
            return Unit.INSTANCE;
         default:
            this.block.invoke(this.item);
            return Unit.INSTANCE;
      }
   }
}
