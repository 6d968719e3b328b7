package app.map;

import app.model.Camera;

import app.ui.AppUtils;

import java.util.Comparator;

/**
 * Variant 0 orders Camera objects by sortKey. Any other variant orders TrackSample objects by id.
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
            return AppUtils.compareValues(((Camera) param1).sortKey, ((Camera) param2).sortKey);
         default:
            return AppUtils.compareValues(((TrackSample) param1).id, ((TrackSample) param2).id);
      }
   }
}
