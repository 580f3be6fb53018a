package com.melneza.thirdlib;

/**
 * Empty resource class for thirdlib; declares no string constants.
 */
public final class R$string {}
