/*
 * Turns the crafting screen into a way to pick equipment for a build. The user assembles a crafted
 * item, and the add button both stores it and passes a MAX-mode instance to the selection handler.
 * Recipes are limited to equipment recipes within the build's level whose type the TypeFilter
 * accepts. For slot filters on ordinals below 8, the highest-level valid recipe is chosen on first
 * setup. It is the third sidebar entry set up by EquipmentSelectGui.of and shares that sidebar
 * list and handler.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.gui.handbook.CraftingGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.ItemSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.items.crafted.EquipmentRecipe;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class QuickCraftingGui extends CraftingGui implements ItemSelectionGui {
    /**
     * Tooltip for the add button while no item is ready.
     */
    private static final List<String> ADD_FAIL = Lists.newArrayList(ChatFormatting.GRAY +
            "Add Crafted Item", "", ChatFormatting.RED + "Incomplete Recipe");
    private final IFactory factory;
    /**
     * Cleared on the first setup, so the automatic recipe choice happens only once per screen.
     */
    private boolean initial = true;

    public QuickCraftingGui(GuiScreen parent, IFactory factory) {
        super(parent);
        this.factory = factory;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Later runs of this method leave the current recipe alone, so a recipe the user picked is
        // not replaced.
        if (initial) {
            initial = false;
            if (factory.filter instanceof TypeFilter.Slot) {
                GearSlot slot = ((TypeFilter.Slot) factory.filter).getSlot();
                // Only slot filters with an ordinal below 8 get the automatic choice. Among
                // recipes passing verifyRecipe, the one with the larger min level is kept, and on
                // a tie the later one wins, so levels 50, 70, 70 select the second 70. If none are
                // valid, nothing is set.
                if (slot.ordinal() < 8) {
                    // Auto select the valid recipe with the highest min level
                    Recipe.getLibrary().stream()
                            .filter(this::verifyRecipe)
                            .reduce((x, y) -> x.getMinLevel() > y.getMinLevel() ? x : y)
                            .ifPresent(this::setRecipe);
                }

            }
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Button id ADD_ID takes the add path; every other id goes to the superclass.
        if (button.field_146127_k == ADD_ID) {
            // Nothing happens when the current item is not crafted equipment.
            if (item instanceof CraftedEquipment) {
                CraftedEquipment equipment = (CraftedEquipment) item;
                // A new item is added to the stored library, which is marked dirty. An item
                // already stored is swapped for the stored copy found by name, so the handler gets
                // the library's own object and no duplicate is added.
                if (!CraftedEquipment.containsItem(equipment)) {
                    CraftedEquipment.addItem(equipment);
                    WynnInvManagerMod.getLibrary().markDirty();
                    Utils.sendMessage(ChatFormatting.GREEN + "Added item " + ChatFormatting.DARK_AQUA +
                            equipment.getDisplayName() + ChatFormatting.GREEN + " to Equipment tab");
                } else {
                    equipment = CraftedEquipment.getEquipmentByName(equipment.getName());
                }
                factory.handler.accept(equipment.getInstanceItem(InstanceItem.ItemMode.MAX));
            }
        } else {
            super.func_146284_a(button);
        }
    }

    @Override
    protected void updateAddButton() {
        // With no item, the button is disabled, shows a gray plus and explains the incomplete
        // recipe. Otherwise it is enabled, shows a green plus and names the item.
        if (item == null) {
            add.field_146124_l = false;
            add.field_146126_j = ChatFormatting.GRAY + "+";
            add.setTooltip(ADD_FAIL);
        } else {
            add.field_146124_l = true;
            add.field_146126_j = ChatFormatting.GREEN + "+";
            add.setTooltip(Lists.newArrayList(ChatFormatting.GREEN + "Add Crafted Item", "",
                    ChatFormatting.DARK_AQUA + item.getDisplayName()));
        }
    }

    @Override
    protected boolean isQuickCrafting() {
        return true;
    }

    @Override
    public Factory getSelfFactory() {
        return factory;
    }

    @Override
    public List<Factory> getSidebar() {
        return factory.sidebar;
    }

    @Override
    protected boolean verifyRecipe(Recipe recipe) {
        // The level check comes first: at build level 60, a recipe with min level 65 is rejected
        // before its type is looked at.
        if (recipe.getMinLevel() > factory.build.getLevel()) {
            return false;
        }
        // Only equipment recipes carry a type that the filter can check.
        if (!(recipe instanceof EquipmentRecipe)) {
            return false;
        }
        EquipmentItem.Type type = ((EquipmentRecipe) recipe).getEquipmentType();
        return factory.filter.checkType(type);
    }

    @Override
    protected boolean verifyRecipe(CraftedItem.CraftRecipe recipe) {
        // A null craft recipe counts as invalid; any other defers to the Recipe overload.
        if (recipe == null) {
            return false;
        }
        return verifyRecipe(recipe.getRecipe());
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        button.setParent(parent);
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }

    public static class IFactory implements HandbookBaseGui.Factory {
        private final TypeFilter filter;
        private final Build build;
        private final Consumer<EquipmentInstance> handler;
        private final List<HandbookBaseGui.Factory> sidebar;

        public IFactory(List<Factory> sidebar, Build build, TypeFilter filter, Consumer<EquipmentInstance> handler) {
            this.sidebar = sidebar;
            this.filter = filter;
            this.build = build;
            this.handler = handler;
        }

        @Override
        public QuickCraftingGui createGui(GuiScreen parent) {
            return new QuickCraftingGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            // Uses the DISPLAY_NAME and ICON constants reached through QuickCraftingGui rather
            // than the filter, so this sidebar entry looks the same for every slot.
            return QuickCraftingGui.DISPLAY_NAME;
        }

        @Override
        public ItemStack getFactoryIcon() {
            return QuickCraftingGui.ICON;
        }
    }
}
