/*
 * Holds the texts, picture and link of a Facebook feed story. FacebookNetwork.postMessageDialog
 * sends each field to the feed dialog, and a null field goes as an empty value.
 */
package com.zalvivan.eventmanager.sociallibrary.facebook.bo;

import com.zalvivan.eventmanager.sociallibrary.bo.SocialPost;

/**
 * A Facebook feed story.
 */
public class FacebookPost extends SocialPost {

	public String name;
	public String caption;
	public String description;
	public String picture;
	public String link;

	public FacebookPost(String name, String caption, String description, String picture, SocialType networktype,
			String link) {
		this.name = name;
		this.caption = caption;
		this.description = description;
		this.picture = picture;
		this.networktype = networktype;
		this.link = link;
	}
}
