package jump.conversion.utilities;

import android.os.Build;

/**
 * Stand-in for the jump SDK's conversion helpers.
 */
public class Utilities {

    /** Maker and model, e.g. "Google Pixel 4"; the maker is left out when the model names it. */
    public static String getDeviceName() {
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase())) {
            return model;
        }
        return Build.MANUFACTURER + " " + model;
    }
}
