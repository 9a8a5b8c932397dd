/*
 * Item-styled button that, when focused and clicked under the pointer, clears the build's point
 * assignments through clearAssigns and refreshes the parent screen. The build travels inside
 * ResetItem, the button's displayed item, and is read back by casting getItem().
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

public class ResetPointsButton extends GameItemButton {
    private static final String DISPLAY_NAME = ChatFormatting.YELLOW + "Reset Skill Points";
    private static final ItemStack ICON = Utils.getItem("minecraft:golden_shovel#21");
    private final HandbookBaseGui parent;

    public ResetPointsButton(HandbookBaseGui parent, Build build, int x, int y, int size) {
        super(0, x, y, size, new ResetItem(build));
        this.parent = parent;
    }

    @Override
    public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
        // Any mouse button triggers the reset. The assignments are cleared before onUpdate, so
        // onUpdate runs on the cleared state, and the parent is refreshed last to show the result.
        if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
            Build build = ((ResetItem)getItem()).build;
            build.getPointAssignment().clearAssigns();
            build.onUpdate();
            parent.refresh();
            func_146113_a(mc.func_147118_V());
            return true;
        }
        return false;
    }

    /**
     * A GameItem used only to give the button its name, icon and one-line tooltip, and to carry
     * the build.
     */
    private static class ResetItem extends GameItem {
        private final Build build;

        ResetItem(Build build) {
            this.build = build;
            this.texture = ICON;
        }

        @Override
        public String getDisplayName() {
            return DISPLAY_NAME;
        }

        @Override
        protected List<String> createTooltip() {
            return Lists.newArrayList(getDisplayName());
        }

        @Override
        public int getRarityColor() {
            return 16755200;
        }
    }
}
