package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * A row of a list dialog: its text (what the list shows) and its icon.
 */
public class AlertDialogItem {

    private final String mText;
    public final int icon;

    public AlertDialogItem(String text, int icon) {
        mText = text;
        this.icon = icon;
    }

    /**
     * List adapters display toString(), so this is the row text.
     */
    @Override
    public String toString() {
        return mText;
    }
}
