/*
 * Compose restart callback for three renderers: variant 0 calls IncidentMapKt.IncidentDetails,
 * variant 1 calls IncidentUiKt.showUnitDetails and variant 2 calls AlertUiEncoder.IncidentRow.
 * Each constructor writes its own variant number and stores its arguments in the shared Object
 * fields. invoke casts them back to exactly the types that constructor took, so a field's meaning
 * depends on which constructor built the instance. Every branch returns Unit.
 */
package app.map;

import app.alerts.ui.AlertUiEncoder;
import app.draw.IncidentUiKt;
import app.model.Aircraft;
import app.model.Incident;
import app.model.ResultSet;
import app.model.RosterUnit;
import app.model.SceneItem;

import java.util.List;
import java.util.Map;

/**
 * One class renders three different rows or detail views, chosen by the constructor. The data
 * field holds a String, Map or Incident, and sink a List, Incident or callback, depending on the
 * variant.
 */
public final class MapDispatchAction implements kotlin.jvm.functions.Function2 {
   public final int variant;
   public final Object payload;
   public final Object extra;
   public final Object data;
   /**
    * key is a long in all three variants and is passed to each renderer unchanged.
    */
   public final long key;
   /**
    * callback is the Function1 in every variant, and in variant 2 a second Function1 sits in sink.
    */
   public final kotlin.jvm.functions.Function1 callback;
   public final Object sink;

   /**
    * Variant 0: aircraft details. extra holds the photo, data the String and sink the List. flags
    * is dropped, since invoke derives the changed value from constants.
    */
   public MapDispatchAction(Aircraft payload, AircraftPhoto extra, String data, long key, List sink, kotlin.jvm.functions.Function1 callback, int flags) {
      this.variant = 0;
      this.payload = payload;
      this.extra = extra;
      this.data = data;
      this.key = key;
      this.sink = sink;
      this.callback = callback;
   }

   /**
    * Variant 1: unit details for a scene. sink holds the Incident and data the Map.
    */
   public MapDispatchAction(SceneItem payload, ResultSet extra, Map data, Incident sink, long key, kotlin.jvm.functions.Function1 callback, int flags) {
      this.variant = 1;
      this.payload = payload;
      this.extra = extra;
      this.data = data;
      this.sink = sink;
      this.key = key;
      this.callback = callback;
   }

   /**
    * Variant 2: roster row. data holds the Incident and sink a second callback.
    */
   public MapDispatchAction(RosterUnit payload, ResultSet extra, Incident data, long key, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function1 sink, int flags) {
      this.variant = 2;
      this.payload = payload;
      this.extra = extra;
      this.data = data;
      this.key = key;
      this.callback = callback;
      this.sink = sink;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      int variant = this.variant;
      int changed;
      kotlin.Unit result;
      switch (variant) {
         case 0: {
            // Each branch feeds its own constant to P.d_2.a0: 1 here, 4097 for variant 1 and 513
            // for the rest. The constructors' flags do not reach these calls.
            changed = P.d_2.a0(1);
            Aircraft aircraft = (Aircraft)this.payload;
            List items = (List)this.sink;
            kotlin.jvm.functions.Function1 callback = this.callback;
            IncidentMapKt.IncidentDetails(aircraft, (AircraftPhoto)this.extra, (String)this.data, this.key, items, callback, (androidx.compose.runtime.Composer)composer, changed);
            result = kotlin.Unit.INSTANCE;
            break;
         }
         case 1: {
            changed = P.d_2.a0(4097);
            SceneItem scene = (SceneItem)this.payload;
            long key = this.key;
            kotlin.jvm.functions.Function1 callback = this.callback;
            IncidentUiKt.showUnitDetails(scene, (ResultSet)this.extra, (Map)this.data, (Incident)this.sink, key, callback, (androidx.compose.runtime.Composer)composer, changed);
            result = kotlin.Unit.INSTANCE;
            break;
         }
         // Only the three constructors set variant, to 0, 1 or 2, so this branch handles variant 2
         // and its casts match the third constructor.
         default: {
            changed = P.d_2.a0(513);
            RosterUnit unit = (RosterUnit)this.payload;
            ResultSet results = (ResultSet)this.extra;
            kotlin.jvm.functions.Function1 callback = this.callback;
            kotlin.jvm.functions.Function1 sink = (kotlin.jvm.functions.Function1)this.sink;
            AlertUiEncoder.IncidentRow(unit, results, (Incident)this.data, this.key, callback, sink, (androidx.compose.runtime.Composer)composer, changed);
            result = kotlin.Unit.INSTANCE;
         }
      }

      return result;
   }
}
