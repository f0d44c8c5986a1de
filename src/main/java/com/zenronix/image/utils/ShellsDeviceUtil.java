/*
 * Reads device details: the telephony device id and subscriber id, each returned as an empty
 * string when the platform gives null, plus the model and SDK strings from Build.
 */
package com.zenronix.image.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备工具类
 * 
 */
public final class ShellsDeviceUtil
{

    private static final String DEFAULT_VALUE = "";

    public static String getDeviceId(Context context)
    {
        String deviceId = DEFAULT_VALUE;
        try
        {
            if (context == null)
            {
                return deviceId;
            }
            
            if (null == DEFAULT_VALUE || DEFAULT_VALUE.equals(deviceId))
            {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
            }

            if (null == deviceId)
            {
                deviceId = DEFAULT_VALUE;
            }
        }
        catch (Throwable throwable)
        {
            // 这里捕获找不到权限的异常和移动设备导致的异常
            // 目前不记录异常信息
        }

        // Any Throwable, such as a missing phone-state permission, leaves deviceId as the empty
        // string it started with.
        return deviceId;
    }
    
    /**
     * 获取SIM卡的IMSI
     * @param context Context
     * @return String
     */
    public static String getSubscriberId(Context context)
    {
        String subscriberId = null;
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
        }
        catch (Exception e)
        {
            // 这里捕获找不到权限的异常
            return subscriberId;
        }
        
        // This point is reached only when the lookup did not throw. On an exception the method has
        // already returned null, not the empty string.
        if (null == subscriberId)
        {
            subscriberId = DEFAULT_VALUE;
        }
        
        return subscriberId;
    }

    /**
     * 获取移动手机设备的型号
     * @return String
     */
    public static String getModel()
    {
        return Build.MODEL;
    }

    public static String getSdkVersion()
    {
        // Build.VERSION.SDK holds the platform API level as a string.
        return Build.VERSION.SDK;
    }

}
