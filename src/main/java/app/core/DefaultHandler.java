/*
 * Concrete BaseHandler subclass that adds nothing of its own.
 */
package app.core;

public class DefaultHandler extends BaseHandler {}
