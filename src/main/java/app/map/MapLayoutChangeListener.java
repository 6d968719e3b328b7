/*
 * Layout listener that fits the map camera to the controller's bounds camera whenever a laid-out
 * view of positive size calls for it.
 */
package app.map;

import android.view.View;

import com.mapbox.maps.CameraOptions;

public final class MapLayoutChangeListener implements View.OnLayoutChangeListener {
   public final AircraftMapController owner;

   public MapLayoutChangeListener(AircraftMapController owner) {
      this.owner = owner;
   }

   @Override
   public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      // Zero width or height skips the whole handler.
      if (view.getWidth() > 0 && view.getHeight() > 0) {
         boolean widthChanged;
         if (right - left != oldRight - oldLeft) {
            widthChanged = true;
         } else {
            widthChanged = false;
         }

         boolean heightChanged;
         if (bottom - top != oldBottom - oldTop) {
            heightChanged = true;
         } else {
            heightChanged = false;
         }

         AircraftMapController owner = this.owner;
         if (owner.getReady()) {
            // Once ready, refitting needs a size change and no pause, selected site, selected code
            // or highlight. Before ready, any positive-size layout refits, even an unchanged one.
            if (!widthChanged && !heightChanged || owner.getPaused() || owner.getSelectedSite() != null || owner.getSelectedCode() != null || owner.getHighlightCode() != null) {
               return;
            }
         }

         owner.setInitialized(true);
         CameraOptions options = owner.boundsCamera();
         // With no bounds camera, initialized stays true and ready keeps its previous value.
         if (options != null) {
            owner.getMapView().getMapboxMap().setCamera(options);
            owner.setReady(true);
            owner.setInitialized(false);
         }
      }

   }
}
