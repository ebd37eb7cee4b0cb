package com.zalvivan.eventmanager.sociallibrary.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;

/**
 * Asks the network for the signed-in user's name; the result is null when that fails.
 */
public class GetSocialNetworkUserNameTask extends BaseAsyncTask<SocialNetwork, Void, String> {

	@Override
	protected String doInBackground(SocialNetwork... params) {
		try {
			// Only the first network is asked. On failure ex holds the reason, which tells a
			// failure apart from a null name.
			return params[0].getUserName();
		} catch (AbstractLoggerException e) {
			ex = e;
			return null;
		}
	}
}
