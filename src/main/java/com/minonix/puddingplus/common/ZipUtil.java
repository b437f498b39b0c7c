/*
 * Writes one zip archive from a file or a folder: zipFile checks the source and opens the output,
 * then hands the source to addEntry, which walks folders recursively and copies each file's bytes
 * into an entry of its own.
 */
package com.minonix.puddingplus.common;

import com.minonix.applogcat.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file or a folder into a zip file.
 */
public class ZipUtil {
    private static final String TAG = ZipUtil.class.getSimpleName();

    /**
     * Zips srcPath (a file, or a folder with everything in it) into zipFilePath; whether it
     * worked.
     */
    public static boolean zipFile(String zipFilePath, String srcPath) {
        File src = new File(srcPath);
        // A missing source returns false before the zip file is created.
        if (!src.exists()) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
            // Entry names start with the source's own name, so a folder "logs" holding a.txt gives
            // the entry "logs/a.txt".
            addEntry(out, src, src.getName());
            return true;
        } catch (IOException e) {
            MLog.loge(TAG, "zip " + srcPath + " failed: " + e);
            return false;
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // listFiles gives null for an unreadable folder, which is then skipped without
            // failing; empty folders add no entry at all.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
        out.closeEntry();
    }
}
