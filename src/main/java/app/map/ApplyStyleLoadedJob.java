package app.map;

import app.mileMarker.model.ResultKt;
import app.mileMarker.model.Unit;
import app.mileMarker.model.ValueHolder;

import app.playback.adapters.CoroutineScope;

import app.util2.Continuation;

import app.compose.MutableState;

import app.coroutines.SuspendBlock;

import app.functions.Function2;

import java.util.List;

/**
 * Clears the map selection after a state change unless the value is an Instrument2 or ExtraPart2.
 */
public final class ApplyStyleLoadedJob extends SuspendBlock implements Function2 {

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
      ValueHolder sharedHolder = IncidentMapKt.sharedHolder;
      MutableState inc = this.stateFlow;
      // A null value fails both instanceof checks, so it also clears the selection.
      if (!((Strike2) inc.getValue() instanceof Instrument2) && !((Strike2) inc.getValue() instanceof ExtraPart2)) {
         List layerIds = AircraftMapController.LAYER_IDS;
         this.state.clearSelection(true);
      }
      return Unit.INSTANCE;
   }
}
