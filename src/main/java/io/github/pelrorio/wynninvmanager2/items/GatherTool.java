/*
 * Gathering tools defined by JSON entries, held in a static registry keyed by a generated name.
 * reloadRegistry swaps in a new version and rebuilds the registry. getToolByName then finds tools
 * by that key, and getLibrary returns a copy of the registry values in no fixed order, since it is
 * a HashMap.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatherTool extends GameItem implements NamedItem {
    private static final Map<String, GatherTool> REGISTRY = new HashMap<>();
    private final String name, type;
    private final Profession skill;
    private final int level, tier, speed, durability;

    public GatherTool(JsonObject data) {
        type = data.get("type").getAsString();
        tier = data.get("tier").getAsInt();
        // The registry key, e.g. type "Axe" with tier 2 gives "Gathering Axe 2", while
        // getDisplayName shows "T2" after the profession icon. A second entry with the same type
        // and tier replaces the first.
        name = "Gathering " + type + " " + tier;
        skill = Profession.getProfessionByName(data.get("skill").getAsString());
        level = data.get("level").getAsInt();
        speed = data.get("speed").getAsInt();
        durability = data.get("durability").getAsInt();
        texture = Utils.getItem(data.get("texture").getAsString());
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getTier() {
        return tier;
    }

    public int getGatherSpeed() {
        return speed;
    }

    public int getDurability() {
        return durability;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return skill.getIcon() + " Gathering " + type + " T" + tier;
    }

    @Override
    protected List<String> createTooltip() {
        // The lines are built fresh each time and then cached by GameItem.getTooltip. The empty
        // strings are blank separator lines.
        return Lists.newArrayList(
                getDisplayName(),
                ChatFormatting.GRAY + "Tier " + getTier(),
                "",
                ChatFormatting.GOLD + "Gathering Speed: " + getGatherSpeed(),
                "",
                skill.getDisplayName() + " Lv. Min: " + getLevel(),
                "",
                ChatFormatting.DARK_AQUA + "Gathering Tool" + ChatFormatting.DARK_GRAY + " [" + getDurability() + " Durability]"
        );
    }

    @Override
    public int getRarityColor() {
        // A fixed color, whatever the matcher settings are.
        return 0xAAAA;
    }

    public static List<GatherTool> getLibrary() {
        // A copy, so changes made by callers do not touch the registry.
        return Lists.newArrayList(REGISTRY.values());
    }

    public static GatherTool getToolByName(String name) {
        return REGISTRY.get(name);
    }

    public static Version getVersion() {
        return version;
    }

    /**
     * Holds the "1.0" default until reloadRegistry stores the version passed to it.
     */
    private static Version version = new Version("1.0");

    /**
     * Reloads the registry of Gather Tool
     * @param array a JsonArray of {@link GatherTool} data
     */
    public static void reloadRegistry(Version version, JsonArray array) {
        System.out.println("[WIM2] Gather Tool Data Version: " + version.get());
        GatherTool.version = version;
        // Cleared before loading, so tools left out of the new array no longer resolve by name.
        REGISTRY.clear();
        for(int i = 0; i < array.size(); i ++) {
            final JsonObject data = array.get(i).getAsJsonObject();
            final GatherTool tool = new GatherTool(data);
            REGISTRY.put(tool.getName(), tool);
        }
    }
}
