/*
 * Builds paths under a "crop" folder in the external storage root. Only getCropFile creates the
 * folder when it is missing; fileExists and getCropDirPath never create it.
 */
package com.zenronix.image.utils;

import android.os.Environment;

import java.io.File;

/**
 * Description: 裁剪文件
 *
 */

public class CropFileUtil {

    /**
     * 获取裁剪文件路径
     */
    public static File getCropFile(String fileName) {
        String dir = Environment.getExternalStorageDirectory().getPath();
        File cropDir = new File(dir, "crop");
        if (!cropDir.exists()) {
            if (cropDir.mkdirs()) {
                return new File(cropDir, fileName);
            } else {
                // If the folder cannot be created, the storage root itself is returned instead of
                // a file inside it, so the caller receives a directory path.
                return new File(Environment.getExternalStorageDirectory().toString());
            }
        } else {
            return new File(cropDir, fileName);
        }
    }

    /**
     * 根据文件路径判断裁剪文件是否存在
     */
    public static boolean fileExists(String cropFilePath) {
        if (cropFilePath != null) {
            return new File(cropFilePath).exists();
        }
        return false;
    }

    /**
     * 获取裁剪文件夹路径
     */
    public static String getCropDirPath() {
        String dir = Environment.getExternalStorageDirectory().getPath();
        return new File(dir, "crop").getPath();
    }

}
