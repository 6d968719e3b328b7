/*
 * Composable callback that calls MapKt.MapRequestPanel with the eight captured values and the
 * given Composer. The changed flags are always updateChangedFlags(391).
 */
package app.map;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.graphics.vector.ImageVector;

import P.ChangedFlags;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

public final class MapRequestAction implements Function2 {

   public final String token;
   public final long id;
   public final String url;
   public final Modifier viewport;
   public final ImageVector options;
   public final String language;
   public final String region;
   public final Function0 callback;


   public MapRequestAction(
           String url,
           ImageVector options,
           long id,
           String token,
           String language,
           String region,
           Modifier viewport,
           Function0 callback,
                    int selected)
   {
      this.url = url;
      this.options = options;
      this.id = id;
      this.token = token;
      this.language = language;
      this.region = region;
      this.viewport = viewport;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      Composer p = (Composer) p0;
      ((Number) p1).intValue();
      // The argument order is url, options, id, token, language, region, viewport, callback. Four
      // of these are Strings, so a reordering would swap values without any compile error.
      MapKt.MapRequestPanel(this.url, this.options, this.id, this.token, this.language, this.region, this.viewport, this.callback, p, ChangedFlags.updateChangedFlags(391));
      return Unit.INSTANCE;
   }
}
