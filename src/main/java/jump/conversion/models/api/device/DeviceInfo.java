/*
 * Collects device, app, OS and locale details into fields that Gson writes under snake_case keys
 * such as device_model and version_os. The Context constructor fills every field in one pass. The
 * empty constructor leaves them null, so Gson can fill them when deserializing. The setters let
 * callers override single values afterwards.
 */
package jump.conversion.models.api.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import jump.conversion.utilities.Utilities;
import jump.libs.gson.annotations.Expose;
import jump.libs.gson.annotations.SerializedName;

public class DeviceInfo {

    /**
     * Has no setter; the Context constructor sets it to 0 and only deserialization can give it
     * another value.
     */
    @SerializedName("platform")
    @Expose
    private Integer platform;

    @SerializedName("specs")
    @Expose
    private jump.models.api.device.Specs specs;

    @SerializedName("device_model")
    @Expose
    private String model;

    @SerializedName("version_framework")
    @Expose
    private String versionFramework;

    @SerializedName("version_app")
    @Expose
    private String versionApp;

    @SerializedName("version_os")
    @Expose
    private String versionOs;

    @SerializedName("language")
    @Expose
    private String language;

    public Integer getPlatform() {
        return platform;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersionFramework() {
        return versionFramework;
    }

    public void setVersionFramework(String versionFramework) {
        this.versionFramework = versionFramework;
    }

    public String getVersionApp() {
        return versionApp;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }

    public String getVersionOs() {
        return versionOs;
    }

    public void setVersionOs(String versionOs) {
        this.versionOs = versionOs;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public DeviceInfo(Context context) {
        platform = 0;
        specs = new jump.models.api.device.Specs(context);
        model = Utilities.getDeviceName();
        versionFramework = "2.6.1";

        // Falls back to an empty string both when the package lookup fails and when the package
        // has no version name, so versionApp is never null after this constructor.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionApp = pInfo.versionName;
            if (versionApp == null) {
                versionApp = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionApp = "";
        }

        // The SDK level as a decimal string, e.g. API level 29 becomes "29".
        versionOs = Integer.toString(Build.VERSION.SDK_INT);
        // Locale.toString joins language and country with an underscore, so a US English default
        // locale becomes "en_us" after lowercasing.
        language = Locale.getDefault().toString().toLowerCase();
    }

    public DeviceInfo() {
    }

}
