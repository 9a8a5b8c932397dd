/*
 * Item button of size 24 and id 0 for one equipment instance.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget;

import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;

public class ItemInstanceButton extends GameItemButton {
    public ItemInstanceButton(int x, int y, EquipmentInstance item) {
        super(0, x, y, 24, item);
    }

    @Override
    public List<String> getTooltip() {
        // Shows the full inherited tooltip only while GuiScreen.func_146271_m() is true, and the
        // shorter simple tooltip otherwise.
        return GuiScreen.func_146271_m() ?
                super.getTooltip() : ((EquipmentInstance)getItem()).getSimpleTooltip();
    }
}
