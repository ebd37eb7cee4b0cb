package com.zalvivan.eventmanager.sociallibrary.twitter.bo;

import com.zalvivan.eventmanager.sociallibrary.bo.SocialPost;

import java.io.File;

/**
 * A tweet, with an image to post through TwitPic.
 */
public class TwitterPost extends SocialPost {

	public String text;
	public File image;

	/**
	 * Sets the inherited networktype field; the text and image are stored as given, unchecked.
	 */
	public TwitterPost(String text, File image, SocialType networktype) {
		this.text = text;
		this.image = image;
		this.networktype = networktype;
	}
}
