/*
 * Holds one final reference to an AircraftMapController, set at construction.
 */
package app.map;

public final class MapStateHolderB {

   public final AircraftMapController state;


   public MapStateHolderB(AircraftMapController state) {
      this.state = state;
   }
}
