/*
 * Base type for a template that can be picked when creating a custom item. It carries a
 * CustomCategory, and subclasses supply a formatted name and createData, which builds the starting
 * JSON. Blank takes everything from its category and the icon passed in: its name is "Blank " plus
 * the category's display name, its data comes from category.createData, and its colour is fixed.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.custom.templates;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.CustomCategory;
import io.github.pelrorio.wynninvmanager2.items.GameItem;

import java.util.List;

import net.minecraft.item.ItemStack;

public abstract class Template extends GameItem {
    protected final CustomCategory category;

    public Template(CustomCategory category) {
        this.category = category;
    }

    public abstract String getFormattedName();

    public CustomCategory getCategory() {
        return category;
    }

    public abstract JsonObject createData();

    public static class Blank extends Template {

        public Blank(CustomCategory category, ItemStack icon) {
            super(category);
            // Stores the given icon in the texture field that comes from GameItem.
            this.texture = icon;
        }

        @Override
        public String getFormattedName() {
            return ChatFormatting.GRAY + "Blank " + getDisplayName();
        }

        @Override
        public JsonObject createData() {
            return category.createData();
        }

        @Override
        public String getDisplayName() {
            return category.getDisplayName();
        }

        @Override
        protected List<String> createTooltip() {
            // The tooltip is a single line, the formatted name.
            return Lists.newArrayList(getFormattedName());
        }

        @Override
        public int getRarityColor() {
            return 0x66CCFF;
        }
    }
}
