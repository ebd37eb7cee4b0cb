package com.zalvivan.eventmanagercomponent.security.bo;

/**
 * One row of the SECURITYDOCUMENTS table.
 */
public class SecurityDocuments {
	public int id;
	public String name;
	/**
	 * The list rows show only name, so url is read elsewhere.
	 */
	public String url;
}
