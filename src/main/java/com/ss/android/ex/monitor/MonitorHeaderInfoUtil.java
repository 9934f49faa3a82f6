/*
 * Builds the device and app header sent with monitoring data. buildHeaderInfo seeds a JSON object
 * from a map filled by an external call, then fillBaseInfo adds app identity, device, locale,
 * network and timezone fields and hands off to fillDeviceInfo for carrier, ROM and client id;
 * getHeaderMap flattens the result into string pairs. The client id is kept in shared preferences
 * and mirrored in a file under the external cache dir, guarded by a file lock and a synchronized
 * method so competing callers settle on one value. Each method first lets the patch proxy take
 * over the call when a patch supports it.
 */
package com.ss.android.ex.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * need meta-data with "UMENG_APPKEY" in AndroidManifest.xml
 */
public class MonitorHeaderInfoUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JSONObject buildHeaderInfo(Context context) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, MonitorHeaderInfoUtil.changeQuickRedirect, true, 25241);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }

        // Build header
        JSONObject header = new JSONObject();
        Map<String, String> map = new LinkedHashMap<>();
        com.bytedance.frameworks.baselib.network.http.e_2.a(map, true);

        // If the call above leaves the map empty, no header is built and null is returned;
        // setupApmHeader treats that null as nothing to configure.
        if (map.size() == 0) {
            return null;
        }

        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            header.put(entry.getKey(), entry.getValue());
        }

        // The boolean from fillBaseInfo is not checked, so the header is returned even when base
        // info stopped early, holding only what was added before that point.
        fillBaseInfo(header, context);

        return header;
    }

    public static Map<String, String> getHeaderMap(Context context) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25242);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }

        // A null header from buildHeaderInfo makes jsonToMap throw when it reads the keys, so this
        // method throws rather than returning null.
        return jsonToMap(buildHeaderInfo(context));
    }

    private static Map<String, String> jsonToMap(JSONObject json) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 25244);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }

        Map<String, String> headerMap = new HashMap<>();
        Iterator it = json.keys();
        while (it.hasNext()) {
            String key = it.next().toString();
            // String.valueOf turns non-string values into text, so a timezone of 8 becomes "8" and
            // sdk_version becomes "1"; the HashMap does not keep key order.
            String value = String.valueOf(json.get(key));
            headerMap.put(key, value);
        }

        return headerMap;
    }

    private static boolean fillBaseInfo(JSONObject header, Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, ctx}, null, changeQuickRedirect, true, 25245);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Map<String, String> map = new HashMap<>();
        try {
            String pack = ctx.getPackageName();
            // GET_META_DATA is needed for info.metaData; if metaData is still null the getString
            // call throws, the catch returns false and no base fields are added.
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(pack, PackageManager.GET_META_DATA);

            map.put("appkey", info.metaData.getString("UMENG_APPKEY"));
            map.put("package", ctx.getPackageName());
            map.put("app_version", com.bytedance.common.utility.a.b.a(ctx, "SS_VERSION_NAME"));

            // Display name from the application label
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(pack, 0);
            if (packageInfo.applicationInfo != null) {
                int labelRes = packageInfo.applicationInfo.labelRes;
                // A labelRes of 0 means the label is not a resource, so display_name is left out
                // in that case.
                if (labelRes > 0) {
                    header.put("display_name", ctx.getString(labelRes));
                }
            }

        } catch (Exception e) {
            return false;
        }

        // Keys are checked and written in this order, so an empty app_version returns false after
        // appkey and package are already in the header, and every later field (density, locale,
        // device, user agent) is skipped.
        String[] needeys = {"appkey", "package", "app_version"};
        try {
            for (String key : needeys) {
                String value = map.get(key);
                if (StringUtils.isEmpty(value)) {
                    return false;
                }
                header.put(key, value);
            }
            header.put("sdk_version", 1);
            header.put("os", "Android");
            header.put("device_model", Build.MODEL);
            header.put("device_manufacturer", Build.MANUFACTURER);
        } catch (Exception ex) {
            //empty
        }

        //display_density
        try {
            int density = ctx.getResources().getDisplayMetrics().densityDpi;
            String densityString;
            // Only three densities get their own name; any other value, for example 160 or 480, is
            // reported as mdpi.
            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    densityString = "ldpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    densityString = "hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    densityString = "xhdpi";
                    break;
                default:
                    densityString = "mdpi";
                    break;
            }
            header.put("display_density", densityString);
        } catch (Exception ex) {
            //empty
        }

        try {
            Locale loc = ctx.getResources().getConfiguration().locale;
            String language = loc.getLanguage();
            if (!StringUtils.isEmpty(language)) {
                header.put("language", language);
            }

            String mc = NetworkUtils.d(ctx);
            if (!StringUtils.isEmpty(mc)) {
                header.put("mc", mc);
            }

            // getRawOffset is in milliseconds and ignores daylight saving; integer division by
            // 3600000 truncates toward zero, so +5:30 (19800000) gives 5 and -3:30 gives -3, and
            // the result is then clamped to -12..12.
            int timezone = TimeZone.getDefault().getRawOffset() / 3600000;
            if (timezone < -12) {
                timezone = -12;
            }
            if (timezone > 12) {
                timezone = 12;
            }
            header.put("timezone", timezone);

            String access = NetworkUtils.g(ctx);
            if (access != null) {
                header.put("access", access);
            }

        } catch (Exception ex) {
            //empty
        }


        fillDeviceInfo(ctx, header);

        //UserAgent
        try {
            // The user agent comes from the applog_stats preferences and is added only if
            // something has already stored it there.
            String ua = ctx.getSharedPreferences("applog_stats", Context.MODE_PRIVATE).getString("user_agent", null);
            if (!StringUtils.isEmpty(ua)) {
                header.put("user_agent", ua);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    private static void fillDeviceInfo(final Context ctx, final JSONObject header) {
        if (PatchProxy.proxy(new Object[]{ctx, header}, null, changeQuickRedirect, true, 25246).isSupported) {
            return;
        }

        String carrier = null;
        String operator = null;
        try {
            // Catching Throwable means a missing telephony service or a security error leaves
            // carrier and operator null, and they are then not written.
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            carrier = manager.getNetworkOperatorName();
            operator = manager.getNetworkOperator();
        } catch (Throwable e) {

        }

        //try to get rom version
        StringBuilder rom = new StringBuilder();
        // rom is built as an optional MIUI- or EMUI- prefix, an optional version followed by -,
        // then Build.VERSION.INCREMENTAL; if a call throws part way, whatever was appended so far
        // is still written.
        try {
            boolean isMIUI = com.ss.android.common.util.f.c();
            if (isMIUI) {
                rom.append("MIUI").append("-");
            } else {
                String version = com.ss.android.common.util.f.b();
                if (com.ss.android.common.util.f.a(version)) {
                    rom.append("EMUI").append("-");
                }
                if (!TextUtils.isEmpty(version)) {
                    rom.append(version).append("-");
                }
            }
            rom.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable e) {

        }

        // getClientUdid returns an empty string on failure, which the isEmpty check below drops.
        String udid = getClientUdid(ctx);
        try {
            if (!StringUtils.isEmpty(carrier)) {
                header.put("carrier", carrier);
            }
            if (!StringUtils.isEmpty(operator)) {
                header.put("mcc_mnc", operator);
            }
            if (!StringUtils.isEmpty(udid)) {
                header.put("clientudid", udid);
            }

            if (rom.length() > 0) {
                header.put("rom", rom.toString());
            }

        } catch (JSONException e) {
            Logger.w("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "prepareUDID exception: " + e);
        }
    }

    private static boolean isValidUdid(String udid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{udid}, null, changeQuickRedirect, true, 25247);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Accepts 13 to 128 characters drawn from hex digits and '-'; the 36-character string from
        // UUID.randomUUID passes, while null, short ids or any other letter fail.
        if (udid == null) {
            return false;
        }
        int size = udid.length();
        if (size >= 13 && size <= 128) {
            for (int i = 0; i < size; ++i) {
                char c = udid.charAt(i);
                if ((c < '0' || c > '9') && (c < 'a' || c > 'f') && (c < 'A' || c > 'F') && c != '-')
                    return false;
            }
            return true;
        } else {
            return false;
        }
    }

    private static String loadOrSaveOpenUdid(Context ctx, String filename, String openUdid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, filename, openUdid}, null, changeQuickRedirect, true, 25248);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Without an external cache dir the candidate is returned unchanged, so the caller keeps
        // its freshly generated id.
        if (ctx == null || ctx.getExternalCacheDir() == null) {
            return openUdid;
        }
        String dir_path = ctx.getExternalCacheDir().getAbsolutePath();
        String file_path = dir_path + "/" + filename;
        FileLock lock = null;
        RandomAccessFile raf = null;
        try {
            String fileOpenUdid;
            File cacheDir = new File(dir_path);
            if (cacheDir.exists() || (cacheDir.mkdirs())) {
                File udidFile = new File(file_path);
                // Mode rwd creates the file if it is missing, so a new empty file reads -1 and
                // falls through to the write.
                raf = new RandomAccessFile(udidFile, "rwd");
                // The exclusive channel lock orders readers and writers across processes, so two
                // processes racing here agree on whichever id was written first.
                lock = raf.getChannel().lock();
                if (udidFile.isFile()) {
                    // The buffer is one byte longer than the largest valid id: a read that fills
                    // all 129 bytes means the content is too long and is overwritten, and only
                    // reads of 1 to 128 bytes are decoded and validated.
                    byte[] buf = new byte[129];
                    int length = raf.read(buf, 0, buf.length);
                    if (length > 0 && length < buf.length) {
                        fileOpenUdid = new String(buf, 0, length, "UTF-8");
                        if (isValidUdid(fileOpenUdid)) {
                            return fileOpenUdid;
                        }
                    }
                }
                byte[] buf = openUdid.getBytes("UTF-8");
                // Truncating first keeps longer old content from leaving trailing bytes after the
                // new id.
                raf.setLength(0);
                raf.write(buf);
            } else {
                return openUdid;
            }
        } catch (Exception e) {
            Logger.d("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "load openudid exception " + e);
        } finally {
            if (null != lock) {
                try {
                    lock.release();
                } catch (Exception e) {
                }
            }
            if (null != raf) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }

        return openUdid;
    }

    /**
     * synchronized keeps two threads of one process from each generating and storing a different
     * id.
     */
    private static synchronized String getClientUdid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25249);
        if (result.isSupported) {
            return (String) result.result;
        }

        try {
            SharedPreferences preferences = context.getSharedPreferences("snssdk_openudid", Context.MODE_PRIVATE);
            String clientUdid = preferences.getString("clientudid", null);
            // Shared preferences are checked first; only a missing or invalid stored value
            // triggers a new UUID, which the file may replace with an id saved earlier, and the
            // result is written back with commit so it is on disk before returning.
            if (!isValidUdid(clientUdid)) {
                String filename = "clientudid.dat";
                clientUdid = UUID.randomUUID().toString();
                String answer = loadOrSaveOpenUdid(context, filename, clientUdid);
                if (isValidUdid(answer)) {
                    clientUdid = answer;
                }

                // Persist the udid in shared preferences.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("clientudid", clientUdid);
                editor.commit();
            }
            return clientUdid;
        } catch (Exception e) {
            Logger.w("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "exception when making client_udid: " + e);
        }
        return "";
    }
}
