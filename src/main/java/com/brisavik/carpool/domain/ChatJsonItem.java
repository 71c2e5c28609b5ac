/*
 * Typed Common wrapper whose list holds ContactItem entries.
 */
package com.brisavik.carpool.domain;

public class ChatJsonItem extends Common<ContactItem>{
	
}
