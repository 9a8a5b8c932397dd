/*
 * Shows a selection screen with one blank template per custom category and hands the clicked
 * template to a handler the caller supplies. The static of() makes a fresh sidebar list, and the
 * blank, equipment and ingredient factories each append themselves to it in that order. It then
 * opens the blank screen first. Every screen in the group returns that same list as its sidebar
 * and its own factory as the current entry, so all of them share one handler.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.custom.templates;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.DictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.CustomCategory;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.ItemSelectionGui;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class BlankTemplateGui extends DictionaryGui<Template> implements ItemSelectionGui {
    private static final String DISPLAY_NAME = ChatFormatting.AQUA + "Blanks";
    private static final ItemStack ICON = Utils.getItem("minecraft:paper");
    private final IFactory factory;
    private final IBundle bundle;

    public BlankTemplateGui(GuiScreen parent, IFactory factory) {
        super(parent);
        this.factory = factory;
        this.bundle = new IBundle();
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        // The library holds only the templates from loadLibrary, so the cast holds, and the
        // template object itself goes to the handler.
        factory.handler.accept((Template) button.getItem());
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
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public Bundle<Template> getBundle() {
        return bundle;
    }

    @Override
    protected List<Template> loadLibrary() {
        // Yields one blank template per CustomCategory value, in declaration order.
        return Arrays.stream(CustomCategory.values())
                .map(CustomCategory::getBlankTemplate)
                .collect(Collectors.toList());
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return factory;
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        // Each sidebar button gets this screen's own parent rather than this screen.
        button.setParent(parent);
    }

    /**
     * Building a factory appends it to the given list, so the list must be mutable, and the order
     * of construction decides its position.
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
        public BlankTemplateGui createGui(GuiScreen parent) {
            return new BlankTemplateGui(parent, this);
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

    private class IBundle extends Bundle<Template> {
        public IBundle() {
            super(BlankTemplateGui.this);
        }

        @Override
        public Comparator<Template> getComparator() {
            // Orders templates by the ordinal of their category, so a category declared earlier in
            // CustomCategory sorts first.
            return Comparator.comparingInt(x -> x.getCategory().ordinal());
        }
    }

    /**
     * Each call of the returned function builds a new sidebar list, so separate selections never
     * share factories.
     */
    public static SelectionFactory<Template> of() {
        return (parent, handler) -> {
            List<HandbookBaseGui.Factory> sidebar = Lists.newArrayList();
            // each factory registers itself in the shared sidebar
            IFactory blank = new IFactory(sidebar, handler);
            new EquipmentTemplateGui.IFactory(sidebar, handler);
            new IngredientTemplateGui.IFactory(sidebar, handler);

            // The blank screen is the one that opens first. The other two factories are reached
            // only through the shared sidebar.
            return blank.createGui(parent);
        };
    }
}
