/*
 * Creates a handbook screen that reuses the equipment dictionary's filtering and sorting but lists
 * entries from EquipmentInstance's library. Its factory registers it under the ID "INVENTORY".
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class InventoryDictionaryGui extends EquipmentDictionaryGui{

    protected static final String DISPLAY_NAME = ChatFormatting.GOLD + "Inventory";
    protected static final ItemStack ICON = Utils.getItem("minecraft:chest");

    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new InventoryDictionaryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "INVENTORY";
        }

        @Override
        public net.minecraft.item.ItemStack getFactoryIcon() {
            return ICON;
        }
    };

    public InventoryDictionaryGui(GuiScreen parent) {
        super(parent);
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    @Override
    protected List<EquipmentItem> loadLibrary() {
        // Lists.newArrayList copies the instances into a new list, so the screen works on its own
        // list rather than the library's collection.
        return Lists.newArrayList(EquipmentInstance.getLibrary());
    }
}
