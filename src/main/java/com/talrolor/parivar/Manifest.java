/*
 * Holds the string name of the app-specific C2D_MESSAGE permission as a compile-time constant.
 */
package com.talrolor.parivar;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.talrolor.parivar.permission.C2D_MESSAGE";
    }
}
