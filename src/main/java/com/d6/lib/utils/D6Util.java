/*
 * Lazily created singleton that owns one Otto Bus, so every caller of getInstance posts to and
 * registers on the same bus.
 */
package com.d6.lib.utils;

import com.squareup.otto.Bus;

/**
 * Holds the app-wide event bus.
 */
public class D6Util {

    private static D6Util instance;
    private final Bus eventBus = new Bus();

    public static synchronized D6Util getInstance() {
        if (instance == null) {
            instance = new D6Util();
        }
        return instance;
    }

    public Bus getEventBus() {
        return eventBus;
    }
}
