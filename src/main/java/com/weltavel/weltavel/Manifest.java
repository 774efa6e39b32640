/*
 * Exposes one permission-name constant, C2D_MESSAGE, as a nested static string.
 */
package com.weltavel.weltavel;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belravel.nhl.redwings.permission.C2D_MESSAGE";
    }
}
