/*
 * Empty interface that declares no members; implementing it only adds a type.
 */
package app.map;

public interface MapMarkerTag {

}
