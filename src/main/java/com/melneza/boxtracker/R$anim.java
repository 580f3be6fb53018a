/*
 * Empty resource class for boxtracker; declares no animation constants.
 */
package com.melneza.boxtracker;

public final class R$anim {}
