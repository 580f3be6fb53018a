/*
 * Empty resource class for boxtracker; declares no dimension constants.
 */
package com.melneza.boxtracker;

public final class R$dimen {}
