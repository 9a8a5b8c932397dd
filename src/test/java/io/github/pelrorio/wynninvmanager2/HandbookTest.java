/*
 * Drives the handbook and configuration screens through GameClient, checking the screen class
 * names and the text printed at each "screen" action, and the JSON saved in Settings.json and
 * Locals.json. Some tests call run twice on one GameClient, so the second run starts from the
 * files the first left behind. The first-run question therefore shows only once, and a star set in
 * one run can be removed in the next. PKG is the handbook package prefix as it appears in a screen
 * line.
 */
package io.github.pelrorio.wynninvmanager2;

import static io.github.pelrorio.wynninvmanager2.GameClient.join;
import static io.github.pelrorio.wynninvmanager2.GameClient.repeat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HandbookTest {
    private static final String PKG = "[screen] io.github.pelrorio.wynninvmanager2.gui.handbook.";

    @Test
    public void handbookKeyAsksOnceThenOpensTheLowestOrderPage() throws Exception {
        GameClient client = new GameClient();
        // POWDER has the lowest order (0), so the handbook opens on the powder dictionary rather
        // than Equipments.
        client.write("Settings.json", "{\"pages\":{\"POWDER\":0,\"EQUIPMENT\":1}}");
        // Clicking 300 146 answers the yes/no question, and the saved AUTO_UPDATE false shows
        // which answer it was.
        String out = client.run("key Handbook", "screen", "click 300 146", "screen");
        assertTrue(out, out.contains("[screen] net.minecraft.client.gui.GuiYesNo"));
        // The dictionary must be printed after the question, so it is the answer that opens the
        // page.
        assertTrue(out, out.indexOf(PKG + "dictionary.PowderDictionaryGui") > out.indexOf("GuiYesNo"));
        String settings = client.read("Settings.json");
        assertTrue(settings, settings.contains("\"askedPermission\":true") && settings.contains("\"AUTO_UPDATE\":false"));
        // Same folder, second run: askedPermission is now saved, so the key opens the page
        // straight away.
        out = client.run("key Handbook", "screen");
        assertFalse(out, out.contains("GuiYesNo"));
        assertTrue(out, out.contains(PKG + "dictionary.PowderDictionaryGui"));
    }

    @Test
    public void sidebarOpensEveryPage() throws Exception {
        List<String> actions = new ArrayList<>(Arrays.asList("key Handbook", "click 300 146"));
        // Six pages per sidebar page; the paging button (4, 192) turns to the next six.
        for (int i = 0; i < 13; i++) {
            // i / 6 paging clicks come before each page: none for pages 0 to 5, one for 6 to 11,
            // and two for page 12.
            actions.addAll(repeat("click 14 202", i / 6));
            // Slots are 24 apart from y 42, so i = 8 clicks y 90 after one paging click.
            actions.add("click 14 " + (42 + 24 * (i % 6)));
            actions.add("screen");
        }
        String out = new GameClient().run(actions.toArray(new String[0]));
        List<String> titles = new ArrayList<>();
        for (String line : out.split("\n")) {
            // 13 is the length of "[text] 30 10 ". Colour codes and a trailing count such as "
            // [30]" are stripped so that only the page name is compared.
            if (line.startsWith("[text] 30 10 ")) titles.add(line.substring(13).replaceAll("§.", "").replaceAll(" \\[\\d+\\]$", ""));
        }
        assertEquals(Arrays.asList("Equipments", "Ingredients", "Consumables", "Powders", "Materials", "Crafting",
                "Builds [Pre 2.0]", "Inventory", "Custom Creator", "Query Stats", "Gathering Tools", "Cosmetics",
                "Configuration"), titles);
        // Opening every page must print no error line or stack trace.
        assertFalse(out, out.contains("[error]") || out.contains("Exception"));
    }

    @Test
    public void rightClickStarsAndInfoHeaderProtects() throws Exception {
        GameClient client = new GameClient();
        // Amber Band is the first equipment (30..54, 63..87); the info page header has ✫ at 405 and ⚠ at 383.
        String out = client.run("key Handbook", "click 300 146", "hover 50 70", "click 50 70 1", "hover 200 20", "screen",
                "hover 50 70", "click 50 70", "click 393 15", "hover 200 20", "screen");
        assertTrue(out, out.contains("[text] 36 64 §e✫"));
        assertTrue(out, out.contains(PKG + "info.RegularEquipmentInfoGui"));
        assertTrue(out, out.contains("[text] 412 11 §e✫") && out.contains("[text] 390 11 §e⚠"));
        // Both flags are stored under the item's name in Locals.json.
        assertTrue(client.read("Locals.json").contains("\"Amber Band\":{\"star\":true,\"loot\":{\"protect\":true}}"));
        // Second run: the saved star shows first, then a second right-click removes it.
        out = client.run("key Handbook", "hover 200 20", "screen", "hover 50 70", "click 50 70 1", "hover 200 20", "screen");
        // The last screen line divides the output into the screen before the right-click and the
        // one after it.
        int second = out.lastIndexOf("[screen]");
        assertTrue(out, out.substring(0, second).contains("[text] 36 64 §e✫"));
        assertFalse(out, out.substring(second).contains("§e✫"));
        assertFalse(client.read("Locals.json").contains("\"star\":true"));
    }

    @Test
    public void configurationTogglesMatcherAndPageOrder() throws Exception {
        GameClient client = new GameClient();
        // Toggle 3 (CHEST_POUCH) at y 114; 40 wheel notches bring the Powder IV matcher row to y 170.
        List<String> actions = new ArrayList<>(Arrays.asList("config", "hover 46 124", "click 46 124", "hover 200 150"));
        actions.addAll(repeat("scroll -1", 40));
        for (String at : new String[]{"100 176", "46 106", "46 126", "46 146", "250 166"}) {
            actions.addAll(Arrays.asList("hover " + at, "click " + at));
        }
        // Five presses of key 14 empty the sound field before "bass" is typed, and key 28 confirms
        // it, giving the saved soundEvent minecraft:block.note.bass.
        actions.addAll(repeat("press 14", 5));
        actions.addAll(Arrays.asList("type bass", "press 28", "hover 46 166", "click 46 166", "screen", "click 14 226", "hover 200 150"));
        // Back at 40 notches; 14 up shows the Page Order rows, Equipments' ▼ at (58, 56).
        actions.addAll(repeat("scroll 1", 14));
        actions.addAll(Arrays.asList("hover 68 66", "click 68 66", "screen", "click 14 42", "screen"));
        String out = client.run(actions.toArray(new String[0]));
        assertTrue(out, out.contains(PKG + "MatcherConfigGui") && out.contains("[text] 30 10 §7Powder IV"));
        assertTrue(out, out.contains("[sound] minecraft:block.note.bass"));
        assertTrue(out, out.contains("1. §6Ingredients") && out.contains("2. §aEquipments"));
        // After ▼ moves Equipments down, the first sidebar slot opens the ingredient dictionary.
        assertTrue(out, out.lastIndexOf(PKG + "dictionary.IngredientDictionaryGui") > out.lastIndexOf("2. §aEquipments"));
        String settings = client.read("Settings.json");
        // INGREDIENT order 0 is what puts Ingredients first in the sidebar and in the Page Order
        // list.
        assertTrue(settings, settings.contains("\"CHEST_POUCH\":true") && settings.contains("\"INGREDIENT\":0,"));
        assertTrue(settings, settings.contains("\"name\":\"powder_t4\",\"displayName\":\"§7Powder IV\",\"options\":{\"color\":{\"enabled\":false"));
        assertTrue(settings, settings.contains("\"loot\":{\"protect\":true,\"sound\":true,\"soundEvent\":\"minecraft:block.note.bass\""));
    }

    @Test
    public void invalidNumberAndRangeInputIsRefused() throws Exception {
        // Custom Creator, Blank Weapon template: after 5 notches Strength Min. (number) at y 203, after 7 more
        // Neutral Damage (min-max range) at y 35; the built item's tooltip shows at (400, 62).
        String out = new GameClient().run(join("key Handbook", "click 300 146", "click 14 202", "click 14 90",
                "hover 48 140", "click 48 140", "hover 45 130", "click 45 130", "hover 200 150", repeat("scroll -1", 5),
                "hover 50 210", "click 50 210", "type abc12x-", "hover 400 62", "screen", "hover 50 210", repeat("scroll -1", 7),
                "hover 60 42", "click 60 42", repeat("press 14", 3),
                "type a3-x7-", "press 28", "hover 400 62", "screen", "hover 60 42", repeat("scroll 1", 7),
                "hover 50 210", "click 80 210", repeat("press 14", 3),
                "type q", "press 28", "hover 400 62", "screen"));
        // Splitting on "[screen]" gives the output before the first screen plus one piece per
        // screen, four pieces in all.
        String[] screens = out.split("\\[screen\\]");
        assertEquals(out, 4, screens.length);
        // Typing abc12x- into the number field keeps only the digits, shown as 012 after the
        // initial 0, and the tooltip reads 12.
        assertTrue(out, screens[1].contains("[text] 42 209 012") && screens[1].contains("§7Strength Min: 12"));
        // From a3-x7- only the digits and the first dash stay, giving the range 3-7.
        assertTrue(out, screens[2].contains("[text] 42 41 3-7") && screens[2].contains("§6✣ Neutral Damage: 3-7"));
        // Three backspaces and q leave the field at 0, and a strength minimum of 0 is left out of
        // the tooltip.
        assertTrue(out, screens[3].contains("[text] 42 209 0\n") && !screens[3].contains("Strength Min:"));
        assertFalse(out, out.contains("[error]") || out.contains("Exception"));
    }
}
