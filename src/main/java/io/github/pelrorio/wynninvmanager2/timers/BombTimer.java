/*
 * Timer for a named bomb, drawn as an aqua star with its name in gold, and cleared only when a
 * world loads.
 */
package io.github.pelrorio.wynninvmanager2.timers;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.utils.Utils;

public class BombTimer extends Timer {
    /**
     * Kept apart from the id because getName adds a color prefix, while the id passed to super
     * stays plain.
     */
    private final String name;

    public BombTimer(String name, long duration) {
        super(name, duration);
        this.name = name;
    }

    @Override
    public int render(int x, int y) {
        String s = ChatFormatting.AQUA + "✦";
        Utils.getFontRenderer().func_78276_b(s, x, y, 0xFFFFFF);
        return Utils.getFontRenderer().func_78256_a(s);
    }

    @Override
    public String getName() {
        return ChatFormatting.GOLD + name;
    }

    @Override
    public boolean onClearEvent(ClearEvent event) {
        return event == ClearEvent.WORLD_LOAD;
    }
}
