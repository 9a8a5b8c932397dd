/*
 * Provides the shared base for screens that edit one equipment instance belonging to a build. It
 * keeps the item and the build, shows the parent build editor's sidebar, and lays out a common
 * header in EditorContents: a section label, an item button, a live name label and one button per
 * powder slot. Subclasses call that layout first and add their own rows under it. Sidebar clicks
 * on another editor factory open it under the same build editor; other factories open over the
 * build editor's own parent. The static open picks the subclass from the type of the item's base
 * instance.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.editor;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ScrollGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.BuildEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.ItemInstanceButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.PowderAddButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public abstract class ItemEditorGui extends ScrollGui {
    protected final EquipmentInstance item;
    protected final Build build;

    public ItemEditorGui(BuildEditorGui parent, Build build, EquipmentInstance item) {
        super(parent);
        this.item = item;
        this.build = build;
    }

    public Build getBuild() {
        return build;
    }

    /**
     * The build is recomputed and its listeners told before this screen re-inits, so the rebuilt
     * widgets read the updated build.
     */
    public void refresh() {
        getBuild().updateBuild();
        getBuild().onUpdate();
        this.func_73866_w_();
    }

    @Override
    public List<HandbookBaseGui.Factory> getSidebar() {
        // Relies on the parent being a BuildEditorGui, as the constructor demands.
        return ((BuildEditorGui) getParent()).getSidebar();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button instanceof HandbookSidebarButton) {
            HandbookBaseGui.Factory factory = ((HandbookSidebarButton) button).getFactory();
            // Switching between item editors keeps the build editor as the parent, so editors
            // never stack on each other.
            if (factory instanceof ItemEditorGui.EditorFactory){
                field_146297_k.func_147108_a(factory.createGui(parent));
            }else if (factory != null && parent instanceof BuildEditorGui) {
                // Other sidebar entries leave the build editor and open over its parent instead. A
                // null factory, or a parent that is not a BuildEditorGui, does nothing.
                field_146297_k.func_147108_a(factory.createGui(((BuildEditorGui) parent).getParent()));
            }
        } else {
            super.func_146284_a(button);
        }
    }

    protected abstract EditorContents getScroll();

    public abstract EditorFactory getSelfFactory();

    @Override
    public String getTitle() {
        return item.getFormattedDisplayName();
    }

    protected class EditorContents extends SimpleScroll{

        public EditorContents(){
            super(ItemEditorGui.this.field_146297_k,
                    ItemEditorGui.this.field_146294_l - 36,
                    ItemEditorGui.this.field_146295_m - 38,
                    32, ItemEditorGui.this.field_146295_m - 2,
                    32, ItemEditorGui.this.field_146294_l,
                    ItemEditorGui.this.field_146295_m);
        }

        @Override
        protected void init(int left, int width) {
            int posX = left + 4;
            // Reset because init can run again on refresh; without it the rows would keep moving
            // down.
            h = 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Item"));
            h += 16;
            ItemInstanceButton itemButton = new ItemInstanceButton(posX, h, item);
            itemButton.setTooltipContainer(ItemEditorGui.this);
            components.add(itemButton);
            // A Living label reads the name through the supplier, so it follows changes to the
            // item without a rebuild.
            components.add(new SlicingLabel.Living(posX + 29, h + 8, () -> item.getFormattedDisplayName()));
            h += 32;
            // Items with no powder slots skip the whole powder section and its spacing.
            if (item.getPowderSlots() > 0){
                components.add(new SlicingLabel.Living(posX, h,
                        () -> ChatFormatting.GOLD + "Powders [" + item.getPowderCount() + "/" + item.getPowderSlots() + "]"));
                h += 16;
                for (int i = 0; i < item.getPowderSlots(); i++){
                    components.add(new PowderAddButton(ItemEditorGui.this, posX, h, item, i));
                    // Buttons sit 26 apart and wrap once the next one would pass left + width.
                    // Example: left 0 and width 100 give posX 4, 30 and 56; after the third button
                    // posX is 82, 82 + 26 = 108 > 100, so posX goes back to 4 and h grows by 26,
                    // which fits three buttons per row.
                    posX += 26;
                    if (posX + 26 > left + width){
                        posX = left + 4;
                        h += 26;
                    }
                }
                // Adds the height of a partly filled last row; a row that ended exactly on a wrap
                // has already been counted.
                if (posX != left + 4){
                    h += 26;
                }
                h += 5;
            }
        }
    }

    /**
     * Being an inner class, each factory is bound to this editor's item and build.
     */
    protected abstract class EditorFactory implements HandbookBaseGui.Factory {

        @Override
        public abstract ItemEditorGui createGui(GuiScreen parent);

        @Override
        public String getFactoryName() {
            return item.getFormattedDisplayName();
        }

        @Override
        public ItemStack getFactoryIcon() {
            return item.getIcon();
        }
    }

    /**
     * Open editor gui by given equipment instance item
     *
     * @param item equipment instance to edit
     */
    public static void open(BuildEditorGui parent, EquipmentInstance item) {
        // Items whose base instance is neither type open no screen.
        if (item.getInstance() instanceof RegularEquipment){
            ItemEditorGui gui = new RegularItemEditorGui(parent, parent.getBuild(), item);
            Minecraft.func_71410_x().func_147108_a(gui);
        }else if (item.getInstance() instanceof CraftedEquipment){
            ItemEditorGui gui = new CraftedItemEditorGui(parent, parent.getBuild(), item);
            Minecraft.func_71410_x().func_147108_a(gui);
        }
    }
}
