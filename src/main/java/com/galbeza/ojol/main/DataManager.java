/*
 * Static constants read elsewhere in the app: question totals and per-round maximums for three
 * named question groups, link strings and a name string. MainActivity uses the share link and the
 * developer link.
 */
package com.galbeza.ojol.main;

public class DataManager {
    public static final int TOTAL_QUESTIONS_OJOL = 42;
    public static final int TOTAL_QUESTIONS_RAMBU = 126;
    public static final int TOTAL_QUESTIONS_KATA = 202;
    public static final int MAX_QUESTIONS_OJOL = 5;
    public static final int MAX_QUESTIONS_RAMBU = 1;
    public static final int MAX_QUESTIONS_KATA = 1;
    public static final String PRIVACY_POLICY_URL = "http://devstudio.example/p/privacy-policy.html";
    public static final String DEVELOPER_URL = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
    public static final String APP_SHARE_URL = "https://play.google.com/store/apps/details?id=com.example.komediojol";
    public static final String APP_LOG_NAME = "komediojol";
}
