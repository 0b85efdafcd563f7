package com.d6.lib.utils;

/**
 * The app's display name, shown until a screen sets its own title.
 */
public class Reskin {

    /**
     * Public and mutable, so any assignment changes it for every later reader.
     */
    public static String name = "Communicator";
}
