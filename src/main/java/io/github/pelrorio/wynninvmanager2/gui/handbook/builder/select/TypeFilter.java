/*
 * Filters that decide which equipment a selection list accepts, checked both per item with
 * isInstance and per type with checkType. Slot forwards both checks to a single GearSlot, while
 * Global accepts everything whose type name is not "Charm".
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.item.ItemStack;

public interface TypeFilter {
    String getName();

    ItemStack getIcon();

    boolean isInstance(EquipmentItem item);

    boolean checkType(EquipmentItem.Type type);

    /**
     * Wraps one gear slot so a selection can be limited to what that slot holds; getSlot exposes
     * the wrapped slot.
     */
    class Slot implements TypeFilter {
        private final GearSlot slot;

        public Slot(GearSlot slot) {
            this.slot = slot;
        }

        public GearSlot getSlot() {
            return slot;
        }

        @Override
        public String getName() {
            return ChatFormatting.GREEN + slot.getDisplayName();
        }

        @Override
        public ItemStack getIcon() {
            return slot.getIcon();
        }

        @Override
        public boolean isInstance(EquipmentItem item) {
            return slot.isInstance(item);
        }

        @Override
        public boolean checkType(EquipmentItem.Type type) {
            return slot.checkType(type);
        }
    }

    /**
     * Holds no state, so the single shared instance GLOBAL is used and the constructor is private.
     */
    class Global implements TypeFilter {
        private Global() {}
        private static final ItemStack ICON = Utils.getItem("minecraft:diamond_sword");
        public static final Global GLOBAL = new Global();

        @Override
        public String getName() {
            return ChatFormatting.GREEN + "Equipments";
        }

        @Override
        public ItemStack getIcon() {
            return ICON;
        }

        @Override
        public boolean isInstance(EquipmentItem item) {
            // The match is exact and case-sensitive, so only a type named exactly "Charm" is
            // excluded; isInstance and checkType apply the same rule.
            String name = item.getType().getName();
            return !name.equals("Charm");
        }

        @Override
        public boolean checkType(EquipmentItem.Type type) {
            return !type.getName().equals("Charm");
        }
    }
}
