/*
 * Mana potion consumable that restores the "mana" amount from its data entry and, unlike the
 * healing potion, provides a timed effect. Its effect key, "Mana#" plus the mana amount, lets
 * reloadRegistry index it in the effect map, and getEffect builds a ManaTimer tied to this
 * potion's duration. Tooltips follow the healing potion's layout in aqua colours: total charges in
 * the library view, and remaining over total for an instance.
 */
package io.github.pelrorio.wynninvmanager2.items.consumrable;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.items.instances.ClassicConsumableItem;
import io.github.pelrorio.wynninvmanager2.timers.ConsumableTimer;

import java.util.List;

import net.minecraft.item.ItemStack;

public class ManaPotion extends ClassicConsumable {
    public static final String TYPE_NAME = "mana_potion";


    public static final ClassicConsumable.Factory FACTORY = new ClassicConsumable.Factory() {
        @Override
        public String getType() {
            return TYPE_NAME;
        }

        @Override
        public ManaPotion load(JsonObject data) {
            return new ManaPotion(data);
        }
    };

    private int mana;

    public ManaPotion(JsonObject data) {
        super(data);
        // mana is required in the data entry; a missing field throws out of the constructor.
        this.mana = data.get("mana").getAsInt();
    }

    @Override
    public List<String> getInstanceTooltip(ClassicConsumableItem instance) {
        String charges = ChatFormatting.DARK_AQUA + " [" + instance.getRemainCharges() + "/" + getCharges() + "]";
        List<String> tooltip = Lists.newArrayList(getDisplayName() + charges);
        tooltip.addAll(getContents());
        return tooltip;
    }

    @Override
    protected String getEffectKey() {
        return "Mana#" + getMana();
    }

    public int getMana() {
        return mana;
    }

    @Override
    public ItemStack getIcon() {
        return getType().getIcon();
    }

    @Override
    public Type getType() {
        return getTypeByName(TYPE_NAME);
    }

    @Override
    public ConsumableTimer getEffect() {
        return new ManaTimer();
    }

    @Override
    public String getDisplayName() {
        return getType().getDisplayName();
    }

    @Override
    protected List<String> createTooltip() {
        String charges = ChatFormatting.DARK_AQUA + " [" + getCharges() + "]";
        List<String> tooltip = Lists.newArrayList(getDisplayName() + charges);
        tooltip.addAll(getContents());
        return tooltip;
    }

    /**
     * Same line layout as the healing potion, with mana and its symbol in place of heal.
     */
    private List<String> getContents() {
        List<String> tooltip = Lists.newArrayList();
        tooltip.add("");
        tooltip.add(ChatFormatting.DARK_AQUA + "Effect: ");
        String effect = ChatFormatting.DARK_AQUA + "- " + ChatFormatting.GRAY + "Mana: ";
        tooltip.add(effect + ChatFormatting.WHITE + getMana() + ChatFormatting.AQUA + " ✺");
        String duration = ChatFormatting.DARK_AQUA + "- " + ChatFormatting.GRAY + "Duration: ";
        tooltip.add(duration + ChatFormatting.WHITE + getDuration() + " Seconds");
        tooltip.add("");
        tooltip.add(ChatFormatting.GRAY + "Combat Lv. Min: " + getLevel());
        return tooltip;
    }

    /**
     * Inner (non-static) class, so the constructor can read the enclosing potion's duration; the
     * timer is labelled "Mana" with an aqua symbol.
     */
    public class ManaTimer extends ConsumableTimer {

        public ManaTimer() {
            super("Mana", ChatFormatting.AQUA + "✺", ManaPotion.this.getDuration());
        }

        @Override
        public String getName() {
            return ChatFormatting.AQUA + "Mana Potion";
        }
    }

}
