/*
 * Holds a static actor list shared process-wide; it is null until assigned.
 */
package com.zalvivan.eventmanagercomponent.actor.bc;

import com.zalvivan.eventmanagercomponent.actor.bo.Actor;

import java.util.ArrayList;

public class CacheActor {
	public static ArrayList<Actor> actors;
}
