/*
 * Holds the shared constant MIN_AGE, set to 25.
 */
package com.norvotra.thodienapp.common.util;

public class Const {
    public final static int MIN_AGE = 25;
}
