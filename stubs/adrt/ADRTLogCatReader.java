/*
 * Stand-in for AIDE's debug log reader (adrt.ADRTLogCatReader), which the AIDE IDE adds to the
 * apps it builds so it can show their log cat. Outside AIDE there is nothing to read the log for.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

    public static void onContext(Context context, String debuggerPackageName) {
    }
}
