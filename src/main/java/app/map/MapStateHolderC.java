/*
 * Holds one final reference to an AircraftMapController, set at construction.
 */
package app.map;

public final class MapStateHolderC {

   public final AircraftMapController state;


   public MapStateHolderC(AircraftMapController state) {
      this.state = state;
   }
}
