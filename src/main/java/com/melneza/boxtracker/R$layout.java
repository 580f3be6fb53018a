/*
 * Empty resource class for boxtracker; declares no layout constants.
 */
package com.melneza.boxtracker;

public final class R$layout {}
