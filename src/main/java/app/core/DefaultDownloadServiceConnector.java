/*
 * Subclass that adds nothing and uses the parent connector as it is.
 */
package app.core;

@SuppressWarnings({"unused"})
public class DefaultDownloadServiceConnector extends DownloadServiceConnector {
}
