/*
 * Offers a lazily created shared instance, plus helpers that run a shell command and capture its
 * standard output or read Android system properties through reflection. execShell pipes the
 * command into an sh process, reads its output with readStream until the end of the stream, then
 * waits and cleans up. Failures end in an empty string, partial text or null rather than an
 * exception.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 系统辅助
 */
public class SystemHelper {

    public static class Holder {
        /**
         * Created when Holder is first used, which is the first getInstance call; JVM class
         * initialization makes that creation happen once.
         */
        public static final SystemHelper INSTANCE = new SystemHelper();

        public static SystemHelper getInstance() {
            return INSTANCE;
        }
    }

    public static final SystemHelper getInstance() {
        return Holder.getInstance();
    }

    public static String readStream(BufferedInputStream in) {
        // Null input gives an empty string, and a read error returns whatever text was gathered
        // before it.
        if (in == null) {
            return "";
        }
        byte[] buf = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            int i = 0;
            // Reads until the end of the stream. Each chunk is decoded with the platform charset.
            do {
                i = in.read(buf);
                if (i > 0) {
                    sb.append(new String(buf, 0, i));
                }
            } while (i > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str = sb.toString();
        return str;
    }


    public String execShell(String command) {
        Process process = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(process.getOutputStream());
            in = new BufferedInputStream(process.getInputStream());

            // Nothing reads stderr, so sh sends it to /dev/null; a full pipe would stall the command.
            out.write("exec 2>/dev/null\n".getBytes());
            out.write(command.getBytes());
            out.write('\n');
            out.flush();
            // Closing stdin gives sh the end of its input, so it exits after the command and
            // readStream sees the end of the stream.
            out.close();

            // Output is read before waiting, since sh stalls once the pipe buffer fills.
            String result = readStream(in);            
            process.waitFor();
            return  result;

        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out = null;
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                in = null;
            }
            if (process != null) {
                process.destroy();
                process = null;
            }
        }

        // Reached only when an exception was swallowed above, so null means the command could not
        // be run or its output could not be read.
        return null;
    }

    @SuppressWarnings("rawtypes")
    public String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // there, including a missing class, yields null.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class[]{String.class});
            Object result = get.invoke(null, new Object[]{key});
            return result != null ? (String) result : null;
        } catch (Throwable e) {

            return null;
        }
    }

}
