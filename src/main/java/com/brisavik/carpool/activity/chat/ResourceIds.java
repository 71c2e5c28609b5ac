/*
 * Holds one shared, mutable static int array, which stays null until some code assigns it.
 */
package com.brisavik.carpool.activity.chat;

public class ResourceIds {

	public static int[] ids;

}
