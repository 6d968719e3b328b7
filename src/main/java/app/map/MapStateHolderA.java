/*
 * Holds one final reference to an AircraftMapController, set at construction.
 */
package app.map;

public final class MapStateHolderA {

   public final AircraftMapController state;


   public MapStateHolderA(AircraftMapController state) {
      this.state = state;
   }
}
