package io.github.pelrorio.wynninvmanager2;

import static io.github.pelrorio.wynninvmanager2.GameClient.join;
import static io.github.pelrorio.wynninvmanager2.GameClient.repeat;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.Arrays;

import org.junit.Test;

/**
 * The handbook's dictionary filters and info pages, the crafting page and the custom item creator, used as a player
 * would. Items in a scroll take a click only at a spot the mouse hovered first.
 */
public class HandbookPagesTest {

    /** Opens the handbook (answering No to the update question) on the Equipments page, then the given actions. */
    private static String[] play(String... actions) {
        return join("key Handbook", "click 280 142", actions);
    }

    /** What each `screen` printed, in order. */
    private static String[] screens(String out) {
        String[] parts = out.split("\\[screen\\] ");
        return Arrays.copyOfRange(parts, 1, parts.length);
    }

    private static void has(String screen, String... lines) {
        for (String line : lines) assertTrue(line + " in\n" + screen, screen.contains(line));
    }

    @Test
    public void dictionaryFiltersBySearchStarsAndTheAdvancedPanel() throws Exception {
        String[] s = screens(new GameClient().run(join(play(
                "type Crown", "screen",
                // right-click clears the search; right-click Amber Band stars it; the star button shows starred only
                "click 300 15 1", "hover 49 77", "click 49 77 1", "hover 390 12", "click 390 12", "screen",
                "click 390 12", "screen", "click 390 12",
                "press 15", "screen", "press 15",
                // Tier "Normal" unchecked, then checked again
                "hover 255 175", "click 255 175", "screen", "click 255 175",
                "hover 300 150"), repeat("scroll -1", 5), new String[]{
                "hover 318 175", "click 318 175", "hover 49 100", "screen", "hover 300 150"}, repeat("scroll -1", 20),
                new String[]{"hover 258 120", "click 258 120", "hover 49 100", "screen",
                "hover 258 120", "click 258 120 1", "hover 49 100", "screen",
                // a crafted potion of two tier-2 materials, then the consumables sorted by healing, down and up
                "click 10 156", "hover 48 69", "click 48 69", "type Potion", "hover 49 133", "click 49 133",
                "hover 48 112", "click 48 112", "hover 67 133", "click 67 133",
                "hover 78 112", "click 78 112", "hover 67 133", "click 67 133", "click 414 15",
                "click 10 84", "hover 300 150"}, repeat("scroll -1", 15), new String[]{
                "hover 258 185", "click 258 185", "hover 72 140", "screen",
                "hover 258 185", "click 258 185 1", "hover 49 140", "screen"})));
        has(s[0], "§aEquipments§7 [1]");
        has(s[1], "§aEquipments§7 [1]", "§e✫", "§fStarred items only");
        has(s[2], "§aEquipments§7 [30]", "§fNon-starred items only");
        assertFalse(s[3], s[3].contains("§aTier"));
        has(s[4], "§aEquipments§7 [28]");
        // minimum level 50, first by name; then level descending, then ascending
        has(s[5], "§aEquipments§7 [21]", "Min: 50", "[text] 61 54 §cAshen Greaves");
        has(s[6], "§a1", "[text] 61 88 §bGuild Tome of Unity");
        has(s[7], "[text] 61 54 §dFrostbite Wand");
        // healing 18-25 sorts by its most above Potion of Healing's 20 going down, by its least below it going up
        has(s[8], "§bConsumables§7 [3]", "[text] 84 160 §4- §7Heal: §f18-25");
        has(s[9], "[text] 61 160 §4- §7Heal: §f18-25");
    }

    @Test
    public void clickOnAnEntryOpensItsInfoPage() throws Exception {
        String info = "io.github.pelrorio.wynninvmanager2.gui.handbook.info.";
        String[] open = {"hover 49 133", "click 49 133", "screen"};
        String[] s = screens(new GameClient().run(join(play(
                // a crafted helmet saved from the crafting page
                "click 10 156", "hover 48 69", "click 48 69", "type Helmet", "hover 49 133", "click 49 133",
                "click 414 15", "click 10 36", "type Crafted"), open,
                new String[]{"click 10 36", "click 300 15 1", "type Amber"}, open,
                new String[]{"click 10 36", "click 300 15 1", "type Charm"}, open,
                new String[]{"click 10 36", "click 300 15 1", "type Guild Tome"}, open,
                new String[]{"click 10 60", "type Ancient"}, open,
                new String[]{"click 10 84", "type Agility"}, open,
                new String[]{"click 10 108", "hover 49 105", "click 49 105", "screen",
                "click 10 132", "hover 49 105", "click 49 105", "screen"})));
        has(s[0], info + "CraftEquipmentInfoGui", "§3Crafted Helmet", "§6§lWynnCrafter ID");
        has(s[1], info + "RegularEquipmentInfoGui", "§eAmber Band", "Ring (accessory)");
        has(s[2], info + "CharmInfoGui", "§bCharm of the Stone");
        has(s[3], info + "TomeInfoGui", "Guild Tome (Mastery Tome)");
        has(s[4], info + "IngredientInfoGui", "§7Ancient Rune");
        has(s[5], info + "ClassicConsumableInfoGui", "§fPotion of Agility");
        has(s[6], info + "PowderInfoGui", "§2✤ Earth Powder I", "§6§lPowder Specials (Weapon)");
        has(s[7], info + "MaterialInfoGui", "§fCopper Gem");
    }

    @Test
    public void craftingPageImportsCraftsSavesRenamesAndCopies() throws Exception {
        // A helmet (Rabbit Foot, Copper Shard, Thread Bundle) as the crafter would share it.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("CR-10B0A0H+W+W+W0171"), null);
        GameClient client = new GameClient();
        String out = client.run(join(new String[]{"connect"}, play(
                "click 10 156", "hover 48 69", "click 48 69 1", "screen",
                // remove the imported recipe and bring it back with a middle-click
                "click 48 69 1", "click 48 69 2", "hover 401 112", "screen",
                // remove it again, pick the spear recipe, material tier 1, an ingredient and a powder
                "click 48 69 1", "click 48 69", "type Spear", "hover 49 133", "click 49 133",
                "hover 48 112", "click 48 112", "hover 49 133", "click 49 133",
                "hover 48 155", "click 48 155", "hover 49 133", "click 49 133",
                "hover 118 155", "click 118 155", "click 10 60", "hover 49 105", "click 49 105",
                // fast attack speed, then the result
                "hover 403 69", "click 403 69", "hover 107 133", "click 107 133", "hover 401 112", "screen",
                "click 414 15", "tick",
                // its info page: rename, then copy its crafter ID
                "hover 401 112", "click 401 112", "click 376 15", "type  Mk2", "hover 300 150"),
                repeat("scroll -1", 5), new String[]{"hover 46 194", "click 46 194", "tick", "menu"}));
        String[] s = screens(out);
        has(s[0], "[text] 269 11 CR-10B0A0H+W+W+W0171", "§3Crafted Helmet§6 [Lv. 1-3]", "§a+12%");
        has(s[1], "§3Crafted Helmet§6 [Lv. 1-3]", "§a+12%");
        has(s[2], "§aFast Attack Speed", "§7Fast Attack Speed", "§2✤ Earth§7 Damage: 1-2", "§3Crafted Spear§8 [");
        has(out, "[chat] §aAdded item §3Crafted Spear§a to Equipment tab", "[chat] §aCopied ID §3CR-1");
        has(client.read("Locals.json"), "\"recipe\":\"Spear-1-3\"", "\"displayName\":\"Crafted Spear Mk2\"",
                "\"ingredients\":[\"Copper Shard\",\"EARTH 1\"", "\"attackSpeed\":\"FAST\"");
    }

    @Test
    public void customCreatorSavesItemsIntoTheirDictionaries() throws Exception {
        String[] rename = join(new String[]{"click 399 15"}, repeat("press 14", 12));
        GameClient client = new GameClient();
        String out = client.run(join(new String[]{"connect"}, play(
                // blank weapon: spear type, the last texture, 2 powder slots ("x" refused), 10-20 damage
                "click 10 198", "click 10 86", "hover 48 139", "click 48 139", "hover 49 133", "click 49 133",
                "hover 46 108", "click 46 108", "hover 48 148", "click 48 148", "hover 136 133", "click 136 133",
                "hover 200 150"), repeat("scroll -1", 4),
                new String[]{"hover 50 222", "click 50 222", "press 14", "type 2x", "press 28"}, repeat("scroll -1", 5),
                new String[]{"hover 60 195", "click 60 195", "press 14", "press 14", "press 14", "type 10-20", "press 28"},
                rename, new String[]{"type Test Spear", "click 414 15", "tick",
                // ingredient template: texture "5:3", strength 3 to 7
                "click 10 198", "click 10 86", "hover 48 139", "click 48 139", "click 10 84", "hover 49 119",
                "click 49 119", "hover 60 108", "click 60 108"}, repeat("press 14", 5),
                new String[]{"type 5:3a", "press 28", "hover 200 150"}, repeat("scroll -1", 15),
                new String[]{"hover 60 124", "click 60 124", "press 14", "press 14", "press 14", "type 3,7x", "press 28"},
                rename, new String[]{"type Test Rune", "click 414 15", "tick",
                "click 10 36", "type Test", "hover 49 133", "screen",
                "click 10 60", "type Test", "hover 49 133", "screen", "menu"}));
        String[] s = screens(out);
        has(out, "[chat] §aAdded custom item §2Test Spear", "[chat] §aAdded custom item §2Test Rune");
        has(s[0], "§aEquipments§7 [1]", "Test Spear", "§6✣ Neutral Damage: 10-20", "§7[§a2§7] Powder Slots", "§2Custom Item");
        has(s[1], "§6Ingredients§7 [1]", "§7Test Rune", "§a+3§2 to §a+7 §7Strength", "§2Custom Item");
        has(client.read("Locals.json"), "\"type\":\"Spear\"", "\"material\":\"277:0\"", "\"sockets\":2",
                "\"damage\":\"10-20\"", "\"sprite\":{\"id\":5,\"damage\":3}", "\"displayName\":\"Test Rune\"");
    }
}
