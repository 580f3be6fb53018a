/*
 * Declares a concrete subclass of DefaultDownloadServiceConnector that adds and overrides nothing.
 */
package app.core;

public class DefaultServiceConnector extends DefaultDownloadServiceConnector {
}
