/*
 * Static helpers that read the clock and turn millisecond times and second counts into text.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static long now() {
        return System.currentTimeMillis();
    }

    public static String formatTime(long time, String format) {
        // A new formatter on each call, using the default locale and time zone with the caller's
        // pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(time));
    }

    public static String formatDuration(long duration) {
        long[] times = new long[4];
        StringBuffer stringBuffer = new StringBuffer();
        // Takes the duration in seconds and splits it into days, hours, minutes and seconds; 90061
        // gives 1, 1, 1, 1 and prints 1:01:01:01.
        long day = duration / (24 * 3600);
        long hour = duration % (24 * 3600) / 3600;
        long minute = duration % 3600 / 60;
        long second = duration % 60;
		times[0] = day;
		times[1] = hour;
		times[2] = minute;
		times[3] = second;
        // Days print unpadded and only when positive. Hours print only when positive, padded to
        // two digits. Minutes and seconds always print two digits, so 65 gives 01:05 and 3725
        // gives 01:02:05.
        if(times[0]>0){
            stringBuffer.append(times[0]);
            stringBuffer.append(":");
        }
        if(times[1]>=10){
            stringBuffer.append(times[1]);
            stringBuffer.append(":");
        }else if(times[1]>0){
            stringBuffer.append("0");
            stringBuffer.append(times[1]);
            stringBuffer.append(":");
        }

        if(times[2]>=10)
        {
            stringBuffer.append(times[2]);
            stringBuffer.append(":");
        }else {
            stringBuffer.append("0");
            stringBuffer.append(times[2]);
            stringBuffer.append(":");
        }

        if(times[3]>=10){
            stringBuffer.append(times[3]);
        }else {
            stringBuffer.append("0");
            stringBuffer.append(times[3]);
        }
        return  stringBuffer.toString();
    }

    /** Seconds left as whole minutes, a started minute counting as one: 61 gives 2. */
    public static String formatMinutes(long seconds) {
        return String.valueOf((seconds + 59) / 60);
    }
}
