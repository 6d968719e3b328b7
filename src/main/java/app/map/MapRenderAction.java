/*
 * Composable callback that calls IncidentMapKt.MapContent with the eleven values captured at
 * construction and the Composer passed as its first argument. The int second argument is read and
 * ignored. Every captured value is forwarded in the order the constructor takes them.
 */
package app.map;

import app.model.Incident;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import P.ChangedFlags;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Set;

public final class MapRenderAction implements Function2 {

   public final List $list;
   public final Incident $viewport;
   public final Set $selected;
   public final Function1 $onClick;
   public final Modifier $modifier;
   public final boolean $followMyLocation;
   public final Function0 $onToggleFollow;
   public final MapConfig $tileProvider;
   public final List $strikes;
   public final int $$changed;
   /**
    * This default mask is forwarded unchanged as MapContent's last argument.
    */
   public final int $$default;


   public MapRenderAction(
           List list,
           Incident viewport,
           Set selected,
           Function1 onClick,
           Modifier modifier,
           boolean followMyLocation,
           Function0 onToggleFollow,
           MapConfig tileProvider,
           List strikes,
           int changed,
           int defaults) {
      this.$list = list;
      this.$viewport = viewport;
      this.$selected = selected;
      this.$onClick = onClick;
      this.$modifier = modifier;
      this.$followMyLocation = followMyLocation;
      this.$onToggleFollow = onToggleFollow;
      this.$tileProvider = tileProvider;
      this.$strikes = strikes;
      this.$$changed = changed;
      this.$$default = defaults;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Composer p = (Composer) p0;
      ((Number) p1).intValue();
      List list = this.$list;
      Incident viewport = this.$viewport;
      Set set = this.$selected;
      Function1 function1 = this.$onClick;
      Modifier modifiers = this.$modifier;
      boolean changed = this.$followMyLocation;
      Function0 callback = this.$onToggleFollow;
      MapConfig tileProvider = this.$tileProvider;
      List strikes = this.$strikes;
      // OR with 1 sets the lowest bit of the stored changed mask before updateChangedFlags. For
      // example, a stored 6 becomes 7, and a stored 7 stays 7.
      int flags = this.$$changed | 1;
      IncidentMapKt.MapContent(list, viewport, set, function1, modifiers, changed, callback, tileProvider, strikes, p, ChangedFlags.updateChangedFlags(flags), this.$$default);
      return Unit.INSTANCE;
   }
}
