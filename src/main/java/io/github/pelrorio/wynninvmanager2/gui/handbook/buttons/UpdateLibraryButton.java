/*
 * A button whose label, enabled state and tooltip track UpdateLibraryRequest's task. They are
 * refreshed at construction and before every draw. Pressing it starts the update task and reports
 * this in chat.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.buttons;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.net.NetRequest;
import io.github.pelrorio.wynninvmanager2.net.UpdateLibraryRequest;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.Minecraft;

public class UpdateLibraryButton extends HoverButton {
    private static final List<String> IDLE_TOOLTIP = Lists.newArrayList(ChatFormatting.AQUA + "Update local database");

    public UpdateLibraryButton(int buttonId, int x, int y, int widthIn, int heightIn) {
        super(buttonId, x, y, widthIn, heightIn, "");
        updateButton();
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        updateButton();
        super.func_146112_a(mc, mouseX, mouseY);
    }

    /**
     * The task start is placed in the press check itself, so any successful func_146116_c call,
     * including HoverButton's mouseClicked, begins an update.
     */
    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        if (super.func_146116_c(mc, mouseX, mouseY)) {
            Utils.sendMessage(ChatFormatting.GREEN + "Updating...");
            UpdateLibraryRequest.startTask();
            // Disabled immediately, so a second press before the next draw's refresh cannot start
            // another task.
            field_146124_l = false;
            return true;
        }
        return false;
    }

    private void updateButton() {
        field_146124_l = !UpdateLibraryRequest.isRunning();
        NetRequest.Status status = UpdateLibraryRequest.getTaskStatus();
        // The tooltip is cleared first, so only the IDLE state shows one.
        setTooltip(null);
        if (status == NetRequest.Status.IDLE) {
            field_146126_j = "Update";
            setTooltip(IDLE_TOOLTIP);
        } else if (status == NetRequest.Status.CONNECTING) {
            field_146126_j = "Connecting";
        } else if (status == NetRequest.Status.DOWNLOADING) {
            // The progress is scaled by 100 and shown with two decimals. For example, 0.4567
            // becomes "45.67%".
            field_146126_j = String.format("%.2f", UpdateLibraryRequest.getTaskProgress() * 100.0) + "%";
        } else {
            field_146126_j = "Loading";
        }
    }
}
