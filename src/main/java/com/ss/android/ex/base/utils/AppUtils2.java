/*
 * Collects app-wide helpers that share one static Context, installed through setContext and read
 * by the typeface, toast, screen-width and clipboard helpers, so setContext has to run before
 * those are used. Typefaces are loaded from assets on first request and then reused. Other helpers
 * build resized image URLs, convert between yyyy-MM-dd strings and epoch millis, check text, and
 * pull an image extension out of a URL. The current process name is resolved first through
 * reflection and then through ActivityManager, retried and cached, with "unknown" as the internal
 * marker for a failed lookup.
 */
package com.ss.android.ex.base.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.bytedance.common.utility.reflect.ReflectUtils;
import com.ss.android.ex.base.log.ExLog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppUtils2 {
    /**
     * Read by most helpers below and null until setContext is called; showToastRes and
     * getScreenWidth return early while it is null, and showToast relies on makeToast's fallback.
     */
    private static Context context;

    /**
     * Filled on first request by the getters below and never cleared; there is no locking, so two
     * threads calling at once may each load the font, and the last write is kept.
     */
    private static Typeface dinAlternateTypeface;
    private static Typeface dinCondensedBoldTypeface;

    public static void setContext(Context context) {
        AppUtils2.context = context;
    }

    public static Typeface getDinAlternateTypeface() {
        if (dinAlternateTypeface == null) {
            // Loaded from the app assets through the shared context, so setContext must have run
            // before the first call.
            dinAlternateTypeface = Typeface.
                    createFromAsset(context.getAssets(), "fonts/DIN_Alternate.ttf");
        }

        return dinAlternateTypeface;
    }

    public static Typeface getDinCondensedBoldTypeface() {
        if (dinCondensedBoldTypeface == null) {
            dinCondensedBoldTypeface = Typeface.
                    createFromAsset(context.getAssets(), "fonts/DINCondensed-Bold.ttf");
        }

        return dinCondensedBoldTypeface;
    }

    public static void showToast(CharSequence text) {
        // A null context is passed on as is, because makeToast then falls back to the application
        // context.
        ToastUtils.makeToast(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(@StringRes int stringRes) {
        if (context == null || context.getResources() == null) {
            return;
        }
        ToastUtils.makeToast(context, context.getResources().getString(stringRes), Toast.LENGTH_SHORT).show();
    }

    public static String getThumbnailUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Appends a fixed size suffix, so "a.jpg" becomes "a.jpg~100x0.png"; null or empty
            // input gives an empty string.
            return url + "~100x0.png";
        } else {
            return "";
        }
    }

    public static String getSquareImageUrl(String url, int size) {
        return getResizedImageUrl(url, size, size);
    }

    public static String getResizedImageUrl(String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            // The suffix has the form ~WIDTHxHEIGHT.png, so ("u", 200, 100) gives "u~200x100.png";
            // getSquareImageUrl passes the same size for both.
            StringBuilder ret = new StringBuilder(url)
                    .append("~")
                    .append(width)
                    .append("x")
                    .append(height)
                    .append(".png");
            return ret.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns 0 when no context has been set, so callers must treat 0 as an unknown width.
     */
    public static int getScreenWidth() {
        if (context == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics != null ? displayMetrics.widthPixels : 0;
    }

    public static long parseDateToMillis(String dateString) {
        try {
            // A new format object is built on each call rather than shared. Any parse failure,
            // including null or badly shaped input, is printed and the method returns 0.
            SimpleDateFormat format = DateUtils2.newDateFormat("yyyy-MM-dd");
            Date date = format.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String formatDate(long millis) {
        try {
            // Uses the same pattern as parseDateToMillis; any failure is printed and gives an
            // empty string.
            SimpleDateFormat format = DateUtils2.newDateFormat("yyyy-MM-dd");
            return format.format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatFen(long fen) {
        // Delegates to NumberUtils, so 1234 fen gives "12.34" and any value at or below 0 gives
        // "0".
        return NumberUtils.formatCentsAsString(fen);
    }

    public static String getChineseWeekday(long millis) {
        String weekDayStr = "";
        Calendar calendar = DateUtils2.newCalendar();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from SUNDAY to SATURDAY, and each case appends the single Chinese
        // character for that day to the empty start string, so a Monday gives "一".
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                weekDayStr = weekDayStr + "日";
                break;
            case Calendar.MONDAY:
                weekDayStr = weekDayStr + "一";
                break;
            case Calendar.TUESDAY:
                weekDayStr = weekDayStr + "二";
                break;
            case Calendar.WEDNESDAY:
                weekDayStr = weekDayStr + "三";
                break;
            case Calendar.THURSDAY:
                weekDayStr = weekDayStr + "四";
                break;
            case Calendar.FRIDAY:
                weekDayStr = weekDayStr + "五";
                break;
            case Calendar.SATURDAY:
                weekDayStr = weekDayStr + "六";
                break;
        }
        return weekDayStr;
    }

    /**
     * Holds the first name that was resolved. It is volatile so that other threads see a stored
     * value, but two threads can still both resolve the name before either one stores it.
     */
    private static volatile String cachedPackageName;

    public static String getPackageName(Context context) {
        if (cachedPackageName != null) {
            return cachedPackageName;
        }
        String processName;
        int tryCount = 0;
        // Calls resolveProcessName up to three times while it reports "unknown", then puts a fixed
        // package string in its place, so the cache never holds the marker.
        do {
            processName = resolveProcessName(context);
            tryCount++;
        } while (tryCount < 3 && "unknown".equals(processName));
        if ("unknown".equals(processName)) {
            processName = "com.ss.android.ex.base";
        }
        cachedPackageName = processName;
        return cachedPackageName;
    }

    private static String resolveProcessName(Context context) {
        // Reflection is tried first; the scan of running processes runs only when reflection gives
        // no name.
        String processName = readProcessNameReflect();
        if (!"unknown".equals(processName)) {
            return processName;
        }

        if (context == null) {
            return "unknown";
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return "unknown";
        }
        try {
            // Picks the entry whose pid equals this process; any exception from the system service
            // is swallowed and reported as "unknown".
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return "unknown";
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess == null) {
                    continue;
                }
                if (appProcess.pid == android.os.Process.myPid()) {
                    return toProcessName(appProcess.processName);
                }
            }
        } catch (Throwable e) {
        }
        return "unknown";
    }

    @SuppressLint("PrivateApi")
    private static String readProcessNameReflect() {
        Class<?> activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
        } catch (ClassNotFoundException e) {
        }
        if (activityThreadClass == null) {
            return "unknown";
        }
        // First route: the static currentProcessName method on the platform's ActivityThread,
        // which is reached by reflection because the class is not part of the public SDK.
        Object processName = ReflectUtils.invokeStaticMethod(activityThreadClass, "currentProcessName");
        String readProcessName = toProcessName(processName);
        if (!"unknown".equals(readProcessName)) {
            return readProcessName;
        }

        // Second route: get the current ActivityThread instance and call its getProcessName. If
        // findMethod yields null, the invoke throws inside the try and is swallowed, leaving
        // "unknown".
        Object activityThread = ReflectUtils.invokeStaticMethod(activityThreadClass, "currentActivityThread");
        if (activityThread != null) {
            Method getProcessNameMethod = ReflectUtils.findMethod(activityThreadClass, "getProcessName", null);
            try {
                Object result = getProcessNameMethod.invoke(activityThread);
                readProcessName = toProcessName(result);
            } catch (Throwable e) {
            }
        }

        return readProcessName;
    }

    /**
     * Turns any lookup result into a name: null, empty or all-whitespace values become "unknown",
     * and anything else is trimmed, so " main " becomes "main".
     */
    private static String toProcessName(Object processName) {
        if (processName == null) {
            return "unknown";
        }
        String value = processName.toString();
        if (!TextUtils.isEmpty(value)) {
            value = value.trim();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "unknown";
    }

    public static boolean isChineseOnly(String input) {
        if(TextUtils.isEmpty(input)) {
            return false;
        }

        // Every character must be in the Han script, so "中文" passes while "中a" or a string with a
        // space fails; empty input is rejected before the match.
        return input.matches("^\\p{script=Han}+$");
    }

    public static boolean isLettersOnly(String input) {
        if(TextUtils.isEmpty(input)) {
            return false;
        }

        // 出现非英文字母的字符则返回false
        for(int index = 0; index < input.length(); index ++) {
            // Only ASCII A-Z and a-z count, so an accented letter such as é, a digit or a space
            // ends the loop with false.
            if((input.charAt(index) >= 'A' && input.charAt(index) <= 'Z') ||
                    (input.charAt(index) >= 'a' && input.charAt(index) <= 'z')) {
                continue;
            }

            return false;
        }

        return true;
    }

    public static String getImageExtension(String url) {
        if (url == null) {
            return "";
        }
        String imageExtension = "";
        try {
            Uri uri = Uri.parse(url);
            // Only the path is examined, so a query or fragment cannot supply the extension; a URL
            // whose path is "/x/y.JPG", followed by a query, returns ".JPG" with its case kept.
            String path = uri.getPath();
            if (path == null) {
                return "";
            }
            int lastIndex = path.lastIndexOf('.');
            // Rejects a path with no dot, a dot at index 0, or a trailing dot. The last dot
            // anywhere in the path is used, so "/dir.v2/file" gives ".v2/file", which then fails
            // the list check.
            if (lastIndex <= 0 || lastIndex + 1 >= path.length()) {
                return imageExtension;
            }
            imageExtension = path.substring(lastIndex);
            if (imageExtension.equalsIgnoreCase(".jpg") ||
                imageExtension.equalsIgnoreCase(".jpeg") ||
                imageExtension.equalsIgnoreCase(".png") ||
                imageExtension.equalsIgnoreCase(".gif") ||
                imageExtension.equalsIgnoreCase(".bmp")) {
                return imageExtension;
            }
            return "";
        } catch (Exception e) {
            // Parsing problems also give an empty string, so callers get the same result for every
            // failure.
            return "";
        }
    }

    public static boolean isValidEmail(String email) {
        if(TextUtils.isEmpty(email)) {
            return false;
        }

        // Letters, digits, '_' and '-' are allowed, and '+' before the '@'. No dot is required
        // after '@', so "a@b" passes.
        String pattern = "^[a-zA-Z0-9_+-]+(\\.[a-zA-Z0-9_+-]+)*@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)*$";
        return email.matches(pattern);
    }

    public static void logDebugDbAddress(){
        String value = "";
        try {
            // The debug class is looked up by name so that builds without it still run; if the
            // class is absent or the call fails, an empty value is logged.
            Class clazz = Class.forName("com.amitshekhar.DebugDB");
            value = (String) ReflectUtils.invokeStaticMethod(clazz, "getAddressLog");
        } catch (Exception e) {
        }
        ExLog.log("_debug_ data hub :"+ value);
    }

    public static void copyToClipboard(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // Uses the shared context; any failure, including a context that was never set, is
            // printed instead of thrown.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has an empty label and holds the content as plain text.
            ClipData clipData = ClipData.newPlainText("", content);
            clipboardManager.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
