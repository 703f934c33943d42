package com.calbetra.agileplugin.redirect;

/**
 * Class-name lookups routed through the plug-in framework.
 */
public class Class {

    public static String getName(java.lang.Class<?> clazz) {
        return clazz.getName();
    }
}
