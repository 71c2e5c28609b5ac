/*
 * Specializes the generic Common base to UserCarItem and adds no members.
 */
package com.brisavik.carpool.domain;

public class UserCarJsonItem extends Common<UserCarItem>{

}
