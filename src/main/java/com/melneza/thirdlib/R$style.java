package com.melneza.thirdlib;

/**
 * Empty resource class for thirdlib; declares no style constants.
 */
public final class R$style {}
