package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DataStore {

    /** Positive when the second "yyyy-MM-dd HH:mm:ss" time is later than the first. */
    public int compareTime(String first, String second) throws ParseException {
        // A new format for each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A malformed time throws ParseException to the caller.
        return format.parse(second).compareTo(format.parse(first));
    }
}
