/*
 * Compose restart callback that calls PriceChartKt.PriceChartCard again with the arguments
 * captured at construction, in the same order the constructor takes them. flags is ORed with 1 and
 * converted by P.d_2.a0 into the changed argument. The changedValue parameter is not read, so each
 * call passes the same values apart from the composer.
 */
package app.map;

import java.util.List;

public final class LayerUpdateAction implements kotlin.jvm.functions.Function2 {
   public final androidx.compose.ui.graphics.vector.ImageVector mapView;
   public final String styleUri;
   public final String layerId;
   public final List features;
   public final kotlin.Pair filter;
   public final PinState config;
   public final double radius;
   public final kotlin.jvm.functions.Function1 onClick;
   public final int flags;

   public LayerUpdateAction(androidx.compose.ui.graphics.vector.ImageVector mapView, String styleUri, String layerId, List features, kotlin.Pair filter, PinState config, double radius, kotlin.jvm.functions.Function1 onClick, int flags) {
      this.mapView = mapView;
      this.styleUri = styleUri;
      this.layerId = layerId;
      this.features = features;
      this.filter = filter;
      this.config = config;
      this.radius = radius;
      this.onClick = onClick;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      // Bit 0 is forced on, so flags 8 becomes 9 and flags 9 stays 9 before conversion.
      int changed = P.d_2.a0(this.flags | 1);
      androidx.compose.ui.graphics.vector.ImageVector mapView = this.mapView;
      String styleUri = this.styleUri;
      String layerId = this.layerId;
      List features = this.features;
      kotlin.Pair filter = this.filter;
      PinState config = this.config;
      double radius = this.radius;
      kotlin.jvm.functions.Function1 onClick = this.onClick;
      // The composer must be a androidx.compose.runtime.Composer or the cast throws.
      PriceChartKt.PriceChartCard(mapView, styleUri, layerId, features, filter, config, radius, onClick, (androidx.compose.runtime.Composer)composer, changed);
      return kotlin.Unit.INSTANCE;
   }
}
