/*
 * Coroutine body that clears the controller's selection, passing true, unless the watched state
 * holds an Aircraft2 or a UnitCode2. The state is read twice, once for each type test.
 */
package app.map;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ApplyStyleLoadedJob extends SuspendLambda implements Function2<Object, Object, Object> {

   public final AircraftMapController state;
   public final MutableState stateFlow;


   public ApplyStyleLoadedJob(AircraftMapController state, MutableState stateFlow, Continuation continuation) {
      super(2, continuation);
      this.state = state;
      this.stateFlow = stateFlow;
   }

   @Override
   public final Continuation create(Object param1, Continuation param2) {
      return new ApplyStyleLoadedJob(this.state, this.stateFlow, param2);
   }

   @Override
   public final Object invoke(Object param1, Object param2) {
      ApplyStyleLoadedJob job = (ApplyStyleLoadedJob) this.create((CoroutineScope) param1, (Continuation) param2);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      kotlin.Pair sharedHolder = IncidentMapKt.locationUnavailable;
      MutableState inc = this.stateFlow;
      // instanceof is false for null, so an empty state fails both tests and also clears the
      // selection.
      if (!((MapItem) inc.getValue() instanceof Aircraft2) && !((MapItem) inc.getValue() instanceof UnitCode2)) {
         this.state.clearSelection(true);
      }
      return Unit.INSTANCE;
   }
}
