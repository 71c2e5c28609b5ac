/*
 * Empty subclass whose only role is to bind Common to NearCarpoolLineItem.
 */
package com.brisavik.carpool.domain;

public class NearCarpoolJsonItem extends Common<NearCarpoolLineItem> {

}
