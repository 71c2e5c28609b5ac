/*
 * Fixes the type argument of Common to FriendItem and adds no members of its own.
 */
package com.brisavik.carpool.domain;

public class FriendJsonItem extends Common<FriendItem> {
}
