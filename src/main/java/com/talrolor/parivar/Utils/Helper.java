/*
 * Holds one shared constant: a socket timeout of 5000 milliseconds, or five seconds.
 */
package com.talrolor.parivar.Utils;

public class Helper {
    public static final int MY_SOCKET_TIMEOUT_MS = 5000;
}
