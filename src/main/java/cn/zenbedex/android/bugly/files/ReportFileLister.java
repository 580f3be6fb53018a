package cn.zenbedex.android.bugly.files;

import java.io.File;

/** Lists the crash report files in the folder the crash reporter writes to. */
public final class ReportFileLister {
    /** The report folder; set by the crash reporter's setup. */
    public static volatile File reportDir;

    public static File[] listReportFiles() {
        File dir = reportDir;
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new File[0] : files;
    }
}
