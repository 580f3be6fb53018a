package com.melneza.thirdlib;

/**
 * Empty resource class for thirdlib; declares no id constants.
 */
public final class R$id {}
