package cn.zenbedex.android.bugly.report2;

import android.text.TextUtils;

import cn.zenbedex.android.bugly.files.ReportFileLister;
import cn.zenbedex.android.shell.util.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class ReportDeduplicator {

    private static final String keywordA = StringDecoder.decode("", "", "");
    private static final String keywordB = StringDecoder.decode("", "", "");
    private static final String keywordC = StringDecoder.decode("", "", "");
    private static final String keywordD = StringDecoder.decode("", "", "");
    private static final String keywordE = StringDecoder.decode("", "", "");

    private static String readLineAfterMarker(File file, String str) {
        FileInputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        String str2 = StringDecoder.decode("", "", "");
        try {
            inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(reader);
            boolean keywordFound = false;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                } else {
                    line = line.trim();
                    if (StringDecoder.decode("", "", "").equals(line)) {
                        continue;
                    } else {
                        if (line.contains(str)) {
                            keywordFound = true;
                        } else if (keywordFound) {
                            str2 = line;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e22) {
                    e22.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e222) {
                    e222.printStackTrace();
                }
            }
        }
        return str2;
    }

    public static void deleteDuplicateReports() {
        ArrayList<String> seenSignatures;
        try {
            seenSignatures = new ArrayList();
            Iterator it = ((ArrayList<File>) VersionInfo.toFileList(ReportFileLister.listReportFiles())).iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                if (file.getName().endsWith(StringDecoder.decode("", "", ""))) {
                    String signature = StringDecoder.decode("", "", "");
                    String lineA = readLineAfterMarker(file, StringDecoder.decode("", "", ""));
                    String lineB = readLineAfterMarker(file, StringDecoder.decode("", "", ""));
                    if (!TextUtils.isEmpty(lineA) || !TextUtils.isEmpty(lineB)) {
                        signature = lineA + lineB;
                    }
                    if (!TextUtils.isEmpty(signature)) {
                        if (seenSignatures.contains(signature)) {
                            file.delete();
                        } else {
                            seenSignatures.add(signature);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean hasSignature(String str) {
        boolean signatureFound = findPatternAfterMarker(str, StringDecoder.decode("", "", ""),
                StringDecoder.decode("", "", ""), 10);
        if (signatureFound) {
            return true;
        }
        return findPatternAfterMarker(str, StringDecoder.decode("", "", ""),
                StringDecoder.decode("", "", ""), 10);
    }

    private static boolean findPatternAfterMarker(String str, String str2, String str3, int i) {
        FileInputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        boolean matchFound = false;
        try {
            inputStream = new FileInputStream(str);
            reader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(reader);
            boolean markerFound = false;
            int lineCount = 0;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                } else {
                    if (!markerFound && line.contains(str2)) {
                        markerFound = true;
                    }
                    if (markerFound) {
                        try {
                            matchFound = Pattern.compile(str3).matcher(line).find();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        lineCount++;
                        if (matchFound || lineCount > i) {
                            break;
                        }
                    } else {
                        continue;
                    }
                }
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e22) {
                    e22.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e222) {
                    e222.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable e2222) {
                    e2222.printStackTrace();
                }
            }
        }
        return matchFound;
    }
}
