/*
 * Holds an int code and a message string, inherited by OurAppEntry.
 */
package com.mivavan.about.entry;

public class BaseEntry {

	public int code;

	public String message;

}
