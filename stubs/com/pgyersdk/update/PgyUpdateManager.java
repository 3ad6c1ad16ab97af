/*
 * Stand-in for Pgyer's update manager (com.pgyersdk.update.PgyUpdateManager). Pgyer's update
 * service can't be reached here, so registering finds no update.
 */
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    public static void register(Activity activity) {
    }
}
