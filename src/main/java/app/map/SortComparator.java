package app.map;

import app.model.Camera;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Variant 0 orders Camera objects by displayName. Any other variant orders TrackSample objects by
 * timeMs.
 * Passing the wrong element type throws ClassCastException.
 */
public final class SortComparator implements Comparator {

   public final int kComparator;


   public SortComparator(int i) {
      this.kComparator = i;
   }

   @Override
   public final int compare(Object param1, Object param2) {
      switch (this.kComparator) {
         case 0:
            return ComparisonsKt.compareValues(((Camera) param1).getDisplayName(), ((Camera) param2).getDisplayName());
         default:
            return ComparisonsKt.compareValues(Long.valueOf(((TrackSample) param1).getTimeMs()), Long.valueOf(((TrackSample) param2).getTimeMs()));
      }
   }
}
