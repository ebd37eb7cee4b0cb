package com.zalvivan.eventmanager.sociallibrary.bl;

import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;

/**
 * Signs out of the given networks, then reports progress so that the screen shows them signed out.
 */
public class LogoutSocialNetworkTask extends BaseAsyncTask<SocialNetwork, Void, Void> {

	@Override
	protected Void doInBackground(SocialNetwork... params) {
		for (SocialNetwork network : params) {
			network.logout();
		}
		// Progress is published once, after every logout, so the screen refreshes once for the
		// whole list.
		publishProgress();
		return null;
	}
}
