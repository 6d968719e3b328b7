package app.map;

import com.mapbox.geojson.Point;

/**
 * Mutable holder. Every field starts null or zero until assigned.
 */
public final class TrackPoints {
   public Point start;
   public Point end;
   public long timestamp;
   public Point current;
   public String label;
}
