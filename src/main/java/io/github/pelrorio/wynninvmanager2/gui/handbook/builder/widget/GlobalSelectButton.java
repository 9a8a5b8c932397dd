/*
 * A small "[+] Item" button that lets the player pick any non-charm equipment and drops it into
 * the build's first empty slot that accepts it. When every accepting slot is occupied, the choice
 * is parked in the replace and selected fields. Once selection completes, a ReplaceConfirmGui lets
 * the player pick which slot to overwrite. onCompleteSelect reads the fields onSelectItem leaves,
 * so it depends on the select handler having run first.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget;

import com.google.common.collect.Sets;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.BuildEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select.EquipmentSelectGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select.ReplaceConfirmGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select.TypeFilter;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SelectItemButton;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;

import java.util.Collections;
import java.util.Set;

import net.minecraft.client.Minecraft;

public class GlobalSelectButton extends SelectItemButton<EquipmentInstance> {
    public static final int SIZE = 18;
    private final Build build;

    public GlobalSelectButton(BuildEditorGui parent, Build build, int x, int y) {
        super(0, x, y, SIZE, parent);
        this.build = build;
        setTooltipContainer(parent);
        setSelectHandler(this::onSelectItem);
        setSelectionFactory(EquipmentSelectGui.of(build, TypeFilter.Global.GLOBAL));
        setTooltip(Collections.singletonList(ChatFormatting.GREEN + "[+] Item"));
        setBoundaryColor(0);
    }

    private Set<GearSlot> replace = null;
    private EquipmentInstance selected = null;

    // Puts the item into the first empty matching slot; if all matching slots
    // are occupied, remembers it so the player can choose which one to replace.
    private void onSelectItem(EquipmentInstance item) {
        // The button never keeps the chosen item as its own icon, and replace is cleared so a null
        // pick completes without the confirm screen.
        setItem(null);
        replace = null;
        if (item != null) {
            GearSlot empty = null;
            replace = Sets.newEnumSet(Collections.emptyList(), GearSlot.class);
            // Slots are scanned in GearSlot declaration order. With two accepting slots A then B,
            // A full and B empty, the item goes into B; with both full, replace holds A and B and
            // the item is kept for the confirm screen; with no accepting slot, nothing is placed.
            for (GearSlot slot : GearSlot.values()) {
                if (slot.isInstance(item)) {
                    if (build.getItem(slot) == null) {
                        empty = slot;
                        break;
                    } else {
                        replace.add(slot);
                    }
                }
            }
            if (empty != null) {
                build.setItem(empty, item);
            } else if (!replace.isEmpty()) {
                selected = item;
                return;
            }
            // Reached after a direct placement or when no slot accepts the item, so completion
            // skips the confirm screen.
            replace = null;
            return;
        }
    }

    public void onComplete() {
        if (parent instanceof HandbookBaseGui) {
            ((HandbookBaseGui)parent).refresh();
        }
        super.onCompleteSelect();
    }

    @Override
    protected void onCompleteSelect() {
        if (replace == null || replace.isEmpty()) {
            onComplete();
        } else {
            Minecraft mc = Minecraft.func_71410_x();
            // The parent refresh and the inherited completion wait until the player clicks a slot
            // on the confirm screen, which stores selected into that slot.
            ReplaceConfirmGui gui = new ReplaceConfirmGui(mc.field_71462_r, build, i -> {
                build.setItem(i, selected);
                onComplete();
            }, selected, replace);
            mc.func_147108_a(gui);
        }
    }
}
