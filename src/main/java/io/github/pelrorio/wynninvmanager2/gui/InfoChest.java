/*
 * Character info screen that shows short overlay text on items. While drawing, it registers itself
 * as GameItemRender's listener, so rendering each item calls onRenderItem. That method returns a
 * skill's point value or a profession's level parsed from the item's name and tooltip, or null for
 * no overlay.
 */
package io.github.pelrorio.wynninvmanager2.gui;

import io.github.pelrorio.wynninvmanager2.gui.inventory.GameChest;
import io.github.pelrorio.wynninvmanager2.renders.GameItemRender;
import io.github.pelrorio.wynninvmanager2.renders.ItemOverlayListener;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InfoChest extends GameChest implements ItemOverlayListener {
    private static Pattern skillPattern = Pattern.compile(".*Upgrade your (§.). (.+)§d skill");
    /**
     * The group captures a signed whole number of points.
     */
    private static Pattern skillLvPattern = Pattern.compile(".*§7 +(-?\\d+) points? +.*");
    private static Pattern profPattern = Pattern.compile(".*§f. §6(.+) Profession §8\\[Gathering|Crafting]");
    private static Pattern profLvPattern = Pattern.compile(".*§7Level: §f(\\d+)");

    public InfoChest(IInventory inventory) {
        super(inventory);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // The listener is active only during this screen's draw and is cleared afterwards, so
        // other screens do not get these overlays.
        GameItemRender.RENDER.setRenderListener(this);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        GameItemRender.RENDER.setRenderListener(null);
    }

    @Override
    public String onRenderItem(ItemStack item) {
        String name = item.func_82833_r();
        List<String> tooltip = Utils.getTooltip(item);

        //get skill points
        Matcher skillMatcher = skillPattern.matcher(name);
        // Requires at least 5 tooltip lines because index 4 holds the points line.
        if(skillMatcher.find() && tooltip.size() >= 5) {
            String text = tooltip.get(4);
            Matcher lvMatcher = skillLvPattern.matcher(text);
            if(lvMatcher.find()) {
                int value = Integer.parseInt(lvMatcher.group(1));
                // Clamps the value to the range -99 to 999 so it fits in at most three characters:
                // 1200 becomes 999 and -150 becomes -99.
                value = Math.max(-99, Math.min(999, value));
                // Negative values are shown in red.
                String color = value < 0 ? "§c" : "§f";
                return color + value;
            }
        }

        //get profession level
        Matcher profMatcher = profPattern.matcher(name);
        if(profMatcher.find() && tooltip.size() >= 5) {
            String text = tooltip.get(3);
            Matcher lvMatcher = profLvPattern.matcher(text);
            if(lvMatcher.find()) {
                return lvMatcher.group(1);
            }
        }
        return null;
    }
}
