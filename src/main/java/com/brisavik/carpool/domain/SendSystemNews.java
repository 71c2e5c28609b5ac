/*
 * Extends Result with a group number and inherits its result, list and ids.
 */
package com.brisavik.carpool.domain;

public class SendSystemNews extends Result {
    public String group_number;
}
