package com.brisavik.carpool.domain;

/**
 * Entry of GetMessage.data; nothing reads its fields.
 */
public class MessageUser {
}
