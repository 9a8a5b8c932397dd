/*
 * Models an experience-boost potion whose single value, read from the "xp" key, is exposed as the
 * xpBonus attribute, shown in gold tooltips and encoded in the effect key. Like SkillPotion, it
 * puts one private getContents body under two different charge headers. Its timer is an inner
 * class tied to this potion's duration. FACTORY and getType share TYPE_NAME, so loading and type
 * lookup agree.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.items.instances.ClassicConsumableItem;
import io.github.pelrorio.wynninvmanager2.timers.ConsumableTimer;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public class WisdomPotion extends ClassicConsumable {
    public final static String TYPE_NAME = "wisdom_potion";
    public final static Factory FACTORY = new Factory() {
        @Override
        public String getType() {
            return TYPE_NAME;
        }

        @Override
        public WisdomPotion load(JsonObject data) {
            return new WisdomPotion(data);
        }
    };
    /**
     * This name is used both to fetch the attribute and to match attributes by name in getRange.
     */
    private final static String XP_BONUS = "xpBonus";
    private int xp;

    public WisdomPotion(JsonObject data) {
        super(data);
        // Throws if "xp" is absent, because get returns null for a missing key.
        xp = data.get("xp").getAsInt();
    }

    @Override
    public List<String> getInstanceTooltip(ClassicConsumableItem instance) {
        String charges = ChatFormatting.GOLD + " [" + instance.getRemainCharges() + "/" + getCharges() + "]";
        List<String> tooltip = Lists.newArrayList(getDisplayName() + charges);
        tooltip.addAll(getContents());
        return tooltip;
    }

    @Override
    protected String getEffectKey() {
        // The key depends only on the bonus; for example, 20 gives "XP#20", so potions with equal
        // bonuses but different durations share a key.
        return "XP#" + getXpBonus();
    }

    public int getXpBonus() {
        return xp;
    }

    @Override
    public ItemStack getIcon() {
        return getType().getIcon();
    }

    @Override
    public String getDisplayName() {
        return getType().getDisplayName();
    }

    @Override
    public Type getType() {
        return getTypeByName(TYPE_NAME);
    }

    @Override
    public ConsumableTimer getEffect() {
        return new WisdomTimer();
    }

    @Override
    public Map<Attribute, Range> getAttributes() {
        Attribute attribute = Attribute.getAttributeByName(XP_BONUS);
        return ImmutableMap.of(attribute, new SimpleRange(getXpBonus(), getXpBonus()));
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return Lists.newArrayList(Attribute.getAttributeByName(XP_BONUS));
    }

    @Override
    public Range getRange(Attribute attribute) {
        // Matches by attribute name instead of consulting getAttributes: an attribute named
        // xpBonus gets a fixed range, for example 20..20 when xp is 20, and every other attribute
        // gets Range.ZERO.
        return attribute.getName().equals(XP_BONUS) ?
                new SimpleRange(getXpBonus(), getXpBonus()) : Range.ZERO;
    }

    @Override
    protected List<String> createTooltip() {
        String charges = ChatFormatting.GOLD + " [" + getCharges() + "]";
        List<String> tooltip = Lists.newArrayList(getDisplayName() + charges);
        tooltip.addAll(getContents());
        return tooltip;
    }

    private List<String> getContents() {
        List<String> tooltip = Lists.newArrayList("", ChatFormatting.GOLD + "Effect: ");
        String effect = ChatFormatting.GOLD + "- " + ChatFormatting.GRAY + "Effect: ";
        // The value is printed with no sign and followed by a percent sign, for example "20% XP".
        tooltip.add(effect + ChatFormatting.WHITE + getXpBonus() + "% XP");
        String duration = ChatFormatting.GOLD + "- " + ChatFormatting.GRAY + "Duration: ";
        tooltip.add(duration + ChatFormatting.WHITE + getDuration() + " Seconds");
        tooltip.add("");
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        return tooltip;
    }

    public class WisdomTimer extends ConsumableTimer {
        public WisdomTimer() {
            // The timer's name and icon are fixed strings rather than values taken from the type.
            super("Wisdom", ChatFormatting.DARK_GREEN + "✦", WisdomPotion.this.getDuration());
        }

        @Override
        public String getName() {
            // This displayed label differs from the "Wisdom" name passed to the constructor.
            return ChatFormatting.GOLD + "Wisdom Potion";
        }
    }
}
