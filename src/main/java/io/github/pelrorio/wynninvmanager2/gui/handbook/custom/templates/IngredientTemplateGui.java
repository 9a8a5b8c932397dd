/*
 * Reuses the ingredient dictionary as a selection screen. A click wraps the chosen ingredient in
 * an IngredientTemplate with the fixed INGREDIENT category and passes it to the handler. The
 * factory appends itself to the shared sidebar list and takes its name and icon from
 * IngredientDictionaryGui. IngredientTemplate passes name, icon, tooltip and colour through to the
 * ingredient. Its createData adds only a unique name and the display name.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.custom.templates;

import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.CustomCategory;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.IngredientDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.ItemSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class IngredientTemplateGui extends IngredientDictionaryGui implements ItemSelectionGui {
    private final IFactory factory;

    public IngredientTemplateGui(GuiScreen parent, IFactory factory) {
        super(parent);
        this.factory = factory;
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        // The cast relies on the inherited ingredient library holding only Ingredient items.
        factory.handler.accept(new IngredientTemplate((Ingredient) button.getItem()));
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }

    @Override
    public List<HandbookBaseGui.Factory> getSidebar() {
        return factory.sidebar;
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        // Unlike the other template screens, this one runs the superclass setup first, so the
        // parent set on the next line is the last one applied.
        super.setupSidebarButton(button);
        button.setParent(parent);
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return factory;
    }

    public static class IngredientTemplate extends Template {
        private final Ingredient ingredient;

        public IngredientTemplate(Ingredient ingredient) {
            super(CustomCategory.INGREDIENT);
            this.ingredient = ingredient;
        }

        @Override
        public String getFormattedName() {
            return ingredient.getFormattedDisplayName();
        }

        @Override
        public ItemStack getIcon() {
            return ingredient.getIcon();
        }

        @Override
        public JsonObject createData() {
            // Unlike the equipment template, no texture or identified flag is added here, only the
            // name and display name.
            JsonObject data = ingredient.getData();
            // Each call produces a new random name, so two custom items made from one ingredient
            // get distinct names.
            data.addProperty("name", "CUSTOM@" + UUID.randomUUID());
            data.addProperty("displayName", ingredient.getDisplayName());
            return data;
        }

        @Override
        public String getDisplayName() {
            return ingredient.getDisplayName();
        }

        @Override
        protected List<String> createTooltip() {
            return ingredient.getTooltip();
        }

        @Override
        public int getRarityColor() {
            return ingredient.getRarityColor();
        }
    }

    /**
     * Construction appends this factory to the shared sidebar, after any factories built earlier
     * in the same list.
     */
    public static class IFactory implements HandbookBaseGui.Factory {
        private final Consumer<Template> handler;
        private final List<HandbookBaseGui.Factory> sidebar;

        public IFactory(List<HandbookBaseGui.Factory> sidebar, Consumer<Template> handler) {
            this.handler = handler;
            this.sidebar = sidebar;
            this.sidebar.add(this);
        }

        @Override
        public IngredientTemplateGui createGui(GuiScreen parent) {
            return new IngredientTemplateGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            return IngredientDictionaryGui.DISPLAY_NAME;
        }

        @Override
        public ItemStack getFactoryIcon() {
            return IngredientDictionaryGui.ICON;
        }
    }
}
