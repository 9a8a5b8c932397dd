/*
 * Builds a handbook screen for a single regular equipment item whose scroll area stays empty. Each
 * init call makes a fresh Contents, which getScroll then hands back, so getScroll returns null
 * until init has run once. The static factory builds this screen for the item, naming it and
 * giving it an icon from the item, and getSelfFactory reuses that factory.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.instances.regular.RegularEquipmentItem;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class InventoryEditorGui extends ScrollGui {
    private RegularEquipmentItem item;

    private Contents contents;

    public InventoryEditorGui(GuiScreen parent, RegularEquipmentItem item) {
        super(parent);
        this.item = item;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Made after the super init call because the Contents constructor reads field_146297_k,
        // field_146294_l and field_146295_m from this screen at that moment, and a rebuilt screen
        // gets a scroll sized to its current values.
        this.contents = new Contents();
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return getEditorFactory(item);
    }

    @Override
    public String getTitle() {
        return null;
    }

    private class Contents extends SimpleScroll {

        public Contents() {
            // The scroll's bounds come from the outer screen's fields, offset by fixed margins
            // (for example field_146294_l minus 36 and field_146295_m minus 38).
            super(InventoryEditorGui.this.field_146297_k,
                    InventoryEditorGui.this.field_146294_l - 36,
                    InventoryEditorGui.this.field_146295_m - 38,
                    32, InventoryEditorGui.this.field_146295_m - 2,
                    32, InventoryEditorGui.this.field_146294_l,
                    InventoryEditorGui.this.field_146295_m);
        }

        @Override
        protected void init(int left, int width) {

        }
    }

    /**
     * The returned factory captures the item, so each createGui call makes a new screen for the
     * same item under whichever parent it is given.
     */
    public static HandbookBaseGui.Factory getEditorFactory(RegularEquipmentItem item) {
        return new HandbookBaseGui.Factory() {
            @Override
            public HandbookBaseGui createGui(GuiScreen parent) {
                return new InventoryEditorGui(parent, item);
            }

            @Override
            public String getFactoryName() {
                return item.getFormattedDisplayName();
            }

            @Override
            public ItemStack getFactoryIcon() {
                return item.getIcon();
            }
        };
    }
}
