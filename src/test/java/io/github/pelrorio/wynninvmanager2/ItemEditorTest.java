/*
 * Opens the item editors through the /inventoryitem chat command and through the handbook's
 * Inventory and Equipments pages, then checks the transcript and Locals.json. CROWN and BLADES are
 * whole chat commands carrying item JSON with identifications given as percents, and the editors
 * show values derived from them. Editors are driven by hover, click and drag at screen positions.
 * SAVE keeps an edit, and INVENTORY or addFrom prepare the route to a page. Saved edits go to
 * Locals.json, so a later run on the same client sees them.
 */
package io.github.pelrorio.wynninvmanager2;

import static io.github.pelrorio.wynninvmanager2.GameClient.join;
import static io.github.pelrorio.wynninvmanager2.GameClient.repeat;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ItemEditorTest {
    private static final String EDITOR = "io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor.";
    /**
     * One Water powder of tier 6 and two identifications at 130 and 70 percent, which the editor
     * shows as Powders [1/2] and values 13 and 2.
     */
    private static final String CROWN = "chat /inventoryitem {\"name\":\"Crystal Crown\",\"data\":{\"id\":\"ITEM@00000000-0000-0000-0000-000000000001\","
            + "\"powders\":[{\"type\":\"WATER\",\"tier\":6}],\"identification_rolls\":1,"
            + "\"identifications\":[{\"type\":\"SPELLDAMAGE\",\"percent\":130},{\"type\":\"MANAREGEN\",\"percent\":70}]}}";
    private static final String BLADES = "chat /inventoryitem {\"name\":\"Mastery Tome of Blades\",\"data\":{\"identification_rolls\":1,"
            + "\"identifications\":[{\"type\":\"DAMAGEBONUS\",\"percent\":80},{\"type\":\"DAMAGETOMOBS\",\"percent\":90}]}}";
    private static final String SAVE = "click 415 15";
    /** Opens the handbook on a fresh game (answering the one-time update prompt) and goes to the Inventory page. */
    private static final String[] INVENTORY = {"key Handbook", "click 290 145", "click 14 202", "click 14 66"};

    @Test
    public void inventoryItemCommandOpensTheEditorOrSaysWhatIsWrong() throws Exception {
        // The four error commands come in this order: no argument, an unknown name, no data field,
        // then broken JSON.
        String out = new GameClient().run(CROWN, "screen", "close", BLADES, "screen", "close", "chat /inventoryitem",
                "chat /inventoryitem {\"name\":\"Nope\",\"data\":{}}", "chat /inventoryitem {\"name\":\"Crystal Crown\"}",
                "chat /inventoryitem {broken");
        assertTrue(out, out.contains("[screen] " + EDITOR + "RegularItemEditorGui"));
        assertTrue(out, out.contains("§6Powders [1/2]") && out.contains("Value: 13") && out.contains("Value: 2\n"));
        assertTrue(out, out.contains("[screen] " + EDITOR + "TomeEditorGui"));
        assertTrue(out, out.contains("Percent: 90") && out.contains("§7Add §f+4%§8/5%§f Damage to Mobs"));
        // The messages must match that order: Empty data, Illegal item, then Illegal data twice.
        assertTrue(out, out.contains("[chat] §cEmpty data§r\n[chat] §cIllegal item§r\n[chat] §cIllegal data§r\n[chat] §cIllegal data§r"));
    }

    @Test
    public void inventoryPageOpensTheEditorAndRollAndPowderEditsSurviveARestart() throws Exception {
        GameClient client = new GameClient();
        // CROWN and SAVE first put the crown into the inventory, so the Inventory page lists it.
        // shown[1] is the editor as opened, and shown[2] is the editor after the edits.
        String[] shown = client.run(join(CROWN, SAVE, "close", INVENTORY,
                // Open the listed item; drag the Spell Damage slider to its lowest roll; remove the Water powder and add Earth VI.
                "hover 49 133", "click 49 133", "screen", "hover 130 180", "drag 40 180", "up 40 180",
                "hover 48 112", "click 48 112 1", "hover 74 112", "click 74 112", "hover 188 110", "click 188 110",
                "hover 45 65", "screen")).split("\\[screen\\] ");
        assertTrue(shown[1], shown[1].startsWith(EDITOR + "RegularItemEditorGui") && shown[1].contains("§a+13% §7Spell Damage"));
        assertTrue(shown[2], shown[2].contains("Value: 3\n") && shown[2].contains("§a+3% §7Spell Damage"));
        assertTrue(shown[2], shown[2].contains("§2✤ Earth§7 Defence: +12") && !shown[2].contains("Water§7 Defence: +72"));
        // The second run skips INVENTORY's click 290 145, because the update prompt was already
        // answered in the first run.
        String out = client.run("key Handbook", "click 14 202", "click 14 66", "hover 49 133", "screen");
        assertTrue(out, out.contains("§6Inventory§7 [1]") && out.contains("§a+3% §7Spell Damage") && out.contains("[✤§7]"));
        assertTrue(client.read("Locals.json").contains("\"powders\":[{\"type\":\"EARTH\",\"tier\":6}]"));
    }

    @Test
    public void inventoryItemPlusOnEquipmentTomeAndCraftedPagesAddsToTheInventory() throws Exception {
        GameClient client = new GameClient();
        // A saved craft, so the Equipments page lists a crafted item (first by name) to open.
        client.write("Locals.json", "{\"version\":\"1.0\",\"crafts\":[{\"recipe\":\"Helmet-1-3\",\"type\":\"equipment\","
                + "\"category\":\"armor\",\"material_1\":\"Copper Ingot 1\",\"material_2\":\"Wheat String 1\",\"displayName\":\"Aaa Helm\","
                + "\"ingredients\":[\"Rabbit Foot\",null,null,null,null,null]}],\"builds\":[],\"customs\":[],\"instances\":[],\"items\":{}}");
        // Starts by opening the handbook and answering the update prompt, which is needed once on
        // a fresh client.
        List<String> actions = new ArrayList<>(Arrays.asList("key Handbook", "click 290 145"));
        addFrom(actions, 223, 77, 234); // Crystal Crown
        addFrom(actions, 223, 105, 224); // Mastery Tome of Blades
        addFrom(actions, 49, 77, 224); // Aaa Helm (crafted)
        actions.addAll(Arrays.asList("click 14 202", "click 14 66", "screen"));
        String out = client.run(actions.toArray(new String[0]));
        assertTrue(out, out.contains(EDITOR + "RegularItemEditorGui") && out.contains(EDITOR + "TomeEditorGui")
                && out.contains(EDITOR + "CraftedItemEditorGui"));
        // Three adds give a count of 3 in the Inventory page's title.
        assertTrue(out, out.contains("[text] 30 10 §6Inventory§7 [3]"));
        String locals = client.read("Locals.json");
        // The crafted item is named by its recipe, two materials and six ingredient slots joined
        // with '#'. The five empty ingredient slots leave five trailing separators, eight in all.
        assertTrue(locals, locals.contains("\"name\":\"Crystal Crown\"") && locals.contains("\"name\":\"Mastery Tome of Blades\"")
                && locals.contains("\"name\":\"Helmet-1-3#Copper Ingot 1#Wheat String 1#Rabbit Foot#####\""));
    }

    @Test
    public void slidersFollowInvertedIdentificationsAndClampTheTomeEffect() throws Exception {
        GameClient client = new GameClient();
        // The wand has empty data, so its sliders start from defaults. The tome's slider is
        // dragged far left at x 20 to test the clamp.
        String out = client.run("chat /inventoryitem {\"name\":\"Frostbite Wand\",\"data\":{}}", "hover 130 215", "drag 38 215",
                "up 38 215", "hover 45 75", "screen", "close", BLADES, "hover 100 150", "drag 20 150", "up 20 150", SAVE, "screen");
        // 1st Spell Cost rolls -4 at best; the leftmost slot is the weakest cost cut, -2.
        assertTrue(out, out.contains("Value: -2\n") && out.contains("§a-2 §71st Spell Cost"));
        // The Damage to Mobs slider stops at 85 percent even though it was dragged further.
        assertTrue(out, out.contains("Percent: 85") && out.contains("§7Add §f+3%§8/5%§f Damage to Mobs"));
        assertFalse(out, out.contains("[error]"));
        // The clamped percent is what gets saved.
        assertTrue(client.read("Locals.json").contains("{\"type\":\"DAMAGETOMOBS\",\"percent\":85}"));
    }

    /** Opens the item at (x, y) of the Equipments page, scrolls its info page down, clicks "Inventory Item +" at y, saves, goes back twice. */
    private static void addFrom(List<String> actions, int x, int y, int plusY) {
        actions.addAll(Arrays.asList("hover " + x + " " + y, "click " + x + " " + y, "hover 200 150"));
        // Twelve scrolls bring the "Inventory Item +" button to the height plusY.
        actions.addAll(repeat("scroll -1", 12));
        actions.addAll(Arrays.asList("hover 46 " + plusY, "click 46 " + plusY, "screen", SAVE, "click 14 226", "click 14 226"));
    }
}
