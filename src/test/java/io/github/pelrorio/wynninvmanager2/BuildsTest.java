/*
 * End-to-end tests of the build editor. Each test gives GameClient a script of commands (chat,
 * key, click x y with an optional button, hover, scroll, hold and release of a key code, screen,
 * tick, close) and asserts on the returned transcript, whose lines are tagged [chat], [screen] or
 * [text] x y. Some tests seed Locals.json with client.write before run or read it afterwards. The
 * assertions match exact text with formatting codes and pixel positions, so changes to wording or
 * layout break them.
 */
package io.github.pelrorio.wynninvmanager2;

import static io.github.pelrorio.wynninvmanager2.GameClient.join;
import static io.github.pelrorio.wynninvmanager2.GameClient.repeat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import org.junit.Test;

public class BuildsTest {

    /**
     * The items array is left open so that each test can append more items, extra keys such as
     * "pvp", and the closing "]}".
     */
    private static final String MAGE = "chat /builder {\"displayName\":\"Test Mage\",\"items\":["
            + "{\"slot\":\"WEAPON\",\"item\":{\"name\":\"Frostbite Wand\"}},"
            + "{\"slot\":\"HELMET\",\"item\":{\"name\":\"Crystal Crown\"}}";
    /** Crystal Crown and Frostbite Wand, as the Build Info page copies them. */
    private static final String LINK = "https://wynnbuilder.github.io/#4_01f2SH2SI2SJ2SK2SL2SM2SN01r00000e00001g00000";
    /**
     * Connects, opens the Handbook by its key, then clicks through to the builds page. Every
     * coordinate depends on the current screen layout.
     */
    private static final String[] BUILDS_PAGE = {"connect", "key Handbook", "click 290 142", "click 12 200", "click 12 40"};

    /** Hovers the middle of the Gears page and scrolls it to its end (level and skill points). */
    private static String[] scrollGears() {
        return join("click 12 64", "hover 100 150", repeat("scroll -1", 27));
    }

    /**
     * Passes only when first occurs and then starts at a later index than first's first
     * occurrence. For example, in "ab" with first "a" and then "b", i is 0 and indexOf returns 1.
     */
    private static void assertAfter(String out, String first, String then) {
        int i = out.indexOf(first);
        assertTrue(out, i >= 0 && out.indexOf(then, i) > i);
    }

    @Test
    public void builderCommandOpensTheEditorOrSaysWhatIsWrong() throws Exception {
        // Sends a bare command, malformed JSON and valid data in turn. The first two must give
        // their red chat errors, and the last must open BuildInfoGui showing the build's name.
        String out = new GameClient().run("chat /builder", "chat /builder {bad", MAGE + "]}", "screen");
        assertTrue(out, out.contains("[chat] §cEmpty data§r"));
        assertTrue(out, out.contains("[chat] §cIllegal data§r"));
        assertAfter(out, "[screen] io.github.pelrorio.wynninvmanager2.gui.handbook.builder.BuildInfoGui", "§2Test Mage");
        assertFalse(out, out.contains("Exception"));
    }

    @Test
    public void buildsPageCreatesImportsCopiesSortsStarsRenamesAndDeletes() throws Exception {
        // The link is put on the system clipboard before the run so that the import button has
        // something to read. This needs an AWT toolkit with a clipboard, which headless mode does
        // not provide.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(LINK), null);
        GameClient client = new GameClient();
        String out = client.run(join(BUILDS_PAGE,
                // create, save, rename (right-click clears the name field)
                "click 280 224", "click 412 11", "hover 300 14", "click 300 14 1", "type Alpha", "click 12 224",
                // import the link on the clipboard, show its gears, save it, copy its link back
                "click 380 224", "hover 12 64", "screen", "click 412 11", "hover 48 189", "click 48 189", "click 12 224",
                // sort by health (highest first): the imported build comes first; star it
                "hover 256 60", "click 256 60", "hover 45 130", "hover 45 130", "screen", "click 45 130 1",
                // open Alpha, copy its (empty) link, import it again: the clipboard now holds Alpha's gears
                "hover 70 130", "click 70 130", "hover 48 189", "click 48 189", "click 12 224",
                "click 380 224", "hover 12 64", "screen", "click 12 224",
                // delete Alpha
                "hover 70 130", "click 70 130", "click 390 11", "tick", "menu"));
        // A new build is saved under "New Build" before it is renamed to Alpha.
        assertTrue(out, out.contains("[chat] §aSaved build §eNew Build§r"));
        assertAfter(out, "§2WynnBuilder Build", "§f- §7Helmet: §dCrystal Crown");
        assertTrue(out, out.contains("[chat] §aCopied §7" + LINK + "§r"));
        assertAfter(out, "[text] 255 57 §a1", "[text] 57 24 §2WynnBuilder Build");
        // Alpha's link is checked only by its start, since its full encoding is not asserted.
        assertTrue(out, out.contains("[chat] §aCopied §7https://wynnbuilder.github.io/#4_2SG2SH2SI"));
        // After Alpha's link is imported, the helmet reads Empty where the earlier import had
        // shown Crystal Crown.
        assertAfter(out, "[text] 57 146 §f- §7Helmet: §dCrystal Crown", "§f- §7Helmet: §8Empty");
        assertTrue(out, out.contains("[chat] §aRemoved build §eAlpha§r"));
        // Locals.json is read after the run to check what was persisted: the imported build with
        // its star, and no Alpha.
        String locals = client.read("Locals.json");
        assertTrue(locals, locals.contains("\"displayName\":\"WynnBuilder Build\"") && !locals.contains("Alpha"));
        assertTrue(locals, locals.contains("\"star\":true"));
    }

    @Test
    public void gearsPageChoosesItemsShowsOrderAndAssignsPoints() throws Exception {
        // Verdant Tunic is first saved as an inventory item, so that the chestplate can then be
        // chosen from the saved items.
        String out = new GameClient().run(join(
                "chat /inventoryitem {\"name\":\"Verdant Tunic\",\"data\":{}}", "click 412 11", "close",
                MAGE + "]}", "click 12 64",
                // leggings from the dictionary, chestplate from saved items, boots by quick crafting
                "hover 48 148", "click 48 148", "hover 80 130", "click 80 130",
                "hover 48 118", "click 48 118", "click 12 64", "hover 40 130", "click 40 130",
                "hover 48 178", "click 48 178", "click 12 88", "click 411 11", "tick",
                // right-click clears the helmet
                "hover 48 88", "click 48 88 1", "screen", scrollGears(),
                // strength: +1 +1, Shift +5, -1; dexterity: Ctrl +100
                "hover 50 84", "click 50 84", "click 50 84", "hold 42", "click 50 84", "release 42", "click 50 84 1",
                "hover 50 112", "hold 29", "click 50 112", "release 29", "screen",
                "hover 50 224", "click 50 224", "screen"));
        assertTrue(out, out.contains("[chat] §aAdded item §3Crafted Boots§a to Equipment tab§r"));
        // The right-clicked helmet must appear as [Empty].
        assertAfter(out, "§8[Empty]", "§7Helmet");
        assertAfter(out, "§aVerdant Tunic", "§7Chestplate§8 [Equip #1]");
        assertAfter(out, "§aVerdant Pants", "§7Leggings§8 [Equip #2]");
        assertAfter(out, "§3Crafted Boots", "§7Boots§8 [Equip #3]");
        // Strength gets +1, +1, +5 with key 42 (left Shift) held, and -1 from a right click, which
        // adds 6 to the 5 already assigned: 11 (+6). Dexterity gets +100 with key 29 (left
        // Control) held.
        assertAfter(out, "§2✤ Strength§7 Assigned: §f11§a (+6)", "§e✦ Dexterity§7 Assigned: §f100§a (+100)");
        // After the reset, strength falls back to the 5 the gear itself requires, and dexterity to
        // 0.
        assertAfter(out, "§eReset Skill Points", "§2✤ Strength§7 Assigned: §f5\n");
        assertTrue(out, out.contains("§e✦ Dexterity§7 Assigned: §f0\n"));
    }

    @Test
    public void pagesShowValuesComputedFromTheGear() throws Exception {
        // The replace inserts "level":90 in front of the items key, so the pages are computed at
        // that level.
        String out = new GameClient().run(MAGE.replace("\"items\"", "\"level\":90,\"items\"")
                        + ",{\"slot\":\"CHESTPLATE\",\"item\":{\"name\":\"Verdant Tunic\"}},"
                        + "{\"slot\":\"WEAPON_TOME_1\",\"item\":{\"name\":\"Mastery Tome of Blades\"}},"
                        + "{\"slot\":\"ARMOUR_TOME_1\",\"item\":{\"name\":\"Mastery Tome of Bulwark\"}}]}",
                "click 12 112", "hover 12 88", "screen", "click 12 136", "screen", "click 12 160", "hover 100 150",
                "scroll -1", "scroll -1", "scroll -1", "scroll -1", "scroll -1", "scroll -1", "scroll -1", "screen");
        // identifications: spell damage 10 and 15 at their best rolls, health bonus 30 and 60 likewise
        assertTrue(out, out.contains("§a+33% §7Spell Damage") && out.contains("§a+117 §7Health"));
        assertTrue(out, out.contains("§a+5% §fDefence to Mobs") && out.contains("Armour Tome 1: §d§dMastery Tome of Bulwark"));
        // health at the loaded level 90: 5 * 90 + 5 + 117 + 1100 + 150; a wand takes 80 %, the tome 5 % less
        assertTrue(out, out.contains("§4❤ Health: §f1822") && out.contains("§c❤ Effective Health: §f2397"));
        // The loaded gear must give -35 fire defence.
        assertTrue(out, out.contains("§c✹ Fire§7 Defence: §c-35"));
        assertTrue(out, out.contains("§d⚔ DPS: §f166.5"));
        // At level 90, Spell.Group.getSpellData picks the highest tier that level unlocks, so the
        // mage's spells show as tier III with costs after identifications.
        assertAfter(out, "§7Heal III", "§3Spell Cost: §b1 ✺");
        // +480 is the sum of the three parts shown, 240 + 120 + 120.
        assertTrue(out, out.contains("§4Heal: §a+480§7 (240/120/120)"));
        assertAfter(out, "§7Ice Snake III", "§3Spell Cost: §b3 ✺");
    }

    @Test
    public void aLoadedPvPBuildLeavesTheTomesMobDefenceOutOfItsEffectiveHealth() throws Exception {
        // The string closes the items array, so the caller appends only the pvp key and the final
        // brace.
        String tome = ",{\"slot\":\"ARMOUR_TOME_1\",\"item\":{\"name\":\"Mastery Tome of Bulwark\"}}]";
        // The same build is loaded twice, differing only in pvp. 2254 × 0.95 = 2141.3, which is
        // shown as 2141.
        String out = new GameClient().run(MAGE + tome + ",\"pvp\":false}", "click 12 136", "screen",
                MAGE + tome + ",\"pvp\":true}", "click 12 136", "screen");
        // the tome takes 5 % less damage against mobs only, so the PvP build has 5 % less effective health
        assertAfter(out, "§c❤ Effective Health: §f2254", "§c❤ Effective Health: §f2141");
    }

    @Test
    public void aCraftedWeaponConvertsItsPowdersOnceAndItsLinkImportsBack() throws Exception {
        GameClient client = new GameClient();
        // Seeds one crafted spear recipe with all six ingredient slots null, so that the builder
        // can resolve the craft named in the command.
        client.write("Locals.json", "{\"version\":\"1.0\",\"crafts\":[{\"recipe\":\"Spear-1-3\",\"type\":\"equipment\","
                + "\"category\":\"weapon\",\"material_1\":\"Copper Ingot 1\",\"material_2\":\"Oak Wood 1\",\"displayName\":\"Test Spear\","
                + "\"ingredients\":[null,null,null,null,null,null]}],\"builds\":[],\"customs\":[],\"instances\":[],\"items\":{}}");
        // After the link is copied, the script reopens the builds page and imports that link, so
        // the crafted weapon must come back by name. The damage line checks the powder conversion:
        // 9 + 9.9 = 18.9 and 11 + 12.1 = 23.1 appear as 18-23.
        String out = client.run(join("connect", "chat /builder {\"displayName\":\"Crafted\",\"items\":[{\"slot\":\"WEAPON\",\"item\":"
                        + "{\"name\":\"Spear-1-3#Copper Ingot 1#Oak Wood 1#######NORMAL\",\"data\":{\"powders\":[{\"type\":\"EARTH\",\"tier\":6}]}}}]}",
                "hover 48 189", "click 48 189", "click 12 160", "screen", "close", "key Handbook", "click 290 142", "click 12 200",
                "click 12 40", "click 380 224", "hover 12 64", "screen"));
        // base 12: Earth VI takes 20 % (3) of it and adds 9, so neutral 10 and earth 11, each from 90 % to 110 %
        assertTrue(out, out.contains("§6⚔ Normal Damage (100.0%): §718-23"));
        assertAfter(out, "§2WynnBuilder Build", "§f- §7Weapon: §3Test Spear");
        assertFalse(out, out.contains("Exception"));
    }

    @Test
    public void buildNeedingMorePointsThanItsLevelGivesIsUnusable() throws Exception {
        // The seven items together need more skill points than the level allows, which gives both
        // the red total and the raised minimum level.
        String out = new GameClient().run(join("chat /builder {\"displayName\":\"Glass\",\"items\":["
                + "{\"slot\":\"WEAPON\",\"item\":{\"name\":\"Skyrender\"}},{\"slot\":\"HELMET\",\"item\":{\"name\":\"Ember Hood\"}},"
                + "{\"slot\":\"CHESTPLATE\",\"item\":{\"name\":\"Stormguard Plate\"}},{\"slot\":\"LEGGINGS\",\"item\":{\"name\":\"Ashen Greaves\"}},"
                + "{\"slot\":\"NECKLACE\",\"item\":{\"name\":\"Tide Pendant\"}},{\"slot\":\"BRACELET\",\"item\":{\"name\":\"Gale Bracelet\"}},"
                + "{\"slot\":\"RING_1\",\"item\":{\"name\":\"Amber Band\"}}]}", scrollGears(), "screen"));
        // 256 needed points against the cap of 200 make the build unusable.
        assertTrue(out, out.contains("§c✖ §7Total SP: §c256§8/200 §cUnusable"));
        assertTrue(out, out.contains("§7Lv. §f106§8 (Min: 106)"));
    }

    /**
     * Saved custom items: Dust Cap needs 10 strength; Swift Coat needs 30 dexterity and gives 10 strength; Titan Helm
     * needs 110 strength; Giant Coat gives 20 strength; Rush Helm needs 110 strength and gives 60 dexterity; Sage Coat
     * needs 60 dexterity and 51 intelligence and gives 25 strength.
     */
    @Test
    public void pointSearchTakesTheCheapestOrderAndOneSkillAbove100IsUnusable() throws Exception {
        GameClient client = new GameClient();
        // Fields shared by every custom armour piece, so that the pieces differ only in their
        // skill requirements and bonuses.
        String armor = "\"category\":\"armor\",\"tier\":\"Rare\",\"level\":50,\"health\":100,\"earthDefense\":0,"
                + "\"thunderDefense\":0,\"waterDefense\":0,\"fireDefense\":0,\"airDefense\":0,\"sockets\":0,\"armorType\":\"leather\"";
        String customs = "{\"name\":\"Dust Cap\",\"displayName\":\"Dust Cap\",\"type\":\"Helmet\",\"strength\":10," + armor + "},"
                + "{\"name\":\"Swift Coat\",\"displayName\":\"Swift Coat\",\"type\":\"Chestplate\",\"dexterity\":30,\"strengthPoints\":10," + armor + "},"
                + "{\"name\":\"Titan Helm\",\"displayName\":\"Titan Helm\",\"type\":\"Helmet\",\"strength\":110," + armor + "},"
                + "{\"name\":\"Giant Coat\",\"displayName\":\"Giant Coat\",\"type\":\"Chestplate\",\"strengthPoints\":20," + armor + "},"
                + "{\"name\":\"Rush Helm\",\"displayName\":\"Rush Helm\",\"type\":\"Helmet\",\"strength\":110,\"dexterityPoints\":60," + armor + "},"
                + "{\"name\":\"Sage Coat\",\"displayName\":\"Sage Coat\",\"type\":\"Chestplate\",\"dexterity\":60,\"intelligence\":51,"
                + "\"strengthPoints\":25," + armor + "}";
        // The saved customs go in before run, so the /builder commands can find the items by name.
        client.write("Locals.json", "{\"version\":\"1.0\",\"crafts\":[],\"builds\":[],\"instances\":[],"
                + "\"items\":{},\"customs\":[" + customs + "]}");
        String out = client.run(join(
                // the cheaper sum goes first by default (10 + 30 = 40); the coat first needs only 30
                "chat /builder {\"displayName\":\"Order\",\"items\":[{\"slot\":\"HELMET\",\"item\":{\"name\":\"Dust Cap\"}},"
                        + "{\"slot\":\"CHESTPLATE\",\"item\":{\"name\":\"Swift Coat\"}}]}", "click 12 64", "screen",
                "chat /builder {\"displayName\":\"Titan\",\"items\":[{\"slot\":\"HELMET\",\"item\":{\"name\":\"Titan Helm\"}}]}",
                scrollGears(), "screen",
                "chat /builder {\"displayName\":\"Titan2\",\"items\":[{\"slot\":\"HELMET\",\"item\":{\"name\":\"Titan Helm\"}},"
                        + "{\"slot\":\"CHESTPLATE\",\"item\":{\"name\":\"Giant Coat\"}}]}", scrollGears(), "screen",
                // helm first needs only 161 points but 110 strength; the coat first needs 196 and is wearable
                "chat /builder {\"displayName\":\"Rush\",\"items\":[{\"slot\":\"HELMET\",\"item\":{\"name\":\"Rush Helm\"}},"
                        + "{\"slot\":\"CHESTPLATE\",\"item\":{\"name\":\"Sage Coat\"}}]}", scrollGears(), "screen"));
        // Swift Coat takes Equip #1 because putting the coat first costs 30 dexterity, after which
        // its 10 strength covers the cap. Putting the cap first would cost 10 + 30 = 40.
        assertAfter(out, "§7Helmet§8 [Equip #2]", "§7Chestplate§8 [Equip #1]");
        assertTrue(out, out.contains("[text] 24 174 §a✔ §7Total SP: §a30§8/200"));
        // Titan Helm needs 110 strength, within the 200 total but over 100 in a single skill, so
        // it is the one unusable build.
        assertTrue(out, out.contains("§a✔ §7Total SP: §a110§8/200 §cUnusable"));
        assertTrue(out, out.contains("§2✤ Strength§7 Assigned: §c110"));
        // With Giant Coat's 20 strength, only 90 points are needed and the build is wearable.
        assertTrue(out, out.contains("§a✔ §7Total SP: §a90§8/200\n"));
        // Rush with the coat first: 60 dexterity + 51 intelligence, then 110 - 25 = 85 strength
        // for the helm, giving 196. With the helm first, 110 strength + 51 intelligence = 161, but
        // strength would be over 100.
        assertTrue(out, out.contains("§a✔ §7Total SP: §a196§8/200\n") && out.contains("§2✤ Strength§7 Assigned: §f85"));
        // Only the Titan build may be reported as unusable anywhere in the transcript.
        assertEquals(out, 1, out.split("§cUnusable", -1).length - 1);
    }
}
