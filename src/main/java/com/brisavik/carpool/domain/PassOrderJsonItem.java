/*
 * Specializes the generic Common base to PassOrderItem and adds no members.
 */
package com.brisavik.carpool.domain;

public class PassOrderJsonItem extends Common<PassOrderItem> {
}
