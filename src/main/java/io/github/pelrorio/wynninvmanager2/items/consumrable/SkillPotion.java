/*
 * Models a potion that raises one skill value and one bonus attribute, reading both amounts from
 * the JSON data after the consumable base has read its own fields. Subclasses choose the skill,
 * the skill attribute and the bonus attribute, and this class turns them into a fixed attribute
 * map, tooltip lines and a timer. Both tooltip builders share getContents for the body and differ
 * only in the charge header. Icon and display name come from the type that the subclass's getType
 * returns.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.items.instances.ClassicConsumableItem;
import io.github.pelrorio.wynninvmanager2.timers.ConsumableTimer;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;
import io.github.pelrorio.wynninvmanager2.utils.ranges.SimpleRange;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public abstract class SkillPotion extends ClassicConsumable {
    protected final int skill;
    protected final int effect;

    public SkillPotion(JsonObject data) {
        super(data);
        // Both keys must be present: Gson's get returns null for a missing key, so getAsInt throws
        // and construction fails.
        this.skill = data.get("skill").getAsInt();
        this.effect = data.get("effect").getAsInt();
    }

    public int getSkillValue() {
        return skill;
    }

    public int getEffectBonus() {
        return effect;
    }

    public abstract Attribute getBonusAttribute();

    public abstract Attribute getSkillAttribute();

    public abstract SkillPoint getSkill();

    @Override
    public SkillTimer getEffect() {
        return new SkillTimer();
    }

    @Override
    public boolean canProtect() {
        // The level bound is inclusive: a level-75 potion returns true and a level-76 potion
        // returns false.
        return getLevel() <= 75;
    }

    @Override
    public List<String> getInstanceTooltip(ClassicConsumableItem instance) {
        // The header shows remaining charges over total charges; for example, 2 left of 3 appends
        // " [2/3]" in green after the name.
        String charges = ChatFormatting.GREEN + " [" + instance.getRemainCharges() + "/" + getCharges() + "]";
        List<String> tooltip = Lists.newArrayList(getDisplayName() + charges);
        tooltip.addAll(getContents());
        return tooltip;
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
    protected String getEffectKey() {
        // The key joins the skill icon, display name, duration and skill value with '#', so
        // potions of the same skill with a different duration or value get different keys.
        return " " + getSkill().getIcon() + " " + getSkill().getDisplayName() + "#" + getDuration() + "#" + getSkillValue();
    }

    @Override
    protected List<String> createTooltip() {
        // Unlike the instance tooltip, this template shows only the total charge count, for
        // example " [3]".
        String charges = ChatFormatting.GREEN + " [" + getCharges() + "]";
        List<String> tooltip = Lists.newArrayList(getDisplayName() + charges);
        tooltip.addAll(getContents());
        return tooltip;
    }

    @Override
    public Map<Attribute, Range> getAttributes() {
        // Each attribute maps to a range whose min and max are equal. ImmutableMap.of throws if
        // the skill attribute and the bonus attribute are the same key.
        return ImmutableMap.of(
                getSkillAttribute(), new SimpleRange(getSkillValue(), getSkillValue()),
                getBonusAttribute(), new SimpleRange(getEffectBonus(), getEffectBonus())
        );
    }

    @Override
    public Collection<Attribute> getSortedAttributes() {
        return Lists.newArrayList(getSkillAttribute(), getBonusAttribute());
    }

    @Override
    public Range getRange(Attribute attribute) {
        // The map is rebuilt on every call. Any attribute other than the two yields Range.ZERO.
        return getAttributes().getOrDefault(attribute, Range.ZERO);
    }

    private List<String> getContents() {
        List<String> tooltip = Lists.newArrayList("", ChatFormatting.GREEN + "Effect: ");
        String effect = ChatFormatting.GREEN + "- " + ChatFormatting.GRAY + "Effect: ";
        tooltip.add(effect + ChatFormatting.WHITE + Utils.sign(getSkillValue()) + " " + getSkill().getFormattedName());
        Attribute attr = getBonusAttribute();
        // The bonus line puts the attribute's suffix right after the signed number and before the
        // attribute's display name.
        tooltip.add(effect + ChatFormatting.WHITE + Utils.sign(getEffectBonus()) + attr.getSuffix() + " " + attr.getDisplayName());
        String duration = ChatFormatting.GREEN + "- " + ChatFormatting.GRAY + "Duration: ";
        tooltip.add(duration + ChatFormatting.WHITE + getDuration() + " Seconds");
        tooltip.add("");
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        return tooltip;
    }

    public class SkillTimer extends ConsumableTimer {
        public SkillTimer() {
            // As an inner class, the timer reads the enclosing potion's skill and duration. It is
            // constructed with the skill's plain name and with the prefix followed by the icon.
            super(getSkill().getName(), getSkill().getPrefix() + getSkill().getIcon(), SkillPotion.this.getDuration());
        }

        @Override
        public String getName() {
            // The displayed name differs from the name given to the constructor: it combines the
            // skill's prefix with its display name.
            return getSkill().getPrefix() + getSkill().getDisplayName();
        }
    }
}
