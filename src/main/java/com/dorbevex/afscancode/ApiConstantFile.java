package com.dorbevex.afscancode;

/*
Screen keys that setWebView compares, and the portal's page paths appended to baseURL (which has no trailing slash)
*/
public class ApiConstantFile {

    public static final String LOGIN = "Login";
    public static final String SEARCH = "Search";
    public static final String CONTACT = "Contact";
    public static final String SCAN = "Scan";
    public static final String FAQ = "FAQ";
    public static final String NOTIFICATION = "Notification";
    public static final String ABOUTUS = "AboutUs";

    public static final String LOGIN_URL = "/login";
    public static final String SEARCH_URL = "/search";
    public static final String CONTACT_URL = "/contact";
    public static final String FAQ_URL = "/faq";
    public static final String Notification_URL = "/notifications";
    public static final String ABOUT_US_URL = "/about-us";
    //the scanned code is appended to these two, URL-encoded
    public static final String SCAN_URL = "/scan/";
    public static final String CODE_SEND_URL = "/code-send/";
}
