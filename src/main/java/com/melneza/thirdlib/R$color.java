/*
 * Empty resource class for thirdlib; declares no color constants.
 */
package com.melneza.thirdlib;

public final class R$color {}
