/*
 * Tooltip data for a spell the build's level has not reached yet. The constructor fills a fixed
 * two-line list once, and the getters return the spell and that list.
 */
package io.github.pelrorio.wynninvmanager2.items.builder.spells.data;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;

import java.util.List;

public class LockedSpellData implements Spell.Data {
    private final List<String> tooltip = Lists.newArrayList();
    private final Spell spell;
    public LockedSpellData(Spell spell) {
        this.spell = spell;
        // The header shows the name in gray and the unlock level in red, e.g. "[Lv. 31+]" for a
        // spell unlocked at level 31.
        tooltip.add(ChatFormatting.GRAY + spell.getName() + ChatFormatting.RED + " [Lv. " + spell.getUnlockLevel() + "+]");
        tooltip.add(ChatFormatting.DARK_GRAY + "Spell Locked");
    }

    @Override
    public Spell getSpell() {
        return spell;
    }

    @Override
    public List<String> getBasicInfo() {
        // Returns the stored list itself, so a caller that changes it changes later results too.
        return tooltip;
    }
}
