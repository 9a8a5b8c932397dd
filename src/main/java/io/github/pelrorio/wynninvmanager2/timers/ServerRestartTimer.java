/*
 * Countdown to a server restart, shown with a dark red icon and a red name. The id is fixed as
 * "Restart", so adding another replaces the current one in TimerManager. It is cleared only on
 * world load.
 */
package io.github.pelrorio.wynninvmanager2.timers;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.utils.Utils;

public class ServerRestartTimer extends Timer {
    public ServerRestartTimer(long duration) {
        super("Restart", duration);
    }

    @Override
    public int render(int x, int y) {
        String s = ChatFormatting.DARK_RED + "\u274c";
        Utils.getFontRenderer().func_78276_b(s, x, y, 0xFFFFFF);
        return Utils.getFontRenderer().func_78256_a(s);
    }

    @Override
    public String getName() {
        return ChatFormatting.RED + "Server Restart";
    }

    @Override
    public boolean onClearEvent(ClearEvent event) {
        return event == ClearEvent.WORLD_LOAD;
    }
}
