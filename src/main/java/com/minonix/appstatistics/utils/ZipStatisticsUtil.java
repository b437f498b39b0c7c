package com.minonix.appstatistics.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Compresses one file into a zip archive with a single entry named after the input file, copying
 * it in 1024-byte chunks. It returns true on success and reports any failure only by throwing
 * IOException.
 */
public class ZipStatisticsUtil {

    public static boolean zipFile(String zipFileString, String inputFile) throws IOException {
        final int BUFFER = 1024;
        byte data[] = new byte[BUFFER];
        File fileToZip = new File(inputFile);
        File zipFile = new File(zipFileString);
        // The input is opened before the archive, so a missing source throws before any zip file
        // is created. The nested finally blocks close the zip stream and then the input, even when
        // copying fails.
        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(fileToZip));
        try {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            try {
                ZipEntry entry = new ZipEntry(fileToZip.getName());
                zipOutputStream.putNextEntry(entry);
                int count;

                while((count = bufferedInputStream.read(data)) != -1) {
                    zipOutputStream.write(data, 0, count);
                    zipOutputStream.flush();
                }
            } finally {
                // Closing the zip stream also writes the archive's closing records; without this
                // the file would not be a valid zip.
                zipOutputStream.close();
            }
        } finally {
            bufferedInputStream.close();
        }

        return true;
    }

}
