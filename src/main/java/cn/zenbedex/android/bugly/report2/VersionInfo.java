package cn.zenbedex.android.bugly.report2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Array helper of the report scan. */
final class VersionInfo {
    static ArrayList<File> toFileList(File[] files) {
        return files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
    }
}
