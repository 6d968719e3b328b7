package app.map;

import app.mileMarker.model.Unit;

import app.functions.Function0;
import app.functions.Function2;

import app.ui.text.OptionalText;

import app.compose.ChangedFlags;
import app.compose.Composer;

import app.modifier.ModifierChain;

/**
 * Replays MapRequestPanel with the captured arguments when invoked with a Composer. The int after
 * callback in the constructor is not stored.
 */
public final class MapRequestAction implements Function2 {

   public final String token;
   public final long id;
   public final String url;
   public final ModifierChain viewport;
   public final OptionalText options;
   public final String language;
   public final String region;
   public final Function0 callback;


   public MapRequestAction(
           String url,
           OptionalText options,
           long id,
           String token,
           String language,
           String region,
           ModifierChain viewport,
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
      // Flags are always changedFlags(391), whatever value p1 held.
      MapKt.MapRequestPanel(this.url, this.options, this.id, this.token, this.language, this.region, this.viewport, this.callback, p, ChangedFlags.changedFlags(391));
      return Unit.INSTANCE;
   }
}
