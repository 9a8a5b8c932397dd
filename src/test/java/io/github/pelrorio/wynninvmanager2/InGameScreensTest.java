/*
 * Drives a scripted GameClient through in-game chests, the inventory, the hotbar and player
 * inspection, then searches its transcript, where each event is a tagged line such as [screen],
 * [text], [image], [packet], [chat], [sound] or [link]. Items are built as tag strings by the item
 * helper and placed with give, wear or packet items commands. Screen positions are then hovered,
 * clicked or pressed. Some tests first write the mod's JSON files and afterwards read back what
 * was saved. A GameClient keeps its files between run calls, so a later run on the same client
 * starts from what an earlier one stored.
 */
package io.github.pelrorio.wynninvmanager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

public class InGameScreensTest {
    /**
     * Identified rare helmet with a single Spell Damage line, whose roll the analysis tooltip
     * rates.
     */
    private static final String CROWN = item("diamond_helmet", "§dCrystal Crown", "§a+10% §7Spell Damage", "§dRare Item");
    private static final String VISOR = item("diamond_helmet", "§dTidal Visor", "§dRare Item");
    /**
     * Written by hand rather than with item because it needs a stack of 64, while item always
     * writes Count:1b.
     */
    private static final String EMERALDS = "{id:\"minecraft:emerald\",Count:64b,tag:{display:{Name:\"§aEmerald\"}}}";
    /**
     * Has no tag at all, so it carries neither a custom name nor lore.
     */
    private static final String STONE = "{id:\"minecraft:stone\",Count:1b}";
    /**
     * The transcript line printed whenever the lock texture is drawn, so counting it counts drawn
     * locks.
     */
    private static final String LOCK = "[image] wynninvmanager2:textures/lock.png";
    private static final String GAME_CHEST = "io.github.pelrorio.wynninvmanager2.gui.inventory.GameChest";
    private static final String CIRCLE = "[image] wynninvmanager2:textures/circle.png";

    @Test
    public void inventoryShowsTheAnalysedTooltipOnlyWhileTheAnalysisKeyIsHeld() throws Exception {
        // Unidentified box: a shovel whose lore gives the level range 56-60, the tier and the
        // type; the assertions expect the mod to list matching items from these.
        String box = item("stone_shovel", "§dUnidentified Helmet", "", "", "", "", "", "",
                "§a- §7Lv. Range: §f56-60", "§a- §7Tier: §dRare", "§a- §7Type: §fHelmet");
        // a saved craft, and one like it in the inventory that the player named with brackets
        GameClient client = new GameClient();
        client.write("Locals.json", "{\"version\":\"1.0\",\"crafts\":[{\"recipe\":\"Helmet-1-3\",\"type\":\"equipment\",\"category\":\"armor\","
                + "\"material_1\":\"Copper Ingot 1\",\"material_2\":\"Wheat String 1\",\"displayName\":\"Aaa Helm\","
                + "\"ingredients\":[\"Rabbit Foot\",null,null,null,null,null]}],\"builds\":[],\"customs\":[],\"instances\":[],\"items\":{}}");
        String helm = item("leather_helmet", "§3Helm (Mk2)§b [100%]", "§a✔§7 Combat Lv. Min: 3", "§a✔§7 Agility Min: 2", "",
                "§a+5%§8/6% §7Walk Speed", "", "§3Crafted Helmet§8 [200/200 Durability]");
        // give fills inventory slots 9, 10 and 11, drawn 18 pixels apart at x 141, 159 and 177.
        // hold 29 keeps the analysis key down before the later hovers. Splitting on "[screen] "
        // leaves shown[0] as the text before the first dump and shown[1] to shown[4] as the four
        // screen dumps in order.
        String[] shown = client.run("give 9 " + CROWN, "give 10 " + box, "give 11 " + helm, "inventory", "hover 141 129", "screen",
                "hold 29", "hover 141 130", "screen", "hover 159 129", "screen", "hover 177 129", "screen").split("\\[screen\\] ");
        // Without the key the plain lore is drawn, and no rating ending in "%]" appears.
        assertTrue(shown[1], shown[1].startsWith("io.github.pelrorio.wynninvmanager2.gui.inventory.GameInventory"));
        assertTrue(shown[1], shown[1].contains("§5§o§a+10% §7Spell Damage\n"));
        assertFalse(shown[1], shown[1].contains("%]"));
        // With the key held, both the name and the stat line gain a rating.
        assertTrue(shown[2], shown[2].contains("[text] 153 118 §o§dCrystal Crown§r §a[74.0%]"));
        assertTrue(shown[2], shown[2].contains("§5§o§a+10% §7Spell Damage §8[§a74.0%§8]"));
        // The box lists a library item whose level, 59, lies within its 56-60 range.
        assertTrue(shown[3], shown[3].contains("§7- §a[76 ²] §dTidal Visor§6 (Lv. 59)"));
        // The crafted helm is shown under the saved craft's name, keeping the "[100%]" suffix from
        // its own name.
        assertTrue(shown[4], shown[4].contains("[text] 189 117 §3Aaa Helm§b [100%]"));
    }

    @Test
    public void aLockedSlotRefusesClicksAndDropsAndStaysLockedForItsCharacter() throws Exception {
        GameClient client = new GameClient();
        // Slot Lock is pressed while slot 9 is hovered. The click and press 16 on slot 9 must then
        // send nothing, while press 16 on unlocked slot 10 sends a THROW.
        String out = client.run("packet xp 0.5 100 60", "give 9 " + CROWN, "give 10 " + STONE, "inventory",
                "hover 141 129", "key Slot Lock", "click 141 129", "press 16", "hover 159 129", "press 16", "screen");
        assertFalse(out, out.contains("CPacketClickWindow 0 9 "));
        assertTrue(out, out.contains("[packet] CPacketClickWindow 0 10 0 THROW 1 Stone"));
        // The -1 limit keeps trailing empty parts, so the piece count minus one is exactly the
        // number of lock lines.
        assertEquals(out, 1, out.split(Pattern.quote(LOCK), -1).length - 1);
        // The lock is stored under the character, by slot number.
        assertTrue(client.read("Characters.json").contains("\"locks\":[9]"));
        // The same xp packet as before restores the lock for this character. After the respawn and
        // a different xp packet, the click lands on a character whose slot 9 is not locked.
        out = client.run("packet xp 0.5 100 60", "give 9 " + CROWN, "inventory", "click 141 129", "screen",
                "close", "packet respawn", "packet xp 0.1 5 10", "inventory", "click 141 129");
        assertEquals(out, 1, out.split(Pattern.quote(LOCK), -1).length - 1);
        // Exactly one PICKUP on slot 9: the one sent for the second character.
        assertEquals(out, 1, out.split("CPacketClickWindow 0 9 0 PICKUP", -1).length - 1);
    }

    @Test
    public void bankIdentifierSkillMenuAndCraftingStationOpenTheirScreens() throws Exception {
        // Window 4 slots in order: ingot at 0, empty 1, rabbit foot at 2, five empties 3 to 7, the
        // anvil's craft button at 8 and the string at 9.
        String craft = "packet items 4 " + item("gold_ingot", "§fCopper Ingot§6 [§e✫§8✫✫§6]") + " {} "
                + item("rabbit_foot", "§7Rabbit Foot§7 [§8✫✫✫§7]") + " {} {} {} {} {} "
                + item("anvil", "§a§l Craft §r", "§7Crafted Helmet§6 [Lv. 1-3]") + " "
                + item("string", "§fWheat String§6 [§e✫§8✫✫§6]");
        // The bank window gets eight empty slots and a Next Page item at slot 8; the two scrolls
        // over it are meant to turn pages.
        String out = new GameClient().run("packet open 1 54 §0[Pg. 1] §8Steve§0 Bank",
                "packet items 1 {} {} {} {} {} {} {} {} " + item("golden_shovel", "§aNext Page§a >§2>§a>§2>§a>"),
                "hover 200 100", "scroll -1", "scroll 1", "screen", "close",
                "packet open 2 27 Item Identifier",
                "packet items 2 {} {} {} {} {} {} {} {} " + item("paper", "§aIdentify", "§7Price: §a1234 emeralds", "x"),
                "screen", "close",
                "packet open 3 54 §c5§4 skill points remaining",
                "packet items 3 {} {} " + item("golden_sword", "§dUpgrade your §2✤ Strength§d skill", "a", "b", "c",
                        "§7 1200 points §8[+1]") + " {} " + item("golden_axe",
                        "§f✤ §6Woodcutting Profession §8[Gathering]", "a", "b", "§7Level: §f12", "d"),
                "screen", "close", "packet open 4 54 Armouring", craft, "hold 29", "hover 285 35", "screen");
        // The whole run sends exactly one click packet: the Next Page pickup asserted below.
        assertEquals(out, 1, out.split("\\[packet] ", -1).length - 1);
        assertTrue(out, out.contains("[screen] io.github.pelrorio.wynninvmanager2.gui.BankChest"));
        assertTrue(out, out.contains("[packet] CPacketClickWindow 1 8 0 PICKUP 1 §aNext Page"));
        // The identifier screen shows the lore price 1234 with a thousands separator.
        assertTrue(out, out.contains("[screen] io.github.pelrorio.wynninvmanager2.gui.IdentifierChest\n[text] 252 41 §a1,234 ²"));
        // The info screen shows 999 for the skill item and 12 from the profession's "Level: 12"
        // lore line.
        assertTrue(out, out.contains("[screen] io.github.pelrorio.wynninvmanager2.gui.InfoChest\n[text] 168 36 §f999\n[text] 210 36 12\n"));
        assertTrue(out, out.contains("[screen] io.github.pelrorio.wynninvmanager2.gui.CraftChest"));
        assertTrue(out, out.contains("[text] 59 35 §5§o§7Crafted Helmet§6 [Lv. 1-3]\n[text] 59 55 §3Crafted Helmet\n"));
        assertTrue(out, out.contains("[text] 59 125 §a+3%§2 to §a+6% §7Walk Speed"));
    }

    @Test
    public void pouchShopOtherChestAndHorseOpenTheMod_sScreens() throws Exception {
        String unidentified = item("diamond_helmet", "§dUnidentified Crystal Crown", "§a✔§7 Combat Lv. Min: 58",
                "§7[0/2] Powder Slots", "§dRare Item");
        // The pouch counts 64 emeralds plus 2 blocks at 64 each, giving the 192 checked below. The
        // shop window gets the unidentified crown and 62 " {}" entries, built by turning 62 NUL
        // characters into empty slots, and tick lets the mod store the crown. The stash and horse
        // windows reuse position 141 129 for the emerald stack given to slot 9.
        String out = new GameClient().run("packet xp 0.5 100 60",
                "packet open 1 27 Emerald Pouch", "packet items 1 " + EMERALDS + " "
                        + EMERALDS.replace("Emerald", "Emerald Block").replace("64b", "2b"), "screen", "close",
                "packet open 2 27 Weapon Shop", "packet items 2 " + unidentified + new String(new char[62]).replace("\0", " {}"),
                "tick", "screen", "close", "give 9 " + EMERALDS, "packet open 3 27 Stash", "hover 141 129", "key Slot Lock",
                "screen", "close",
                "packet window 4 EntityHorse 2 Horse", "hover 141 129", "click 141 129", "screen");
        assertTrue(out, out.contains("[screen] io.github.pelrorio.wynninvmanager2.gui.PouchChest\n[text] 264 41 §a192 ²"));
        // The update message is printed before the shop's screen is dumped.
        assertTrue(out, out.contains("[chat] §aUpdated Equipment §dCrystal Crown§r\n[screen] " + GAME_CHEST + "\n"));
        assertTrue(out, out.contains(GAME_CHEST + "\n[text] 270 110 §a64 ²\n"));
        assertTrue(out, out.contains("§aEmerald§r\n" + LOCK
                + "\n[screen] io.github.pelrorio.wynninvmanager2.gui.inventory.GameHorseInventory\n[text] 270 109 §a64 ²\n"));
        // The lock set in the stash also blocks the click in the horse window.
        assertFalse(out, out.contains("CPacketClickWindow 4"));
        // The final dump ends with the locked emerald stack.
        assertTrue(out, out.endsWith("§aEmerald§r\n" + LOCK + "\n"));
    }

    @Test
    public void lootChestMarksLootPlaysItsSoundAndKeepsProtectedItems() throws Exception {
        GameClient client = new GameClient();
        // Crystal Crown is starred and Tidal Visor is loot-protected in the user file.
        client.write("Locals.json", "{\"version\":\"1.0\",\"items\":{\"Crystal Crown\":{\"star\":true},"
                + "\"Tidal Visor\":{\"loot\":{\"protect\":true}}}}");
        // The first press 1 comes before any items arrive. The window then gets three items and 24
        // empties, 27 slots as opened. The click at 159 62 hits slot 1, the Tidal Visor.
        String out = client.run("packet open 1 27 Loot Chest I", "press 1", "tick", "packet items 1 " + CROWN + " " + VISOR + " "
                        + item("bow", "§5Skyrender", "§5Mythic Item") + new String(new char[24]).replace("\0", " {}"),
                "screen", "press 1", "tick", "click 159 62", "press 1", "tick", "screen");
        // Pressing before the items have arrived gives the warning followed by the level-up sound.
        assertTrue(out, out.contains("[chat] §cItems are not generated in loot chest yet§r\n[sound] minecraft:entity.player.levelup\n"));
        assertTrue(out, out.contains("[image] wynninvmanager2:textures/star.png\n[image] wynninvmanager2:textures/protect.png\n"));
        // Clicking a protected item prints a warning, and the click is still sent.
        assertTrue(out, out.contains("[chat] §cProtected Item: §r§dTidal Visor§r\n[packet] CPacketClickWindow 1 1 0 PICKUP 1 §dTidal Visor"));
        // The run ends with no screen open.
        assertTrue(out, out.endsWith("[screen] none\n"));
    }

    @Test
    public void smartUpdateStoresTheStatsOfAHoveredItemOnce() throws Exception {
        GameClient client = new GameClient();
        // Slot 9 is hovered twice, at y 129 and y 130, with a tick after each hover, to show that
        // a repeated hover stores nothing new.
        String out = client.run("give 9 " + item("diamond_helmet", "§dUnidentified Crystal Crown", "§a✔§7 Combat Lv. Min: 58",
                        "§7§a+4§2 to §a16%§7 Spell Damage", "§7[0/2] Powder Slots", "§dRare Item"),
                "give 10 " + item("paper", "§7Ancient Rune§5 [§5✫✫§8✫§5]", "§8Crafting Ingredient", "",
                        "§o§a+5§2 to §a10%§7 Loot Bonus", "", "§a+60s Duration", "§a+1 Charge", "",
                        "§a✔§7 Crafting Lv. Min: 60", " §f- §7Scribing", "§cUntradable Item"),
                "inventory", "hold 29", "hover 141 129", "tick", "hover 141 130", "tick", "hover 159 129", "tick", "menu");
        // Counted with -1 so that exactly one update message is required.
        assertEquals(out, 1, out.split("\\[chat] §aUpdated Equipment §dCrystal Crown§r", -1).length - 1);
        // the untradable ingredient reads just as the library has it, so it is no update
        assertFalse(out, out.contains("Updated Ingredient"));
        String saved = client.read("Equipments.json");
        assertTrue(saved, saved.contains("\"name\":\"Crystal Crown\"") && saved.contains("\"spellDamage\":12,"));
    }

    @Test
    public void hotbarAndForceRenderDrawWithTheMod_sRendererOnlyWhenOn() throws Exception {
        String[] play = {"packet xp 0.5 100 60", "give 0 " + CROWN, "inventory", "hover 141 187", "key Slot Lock", "close",
                "hud", "packet window 1 minecraft:hopper 5 Hopper", "screen"};
        // The same script runs with default settings and then with HOTBAR and FORCE_RENDER
        // switched on.
        String off = new GameClient().run(play);
        // With the defaults, neither the hotbar nor the hopper screen draws any texture.
        assertFalse(off, off.contains("[image]"));
        GameClient client = new GameClient();
        client.write("Settings.json", "{\"options\":{\"HOTBAR\":true,\"FORCE_RENDER\":true}}");
        String on = client.run(play);
        // The hud pass draws the locked hotbar slot and a circle before the hopper screen line.
        assertTrue(on, on.contains("[image] wynninvmanager2:textures/lock.png\n" + CIRCLE + "\n[screen] net.minecraft.client.gui.GuiHopper"));
        // The hopper screen is drawn by the mod's renderer too, ending with its Inventory title
        // and a circle.
        assertTrue(on, on.endsWith("[text] 133 92 Inventory\n" + CIRCLE + "\n"));
    }

    @Test
    public void middleClickingAPlayerListsTheirGearWithLinks() throws Exception {
        // The helmet lore is an escaped JSON line of identifications, and the stick in slot 0 has
        // none. mouse 2 is the middle click named by the test.
        String out = new GameClient().run("player Alex", "wear 5 " + item("diamond_helmet", "§dCrystal Crown",
                "{\\\"identifications\\\":[{\\\"type\\\":\\\"spellDamage\\\",\\\"percent\\\":120}]}"),
                "wear 0 " + item("stick", "§fMystery Stick"), "mouse 2", "tick");
        String data = "{\"name\":\"Crystal Crown\",\"data\":{\"identifications\":[{\"type\":\"spellDamage\",\"percent\":120}]}}";
        // The builder link's items array holds only the helmet, so the stick without data is left
        // out of the build.
        assertTrue(out, out.contains("[chat] §a[+] §rAlex§r§7's Gears: §r\n[link] /builder {\"displayName\":\"Alex's Build\","
                + "\"items\":[{\"slot\":\"HELMET\",\"item\":" + data + "}]}\n"));
        assertTrue(out, out.contains("[chat] §8- §7Helmet: §r§dCrystal Crown§r\n[link] /inventoryitem " + data + "\n"));
        assertTrue(out, out.contains("[chat] §8- §7Holding: §r§fMystery Stick§r\n"));
    }

    /**
     * Count is always 1b. Each lore line is wrapped in quotes without escaping, so a caller must
     * escape quotes itself, as the player test does.
     */
    private static String item(String id, String name, String... lore) {
        StringBuilder text = new StringBuilder("{id:\"minecraft:" + id + "\",Count:1b,tag:{display:{Name:\"" + name + "\",Lore:[");
        for (int i = 0; i < lore.length; i++) text.append(i > 0 ? "," : "").append('"').append(lore[i]).append('"');
        return text.append("]}}}").toString();
    }
}
