/*
 * Adds two int settings and an AppEntry list to BaseEntry's code and message.
 */
package com.mivavan.about.entry;

import java.util.ArrayList;

public class OurAppEntry extends BaseEntry {

	public int switchTime;

	public int expTime;

	public ArrayList<AppEntry> appEntries;
}
