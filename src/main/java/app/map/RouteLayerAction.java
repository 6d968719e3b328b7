package app.map;

import java.util.List;

/**
 * Holds every argument of renderMapPanel so the panel can be drawn again later with identical
 * inputs for whatever composer is supplied.
 */
public final class RouteLayerAction implements kotlin.jvm.functions.Function2 {
   public final double minZoom;
   public final double maxZoom;
   public final List points;
   public final List lines;
   public final List labels;
   public final List icons;
   public final long duration;
   public final kotlin.jvm.functions.Function1 onStart;
   public final kotlin.jvm.functions.Function1 onEnd;
   public final kotlin.jvm.functions.Function1 onCancel;
   public final kotlin.jvm.functions.Function2 nextAction;

   public RouteLayerAction(double minZoom, double maxZoom, List points, List lines, List labels, List icons, long duration, kotlin.jvm.functions.Function1 onStart, kotlin.jvm.functions.Function1 onEnd, kotlin.jvm.functions.Function1 onCancel, kotlin.jvm.functions.Function2 nextAction, int flags) {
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
      // The first flags word is always built from the constant 1, whatever was passed as flags;
      // the second (parameters past the tenth) from 0.
      int changed = P.d_2.a0(1);
      double minZoom = this.minZoom;
      double maxZoom = this.maxZoom;
      List points = this.points;
      List lines = this.lines;
      List labels = this.labels;
      List icons = this.icons;
      long duration = this.duration;
      kotlin.jvm.functions.Function1 onStart = this.onStart;
      kotlin.jvm.functions.Function1 onEnd = this.onEnd;
      kotlin.jvm.functions.Function1 onCancel = this.onCancel;
      kotlin.jvm.functions.Function2 nextAction = this.nextAction;
      // Arguments go through in constructor order. The composer is cast to androidx.compose.runtime.Composer, so any other
      // type throws ClassCastException, and changedValue is ignored.
      MapPanelKt.renderMapPanel(minZoom, maxZoom, points, lines, labels, icons, duration, onStart, onEnd, onCancel, nextAction, (androidx.compose.runtime.Composer)composer, changed, P.d_2.a0(0));
      return kotlin.Unit.INSTANCE;
   }
}
