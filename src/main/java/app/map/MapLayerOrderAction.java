/*
 * Composable callback that renders IncidentMapKt.LightningInfo for the held Strike with the
 * Composer it is given. Both switch branches make the same call, so variant does not change the
 * output. The int argument is read and ignored, and the changed flags are always
 * updateChangedFlags(1).
 */
package app.map;

import app.model.Strike;

import kotlin.jvm.functions.Function2;

import P.ChangedFlags;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

public final class MapLayerOrderAction implements Function2 {

   public final Strike map;
   public final int variant;


   public MapLayerOrderAction(Strike map, int flag, int variant) {
      this.variant = variant;
      this.map = map;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Composer p = (Composer) p0;
      ((Number) p1).intValue();
      switch (this.variant) {
         case 0:
            IncidentMapKt.LightningInfo(this.map, p, ChangedFlags.updateChangedFlags(1));
            return Unit.INSTANCE;
         default:
            IncidentMapKt.LightningInfo(this.map, p, ChangedFlags.updateChangedFlags(1));
            return Unit.INSTANCE;
      }
   }
}
