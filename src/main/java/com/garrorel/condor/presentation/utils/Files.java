package com.garrorel.condor.presentation.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Utility class to manage files and folders.
 */
public class Files {

    /**
     * Deletes the file, or the folder with everything in it. A null or missing file is ignored.
     */
    public static boolean deleteFile(File a_File) {
        if (a_File == null || !a_File.exists())
            return false;

        if (a_File.isDirectory()) {
            File[] children = a_File.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return a_File.delete();
    }

    /**
     * Names, sorted, of the files in the folder that end with "." and the extension, ignoring case.
     * A null or missing folder gives an empty list.
     */
    public static ArrayList<String> getListFileNamesByExtension(File a_Folder, String a_Extension) {
        ArrayList<String> fileNames = new ArrayList<>();
        if (a_Folder == null)
            return fileNames;

        File[] files = a_Folder.listFiles();
        if (files != null) {
            String extension = "." + a_Extension.toLowerCase();
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(extension))
                    fileNames.add(file.getName());
            }
        }
        Collections.sort(fileNames);
        return fileNames;
    }

    /**
     * Renames or moves the file to the new path.
     */
    public static boolean renameFile(File a_File, String a_NewPath) {
        return a_File.renameTo(new File(a_NewPath));
    }
}
