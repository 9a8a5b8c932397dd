/*
 * Shows the ingredients that fit a given recipe and passes the one picked with mouse button 0 to a
 * handler. The Recipe is wrapped in the private IFactory returned by getFactory, and it decides
 * which entries appear: custom ingredients and library ingredients are merged, then filtered by
 * recipe.validate. Button 1 toggles the star flag in the item's ConfigData, and button 2 opens the
 * item's info screen. When the recipe accepts powder, the sidebar pairs this screen with a
 * PowderSelectionGui that shares the same handler.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.selection;

import com.google.common.collect.Lists;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.IngredientDictionaryGui;
import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomIngredient;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class IngredientSelectionGui extends IngredientDictionaryGui implements ItemSelectionGui {
    private final Consumer<CraftingIngredient> handler;
    /**
     * Built once in the constructor and reused by getSelfFactory and getSidebar, so both hand out
     * the same Factory instance.
     */
    private final Factory self;
    private final IFactory factory;

    public IngredientSelectionGui(GuiScreen parent, IFactory factory, Consumer<CraftingIngredient> handler) {
        super(parent);
        this.factory = factory;
        // The library is loaded again once factory is set, because loadLibrary returns an empty
        // list while factory is null.
        this.library = loadLibrary();
        this.handler = handler;
        this.self = new Factory() {

            @Override
            public IngredientSelectionGui createGui(GuiScreen parent) {
                return new IngredientSelectionGui(parent, factory, handler);
            }

            @Override
            public String getFactoryName() {
                return DISPLAY_NAME;
            }

            @Override
            public ItemStack getFactoryIcon() {
                return ICON;
            }
        };
    }

    @Override
    public Factory getSelfFactory() {
        return self;
    }

    @Override
    public List<Factory> getSidebar() {
        // The sidebar lists this screen first, then the powder screen. The powder factory keeps
        // self so that it can list this screen in its own sidebar.
        if (factory.recipe.isAcceptPowder()) {
            return Lists.newArrayList(self, PowderSelectionGui.getFactory(self, handler));
        }
        return Collections.emptyList();
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        // Sidebar buttons are given this screen's parent, not this screen.
        button.setParent(parent);
    }

    @Override
    protected List<Ingredient> loadLibrary() {
        // A null factory yields an empty list. Custom items are kept only when they are
        // CustomIngredient, and they are placed ahead of Ingredient.getLibrary() before
        // recipe.validate filters the combined stream.
        return factory == null ? Collections.emptyList() : Stream.concat(
                CustomItem.Library.getItems().stream().filter(x -> x instanceof CustomIngredient).map(x -> (Ingredient) x),
                Ingredient.getLibrary().stream()
        ).filter(factory.recipe::validate).collect(Collectors.toList());
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        if (mouseButton == 1) {
            CraftingIngredient item = (CraftingIngredient) button.getItem();
            ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(item.getName());
            // Toggles the star. A starred item loses STAR_ICON and gets boundary colour
            // 0xffcccccc, and an unstarred one gains STAR_ICON and 0xfffdca40.
            if (StarOption.KEY.isStared(data)) {
                StarOption.KEY.setStared(data, false);
                button.removeInfoText(STAR_ICON);
                button.setBoundaryColor(0xffcccccc);
            } else {
                StarOption.KEY.setStared(data, true);
                button.addInfoText(STAR_ICON);
                button.setBoundaryColor(0xfffdca40);
            }
        } else if (mouseButton == 2) {
            Ingredient item = (Ingredient) button.getItem();
            // The info screen is built with this screen as its parent and handed to func_147108_a
            // on field_146297_k.
            ItemInfoGui<Ingredient> info = item.createGui(this);
            field_146297_k.func_147108_a(info);
        } else if (mouseButton == 0 && handler != null) {
            handler.accept((CraftingIngredient) button.getItem());
        }
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }

    /**
     * Carries the Recipe that filters the library. Every screen it creates keeps this same
     * instance in its factory field and passes it on when rebuilt.
     */
    private static class IFactory implements SelectionFactory<CraftingIngredient>{
        private final Recipe recipe;

        private IFactory(Recipe recipe) {
            this.recipe = recipe;
        }

        @Override
        public IngredientSelectionGui createSelectionGui(GuiScreen parent, Consumer<CraftingIngredient> handler) {
            return new IngredientSelectionGui(parent, this, handler);
        }
    }

    public static SelectionFactory<CraftingIngredient> getFactory(Recipe recipe) {
        return new IFactory(recipe);
    }
}
