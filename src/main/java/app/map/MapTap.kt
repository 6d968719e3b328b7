package app.map

/** A tap on a map marker, read from the features drawn under the finger (see MapClickHandler). */
interface MapTap

/** A tap on a marker that is found by its index in one of the controller's lists. */
interface MarkerKey : MapTap
