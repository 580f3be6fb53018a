/*
 * Empty resource class for boxtracker; declares no drawable constants.
 */
package com.melneza.boxtracker;

public final class R$drawable {}
