package com.zalvivan.eventmanager.sociallibrary.bl;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.sociallibrary.bo.SocialPost;
import com.zalvivan.eventmanager.sociallibrary.twitter.bl.TwitterNetwork;
import com.zalvivan.eventmanager.sociallibrary.twitter.bo.TwitterPost;
import com.zalvivan.eventmanager.supportlibrary.bl.BaseAsyncTask;

/**
 * Posts a message; true when it is posted, otherwise false with the reason in ex. Only Twitter
 * posts go through here: Facebook posts go through the feed dialog.
 */
public class PublishMessageSocialNetworkTask extends BaseAsyncTask<SocialNetwork, Void, Boolean> {

	private SocialPost mPost;

	public PublishMessageSocialNetworkTask(SocialPost post) {
		mPost = post;
	}

	@Override
	protected Boolean doInBackground(SocialNetwork... params) {
		try {
			((TwitterNetwork) params[0]).publish((TwitterPost) mPost);
			return true;
		} catch (AbstractLoggerException e) {
			ex = e;
			return false;
		}
	}
}
