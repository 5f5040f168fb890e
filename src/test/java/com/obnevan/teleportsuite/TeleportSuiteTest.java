/*
 * Runs the plugin end to end through a console-driven server. Each test starts a ConsoleServer in
 * its own temp directory and feeds it console lines such as "join Alice", "op Alice" or "Alice
 * /sethome base". It then advances ticks and compares everything printed to System.out meanwhile.
 * Player messages print as "[Name] text" and teleports as "Name teleported to x y z in world".
 * Stopping and starting again on the same directory checks what is kept in the plugin's files.
 */
package com.obnevan.teleportsuite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;
import standin.GradePlugin;

/**
 * The plugin's jobs, run from the console of the stand-in server, which loads target/classes from its
 * plugin.yml as a server loads a plugin jar.
 */
class TeleportSuiteTest {

    /**
     * A classes folder whose plugin.yml is read just as a jar's would be.
     */
    private static final String PLUGIN = "target/classes";
    /** The stubs jar, which is also the GradePlugin stand-in's plugin jar. */
    private static final String GRADE_PLUGIN =
            GradePlugin.class.getProtectionDomain().getCodeSource().getLocation().getPath();
    private static final String NOT_FOUND = "[Alice] This home doesn't exist. Use /homes to see the list.\n";
    private static final String NO_REQUEST = "[Bob] You have no pending teleport request.\n";

    /**
     * JUnit gives each test a new empty directory, so config.yml and homes.yml never carry over
     * between tests.
     */
    @TempDir
    File dir;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Kept so restoreOutput can put back the real stdout after each test.
     */
    private final PrintStream systemOut = System.out;
    private ConsoleServer server;

    @BeforeEach
    void captureOutput() {
        System.setOut(new PrintStream(output, true));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(systemOut);
    }

    /** Starts the server in dir with these plugins, Alice and Bob online. */
    private void start(String... plugins) throws Exception {
        server = new ConsoleServer(dir, plugins);
        // The join lines print before any assertion, and the next run clears them.
        run(0, "join Alice", "join Bob");
    }

    /** Handles the console lines, runs the ticks and returns what was printed meanwhile. */
    private String run(int ticks, String... lines) {
        // Clearing first means a result holds only what these lines and ticks printed.
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return output.toString();
    }

    private void writeConfig(String yaml) throws Exception {
        // Written before start, so the plugin loads this file instead of its defaults.
        Path config = dir.toPath().resolve("plugins/TeleportSuite/config.yml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, yaml);
    }

    @Test
    void enablingWritesConfigAndRegistersCommandsThatCheckSenderAndPermission() throws Exception {
        start(PLUGIN);
        // The defaults are written on enable. max-homes 5 is the limit that later tests reach.
        assertTrue(Files.readString(dir.toPath().resolve("plugins/TeleportSuite/config.yml")).contains("max-homes: 5"));
        for (String command : new String[]{"setspawn", "spawn", "sethome", "home", "delhome", "homes", "tpa",
                "tpahere", "tpaccept", "tpdeny"}) {
            // A line with no player name runs as the console, and every command turns the console
            // away.
            assertEquals("This command can only be used by players.\n", run(0, "/" + command));
        }
        // Bob is not op, and /setspawn is refused to him.
        assertEquals("[Bob] You do not have permission to use this command.\n", run(0, "Bob /setspawn"));
    }

    @Test
    void messageInConfigReplacesDefault() throws Exception {
        // The &b code does not show in the printed text, and %player% stays as written because
        // this message gets no replacement.
        writeConfig("messages:\n  spawn-not-set: '&bAsk an admin for a spawn, %player%'\n");
        start(PLUGIN);
        assertEquals("[Alice] Ask an admin for a spawn, %player%\n", run(0, "Alice /spawn"));
    }

    @Test
    void spawnCountsDownOncePerSecondThenTeleports() throws Exception {
        start(PLUGIN);
        assertEquals("[Alice] No spawn has been set by an administrator (/setspawn).\n", run(0, "Alice /spawn"));
        // Spawn is set where Alice stands, 10 70 10. The op confirmation is cut out so that only
        // the plugin's reply is compared.
        assertEquals("[Alice] The server spawn has been set here.\n", run(0, "Alice move 10 70 10", "op Alice", "Alice /setspawn")
                .replace("Made Alice a server operator\n", ""));
        // The default delay is 5 seconds at 20 ticks each. The first 20 ticks show only the 5, the
        // next 80 show 4 to 1, and tick 101 teleports.
        assertEquals("[Bob] Teleporting to spawn in 5...\n", run(20, "Bob /spawn"));
        assertEquals("[Bob] Teleporting to spawn in 4...\n[Bob] Teleporting to spawn in 3...\n"
                + "[Bob] Teleporting to spawn in 2...\n[Bob] Teleporting to spawn in 1...\n", run(80));
        assertEquals("Bob teleported to 10.0 70.0 10.0 in world\n[Bob] Teleported to spawn.\n", run(1));
    }

    @Test
    void setHomeAndHomesKeepToTheLimit() throws Exception {
        start(PLUGIN);
        assertEquals("[Alice] You have no homes. Use /sethome <name> to create one.\n", run(0, "Alice /homes"));
        assertEquals("[Alice] Usage: /sethome <name>\n", run(0, "Alice /sethome"));
        assertEquals("[Alice] Your home base has been set.\n", run(0, "Alice /sethome base"));
        assertEquals("[Alice] Your home base has been updated.\n", run(0, "Alice /sethome base"));
        run(0, "Alice /sethome mine");
        // Homes are listed in the order they were set, with the count over the limit.
        assertEquals("[Alice] Your homes (2/5): base, mine\n", run(0, "Alice /homes"));
        run(0, "Alice /sethome c", "Alice /sethome d", "Alice /sethome e");
        // Five homes fill max-homes 5, so a new sixth name fails while updating base still works.
        assertEquals("[Alice] You have reached the limit of 5 homes. Delete one with /delhome <name>.\n",
                run(0, "Alice /sethome f"));
        assertEquals("[Alice] Your home base has been updated.\n", run(0, "Alice /sethome base"));
    }

    @Test
    void homesAndSpawnOutliveARestart() throws Exception {
        start(PLUGIN);
        // mine is set and then deleted, so after the restart only base is read back.
        run(0, "op Alice", "Alice /setspawn", "Alice /sethome base", "Alice /sethome mine", "Alice /delhome mine");
        server.stop();
        start(PLUGIN);
        assertEquals("[Alice] Your homes (1/5): base\n", run(0, "Alice /homes"));
        // 101 ticks cover the whole countdown plus the teleport, which shows that the spawn
        // survived too.
        assertTrue(run(101, "Alice /spawn").endsWith("[Alice] Teleported to spawn.\n"));
    }

    @Test
    void homeTeleportsAndDelHomeDeletes() throws Exception {
        start(PLUGIN);
        // The homes stand at different spots, so the teleport line proves that base's own
        // coordinates were used.
        run(0, "Alice move 7 65 -3", "Alice /sethome base", "Alice move 0 64 0", "Alice /sethome mine");
        assertEquals("Tab completion: [base]\nTab completion: [mine]\nTab completion: []\n",
                run(0, "Alice tab /home b", "Alice tab /delhome m", "Alice tab /home base "));
        assertEquals("[Alice] Usage: /home <name>\n[Alice] Usage: /delhome <name>\n", run(0, "Alice /home", "Alice /delhome"));
        assertEquals(NOT_FOUND, run(0, "Alice /home nope"));
        // endsWith skips the countdown lines for 5 to 2.
        assertTrue(run(101, "Alice /home base")
                .endsWith("[Alice] Teleporting to home base in 1...\nAlice teleported to 7.0 65.0 -3.0 in world\n"
                        + "[Alice] Teleported to home base.\n"));
        assertEquals("[Alice] The home base has been deleted.\n", run(0, "Alice /delhome base"));
        assertEquals("[Alice] Your homes (1/5): mine\n", run(0, "Alice /homes"));
        // Deleting a home that is already gone gives the same text as /home with an unknown name.
        assertEquals(NOT_FOUND, run(0, "Alice /delhome base"));
    }

    @Test
    void acceptedRequestsTeleportTheRightPlayer() throws Exception {
        start(PLUGIN);
        // Bob moves first, so he stands at 20 64 20 when he accepts.
        assertEquals("[Alice] Teleport request sent to Bob.\n[Bob] Alice wants to teleport to you. Type /tpaccept"
                + " to accept or /tpdeny to deny (expires in 30s).\n", run(0, "Bob move 20 64 20", "Alice /tpa Bob"));
        assertEquals("[Bob] You accepted the teleport request from Alice.\n[Alice] Bob accepted your teleport request.\n",
                run(0, "Bob /tpaccept"));
        // Alice goes where Bob stood when he accepted.
        assertTrue(run(101, "Bob move 30 64 30").endsWith("Alice teleported to 20.0 64.0 20.0 in world\n"));
        // /tpahere reverses the direction: Bob is moved to Alice's 5 64 5.
        run(0, "Alice move 5 64 5", "Alice /tpahere Bob", "Bob /tpaccept");
        assertTrue(run(101).endsWith("Bob teleported to 5.0 64.0 5.0 in world\n"));
    }

    @Test
    void deniedAndExpiredRequestsAreGone() throws Exception {
        start(PLUGIN);
        run(0, "Alice /tpa Bob");
        assertEquals("[Bob] You denied the teleport request from Alice.\n[Alice] Bob denied your teleport request.\n",
                run(0, "Bob /tpdeny"));
        // A denied request is removed, so a second /tpdeny finds nothing.
        assertEquals(NO_REQUEST, run(0, "Bob /tpdeny"));
        // Carol's newer request outlives the expiry of Alice's older one.
        run(300, "join Carol", "Alice /tpa Bob");
        // Carol's request replaces Alice's, which by then is 300 ticks old. After 300 more ticks,
        // Alice's request reaches 600 ticks (30 s) and expires, but Carol's stays.
        run(300, "Carol /tpa Bob");
        assertTrue(run(101, "Bob /tpaccept").startsWith("[Bob] You accepted the teleport request from Carol.\n"));
        // This request ages the full 600 ticks, so it has expired before /tpaccept.
        run(600, "Alice /tpa Bob");
        assertEquals(NO_REQUEST, run(0, "Bob /tpaccept"));
    }

    @Test
    void requestMistakes() throws Exception {
        start(PLUGIN);
        assertEquals("[Alice] Usage: /tpa <player>\n", run(0, "Alice /tpa"));
        assertEquals("[Alice] That player is not online.\n", run(0, "Alice /tpa Zed"));
        // "alice" in lower case still finds Alice, so the check sees that she is asking for
        // herself.
        assertEquals("[Alice] You can't send a teleport request to yourself.\n", run(0, "Alice /tpahere alice"));
        // Alice leaves while her request is pending, so accepting finds the requester gone.
        run(0, "Alice /tpa Bob", "Alice quit");
        assertEquals("[Bob] That player is no longer online.\n", run(0, "Bob /tpaccept"));
    }

    @Test
    void movingCancelsTheCountdown() throws Exception {
        start(PLUGIN);
        run(0, "op Alice", "Alice /setspawn");
        run(21, "Alice /spawn");
        // Alice already stands at 0 64 0, where players join, so this move changes nothing and
        // cancels nothing.
        assertEquals("", run(0, "Alice move 0 64 0"));
        assertEquals("[Alice] Teleport cancelled: you moved!\n", run(0, "Alice move 5 64 5"));
        // Nothing follows the cancel: there is no teleport within the next 101 ticks, and a later
        // move has no countdown to stop.
        assertEquals("", run(101));
        assertEquals("", run(0, "Alice move 6 64 6"));
    }

    @Test
    void gradeSetsLimitAndDelayElseDefaultsApply() throws Exception {
        writeConfig("grade-max-homes:\n  vip: 2\ngrade-teleport-delay:\n  vip: 0\n");
        // Loads GRADE_PLUGIN as a second plugin, so grades are known.
        start(PLUGIN, GRADE_PLUGIN);
        // Alice's grade is given as VIP while the config key is vip, yet her limit of 2 and her
        // zero delay still apply.
        run(0, "grade Alice VIP", "grade Bob staff", "join Carol", "op Alice", "Alice /setspawn",
                "Alice /sethome a", "Alice /sethome b");
        assertEquals("[Alice] You have reached the limit of 2 homes. Delete one with /delhome <name>.\n",
                run(0, "Alice /sethome c"));
        // With zero delay, a single tick is enough for the teleport.
        assertEquals("Alice teleported to 0.0 64.0 0.0 in world\n[Alice] Teleported to spawn.\n", run(1, "Alice /spawn"));
        // A grade with no entry, no grade, and no GradePlugin fall back to max-homes and teleport-delay-seconds.
        assertTrue(run(101, "Bob /spawn").startsWith("[Bob] Teleporting to spawn in 5...\n"));
        assertTrue(run(101, "Carol /spawn").startsWith("[Carol] Teleporting to spawn in 5...\n"));
        server.stop();
        // Without GradePlugin, Alice falls back to max-homes 5, so a third home fits.
        start(PLUGIN);
        assertEquals("[Alice] Your home c has been set.\n", run(0, "Alice /sethome c"));
    }
}
