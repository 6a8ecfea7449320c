/*
 * Extracts a .zip archive into a folder, plus small null-safe collection and API level checks.
 * unZip walks the entries in order, creates folders for directory entries and streams each file
 * entry into a file under the target folder, skipping any entry whose path would leave it. The
 * value it returns is the first directory entry met, not a summary of what was written.
 */
package com.zenroro.technicalsearch.ugckit.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class VideoUtil {

    private final static String TAG = VideoUtil.class.getSimpleName();

    /**
     * A null collection counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection pathList) {
        return pathList == null || pathList.isEmpty();
    }

    /**
     * 解压.zip文件到指定路径
     *
     * @param zipFilePath zip路径
     * @param folderPath  解压的目标文件夹
     * @return 解压出的第一个文件夹路径，没有则为null
     */
    public synchronized static String unZip(String zipFilePath, String folderPath) {
        // The method is synchronized on the class, so two unzips never run at once; a blank path
        // or a missing file returns null before the target folder is created.
        if (TextUtils.isEmpty(zipFilePath)) {
            return null;
        }
        File file = new File(zipFilePath);
        if (!file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ZipEntry ze;
        String folderName = null;
        try {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            fis = new FileInputStream(file);

            zis = new ZipInputStream(new BufferedInputStream(fis));
            while ((ze = zis.getNextEntry()) != null) {
                // zip中的文件名
                String fileName = ze.getName();
                // Any name holding "../" is dropped before a path is built; the canonical-path
                // check below catches what this text test misses.
                if (fileName.contains("../")) {
                    continue;
                }

                if (ze.isDirectory()) {
                    String name = folderPath + File.separator + fileName;
                    File folderChild = new File(name);
                    if (!folderChild.exists()) {
                        folderChild.mkdirs();
                    }
                    // Only the first directory entry sets the result: entries "a/", "a/b.txt",
                    // "c/" under "/x" give "/x/a", since File drops the trailing separator. An
                    // archive with no directory entries returns null even when files were written.
                    if (TextUtils.isEmpty(folderName)) {
                        folderName = folderChild.getPath();
                    }
                    continue;
                }
                // Each file entry is read until read returns -1, which ZipInputStream gives at the
                // end of the current entry, not of the archive.
                byte[] buffer = new byte[1024 * 4];
                int count;
                String name = folderPath + File.separator + fileName;
                File newFile = new File(name);
                // An archive may hold nested files without entries for their folders; the file
                // stays inside folderPath, and its folders are created first.
                if (!newFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // For folderPath "/x" and entry "sub/f.txt" the canonical "/x/sub/f.txt" starts
                // with "/x/" and passes, and the parent is never null because the path holds a
                // separator.
                newFile.getParentFile().mkdirs();
                try {
                    fos = new FileOutputStream(newFile);
                    bos = new BufferedOutputStream(fos, 1024 * 4);
                    while ((count = zis.read(buffer)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                    bos.flush();
                } catch (IOException e) {
                    // 写入失败的文件跳过，继续解压下一个
                } finally {
                    try {
                        if (bos != null) bos.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        // 关闭失败忽略
                    }
                }
            }
        } catch (IOException e) {
            // An error reading the archive ends the loop, and the folder path found so far, or
            // null, is still returned.
            e.printStackTrace();
        } finally {
            try {
                if (zis != null) zis.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return folderName;
    }

    /**
     * >= 4.3
     */
    public static boolean hasJellyBeanMR2() {
        // Build.VERSION_CODES.JELLY_BEAN_MR2 is API level 18.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
