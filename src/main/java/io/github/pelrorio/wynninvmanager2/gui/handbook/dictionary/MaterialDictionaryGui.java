/*
 * Provides the handbook page that lists materials. loadLibrary pulls the list from
 * Material.getLibrary(), and the inner IBundle gives DictionaryGui the order to show them in. The
 * static FACTORY lets the handbook create a fresh page for a parent screen and report its name, ID
 * and icon. getSelfFactory hands back that same shared instance. The name and icon are static
 * constants shared by the factory and every page.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.DictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class MaterialDictionaryGui extends DictionaryGui<Material> {
    protected static final String DISPLAY_NAME = ChatFormatting.LIGHT_PURPLE + "Materials";
    protected static final ItemStack ICON = Utils.getItem("minecraft:diamond_axe#66");
    /**
     * Each createGui call builds a new page bound to the given parent. The ID "MATERIAL", the
     * display name and the icon come from the same constants the page itself reports.
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new MaterialDictionaryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "MATERIAL";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };
    /**
     * One bundle per page, given this page as its owner; getBundle always returns this same
     * instance.
     */
    private final IBundle bundle;

    public MaterialDictionaryGui(GuiScreen parent) {
        super(parent);
        bundle = new IBundle();
    }

    @Override
    protected boolean useStarItemFilter() {
        return true;
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public IBundle getBundle() {
        return bundle;
    }

    @Override
    protected List<Material> loadLibrary() {
        return Material.getLibrary();
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    private class IBundle extends Bundle<Material> {

        IBundle() {
            super(MaterialDictionaryGui.this);
        }

        @Override
        public Comparator<Material> getComparator() {
            // Sorts by profession name, then material type name, then level ascending, then
            // display name. For example, two materials of the same profession and type at levels
            // 10 and 30 put the level-10 one first, and only an exact tie on level falls back to
            // the name.
            return Comparator.comparing((Material x) -> x.getType().getProfession().getDisplayName())
                    .thenComparing(x -> x.getType().getDisplayName())
                    .thenComparingInt(Material::getLevel)
                    .thenComparing(Material::getDisplayName);
        }
    }
}
