package app.map;

/**
 * Holds the arguments of IncidentMapKt.ActionButton so the button can be drawn again with the same
 * inputs.
 */
public final class CameraUpdateAction implements o6.e_2 {
   public final o0.f_2 mapView;
   public final String key;
   public final boolean enabled;
   public final o6.a_2 onResult;
   public final int width;
   public final int height;

   public CameraUpdateAction(o0.f_2 mapView, String key, boolean enabled, o6.a_2 onResult, int width, int height) {
      this.mapView = mapView;
      this.key = key;
      this.enabled = enabled;
      this.onResult = onResult;
      this.width = width;
      this.height = height;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      // width, ORed with 1, feeds a0; for example, width 0 gives 1 and width 3 stays 3. height
      // goes as the last argument.
      int changed = P.d_2.a0(this.width | 1);
      o0.f_2 mapView = this.mapView;
      String key = this.key;
      boolean enabled = this.enabled;
      o6.a_2 onResult = this.onResult;
      int height = this.height;
      IncidentMapKt.ActionButton(mapView, key, enabled, onResult, (P.p_2)composer, changed, height);
      return b6.z_2.a;
   }
}
