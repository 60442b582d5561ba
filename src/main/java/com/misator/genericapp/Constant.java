/*
 * Shared values: device facts filled in by App.onCreate, and feed URLs derived from one base URL.
 */
package com.misator.genericapp;

/**
 * App-wide settings. The feed base URL comes from the JVM system property "genericapp.base_url".
 */
public class Constant {

    public static boolean IS_TABLET;
    public static int SCREEN_WIDTH;

    /**
     * Read once when Constant is first loaded and used then to build every URL below, so setting
     * the property later has no effect.
     */
    public static final String BASE_URL = System.getProperty("genericapp.base_url", "https://www.publisher.example");
    public static final String URL_CONFIG = BASE_URL + "/feed/config";
    public static final String URL_MAGAZINE = BASE_URL + "/feed/magazine";
    public static final String URL_ARTICLE = BASE_URL + "/feed/content/app-mobile-home/";
    public static final String URL_COMMENTS = BASE_URL + "/feed/comments/";

    public static final String YOUTUBE_KEY = "YOUR_YOUTUBE_KEY";
}
