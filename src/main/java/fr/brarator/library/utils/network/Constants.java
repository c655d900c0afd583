/*
 * Shared strings; WS_SEPARATOR joins the login fields that RequestHandler encodes into the URL.
 */
package fr.brarator.library.utils.network;

public class Constants {
    public static final String WS_SEPARATOR = "@SEPARATOR_PLACEHOLDER_";
    public static final String COMPANY = "Democorp";
    public static final String COMPANY_URL = "http://demo.example";
}
