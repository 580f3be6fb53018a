package com.melneza.thirdlib;

/**
 * Empty resource class for thirdlib; declares no integer constants.
 */
public final class R$integer {}
