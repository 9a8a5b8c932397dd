/*
 * Base screen for editing one equipment instance, either on its own in the item library or as part
 * of a build. On its own, the screen shows one header button: remove for a stored instance, or
 * save for an unsaved one. Inside a build, no such button appears. refresh pushes changes to the
 * build or marks the library dirty, then re-runs init so the header button matches the new state.
 * Subclasses supply the scroll, based on EditorContents, which lays out the item row and powder
 * slots, and a factory based on EditorFactory; of and open pick the subclass from the instance's
 * base type.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.BuildEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.ItemInstanceButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.PowderAddButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.ClickHoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;

import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public abstract class ItemEditorGui extends ItemInfoGui<EquipmentInstance>{
    /**
     * Null when editing a library item; non-null when the item belongs to this build, which then
     * receives every update instead of the library.
     */
    protected final Build build;
    private ClickHoverButton remove;
    private ClickHoverButton add;

    public ItemEditorGui(GuiScreen parent, Build build, EquipmentInstance item) {
        super(parent, item);
        this.build = build;
    }

    @Override
    protected boolean canStar() {
        // Starring and the remove button are offered only for an item outside a build that
        // EquipmentInstance already holds.
        return build == null && EquipmentInstance.contains(item);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // At most one of remove or add is created, and only outside a build; bar moves 22 px left
        // to reserve the space the button takes.
        if (canStar()) {
            remove = new ClickHoverButton(-999, bar - 22, 5, 20, 20,
                    ChatFormatting.RED + "-");
            remove.setTooltip(Collections.singletonList(ChatFormatting.RED + "Remove Item"));
            remove.setTooltipContainer(this);
            field_146292_n.add(remove);
            bar -= 22;
        } else if (build == null) {
            add = new ClickHoverButton(-999, bar - 22, 5, 20, 20,
                    ChatFormatting.GREEN + "+");
            add.setTooltip(Collections.singletonList(ChatFormatting.GREEN + "Save Item"));
            add.setTooltipContainer(this);
            field_146292_n.add(add);
            bar -= 22;
        }
    }

    @Override
    public void refresh() {
        if (build != null) {
            build.updateBuild();
            build.onUpdate();
        } else {
            WynnInvManagerMod.getLibrary().markDirty();
        }
        // Running init again rebuilds the header buttons from the current canStar result, so after
        // a save the add button can give way to remove.
        func_73866_w_();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Removal is by name; the library is then marked dirty, the parent is refreshed if it is a
        // handbook screen so it rebuilds from the updated store, and the client returns to the
        // parent.
        if (button == remove) {
            EquipmentInstance.remove(item.getName());
            WynnInvManagerMod.getLibrary().markDirty();
            if (parent instanceof HandbookBaseGui) {
                ((HandbookBaseGui) parent).refresh();
            }
            field_146297_k.func_147108_a(parent);
        } else if (button == add) {
            // Saving adds the instance and then goes through refresh, which marks the library
            // dirty because build is null whenever add exists.
            EquipmentInstance.add(item);
            refresh();
        } else {
            super.func_146284_a(button);
        }
    }

    @Override
    protected abstract EditorContents getScroll();

    @Override
    public abstract EditorFactory getSelfFactory();

    @Override
    public String getTitle() {
        return item.getFormattedDisplayName();
    }

    protected class EditorContents extends SimpleScroll{

        public EditorContents() {
            // The scroll is sized from the enclosing screen's width and height at the time it is
            // constructed.
            super(ItemEditorGui.this.field_146297_k, field_146294_l - 36, field_146295_m - 38,
                    32, field_146295_m - 2, 32, field_146294_l, field_146295_m);
        }

        @Override
        protected void init(int left, int width) {
            int posX = left + 4;
            // h is reset so each init lays out from the top; subclasses call this first and
            // continue from the h it leaves behind.
            h = 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD  + "Item"));
            h += 16;
            ItemInstanceButton itemButton = new ItemInstanceButton(posX, h, item);
            itemButton.setTooltipContainer(ItemEditorGui.this);
            components.add(itemButton);
            // A living label, so the name shown follows getFormattedDisplayName rather than a
            // fixed string.
            components.add(new SlicingLabel.Living(posX + 29, h + 8, item::getFormattedDisplayName));
            h += 32;

            //powder
            if (item.getPowderSlots() > 0) {
                components.add(new SlicingLabel.Living(posX, h,
                        () -> ChatFormatting.GOLD + "Powders [" + item.getPowderCount() + "/" + item.getPowderSlots() + "]"));
                h += 16;
                // Powder buttons sit 26 px apart and wrap to a new row when the next one would
                // pass the right edge. With left 0 and width 100 they sit at x 4, 30 and 56; after
                // the third, posX is 82 and 82 + 26 > 100, so the next row starts.
                for(int i = 0; i < item.getPowderSlots(); i++){
                    components.add(new PowderAddButton(ItemEditorGui.this, posX, h, item, i));
                    posX += 26;
                    if (posX + 26 > left + width) {
                        posX = left + 4;
                        h += 26;
                    }
                }
                // A partly filled last row still needs its 26 px; a row that has just wrapped has
                // already added them.
                if (posX != left + 4)
                    h += 26;
                h += 5;
            }
        }
    }

    /**
     * The name and icon come from the edited item, so subclasses only supply createGui.
     */
    protected abstract class EditorFactory implements HandbookBaseGui.Factory{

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
     * Chooses the editor from the instance's base type with no build attached, and returns null
     * for any other type, so callers must check the result.
     */
    public static ItemEditorGui of(GuiScreen parent, EquipmentInstance item) {
        if (item.getInstance() instanceof RegularEquipment) {
            return new RegularItemEditorGui(parent, null, item);
        } else if (item.getInstance() instanceof CraftedEquipment) {
            return new CraftedItemEditorGui(parent, null, item);
        } else if (item.getInstance() instanceof Tome) {
            return new TomeEditorGui(parent, null, item);
        }
        return null;
    }

    /**
     * Makes the same choice as of, but ties the editor to the parent's build and opens it at once;
     * a type that matches no branch opens nothing.
     */
    public static void open(BuildEditorGui parent, EquipmentInstance item){
        if (item.getInstance() instanceof RegularEquipment) {
            ItemEditorGui gui = new RegularItemEditorGui(parent, parent.getBuild(), item);
            Minecraft.func_71410_x().func_147108_a(gui);
        } else if (item.getInstance() instanceof CraftedEquipment) {
            ItemEditorGui gui = new CraftedItemEditorGui(parent, parent.getBuild(), item);
            Minecraft.func_71410_x().func_147108_a(gui);
        } else if (item.getInstance() instanceof Tome) {
            ItemEditorGui gui = new TomeEditorGui(parent, parent.getBuild(), item);
            Minecraft.func_71410_x().func_147108_a(gui);
        }
    }
}
