/*
 * Compose restart callback that calls IncidentMapKt.ActionButton again with the vector, key,
 * enabled flag and handler captured at construction. The field named width is ORed with 1 and
 * passed through P.d_2.a0 as the changed argument, height fills the final slot, and changedValue
 * is ignored.
 */
package app.map;

public final class CameraUpdateAction implements kotlin.jvm.functions.Function2 {
   public final androidx.compose.ui.graphics.vector.ImageVector mapView;
   public final String key;
   public final boolean enabled;
   public final kotlin.jvm.functions.Function0 onResult;
   public final int width;
   public final int height;

   public CameraUpdateAction(androidx.compose.ui.graphics.vector.ImageVector mapView, String key, boolean enabled, kotlin.jvm.functions.Function0 onResult, int width, int height) {
      this.mapView = mapView;
      this.key = key;
      this.enabled = enabled;
      this.onResult = onResult;
      this.width = width;
      this.height = height;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      // Bit 0 is forced on before conversion, so width 4 gives 5 and width 5 stays 5.
      int changed = P.d_2.a0(this.width | 1);
      androidx.compose.ui.graphics.vector.ImageVector mapView = this.mapView;
      String key = this.key;
      boolean enabled = this.enabled;
      kotlin.jvm.functions.Function0 onResult = this.onResult;
      int height = this.height;
      IncidentMapKt.ActionButton(mapView, key, enabled, onResult, (androidx.compose.runtime.Composer)composer, changed, height);
      return kotlin.Unit.INSTANCE;
   }
}
