/*
 * Empty resource class for boxtracker; declares no attribute constants.
 */
package com.melneza.boxtracker;

public final class R$attr {}
