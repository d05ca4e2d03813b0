package jump.models.api.device;

import android.content.Context;
import android.util.DisplayMetrics;

import jump.libs.gson.annotations.Expose;
import jump.libs.gson.annotations.SerializedName;

/**
 * Stand-in for the jump SDK's device specs: the screen of the running device.
 */
public class Specs {

    @SerializedName("screen_width")
    @Expose
    private int screenWidth;

    @SerializedName("screen_height")
    @Expose
    private int screenHeight;

    @SerializedName("screen_density")
    @Expose
    private float screenDensity;

    public Specs(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
    }
}
