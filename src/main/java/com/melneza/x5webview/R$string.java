/*
 * Empty resource class for x5webview; declares no string constants.
 */
package com.melneza.x5webview;

public final class R$string {}
