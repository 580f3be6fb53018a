/*
 * Empty resource class for boxtracker; declares no boolean constants.
 */
package com.melneza.boxtracker;

public final class R$bool {}
