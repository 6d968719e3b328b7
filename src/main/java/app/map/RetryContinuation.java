/*
 * Continuation for SettingsStore.load. On resume it stores the result, sets the top bit of state
 * as a resumption mark, and calls load again with itself.
 */
package app.map;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.settings.SettingsStore;

public final class RetryContinuation extends ContinuationImpl {

   public Object result;
   public int state;
   public final SettingsStore owner;


   public RetryContinuation(SettingsStore owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.state |= 0x80000000;
      return this.owner.load(this);
   }
}
