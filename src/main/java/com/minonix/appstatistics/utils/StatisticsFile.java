package com.minonix.appstatistics.utils;

import android.content.Context;

import com.minonix.applogcat.MLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The file that collects the statistics records, one a line.
 */
public class StatisticsFile {
    private static final String TAG = StatisticsFile.class.getSimpleName();
    private static File file;

    public static void init(Context context) {
        file = new File(StatisticsUtil.getStatisticsFilePath(context));
        checkFile();
    }

    /**
     * Makes sure the file and its folder exist.
     */
    public static boolean checkFile() {
        if (file == null) {
            return false;
        }
        try {
            file.getParentFile().mkdirs();
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            MLog.loge(TAG, "create statistics file failed: " + e);
            return false;
        }
    }

    public static void write(Context context, String record) {
        if (file == null) {
            init(context);
        }
        if (!checkFile()) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(record);
            writer.write("\n");
        } catch (IOException e) {
            MLog.loge(TAG, "write statistics failed: " + e);
        }
    }

    /**
     * Deletes the first uploadedLength bytes, the records that were uploaded, and keeps the records
     * written since.
     */
    public static void deleteFile(long uploadedLength) {
        if (file == null) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            byte[] rest = new byte[(int) Math.max(0, raf.length() - uploadedLength)];
            raf.seek(uploadedLength);
            raf.readFully(rest);
            raf.setLength(0);
            raf.write(rest);
        } catch (IOException e) {
            MLog.loge(TAG, "delete statistics failed: " + e);
        }
    }
}
