package com.garrilin.streannott.util;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.ShopActivity;
import com.garrilin.streannott.campaign.inside_ad.model.InsideAd;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers shared by the screens: locale, device, dialogs, prices, ads and network fetches.
 */
public class Helper {

    /**
     * Sets the language (a code such as "en" or "EN") as the default locale. Above API 25 the
     * returned context carries it; older versions update the context's resources in place.
     */
    public static Context changeLocale(Context context, String language) {
        if (android.text.TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return context.createConfigurationContext(configuration);
        }
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }

    /**
     * The action bar's custom view: the reseller's logo and/or the app name.
     */
    public static View createActionBarCustomView(Context context, boolean showLogo, boolean showTitle) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        if (showLogo && reseller != null && !android.text.TextUtils.isEmpty(reseller.getLogo())) {
            ImageView logo = new ImageView(context);
            logo.setAdjustViewBounds(true);
            layout.addView(logo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Picasso.get().load(reseller.getLogo()).into(logo);
        }
        if (showTitle) {
            TextView title = new TextView(context);
            title.setText(R.string.app_name);
            title.setTextColor(Color.WHITE);
            title.setTextSize(18);
            title.setPadding(16, 0, 16, 0);
            layout.addView(title);
        }
        return layout;
    }

    /**
     * The right menu item shows a bell while there are unread notifications, else the menu icon.
     */
    public static void checkNotificationIcon(Context context, MenuItem menuItem) {
        menuItem.setIcon(SharedPreferencesHelper.getUnreadNotifications() > 0
                ? R.drawable.ic_notifications_active : R.drawable.ic_menu);
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "stb" for TVs and set-top boxes, "tablet" for large screens, else "phone".
     */
    public static String getDeviceKind(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if ((uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            return "stb";
        }
        return context.getResources().getBoolean(R.bool.isTablet) ? "tablet" : "phone";
    }

    public static boolean checkIfSTB(Context context) {
        return "stb".equals(getDeviceKind(context));
    }

    /**
     * The Wi-Fi MAC address. Where the system hides it, the Android id stands in, and failing that
     * an id made once and kept in the app's preferences.
     */
    public static String getMacAdress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder address = new StringBuilder();
                for (byte b : mac) {
                    address.append(address.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return address.toString();
            }
        } catch (SocketException ignored) {
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        if (!preferences.contains("deviceId")) {
            preferences.edit().putString("deviceId", UUID.randomUUID().toString()).apply();
        }
        return preferences.getString("deviceId", null);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows a cancelable alert whose one button closes it. Callers may replace the button's
     * listener.
     */
    public static AlertDialog showAlert(Context context, String title, String message, String button) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Like showAlert, but only the button closes it.
     */
    public static AlertDialog showOnlyAlert(Context context, String title, String message, String button) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The no-access alert. With a shop its button opens the shop (the message names the voucher
     * when the reseller asks for it); without one it names the reseller's web address.
     */
    public static void showAlertNoAccess(Context context, String title, boolean showMessageForVoucher, boolean hasShop) {
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        String message;
        if (!hasShop) {
            message = context.getString(R.string.no_access_text_without_shop, reseller != null ? reseller.getWebURL() : "");
        } else {
            message = context.getString(showMessageForVoucher ? R.string.no_access_text_voucher : R.string.no_access_text);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        if (hasShop) {
            builder.setPositiveButton(R.string.ok, (dialog, which) -> context.startActivity(new Intent(context, ShopActivity.class)))
                    .setNegativeButton(R.string.cancel, null);
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }
        builder.show();
    }

    /**
     * Shows a question with OK and Cancel. Cancel closes it; callers set the OK button's listener.
     */
    public static AlertDialog showAreYouSureDialog(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showDialogWithCenteredMessage(Context context, String message, String button) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(button, null)
                .create();
        dialog.show();
        TextView textView = dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    /**
     * Shows the three password fields (old, new, new again). Callers set the OK button's listener
     * and close the dialog themselves.
     */
    public static AlertDialog showChangePasswordDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.change_password)
                .setView(LayoutInflater.from(context).inflate(R.layout.dialog_change_password, null))
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows a date picker (register_birth_date_picker); callers read it when the dialog closes.
     */
    public static AlertDialog showDateOfBirthDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(LayoutInflater.from(context).inflate(R.layout.dialog_date_of_birth, null))
                .setPositiveButton(R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The picked day at midnight, in milliseconds.
     */
    public static long getDateFromDatePicker(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    /**
     * Prices come in cents: 1999 gives "19.99".
     */
    public static String convertPrice(long price) {
        return String.format(Locale.US, "%d.%02d", price / 100, Math.abs(price % 100));
    }

    /**
     * The symbol of a currency code: "USD" gives "$". An unknown code is returned as it is.
     */
    public static String convertCurrency(String currency) {
        try {
            return Currency.getInstance(currency.toUpperCase(Locale.US)).getSymbol(Locale.US);
        } catch (IllegalArgumentException e) {
            return currency;
        }
    }

    /**
     * A running time in milliseconds as "1h 30min", or "45min" under an hour.
     */
    public static String convertTimeForMovie(long millis) {
        long minutes = millis / 60000;
        return minutes >= 60 ? (minutes / 60) + "h " + (minutes % 60) + "min" : minutes + "min";
    }

    /**
     * Grid columns for the screen: one per 160dp of width, at least two.
     */
    public static int calculateColumnsLayoutGrid(Context context) {
        return Math.max(2, context.getResources().getConfiguration().screenWidthDp / 160);
    }

    /**
     * The content type the access check knows for a featured item.
     */
    public static String getContentType(FeaturedContentDTO content) {
        String type = content.getType() == null ? "" : content.getType();
        switch (type) {
            case "vod":
            case "show":
            case "news":
                return "videoondemand";
            case "youtube_video":
            case "youtube_playlist":
            case "youtube_category":
                return "youtube";
            default:
                return type;
        }
    }

    public static String getAdvertisementString(Context context) {
        return LocaleHelper.getStringWithLocaleById(R.string.advertisement, SharedPreferencesHelper.getSelectedLanguage(), context);
    }

    /**
     * Fills the VAST 4 macros of an ad tag: cache buster, timestamp, device IP and the app's
     * package name.
     */
    public static String populateVASTURL(Context context, String url, String clientIp) {
        return url.replace("[CACHEBUSTING]", String.valueOf(System.currentTimeMillis() % 100000000))
                .replace("[TIMESTAMP]", String.valueOf(System.currentTimeMillis()))
                .replace("[DEVICEIP]", clientIp == null ? "" : Uri.encode(clientIp))
                .replace("[APPBUNDLE]", context.getPackageName());
    }

    /**
     * A page that shows the ad full size: a muted looping video for "local_video", else an image.
     */
    public static String prepareWebViewAdURL(Context context, InsideAd ad) {
        String media = "local_video".equals(ad.getType())
                ? "<video src=\"" + ad.getUrl() + "\" autoplay muted loop playsinline></video>"
                : "<img src=\"" + ad.getUrl() + "\">";
        String html = "<html><body style=\"margin:0;background:#000\"><style>img,video{width:100%;height:100%;object-fit:contain}</style>"
                + media + "</body></html>";
        return "data:text/html;base64," + Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Downloads an image; null when it cannot be had. Call it off the main thread.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Follows the redirects of a URL (also between http and https) and returns the final one.
     * Call it off the main thread.
     */
    public static String resolveURL(String url) throws IOException {
        for (int i = 0; i < 10; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code < 300 || code >= 400 || location == null) {
                    return url;
                }
                url = new URL(new URL(url), location).toString();
            } finally {
                connection.disconnect();
            }
        }
        return url;
    }
}
