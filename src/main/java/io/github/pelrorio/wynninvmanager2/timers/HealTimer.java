/*
 * Consumable timer with a red icon and a red "Healing" name; its duration is given in seconds.
 */
package io.github.pelrorio.wynninvmanager2.timers;

import com.mojang.realmsclient.gui.ChatFormatting;

@Deprecated
public class HealTimer extends ConsumableTimer {

    public HealTimer(long duration) {
        super("Healing", ChatFormatting.RED + "\u2764", duration);
    }

    @Override
    public String getName() {
        return ChatFormatting.RED + "Healing";
    }
}
