/*
 * Empty resource class for boxtracker; declares no style constants.
 */
package com.melneza.boxtracker;

public final class R$style {}
