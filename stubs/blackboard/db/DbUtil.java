/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DbUtil {

    /** Reads "yyyy-MM-dd HH:mm:ss" or a date alone; null or empty text gives null. */
    public static Calendar stringToCalendar(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String pattern = text.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text.trim()));
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date: " + text, e);
        }
    }
}
