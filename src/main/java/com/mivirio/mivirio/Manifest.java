/*
 * Holds the name of the app's custom C2D_MESSAGE permission as a string constant.
 */
package com.mivirio.mivirio;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.mivirio.mivirio.permission.C2D_MESSAGE";
    }
}
