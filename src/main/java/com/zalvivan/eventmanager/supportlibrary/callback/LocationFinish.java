package com.zalvivan.eventmanager.supportlibrary.callback;

import com.zalvivan.eventmanager.supportlibrary.bo.PersonLocation;

/**
 * Receives the device's position once it is found (0, 0 when it is not known).
 */
public interface LocationFinish {
	/**
	 * This may run from a dialog button, after getLocation has returned.
	 */
	void locationFinish(PersonLocation location);
}
