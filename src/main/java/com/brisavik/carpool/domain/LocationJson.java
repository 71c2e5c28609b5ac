/*
 * Fixes Common's type argument to LocationItem and adds nothing else.
 */
package com.brisavik.carpool.domain;

public class LocationJson extends Common<LocationItem> {

}
