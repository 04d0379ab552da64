package space.daldero.autoshutdown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.LocalTime;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job through the stand-in server, started on target/classes in a temporary folder.
class AutoShutdownTest
{
    /**
     * JUnit injects a new empty folder for each test, so no config.yml carries over from one test
     * to the next.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    @BeforeEach
    void readConsole()
    {
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void restoreConsole()
    {
        System.setOut(console);
    }

    private static String in(long seconds)
    {
        // Quoted so YAML keeps the time as text instead of reading its colon-separated digits as a
        // base-60 number; near midnight LocalTime wraps to the next day.
        return "'" + LocalTime.now().plusSeconds(seconds) + "'";
    }

    private File config(String shutdowns) throws Exception
    {
        File file = new File(folder, "plugins/autoshutdown/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "shutdowns: [" + shutdowns + "]\nwarnings: [5]\nstartupmessage: up\n"
            + "welcomemessage: hi\nwarningmessage: 'warn #min#'\nshutdownmessage: 'down at #time#'\n"
            + "countdownmessage: 'count #sec#'\nkickmessage: bye\nseconds: [second, seconds]\nminutes: [minute, minutes]\n");
        return file;
    }

    private Server start() throws Exception
    {
        return new Server(folder, new File("target/classes"));
    }

    private static Server tick(Server server, int ticks) throws Exception
    {
        for (int i = 0; i < ticks; i++)
            server.tick();
        return server;
    }

    private int count(String regex)
    {
        // The -1 limit keeps trailing empty pieces, so a match at the very end still counts: "a
        // warn b warn" split on "warn" gives three pieces, hence 2 matches.
        return out.toString().split(regex, -1).length - 1;
    }

    @Test
    void enableWritesDefaultConfigAndBroadcastsStartupOnNextTick() throws Exception
    {
        Server server = start();
        assertEquals(Files.readString(new File("target/classes/config.yml").toPath()),
            Files.readString(new File(folder, "plugins/autoshutdown/config.yml").toPath()));
        // Enabling prints nothing; the startup line only comes once a tick runs the job scheduled
        // during onEnable.
        assertEquals("", out.toString());
        server.tick();
        assertTrue(out.toString().matches("Automatic shutdown at 04:00, in \\d+ minutes?\\.\n"), out.toString());
    }

    @Test
    void whenSendsWhenMessage() throws Exception
    {
        start().dispatch("when");
        assertTrue(out.toString().matches("The next shutdown is at 04:00, in \\d+ minutes?\\.\n"), out.toString());
    }

    @Test
    void joiningPlayerGetsWelcomeMessage() throws Exception
    {
        start().dispatch("join Alex");
        assertTrue(out.toString().startsWith("[Alex] Welcome! The server shuts down at 04:00, in "));
    }

    @Test
    void warningIsBroadcastOnceAMinuteLater() throws Exception
    {
        config(in(330));
        // Ticks run back to back, so the clock barely moves and the shutdown stays about 330
        // seconds away; 200 + 1199 ticks stop one short of tick 1400, and 400 more pass it.
        Server server = tick(start(), 200 + 1199);
        assertEquals(0, count("warn"));
        tick(server, 400);
        assertEquals(1, count("warn 6"));
    }

    @Test
    void countdownKicksPlayersAndStopsServer() throws Exception
    {
        config(in(90) + ", " + in(3600));
        Server server = start();
        server.dispatch("join Alex");
        tick(server, 200 + 1800);
        assertEquals(1, count("\\[Alex\\] down at"));
        assertEquals(9, count("\\[Alex\\] count 8\\d"));
        assertTrue(out.toString().matches("(?s).*count 8\\d\nAlex was kicked: bye\nStopping the server\n"));
        assertFalse(server.isRunning());
    }

    @Test
    void placeholdersComeFromNearestShutdown() throws Exception
    {
        String near = in(30);
        String text = "#sec# #seconds#, #min# #minutes#, #time#";
        String edited = TimeUtils.EditText(text, new FileConfiguration(config(in(7200) + ", " + near)));
        // The 30-second shutdown supplies the values although it is listed second; 29 allows for a
        // second boundary passing before EditText runs.
        assertTrue(edited.matches("(29|30) seconds, 1 minute, " + near.replace("'", "")), edited);
        assertEquals("No shutdowns found for text: " + text, TimeUtils.EditText(text, new FileConfiguration(config(""))));
    }

    @Test
    void minutesToTomorrowAreTruncated()
    {
        // A time 90 seconds ago is next due tomorrow, 1438.5 minutes away, which comes out as
        // 1438.
        assertEquals(1438, TimeUtils.MinutesTo(LocalTime.now().minusSeconds(90)));
    }
}
