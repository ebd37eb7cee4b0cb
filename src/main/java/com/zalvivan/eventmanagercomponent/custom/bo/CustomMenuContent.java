package com.zalvivan.eventmanagercomponent.custom.bo;

/**
 * The page of a custom menu item: a URL, or HTML content with an optional image.
 */
public class CustomMenuContent {
	/**
	 * The id of the custom menu item this page belongs to.
	 */
	public int menuId;
	public String url;
	public String content;
	public String contentImageUrl;
}
