/*
 * Measures seconds and minutes from now to a clock time, wrapping to the next day, and fills
 * message placeholders from the nearest entry in "shutdowns".
 */
package space.daldero.autoshutdown;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class TimeUtils
{
    public static String EditText(String text, FileConfiguration config)
    {
        List<String> shutdowns = config.getStringList("shutdowns");
        // An empty list yields a fixed notice around the raw template instead of filling it.
        if (shutdowns.size() <= 0)
            return "No shutdowns found for text: " + text;

        shutdowns.sort((a, b) -> (int) (MinutesTo(a) - MinutesTo(b)));
        String time = shutdowns.get(0);
        long seconds = SecondsTo(time);
        // One more than the truncated minutes, so 150 seconds left shows as 3.
        long minutes = MinutesTo(time) + 1;
        text = text.replaceAll("#sec#", seconds + "");
        text = text.replaceAll("#min#", minutes + "");
        text = text.replaceAll("#time#", time);
        // Index 0 of the "seconds" and "minutes" lists is used for a count of 1, and index 1
        // otherwise.
        text = text.replaceAll("#seconds#", config.getStringList("seconds").get(seconds == 1 ? 0 : 1));
        text = text.replaceAll("#minutes#", config.getStringList("minutes").get(minutes == 1 ? 0 : 1));
        return text;
    }

    public static long MinutesTo(LocalTime time)
    {
        // Whole minutes of SecondsTo, so a time that has passed today counts to tomorrow and is
        // truncated the same way: at 23:30 with a target of 00:15 this gives 2700 / 60 = 45.
        return SecondsTo(time) / 60;
    }

    public static long MinutesTo(String time)
    {
        return MinutesTo(LocalTime.parse(time));
    }

    public static long SecondsTo(LocalTime time)
    {
        long seconds = LocalTime.now().until(time, ChronoUnit.SECONDS);
        // A time already passed today counts to tomorrow. At 10:00 with a target of 09:00 this
        // gives -3600 + 86400 = 82800.
        if (seconds < 0L)
            seconds += 24*60*60L;
        return seconds;
    }

    public static long SecondsTo(String time)
    {
        return SecondsTo(LocalTime.parse(time));
    }
}
