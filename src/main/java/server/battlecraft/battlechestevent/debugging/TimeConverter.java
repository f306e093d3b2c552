/*
 * Formats a millisecond timestamp as year-month-day hour:minute:second in the JVM's default time
 * zone.
 */
package server.battlecraft.battlechestevent.debugging;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeConverter {

	public static String convertToString(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
