/*
 * Empty subclass whose only role is to bind Common to NewFriendItem.
 */
package com.brisavik.carpool.domain;

public class NewFriendJsonItem extends Common<NewFriendItem> {

}
