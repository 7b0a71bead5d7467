/*
 * Provides an initializeMax entry point whose body is empty, so calling it has no effect.
 */
package com.doodlemobile.helper;

import android.content.Context;

public class MaxInitializer {

    public static void initializeMax(Context context) {
    }
}
