/*
 * Gives the shared security screen its layout, a web view for the text, and a list view with a row
 * layout for the document names.
 */
package com.zalvivan.instapp5858android;

import com.zalvivan.eventmanager.ui.AbstractSecurityActivity;

/**
 * The security text and documents.
 */
public class SecurityActivity extends AbstractSecurityActivity {

	/**
	 * Returns a new Init on every call with only these five fields set.
	 */
	@Override
	public Init getInit() {
		Init init = new Init();
		init.layoutScreenSecurity = R.layout.screen_security;
		init.listview = R.id.securityscreen_Listview;
		init.webview = R.id.securityscreen_webview;
		init.listitemSecurityDocument = R.layout.listitem_securitydocument;
		init.securitylistitemNameTextView = R.id.securitylistitem_nameTextView;
		return init;
	}
}
