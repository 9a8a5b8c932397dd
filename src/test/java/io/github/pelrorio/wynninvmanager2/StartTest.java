/*
 * Checks the client's start: loading bundled library files, reading and rewriting Settings.json,
 * Characters.json and Locals.json, and carrying on past broken or old-format files. Each test
 * writes files into a fresh GameClient, runs a short script, then checks the transcript and the
 * files left behind.
 */
package io.github.pelrorio.wynninvmanager2;

import static io.github.pelrorio.wynninvmanager2.GameClient.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void initLoadsTheLibraryAndPostSyncsThePages() throws Exception {
        GameClient client = new GameClient();
        // CONFIG is a known page and GONE an unknown one. With CONFIG at 0, the handbook opens the
        // ConfigurationGui.
        client.write("Settings.json", "{\"askedPermission\":true,\"pages\":{\"CONFIG\":0,\"GONE\":1}}");
        String out = client.run("key Handbook", "screen");
        assertEquals(out, 13, out.split("Data Version: 1\\.0\\.0").length - 1);
        assertTrue(out, out.contains("[screen] io.github.pelrorio.wynninvmanager2.gui.handbook.ConfigurationGui"));
        assertFalse(out, out.contains("[error]"));
        String settings = client.read("Settings.json");
        // After the start, the unknown page is dropped and the known pages are numbered 0 through
        // 12.
        assertTrue(settings, settings.contains("\"pages\":{\"CONFIG\":0,\"EQUIPMENT\":1,") && settings.contains("\"COSMETICS\":12}"));
        assertFalse(settings, settings.contains("GONE"));
    }

    @Test
    public void aStarredItemAndTheCharacterAreReadBackOnTheNextStart() throws Exception {
        GameClient client = new GameClient();
        String[] play = {"packet respawn", "packet xp 0.25 100 42", "key Handbook"};
        // The xp packet sets the level to 42, and the right click at 48 76 stars Amber Band before
        // the run ends.
        client.run(join(play, "click 260 140", "hover 48 76", "click 48 76 1", "menu"));
        String characters = client.read("Characters.json");
        assertTrue(characters, characters.contains("\"level\":42"));
        // a trailing newline the mod never writes shows whether the unchanged Locals.json is rewritten
        client.write("Locals.json", client.read("Locals.json") + "\n");
        String out = client.run(join(play, "screen", "menu"));
        // Permission was answered in the first run, so no yes/no prompt appears.
        assertFalse(out, out.contains("GuiYesNo"));
        assertTrue(out, out.contains("[text] 36 64 §e✫"));
        // Characters.json is byte for byte the same after a start with nothing new.
        assertEquals(characters, client.read("Characters.json"));
        // The trailing newline survives, so the unchanged Locals.json was not rewritten.
        assertTrue(client.read("Locals.json").endsWith("{\"Amber Band\":{\"star\":true}},\"version\":\"1.0\"}\n"));
    }

    @Test
    public void everyTesterKeyIsRefused() throws Exception {
        GameClient client = new GameClient();
        // Both a non-empty key and an empty key must be refused.
        String out = client.run("chat /wim2key abc", "chat /wim2key ", "tick", "menu");
        assertTrue(out, out.contains("[chat] §cInvalid Key§r"));
        assertFalse(out, out.contains("Active Success"));
        assertFalse(client.read("Settings.json").contains("abc"));
    }

    @Test
    public void aNewerCachedLibraryFileWinsAndAnOlderOneLoses() throws Exception {
        GameClient client = new GameClient();
        // The cached equipment file is newer than the bundled 1.0.0 and is kept. The cached
        // ingredient file, at 0.9, is older and gets replaced.
        client.write("Equipments.json", "{\"version\":\"1.2.0\",\"data\":[]}");
        client.write("Ingredients.json", "{\"version\":\"0.9\",\"data\":[]}");
        String out = client.run();
        assertTrue(out, out.contains("[WIM2] Equipment Data Version: 1.2.0"));
        assertTrue(out, out.contains("[WIM2] Ingredient Data Version: 1.0.0"));
        assertEquals("{\"version\":\"1.2.0\",\"data\":[]}", client.read("Equipments.json"));
        assertTrue(client.read("Ingredients.json").startsWith("{\"version\":\"1.0.0\",\"data\":[{"));
    }

    @Test
    public void malformedOrOldFormatUserFilesDoNotStopTheStart() throws Exception {
        GameClient client = new GameClient();
        // Settings.json and Equipments.json are truncated JSON, and Locals.json uses a favorites
        // list rather than per-item stars.
        client.write("Settings.json", "{\"version\":");
        client.write("Equipments.json", "{\"version\":\"9.0\",\"data\":[");
        client.write("Locals.json", "{\"favorites\":[\"Amber Band\"]}");
        String out = client.run("key Handbook", "click 260 140", "screen");
        // The unreadable 9.0 equipment file falls back to the bundled 1.0.0.
        assertTrue(out, out.contains("[WIM2] Equipment Data Version: 1.0.0"));
        // The old favorites entry still shows Amber Band as starred.
        assertTrue(out, out.contains("[text] 36 64 §e✫"));
        assertFalse(out, out.contains("[error]"));
        // Settings.json is written again, with permission recorded, after the prompt click.
        assertTrue(client.read("Settings.json").contains("\"askedPermission\":true"));
    }
}
