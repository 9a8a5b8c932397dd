/*
 * Unlocked spell data tied to a major ID string. After the base constructor writes the cost
 * header, this constructor rebuilds that header with the name in dark green instead of gray,
 * keeping the same cost, and stores the ID for getMajorID.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.data;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;

public class MajorIDSpellData extends UnlockedSpellData {
    private final String majorID;

    public MajorIDSpellData(Build build, Spell spell, String majorID) {
        super(build, spell);
        this.majorID = majorID;
        int cost = getCost();
        // Same threshold as the base class: costs above 20 use red tones, 20 and below use aqua.
        String prefix = "" + (cost > 20 ? ChatFormatting.DARK_RED : ChatFormatting.DARK_AQUA);
        String color = "" + (cost > 20 ? ChatFormatting.RED : ChatFormatting.AQUA);
        String mana = prefix + " [" + color + cost + " ✺" + prefix + "]";
        tooltip.set(0, ChatFormatting.DARK_GREEN + spell.getName() + mana);
    }

    public String getMajorID() {
        return majorID;
    }
}
