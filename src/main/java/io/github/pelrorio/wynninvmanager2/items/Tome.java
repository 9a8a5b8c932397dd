/*
 * Models a tome item built from a JSON object's name, tier and level. It renders the tome as a
 * tier-prefixed display name plus a short tooltip that states the minimum combat level. Its rarity
 * color comes from the settings' matcher for the tome's tier, through that matcher's "color"
 * option. A static registry supplies the collection returned by getLibrary.
 */
package io.github.pelrorio.wynninvmanager2.items;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Tier;
import io.github.pelrorio.wynninvmanager2.data.TomeAttribute;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Tome extends GameItem implements NamedItem{
    private static final Map<String, Tome> REGISTRY = Maps.newHashMap();
    private Map<TomeAttribute, Range> tomeAttributes = Maps.newHashMap();
    private Map<Attribute, BaseRange> attributes = Maps.newHashMap();
    private final String name;
    private final Tier tier;
    private final int level;

    public Tome(JsonObject data) {
        this.name = data.get("name").getAsString();
        this.tier = Tier.getTierByName(data.get("tier").getAsString());
        this.level = data.get("level").getAsInt();
    }

    public Tier getTier() {
        return tier;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String getDisplayName() {
        return getTier().getPrefix() + name;
    }

    @Override
    protected List<String> createTooltip() {
        // Builds four entries: the display name, a blank line, the level line and a closing blank
        // line. For example, a level 40 tome yields [display name, "", gray "Combat Lv. Min: 40",
        // ""].
        List<String> tooltip = Lists.newArrayList(getDisplayName(), "");
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        tooltip.add("");
        return tooltip;
    }

    @Override
    public int getRarityColor() {
        MatchTree matcher = WynnInvManagerMod.getSettings().getMatcher(getTier().getMatcher());
        // If the settings hold no matcher for this tier, the color falls back to 0.
        if(matcher != null){
            // The cast requires the matcher to store a ColorOption under "color"; any other option
            // type there throws ClassCastException.
            ColorOption option = (ColorOption)matcher.getOption("color");
            return option.getColorCode();
        }
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    public static Collection<Tome> getLibrary(){
        // Returns the HashMap's live values view rather than a copy, so later registry changes
        // show through it.
        return REGISTRY.values();
    }
}
