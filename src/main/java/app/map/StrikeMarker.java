package app.map;

/**
 * Marker key for a strike, identified only by its int index. Equality needs the same class and the
 * same index, so StrikeMarker(3) never equals SiteMarker(3), and hashCode agrees with equals.
 */
public final class StrikeMarker implements MarkerKey {

  public final int index;


  public StrikeMarker(int index) {
    this.index = index;
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(this.index);
  }

  @Override
  public final String toString() {
    return "Strike(index=" + this.index + ")";
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
       return true;
    }
    if (!(other instanceof StrikeMarker)) {
       return false;
    }
    StrikeMarker marker = (StrikeMarker) other;
    if (this.index != marker.index) {
       return false;
    }
    return true;
  }
}
