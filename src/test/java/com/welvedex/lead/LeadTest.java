/*
 * Drives the plug-in end to end: run joins the given lines into one console script, feeds it to a
 * new StandInServer and returns everything it printed, and each test compares that whole text with
 * the expected output. The constants nest, so TOLD extends START and TIED extends TOLD. LEASHED is
 * the shared setup in which a, holding a lead, clicks b.
 */
package com.welvedex.lead;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.Test;

// Each test drives the stand-in server's console as a user would, with Lead loaded from plugin.yml.
class LeadTest {
    /**
     * Ends in a newline, so run's join adds a blank line after it, which the server skips.
     */
    private static final String LEASHED = "join a 0 0 0\njoin b 3 0 0\nhold a LEAD\nclick a b\n";
    private static final String START = "[server] enabled Lead\n";
    private static final String TOLD = START + "a: §aВы привязали b\nb: §eВы были привязаны к a\n";
    private static final String TIED = TOLD + "a: §aВы привязали b к забору\nb: §eВы были привязаны к забору!\n";
    private static final String STILL = "b at 3.00 0.00 0.00 velocity 0.00 0.00 0.00 lead ";

    private static String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new StandInServer().run(new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    // b's velocity and lead after the pull task's first run.
    private static String pulled(String... moves) throws Exception {
        String out = run(LEASHED + String.join("\n", moves), "tick 2", "look b");
        // Only the look line contains velocity, so this keeps text such as velocity -0.80 0.00
        // 0.00 lead a and drops every message printed before it.
        return out.substring(out.lastIndexOf("velocity"));
    }

    @Test
    void start() throws Exception {
        assertEquals(START, run());
    }

    @Test
    void leash() throws Exception {
        // a's main hand starts as AIR, so without the hold command this click leaves b with no
        // lead.
        assertEquals(START + STILL + "none\n", run("join a 0 0 0", "join b 3 0 0", "click a b", "look b"));
        assertEquals(TOLD + STILL + "a\n", run(LEASHED, "look b"));
    }

    @Test
    void release() throws Exception {
        // c also holds a lead, but its click prints nothing; a's second click is the one that
        // releases b.
        assertEquals(TOLD + "a: §eВы отвязали b\nb: §eВы были отвязаны от a\n" + STILL + "none\n",
                run(LEASHED, "join c 0 0 3", "hold c LEAD", "click c b", "click a b", "look b"));
    }

    @Test
    void tieToFence() throws Exception {
        for (String fence : new String[] {"OAK_FENCE", "COBBLESTONE_WALL", "IRON_BARS"}) {
            assertEquals(TIED + STILL + "b\n", run(LEASHED, "block 1 0 0 " + fence, "use a 1 0 0", "look b"));
        }
        for (String other : new String[] {"STONE", "WALL_TORCH"}) {
            // Stone and a wall torch do not take the tie, so the lead stays with a and no tie
            // message appears.
            assertEquals(TOLD + STILL + "a\n", run(LEASHED, "block 1 0 0 " + other, "use a 1 0 0", "look b"));
        }
    }

    @Test
    void untie() throws Exception {
        assertEquals(TIED + "a: §eВы отвязали b от забора\nb: §eВы были отвязаны от забора!\n" + STILL + "none\n",
                run(LEASHED, "block 1 0 0 OAK_FENCE", "block 1 0 3 OAK_FENCE", "block 1 0 1 OAK_FENCE",
                        "use a 1 0 0", "use a 1 0 3", "use a 1 0 1", "look b"));
    }

    @Test
    void pull() throws Exception {
        assertEquals("velocity -0.80 0.00 0.00 lead a\n", pulled("tp b 7 0 0"));
        assertEquals("velocity 0.00 0.00 0.00 lead a\n", pulled("tp b 5 0 0"));
        assertEquals("velocity 0.00 0.00 0.00 lead a\n", pulled("tp b 21 0 0"));
        assertEquals("velocity -0.80 0.00 0.00 lead b\n", pulled("block 2 0 0 OAK_FENCE", "use a 2 0 0", "tp b 9 0 0"));
        // A fourth token after tp's coordinates puts b in a fresh World, so the two ticks must
        // print nothing more, not even an error line.
        assertEquals(TOLD, run(LEASHED, "tp b 7 0 0 new", "tick 2"));
        assertEquals(TIED, run(LEASHED, "block 1 0 0 OAK_FENCE", "use a 1 0 0", "tp b 7 0 0 new", "tick 2"));
    }

    @Test
    void pullUpward() throws Exception {
        assertEquals("velocity -0.91 0.30 0.00 lead a\n", pulled("tp b 7 0 0", "tp a 0 2 0"));
        assertEquals("velocity 0.00 0.50 0.00 lead a\n", pulled("tp a 3 8 0"));
        assertEquals("velocity -0.80 0.42 0.00 lead a\n", pulled("tp b 7 0 0", "block 6 0 0 STONE"));
    }

    @Test
    void onlyPluginLeadsKept() throws Exception {
        // b and the bat are both 15 blocks from a, yet only the bat's lead breaks on the server's
        // distance check.
        assertEquals(TOLD + "[server] lead of Bat to a broke\nb at 15.00 0.00 0.00 velocity -4.00 0.00 0.00 lead a\n",
                run(LEASHED, "tp b 15 0 0", "mob a 0 0 15", "tick 2", "look b"));
    }

    @Test
    void quit() throws Exception {
        // Rejoining builds a new Player with the same UUID, so this shows that quitting left no
        // lead and printed nothing.
        assertEquals(TOLD + STILL + "none\n", run(LEASHED, "quit b", "join b 3 0 0", "look b"));
    }
}
