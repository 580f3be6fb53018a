/*
 * Empty resource class for boxtracker; declares no styleable constants.
 */
package com.melneza.boxtracker;

public final class R$styleable {}
