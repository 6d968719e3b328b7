/*
 * Empty annotation with no elements; because no retention is declared, Java's default class-file
 * retention applies.
 */
package b6;

public @interface Marker {}
