/*
 * Appends a green mm:ss countdown to a soul point item's title, computed from the client world's
 * time.
 */
package io.github.pelrorio.wynninvmanager2.utils.analysis;

import com.mojang.realmsclient.gui.ChatFormatting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.item.ItemStack;

public class SoulPointAnalyser implements Analyser {
    @Override
    public List<String> analysis(ItemStack stack, List<String> tooltip) {
        String s = tooltip.get(0);
        // Only titles matching the soul point pattern qualify; otherwise, or with no world loaded,
        // null is returned.
        if(s.matches(".*§l\\d+§b Soul Points?§r")) {
            List<String> out = new ArrayList<>(tooltip);
            WorldClient world = Minecraft.func_71410_x().field_71441_e;
            if(world != null) {
                // Remaining part of the 24000 cycle divided by 20: a time of 18000 leaves 6000,
                // giving 300, shown as " [05:00]".
                long time = (24000L - (world.func_72820_D() % 24000L)) / 20L;
                long min = (time > 0L) ? (time / 60L) : 0L;
                long sec = (time > 0L) ? (time % 60L) : 0L;
                String counter = String.format(" [%02d:%02d]", min, sec);
                out.set(0, s + ChatFormatting.GREEN + counter);
                return out;
            }
        }
        return null;
    }

    @Override
    public boolean useCache() {
        return false;
    }
}
