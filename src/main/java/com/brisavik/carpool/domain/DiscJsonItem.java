/*
 * Common wrapper whose list holds DiscItem discount entries.
 */
package com.brisavik.carpool.domain;

public class DiscJsonItem extends Common<DiscItem>{
	
}
