/*
 * Button for a single gear slot in the build editor. It shows the slot's current item and opens an
 * equipment selection limited to that slot through TypeFilter.Slot. On a choice it writes the item
 * into the build, updates its own icon and refreshes the parent. A middle click, or a left click
 * while GuiScreen.func_146271_m() is true, opens the item editor for the slotted item instead.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.BuildEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select.EquipmentSelectGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.select.TypeFilter;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SelectItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor.ItemEditorGui;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;

import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public class GearSelectButton extends SelectItemButton<EquipmentInstance> {
    public static final int SIZE = 24;
    private final GearSlot slot;
    private final Build build;

    public GearSelectButton(BuildEditorGui parent, Build build, GearSlot slot, int x, int y, int size) {
        super(-9999, x, y, size, parent);
        this.slot = slot;
        this.build = build;
        setTooltipContainer(parent);
        setSelectHandler(this::onSelectItem);
        setSelectionFactory(EquipmentSelectGui.of(build, new TypeFilter.Slot(slot)));
        //Set item
        EquipmentInstance item = build.getItem(slot);
        setItem(item);
        setTooltip(Collections.singletonList(ChatFormatting.GOLD + "[+] " + slot.getDisplayName()));
    }

    public GearSelectButton(BuildEditorGui parent, Build build, GearSlot slot, int x, int y) {
        this(parent, build, slot, x, y, SIZE);
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // The editor branch consumes the click even for an empty slot, where it only runs
        // func_146113_a; any other button falls back to the inherited selection handling.
        if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
            if (mouseButton == 2 || (mouseButton == 0 && GuiScreen.func_146271_m())) {
                EquipmentInstance item = getItem();
                if (item != null) {
                    // The cast holds for buttons built here, since both constructors take a
                    // BuildEditorGui as parent.
                    ItemEditorGui.open((BuildEditorGui) parent, item);
                }
                func_146113_a(mc.func_147118_V());
                return true;
            } else {
                return super.mouseClicked(mc, mouseX, mouseY, mouseButton);
            }
        }
        return false;
    }

    @Override
    public String getInfoText() {
        // Only occupied slots with ordinal below 8 show their build order as text; an occupied
        // slot of ordinal 8 or higher, or any empty slot, shows nothing.
        return (getItem() == null || slot.ordinal() >= 8) ? null : (build.getOrder(slot) + "");
    }

    private void onSelectItem(EquipmentInstance item) {
        // The build is updated before the icon and the refresh, so the refreshed parent already
        // sees the new item.
        build.setItem(slot, item);
        setItem(item);
        if (parent instanceof HandbookBaseGui) {
            ((HandbookBaseGui)parent).refresh();
        }
    }
}
