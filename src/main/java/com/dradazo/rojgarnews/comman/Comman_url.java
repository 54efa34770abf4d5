/*
 * Base URL that getAdapter hands to Retrofit for ImageAPI paths.
 */
package com.dradazo.rojgarnews.comman;

public class Comman_url {
    /**
     * Retrofit requires a base URL ending in "/".
     */
    public static String url = "https://jobportal.example/";

}
