package com.doodlemobile.helper;

public class DAdsConfig {
    public final String id;
    /**
     * Revenue of the loaded ad times one million; 0 when unknown.
     */
    public float ecpm;

    public DAdsConfig(AdsType type, String id) {
        this.id = id;
    }
}
