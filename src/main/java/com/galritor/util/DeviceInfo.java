package com.galritor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

@SuppressLint("NewApi")
public class DeviceInfo {
    public static boolean isSystemApp(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);

            return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 获取IMEI号
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // Returns "" rather than null when context is null, when the lookup throws (for example
        // without permission), or when no id is reported.
        String imei = "";
        if (context != null) {
            if ("" != null && !"".equals("")) {
                return imei;
            } else {
                try {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    imei = tm.getDeviceId();
                } catch (Throwable e) {
                    return imei;
                }
            }
            if (imei == null) {
                imei = "";
            }
        }
        return imei;
    }

    @SuppressLint("MissingPermission")
    public static String getImsi(Context context) {
        // Returns null if the lookup throws, but "" if the device reports no subscriber id.
        String imsi = null;

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception ex) {
            return imsi;
        }
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }


    /**
     * Stays "" only when the lookup throws. A missing setting returns null.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
        }
        return androidId;
    }

    @SuppressLint("MissingPermission")
    public static String getSimSerial(Context context) {
        // Same rule as getImsi: null when the lookup throws, "" when no serial is reported.
        String simSerial = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simSerial = tm.getSimSerialNumber();
        } catch (Exception ex) {
            return simSerial;
        }
        if (simSerial == null) {
            simSerial = "";
        }
        return simSerial;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width comes first, e.g. "1080X1920".
        return displayMetrics.widthPixels + "X"
                + displayMetrics.heightPixels;
    }

    @SuppressLint("NewApi")
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getNetworkType(Context context) {
        // -1 means no active network, 1 means Wi-Fi, and 0 means any other active type.
        int type = -1;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = 1;
            } else {
                type = 0;
            }
        }
        return type;
    }

    public static String getMacAddress(Context context) {
        // "" when there is no Wi-Fi service, no connection info, or an empty address.
        String macAdr = "";

        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        if (wifi == null) {
            return macAdr;
        }

        WifiInfo info = wifi.getConnectionInfo();
        if (info == null || info.getMacAddress() == null
                || info.getMacAddress().length() == 0)
            macAdr = "";
        else {
            macAdr = info.getMacAddress();
        }
        return macAdr;
    }

    public static long getMemTotal() {
        String filepath = "/proc/meminfo";
        BufferedReader br = null;
        String strLine = null;
        try {
            // Only the first line is read, and the reader buffer is 8 chars. The result is in kB
            // as /proc/meminfo reports it, e.g. "MemTotal: 2048000 kB" gives 2048000.
            br = new BufferedReader(new FileReader(filepath), 8);
            strLine = br.readLine();
        } catch (Throwable t) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable t) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
            }
        }
        // 第一行形如 "MemTotal: 123456 kB"，取冒号与 k 之间的数字
        return Integer.parseInt(strLine.substring(strLine.indexOf(':') + 1,
                strLine.indexOf('k')).trim());
    }

    /**
     * 1 means granted, 0 means denied, and 2 covers any other result.
     */
    public static int checkInstallPermission(Context context) {
        PackageManager localPackageManager = context.getPackageManager();
        int result = localPackageManager.checkPermission(
                "android.permission.INSTALL_PACKAGES", context.getPackageName());
        if (result == PackageManager.PERMISSION_GRANTED) {
            return 1;
        } else if (result == PackageManager.PERMISSION_DENIED) {
            return 0;
        } else {
            return 2;
        }
    }

}
