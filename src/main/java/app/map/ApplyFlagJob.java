/*
 * Coroutine body that brings the controller's unit-visibility flag in line with the captured
 * boolean. invoke builds a fresh copy through create and runs invokeSuspend once with Unit. The
 * body writes the flag and reapplies layer visibility only when the value differs, so sending the
 * same value again does nothing.
 */
package app.map;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ApplyFlagJob extends SuspendLambda implements Function2<Object, Object, Object> {

   public final AircraftMapController state;
   public final boolean z;


   public ApplyFlagJob(AircraftMapController state, boolean z, Continuation continuation) {
      super(2, continuation);
      this.state = state;
      this.z = z;
   }

   @Override
   public final Continuation create(Object param1, Continuation param2) {
      return new ApplyFlagJob(this.state, this.z, param2);
   }

   @Override
   public final Object invoke(Object p1, Object p) {
      ApplyFlagJob job = (ApplyFlagJob) this.create((CoroutineScope) p1, (Continuation) p);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      AircraftMapController aircraftMapController = this.state;
      boolean z = this.z;
      // Comparing first means applyLayerVisibility runs only on a real change. For example, a
      // stored true with z true returns at once.
      if (z != aircraftMapController.getShowUnits()) {
         aircraftMapController.setShowUnits(z);
         aircraftMapController.applyLayerVisibility();
      }
      return Unit.INSTANCE;
   }
}
