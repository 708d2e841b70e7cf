package com.quamedor.easyapp.misc.utils;

import java.io.File;
import java.util.Arrays;

public final class DirUtil {
    /**
     * The directory's files sorted by name; null when it does not exist.
     */
    public static File[] getDirFiles(String dir) {
        File[] files = new File(dir).listFiles();

        if (files != null) {
            Arrays.sort(files);
        }

        return files;
    }
}
