/*
 * Tests the library download and the player stats query against the HTTP service the GameClient
 * talks to, driving the handbook and configuration screens by position. Updates start either on
 * the next start after a connect, or from the configuration page's button. Most tests write
 * askedPermission into Settings.json beforehand. The last test points the client at a closed local
 * port so that both requests fail. QUERY_PAGE, QUERY and config are lists of script actions that
 * join strings together into one run.
 */
package io.github.pelrorio.wynninvmanager2;

import static io.github.pelrorio.wynninvmanager2.GameClient.join;
import static io.github.pelrorio.wynninvmanager2.GameClient.repeat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NetworkTest {
    /**
     * The chat line expected once all three library files have been downloaded.
     */
    private static final String UPDATED = "[chat] §aWIM Database updated: §fEquipments, Ingredients, Tomes§r";
    /**
     * The handbook's second sidebar page, the Query Stats page on it, and the username field.
     */
    private static final List<String> QUERY_PAGE = Arrays.asList("key Handbook", "click 10 197", "click 10 109",
            "hover 60 128", "click 60 128");
    /**
     * Presses the query button, then waits 20 ticks for the answer before dumping the screen.
     */
    private static final List<String> QUERY = Arrays.asList("hover 50 152", "click 50 152", "tick 20", "screen");

    @Test
    public void withAutoUpdateOnTheNextStartDownloadsOnlyTheNewerFiles() throws Exception {
        GameClient client = new GameClient();
        // Before any update, searching for Emberfang finds nothing.
        String before = client.run("key Handbook", "click 100 140", "type Emberfang", "screen");
        assertTrue(before, before.contains("[text] 30 10 §aEquipments§7 [0]"));
        // Reused for two later starts: the first downloads the newer files, and the second finds
        // them current.
        String[] next = {"tick 20", "connect", "tick", "key Handbook", "type Emberfang", "screen"};
        String out = client.run(next);
        assertTrue(out, out.contains(UPDATED) && out.contains("[text] 30 10 §aEquipments§7 [1]"));
        // The newer Equipment file is loaded without a duplicate set item warning.
        assertTrue(out, out.contains("[WIM2] Equipment Data Version: 1.0.1") && !out.contains("Duplicate Set Item"));
        assertTrue(client.read("Tome.json").contains("\"version\":\"1.0.1\""));
        out = client.run(next);
        assertTrue(out, out.contains("[chat] §aWIM Database is up to date§r") && out.contains("Equipments§7 [1]"));
    }

    @Test
    public void theConfigurationButtonStartsTheUpdateAndShowsItsState() throws Exception {
        GameClient client = new GameClient();
        client.write("Settings.json", "{\"askedPermission\":true}");
        client.write("Locals.json", "{\"items\":{},\"version\":\"1.0\"}");
        // a star set just before the update is still there after it
        String out = client.run(join("connect", "key Handbook", "hover 48 76", "click 48 76 1", "close",
                config("click 60 180", "screen", "tick 20", "screen"), "menu"));
        String[] screens = out.split("\\[screen]");
        // With (?s) the dots also span newlines. The first dump must show one progress label:
        // Connecting, Loading or a percent with two decimals.
        assertTrue(out, screens[1].matches("(?s).*\\[text] \\d+ 180 (Connecting|Loading|\\d+\\.\\d\\d%)\n.*"));
        // After 20 ticks the button reads Update again and the new version is listed.
        assertTrue(out, screens[2].contains("[text] 58 180 Update\n") && screens[2].contains("Equipments: §f1.0.1"));
        assertTrue(out, out.contains("[chat] §aUpdating...§r\n") && out.contains(UPDATED));
        assertTrue(client.read("Locals.json").contains("{\"Amber Band\":{\"star\":true}}"));
    }

    @Test
    public void theQueryShowsTheProfileAndOnePagePerClassOrTheServersError() throws Exception {
        GameClient client = new GameClient();
        client.write("Settings.json", "{\"askedPermission\":true}");
        // The first query for Nobody fails. LWJGL key 14 is backspace, so six presses erase the
        // six letters of "Nobody". The typed "Ste-ve!" then shows as Steve, without the '-' and
        // '!'.
        String out = client.run(join(QUERY_PAGE, "type Nobody", QUERY, "hover 160 128", "click 160 128", repeat("press 14", 6),
                "type Ste-ve!", QUERY, "hover 45 172", "click 45 172", "screen", "hover 10 61", "click 10 61",
                "screen", "hover 10 85", "click 10 85", "screen"));
        assertTrue(out, out.contains("[text] 91 151 §cPlayer not found\n"));
        assertTrue(out, out.contains("[text] 40 106 Steve\n") && out.contains("[text] 36 153 §6Results (1)"));
        assertTrue(out, out.contains("[screen] io.github.pelrorio.wynninvmanager2.gui.handbook.query.QueryResultGui")
                && out.contains("[text] 36 95 §9Guild: §bStand-in Guild§3 [Captain]"));
        assertTrue(out, out.contains("[text] 30 10 §7Mage§6 [Lv. 306]") && out.contains("§7Profession Level: §f194"));
        assertTrue(out, out.contains("[text] 30 10 §7Archer§6 [Lv. 76]") && out.contains("§7Playtime: §f45 minutes"));
    }

    @Test
    public void withTheServerStoppedTheUpdateAndTheQueryEndWithAnError() throws Exception {
        int port;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening on it,
        // so every request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GameClient client = new GameClient("-Dwim2.api=http://127.0.0.1:" + port);
        client.write("Settings.json", "{\"askedPermission\":true}");
        String out = client.run(join(config("click 60 180", "tick 20", "close"), QUERY_PAGE, "type Steve", QUERY,
                "receive still here"));
        assertTrue(out, out.contains("[chat] §cFailed to update WIM Database: "));
        // Takes the last status label drawn, which is the query's final state.
        String label = out.substring(out.lastIndexOf("[text] 91 151 "));
        // The label must be a red error other than a Required message.
        assertTrue(out, label.startsWith("[text] 91 151 §c") && !label.contains("Required"));
        assertTrue(out, out.contains("[chat] still here"));
        assertFalse(out, out.contains("[error]"));
    }

    /**
     * Opens the configuration page after joining, scrolls to its Database part, then the given actions.
     */
    private static String[] config(String... then) {
        // Ten scrolls reach the Database part of the configuration page.
        return join("connect", "config", "hover 100 150", repeat("scroll -1", 10), then);
    }
}
