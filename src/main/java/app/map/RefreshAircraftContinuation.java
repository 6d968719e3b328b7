/*
 * Continuation that keeps refreshAircraft's suspended state. On resume it stores the result, sets
 * the top bit of state as a resumption mark, and calls refreshAircraft again with itself.
 */
package app.map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshAircraftContinuation extends ContinuationImpl {

   public AircraftViewModel state2;
   public Object result;
   public int state;
   public final AircraftViewModel owner;


   public RefreshAircraftContinuation(AircraftViewModel owner, Continuation continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.state |= 0x80000000;
      return this.owner.refreshAircraft$angelesintel(this);
   }
}
