/*
 * Process-wide static slot for a sponsor list that starts as null; nothing here fills it.
 */
package com.zalvivan.eventmanagercomponent.sponsor.bc;

import com.zalvivan.eventmanagercomponent.sponsor.bo.Sponsor;

import java.util.ArrayList;

public class CacheSponsor {

    
    public static ArrayList<Sponsor> sponsors = null;
    
}
