/*
 * Powder picker that shares a sidebar with another selection screen and passes the powder picked
 * with mouse button 0 to a CraftingIngredient handler. The private IFactory made by getFactory
 * holds the other screen's Factory and the handler. Each screen it creates keeps that same
 * IFactory as myFactory and returns it from getSelfFactory. IngredientSelectionGui uses this to
 * place the ingredient and powder screens side by side. Button 1 toggles the star flag in
 * ConfigData, and button 2 opens the powder's info screen.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.selection;

import com.google.common.collect.Lists;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.PowderDictionaryGui;
import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.Powder;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class PowderSelectionGui extends PowderDictionaryGui implements ItemSelectionGui {
    private final Consumer<CraftingIngredient> handler;
    private final IFactory myFactory;

    public PowderSelectionGui(GuiScreen parent, IFactory factory, Consumer<CraftingIngredient> handler) {
        super(parent);
        this.myFactory = factory;
        this.handler = handler;
    }

    @Override
    public Factory getSelfFactory() {
        // Returns the factory that created this screen rather than a new one, so the same instance
        // appears in getSidebar.
        return myFactory;
    }

    @Override
    public List<Factory> getSidebar() {
        // The partner screen comes first and this one second, the same order
        // IngredientSelectionGui uses.
        return Lists.newArrayList(myFactory.otherFactory, myFactory);
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        // Sidebar buttons receive this screen's parent, so screens opened from the sidebar are
        // given that parent rather than this screen.
        button.setParent(parent);
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        if (mouseButton == 1) {
            CraftingIngredient item = (CraftingIngredient) button.getItem();
            ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(item.getName());
            // Same star toggle as the ingredient picker: the boundary becomes 0xffcccccc when
            // unstarred and 0xfffdca40 when starred, and STAR_ICON follows the flag.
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
            // Cast to Powder here because createGui needs it, while selection only needs
            // CraftingIngredient.
            Powder item = (Powder) button.getItem();
            ItemInfoGui<Powder> info = item.createGui(this);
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
     * Holds the partner factory and the handler. createGui passes this instance in, so every
     * screen built from it reports the same self factory.
     */
    private static class IFactory implements Factory {
        private final Consumer<CraftingIngredient> handler;
        private final Factory otherFactory;

        private IFactory(Factory otherFactory, Consumer<CraftingIngredient> handler) {
            this.otherFactory = otherFactory;
            this.handler = handler;
        }

        @Override
        public PowderSelectionGui createGui(GuiScreen parent) {
            return new PowderSelectionGui(parent, this, handler);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    }

    /**
     * factory is the partner screen's Factory, and it is listed first in the sidebar.
     */
    public static Factory getFactory(Factory factory, Consumer<CraftingIngredient> handler) {
        return new IFactory(factory, handler);
    }
}
