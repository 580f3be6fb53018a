// Stand-in for the obsadex SDK's com.obsadex.AlphabConfig (outside code, not in any registry): its server addresses. The stand-in has no
// server: they are empty, and the stand-in HTTP client sends nothing.
package com.obsadex;

public class AlphabConfig {
    public static String baseUrl = "";
    public static String settingUrl = "";
}
