/*
 * Marker key identified only by an int index. Two SiteMarkers are equal exactly when their indexes
 * match, hashCode follows the index, and toString reads Site(index=n).
 */
package app.map;

public final class SiteMarker implements MarkerKey {

  public final int index;


  public SiteMarker(int index) {
    this.index = index;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other)
       return true;
    if (!(other instanceof SiteMarker))
       return false;
    SiteMarker marker = (SiteMarker) other;
    if (this.index != marker.index) {
       return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(this.index);
  }

  @Override
  public final String toString() {
    return "Site(index=" + this.index + ")";
  }
}
