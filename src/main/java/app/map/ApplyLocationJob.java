package app.map;

import app.mileMarker.model.ResultKt;
import app.mileMarker.model.Unit;
import app.mileMarker.model.ValueHolder;

import app.playback.adapters.CoroutineScope;

import app.util2.Continuation;

import app.compose.MutableState;

import app.coroutines.SuspendBlock;

import app.functions.Function2;

public final class ApplyLocationJob extends SuspendBlock implements Function2 {

   public final AircraftMapController state;
   public final MutableState location;


   public ApplyLocationJob(AircraftMapController state, MutableState location, Continuation continuation) {
      super(2, continuation);
      this.state = state;
      this.location = location;
   }

   @Override
   public final Continuation create(Object param1, Continuation param2) {
      return new ApplyLocationJob(this.state, this.location, param2);
   }

   @Override
   public final Object invoke(Object param1, Object param2) {
      ApplyLocationJob job = (ApplyLocationJob) this.create((CoroutineScope) param1, (Continuation) param2);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   /**
    * Highlights the position when the state holds a MapLocation. Any other value, including null,
    * clears the highlight by passing two nulls.
    */
   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      ValueHolder sharedHolder = IncidentMapKt.sharedHolder;
      Strike2 value = (Strike2) this.location.getValue();
      MapLocation item;
      if (value instanceof MapLocation) {
         item = (MapLocation) value;
      } else {
         item = null;
      }
      AircraftMapController aircraftMapController = this.state;
      if (item != null) {
         // lat and lon are boxed because updateHighlight also accepts null for both.
         aircraftMapController.updateHighlight(Double.valueOf(item.lat), Double.valueOf(item.lon));
      } else {
         aircraftMapController.updateHighlight(null, null);
      }
      return Unit.INSTANCE;
   }
}
