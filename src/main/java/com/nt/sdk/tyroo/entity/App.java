package com.nt.sdk.tyroo.entity;

/** An installed app, known by its package name, that a product may deep-link into. */
public class App {
    /**
     * Starts as "" rather than null.
     */
    private String packageName = new String();

    public String getPackageName() {
        return this.packageName;
    }
}
