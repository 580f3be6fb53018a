package com.melneza.thirdlib;

/**
 * Empty resource class for thirdlib; declares no layout constants.
 */
public final class R$layout {}
