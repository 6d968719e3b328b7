/*
 * Coroutine body that, when the captured int differs from the controller's accent colour, stores
 * it and re-registers the pin icons in the current map style. For every shape in ICON_SHAPES, and
 * for both false and true flag values, it paints a size-26 icon with MarkerIconPainter. It adds
 * that icon under the key from MilePostLoader.unitKey, so each shape gets two images.
 */
package app.map;

import kotlin.ResultKt;
import kotlin.Unit;


import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import com.mapbox.maps.MapboxStyleManager;

import java.util.List;

public final class ApplyImageCountJob extends SuspendLambda implements Function2<Object, Object, Object> {

   public final AircraftMapController state;
   public final int $assetKey;


   public ApplyImageCountJob(AircraftMapController state, int count, Continuation continuation) {
      super(2, continuation);
      this.state = state;
      this.$assetKey = count;
   }

   @Override
   public final Continuation create(Object param1, Continuation param2) {
      return new ApplyImageCountJob(this.state, this.$assetKey, param2);
   }

   @Override
   public final Object invoke(Object param1, Object param2) {
      ApplyImageCountJob job = (ApplyImageCountJob) this.create((CoroutineScope) param1, (Continuation) param2);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      ResultKt.throwOnFailure(obj);
      AircraftMapController aircraftMapController = this.state;
      int value = aircraftMapController.getAccentColor();
      int assetKey = this.$assetKey;
      // Equal values skip all the work. For example, a stored 5 with a captured 5 leaves the
      // images untouched.
      if (assetKey != value) {
         aircraftMapController.setAccentColor(assetKey);
         MapboxStyleManager style = aircraftMapController.getStyle();
         // The new value is stored before this check, so with no style the colour is still
         // recorded but no images are added.
         if (style != null) {
            // Register each pin icon in both variants of the flag.
            for (Boolean flag : java.util.Arrays.asList(Boolean.FALSE, Boolean.TRUE)) {
               boolean z = flag;
               // Two flag values times the shape count gives the number of addImage calls; three
               // shapes would give six images.
               for (String an : (List<String>) AircraftMapController.ICON_SHAPES) {
                  style.addImage(MilePostLoader.INSTANCE.unitKey("white", an, z), aircraftMapController.createIcon(26, new MarkerIconPainter(z, "white", aircraftMapController, an)));
               }
            }
         }
      }
      return Unit.INSTANCE;
   }
}
