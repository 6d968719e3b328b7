package app.map;

import com.mapbox.geojson.Point;

/**
 * Mutable holder of one aircraft's move: from start to end, begun at timestamp, now at current.
 */
public final class TrackPoints {
   public Point start;
   public Point end;
   public long timestamp;
   public Point current;
   public String label;

   public TrackPoints(Point start, Point end, long timestamp, Point current, String label) {
      this.start = start;
      this.end = end;
      this.timestamp = timestamp;
      this.current = current;
      this.label = label;
   }
}
