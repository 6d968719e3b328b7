package app.map;

import java.util.List;

/**
 * Holds every argument of renderMapPanel so the panel can be drawn again later with identical
 * inputs for whatever composer is supplied.
 */
public final class RouteLayerAction implements o6.e_2 {
   public final double minZoom;
   public final double maxZoom;
   public final List points;
   public final List lines;
   public final List labels;
   public final List icons;
   public final long duration;
   public final o6.c_2 onStart;
   public final o6.c_2 onEnd;
   public final o6.c_2 onCancel;
   public final o6.e_2 nextAction;

   public RouteLayerAction(double minZoom, double maxZoom, List points, List lines, List labels, List icons, long duration, o6.c_2 onStart, o6.c_2 onEnd, o6.c_2 onCancel, o6.e_2 nextAction, int flags) {
      this.minZoom = minZoom;
      this.maxZoom = maxZoom;
      this.points = points;
      this.lines = lines;
      this.labels = labels;
      this.icons = icons;
      this.duration = duration;
      this.onStart = onStart;
      this.onEnd = onEnd;
      this.onCancel = onCancel;
      this.nextAction = nextAction;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      // The value given to a0 is always built from the constant 1, whatever was passed as flags.
      int changed = P.d_2.a0(1);
      double minZoom = this.minZoom;
      double maxZoom = this.maxZoom;
      List points = this.points;
      List lines = this.lines;
      List labels = this.labels;
      List icons = this.icons;
      long duration = this.duration;
      o6.c_2 onStart = this.onStart;
      o6.c_2 onEnd = this.onEnd;
      o6.c_2 onCancel = this.onCancel;
      o6.e_2 nextAction = this.nextAction;
      // Arguments go through in constructor order. The composer is cast to P.p_2, so any other
      // type throws ClassCastException, and changedValue is ignored.
      MapPanelKt.renderMapPanel(minZoom, maxZoom, points, lines, labels, icons, duration, onStart, onEnd, onCancel, nextAction, (P.p_2)composer, changed);
      return b6.z_2.a;
   }
}
