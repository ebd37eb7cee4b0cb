package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * A server's answer: the HTTP status and the body.
 */
public class NetMsg {
    public int mStatusCode;
    public String mContent;

    public NetMsg(int statusCode, String content) {
        mStatusCode = statusCode;
        mContent = content;
    }

    @Override
    public String toString() {
        // Status, one space, then the body.
        return mStatusCode + " " + mContent;
    }
}
