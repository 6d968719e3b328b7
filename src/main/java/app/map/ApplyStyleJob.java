/*
 * Coroutine body that picks the base map style from the settings and the colour theme, and reloads
 * it only when the choice changes. The map is dimmed and uses the dark style only when the
 * sync-map setting is on and the theme is dark; otherwise it uses the outdoors style. On a change,
 * the stored style is set to null before loadStyle, and MapStyleLoader is handed the controller
 * for the load.
 */
package app.map;

import kotlin.ResultKt;
import kotlin.Unit;

import app.map.style.MapStyleLoader;

import kotlinx.coroutines.CoroutineScope;

import app.settings.AppSettings;

import app.theme.AppColors;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.State;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ApplyStyleJob extends SuspendLambda implements Function2<Object, Object, Object> {

   public final AircraftMapController state;
   public final AppColors settings;
   public final State preferences;


   public ApplyStyleJob(AircraftMapController state, AppColors settings, State n, Continuation continuation) {
      super(2, continuation);
      this.state = state;
      this.settings = settings;
      this.preferences = n;
   }

   @Override
   public final Continuation create(Object param1, Continuation param2) {
      return new ApplyStyleJob(this.state, this.settings, this.preferences, param2);
   }

   @Override
   public final Object invoke(Object param1, Object param2) {
      ApplyStyleJob job = (ApplyStyleJob) this.create((CoroutineScope) param1, (Continuation) param2);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      kotlin.Pair sharedHolder = IncidentMapKt.locationUnavailable;
      boolean z;
      // Both conditions must hold. For example, syncMap on with a light theme still gives z false
      // and the outdoors style.
      if (((AppSettings) this.preferences.getValue()).getSyncMap() && this.settings.isDark()) {
         z = true;
      } else {
         z = false;
      }
      AircraftMapController aircraftMapController = this.state;
      // Dimmed is written on every run, even when the style URI stays the same.
      aircraftMapController.setDimmed(z);
      String str;
      if (z) {
         str = "mapbox://styles/mapbox/dark-v11";
      } else {
         str = "mapbox://styles/mapbox/outdoors-v12";
      }
      if (!str.equals(aircraftMapController.getStyleUri())) {
         aircraftMapController.setStyleUri(str);
         // The style jobs in this package skip their image and layer work while getStyle is null,
         // so clearing it first keeps them off the old style until the new one arrives.
         aircraftMapController.setStyle(null);
         aircraftMapController.getMapView().getMapboxMap().loadStyle(str, new MapStyleLoader(1, aircraftMapController));
      }
      return Unit.INSTANCE;
   }
}
