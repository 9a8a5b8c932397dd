/*
 * Recipe picker: loads the recipes a predicate accepts, shows them sorted by type name and then by
 * minimum level, and passes the one picked with mouse button 0 to a handler. getFactory wraps the
 * predicate in the public IFactory, which creates screens for any handler. getSelfFactory rebuilds
 * a screen with the same handler and predicate. Button 1 toggles the star flag stored in the
 * recipe's ConfigData, and useStarItemFilter returns true for this dictionary. The screen has no
 * sidebar.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.selection;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.DictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class RecipeSelectionGui extends DictionaryGui<Recipe> implements ItemSelectionGui {
    private static final String DISPLAY_NAME = ChatFormatting.YELLOW + "Recipes";
    private static final ItemStack ICON = Utils.getItem("minecraft:book");
    private final Consumer<Recipe> handler;
    private final IBundle bundle;
    /**
     * Decides which entries of Recipe.getLibrary() appear. A null value gives an empty list.
     */
    private final Predicate<Recipe> checker;

    public RecipeSelectionGui(GuiScreen parent, Consumer<Recipe> handler, Predicate<Recipe> checker) {
        super(parent);
        this.handler = handler;
        // checker must be assigned before loadLibrary runs, because loadLibrary reads it.
        this.checker = checker;
        this.library = loadLibrary();
        this.bundle = new IBundle();
    }

    @Override
    public RecipeSelectionGui toGuiScreen() {
        return this;
    }

    @Override
    protected boolean useStarItemFilter() {
        return true;
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        if (mouseButton == 1) {
            Recipe recipe = (Recipe) button.getItem();
            ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(recipe.getName());
            // Toggles the star: unstarring removes STAR_ICON and sets colour 0xffcccccc, and
            // starring adds it and sets 0xfffdca40.
            if (StarOption.KEY.isStared(data)) {
                StarOption.KEY.setStared(data, false);
                button.removeInfoText(STAR_ICON);
                button.setBoundaryColor(0xffcccccc);
            } else {
                StarOption.KEY.setStared(data, true);
                button.addInfoText(STAR_ICON);
                button.setBoundaryColor(0xfffdca40);
            }
        } else if (mouseButton == 0 && handler != null) {
            handler.accept((Recipe) button.getItem());
        }
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public Bundle<Recipe> getBundle() {
        return bundle;
    }

    @Override
    protected List<Recipe> loadLibrary() {
        // The filter keeps library order. The bundle's comparator sorts the result afterwards.
        return checker == null ? Collections.emptyList() : Recipe.getLibrary().stream()
                .filter(checker).collect(Collectors.toList());
    }

    @Override
    public Factory getSelfFactory() {
        return new Factory() {

            @Override
            public RecipeSelectionGui createGui(GuiScreen parent) {
                return new RecipeSelectionGui(parent, handler, checker);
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
    public List<Factory> getSidebar() {
        return Collections.emptyList();
    }

    /**
     * An inner class, so it can pass the enclosing screen to Bundle's constructor.
     */
    private class IBundle extends DictionaryGui.Bundle<Recipe>{

        IBundle() {
            super(RecipeSelectionGui.this);
        }

        @Override
        public Comparator<Recipe> getComparator() {
            // Sorts by type display name, then by getMinLevel. Two recipes of the same type with
            // levels 10 and 5 end up in the order 5, then 10.
            return Comparator.comparing((Recipe x) -> x.getType().getDisplayName()
            ).thenComparing(Recipe::getMinLevel);
        }
    }

    public static IFactory getFactory(Predicate<Recipe> checker) {
        return new IFactory(checker);
    }

    /**
     * Holds only the predicate, so one factory can open pickers for different handlers, each with
     * the same recipe filter.
     */
    public static class IFactory implements SelectionFactory<Recipe> {
        private final Predicate<Recipe> checker;

        private IFactory(Predicate<Recipe> checker) {
            this.checker = checker;
        }

        @Override
        public RecipeSelectionGui createSelectionGui(GuiScreen parent, Consumer<Recipe> handler) {
            return new RecipeSelectionGui(parent, handler, checker);
        }
    }
}
