package app.map;

import kotlin.coroutines.Continuation;

import app.coroutines.ContinuationFrame;

import app.settings.SettingsMapper;

public final class RetryContinuation extends ContinuationFrame {

   public Object result;
   public int state;
   public final SettingsMapper owner;


   public RetryContinuation(SettingsMapper owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   /**
    * Stores the resumed result and sets the top bit of state before handing this same frame back
    * to owner.load.
    */
   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.state |= 0x80000000;
      return this.owner.load(null, this);
   }
}
