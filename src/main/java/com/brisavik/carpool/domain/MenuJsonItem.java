/*
 * Fixes Common's type argument to MenuItem and adds no members.
 */
package com.brisavik.carpool.domain;

public class MenuJsonItem extends Common<MenuItem>{
	
}
