/*
 * Coroutine body that mirrors the location state into the controller's highlight point. When the
 * state holds a GeoPoint, its lat and lon are passed on. Any other MapItem clears the highlight by
 * passing two nulls.
 */
package app.map;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ApplyLocationJob extends SuspendLambda implements Function2<Object, Object, Object> {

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

   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      kotlin.Pair sharedHolder = IncidentMapKt.locationUnavailable;
      MapItem value = (MapItem) this.location.getValue();
      GeoPoint item;
      // instanceof is false for null, so an empty state also takes the clearing branch.
      if (value instanceof GeoPoint) {
         item = (GeoPoint) value;
      } else {
         item = null;
      }
      AircraftMapController aircraftMapController = this.state;
      if (item != null) {
         // The coordinates are boxed to Double so that the same call can carry null in the
         // clearing case below.
         aircraftMapController.updateHighlightPoint(Double.valueOf(item.lat), Double.valueOf(item.lon));
      } else {
         aircraftMapController.updateHighlightPoint(null, null);
      }
      return Unit.INSTANCE;
   }
}
