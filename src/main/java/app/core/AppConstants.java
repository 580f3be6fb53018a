package app.core;

public class AppConstants {
    // The FileProvider declared in the manifest, for the camera's photo file and the update APK.
    public static final String FILE_PROVIDER_AUTHORITY = "com.video.msss.fileprovider";
    // Which screen started the last WeChat login, read when WeChat answers.
    public static String wxLoginSource;
}
