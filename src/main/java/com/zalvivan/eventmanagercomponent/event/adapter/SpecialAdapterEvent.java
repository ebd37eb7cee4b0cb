package com.zalvivan.eventmanagercomponent.event.adapter;

/**
 * Holds the flag that event rows share: while it is true, rows slide in as they are built. Screens
 * set it on resume and clear it on the first scroll.
 */
public class SpecialAdapterEvent {
	/**
	 * Static, so every event list and screen shares one value.
	 */
	public static boolean firstPage = true;
}
