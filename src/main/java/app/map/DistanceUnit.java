/*
 * Three constants with ordinals 0, 1 and 2 in listed order.
 */
package app.map;

public enum DistanceUnit {
   TENS,
   MILES,
   ALL;

   DistanceUnit() {
   }
}
