package com.doodlemobile.helper;

/**
 * Ad networks the helper can run; MAX is the only one.
 */
public enum AdsType {
    MAX
}
