/*
 * Spell data for an unlocked spell with no extra figures: it keeps the cost header built by the
 * base class and adds one dark gray "No Data" line after it.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.data;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;

public class EmptySpellData extends UnlockedSpellData {
    public EmptySpellData(Build build, Spell spell) {
        super(build, spell);
        tooltip.add(ChatFormatting.DARK_GRAY + "No Data");
    }
}
