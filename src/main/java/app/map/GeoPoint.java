/*
 * Immutable latitude and longitude pair used as a MapItem, compared by value and printed as
 * Point(lat=..., lon=...).
 */
package app.map;

public final class GeoPoint implements MapItem {
   public final double lat;
   public final double lon;

   public GeoPoint(double lat, double lon) {
      this.lat = lat;
      this.lon = lon;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof GeoPoint) {
            GeoPoint point = (GeoPoint)other;
            // Double.compare rather than == makes NaN equal to NaN and 0.0 unequal to -0.0, and
            // Double.hashCode follows the same rule, so equal points hash alike.
            if (Double.compare(this.lat, point.lat) == 0) {
               return Double.compare(this.lon, point.lon) != 0 ? false : true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      return Double.hashCode(this.lat) * 31 + Double.hashCode(this.lon);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Point(lat=");
      builder.append(this.lat);
      builder.append(", lon=");
      builder.append(this.lon);
      builder.append(")");
      return builder.toString();
   }
}
