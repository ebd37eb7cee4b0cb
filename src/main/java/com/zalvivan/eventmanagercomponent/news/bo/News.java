package com.zalvivan.eventmanagercomponent.news.bo;

import java.util.Calendar;

/**
 * One news item of the NEWS table.
 */
public class News {
	public int id;
	public String title;
	public String body;
	public String image;
	/**
	 * The news rows format this date with TimeConverter.getDate.
	 */
	public Calendar publishDate;
	public String videoTitle;
	public String videoUrl;
}
