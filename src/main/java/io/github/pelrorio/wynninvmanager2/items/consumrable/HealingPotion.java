/*
 * Healing potion consumable that restores a fixed amount of health, taken from the "heal" field of
 * its data entry. It has no effect key and no timer, so it is indexed only by name and by
 * type#level key, and its minimum and maximum heal are both that fixed value. Both tooltips are
 * built on getContents: the library tooltip shows total charges, while the instance tooltip shows
 * remaining charges against the total.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.items.instances.ClassicConsumableItem;
import io.github.pelrorio.wynninvmanager2.timers.ConsumableTimer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class HealingPotion extends ClassicConsumable implements HealingConsumable {
    public static final String TYPE_NAME = "healing_potion";

    public static final ClassicConsumable.Factory FACTORY = new ClassicConsumable.Factory() {
        @Override
        public String getType() {
            return TYPE_NAME;
        }

        @Override
        public HealingPotion load(JsonObject data) {
            return new HealingPotion(data);
        }
    };
    private final int heal;

    public HealingPotion(JsonObject data) {
        super(data);
        // heal is required; a missing field throws out of the constructor and so out of the
        // registry reload.
        this.heal = data.get("heal").getAsInt();
    }

    @Override
    public List<String> getInstanceTooltip(ClassicConsumableItem instance) {
        // For an item with 2 charges left out of 3, the header is the display name followed by "
        // [2/3]" in dark red.
        String charges = ChatFormatting.DARK_RED + " [" + instance.getRemainCharges() + "/" + getCharges() + "]";
        ArrayList<String> tooltip = Lists.newArrayList(getDisplayName() + charges);
        tooltip.addAll(getContents());
        return tooltip;
    }

    @Override
    protected String getEffectKey() {
        return null;
    }

    public int getHeal() {
        return heal;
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
        // Healing has no timed effect, so no timer is produced.
        return null;
    }

    @Override
    protected List<String> createTooltip() {
        String charges = ChatFormatting.DARK_RED + " [" + getCharges() + "]";
        ArrayList<String> tooltip = Lists.newArrayList(getDisplayName() + charges);
        tooltip.addAll(getContents());
        return tooltip;
    }

    /**
     * Lines after the header: blank, effect heading, heal amount with a heart, duration in
     * seconds, blank, then the minimum combat level.
     */
    private List<String> getContents() {
        ArrayList<String> tooltip = Lists.newArrayList();
        tooltip.add("");
        tooltip.add(ChatFormatting.DARK_RED + "Effect: ");
        String effect = ChatFormatting.DARK_RED + "- " + ChatFormatting.GRAY + "Heal: ";
        tooltip.add(effect + ChatFormatting.WHITE + getHeal() + ChatFormatting.RED + " ❤");
        String duration = ChatFormatting.DARK_RED + "- " + ChatFormatting.GRAY + "Duration: ";
        tooltip.add(duration + ChatFormatting.WHITE + getDuration() + " Seconds");
        tooltip.add("");
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        return tooltip;
    }


    @Override
    public int getMinHeal() {
        return getHeal();
    }

    @Override
    public int getMaxHeal() {
        return getHeal();
    }
}
