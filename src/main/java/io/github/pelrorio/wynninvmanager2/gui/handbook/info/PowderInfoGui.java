/*
 * Shows a handbook page for a powder that lists the weapon specials and then the armour specials
 * of its element. Each special gets a row: an info button whose caption is a tick or a cross for
 * whether this powder's tier fits it, with the special's own tooltip, and its name beside it. Each
 * setup call rebuilds Contents and carries lastDistance into it.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.InfoButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.Powder;

import net.minecraft.client.gui.GuiScreen;

import static com.mojang.realmsclient.gui.ChatFormatting.BOLD;
import static com.mojang.realmsclient.gui.ChatFormatting.GOLD;
import static io.github.pelrorio.wynninvmanager2.utils.Symbols.THICK_CROSS;
import static io.github.pelrorio.wynninvmanager2.utils.Symbols.THIN_TICK;

public class PowderInfoGui extends ItemInfoGui<Powder> {
    private Contents contents;

    public PowderInfoGui(GuiScreen parent, Powder item) {
        super(parent, item);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new Contents();
        contents.setDistance(lastDistance);
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return item;
    }

    @Override
    public String getTitle() {
        return item.getDisplayName();
    }

    private class Contents extends InfoContents {
        @Override
        protected void init(int left, int width) {
            // Each section adds a 15-pixel heading, 20 pixels per special and 5 after, starting
            // from the h that super.init leaves.
            super.init(left, width);
            int posX = left + 4;
            components.add(new SlicingLabel(posX, h, GOLD + "" + BOLD + "Powder Specials (Weapon)"));
            h += 15;
            Powder.SpecialType weaponType = Powder.getSpecialType(item.getElement(), "weapon");
            for (PowderSpecial special : weaponType.getSpecials()) {
                // A tick needs tier 4 or more and a special tier within one of the powder's tier
                // minus 3: tier 5 ticks special tiers 1 to 3, tier 4 ticks 0 to 2, and below tier
                // 4 every row gets a cross.
                String checked = ((item.getTier() >= 4)
                        && Math.abs(item.getTier() - special.getTier() - 3) <= 1)
                        ? THIN_TICK.toString() : THICK_CROSS.toString();
                InfoButton button = new InfoButton(posX, h);
                button.setTooltipContainer(PowderInfoGui.this);
                button.setTooltip(special.getTooltip());
                // The mark becomes the button's caption, and the details stay in the tooltip.
                button.field_146126_j = checked;
                components.add(button);
                components.add(new SlicingLabel(posX + 23, h + 6, special.getName()));
                h += 20;
            }
            h += 5;
            components.add(new SlicingLabel(posX, h, GOLD + "" + BOLD + "Powder Specials (Armor)"));
            h += 15;
            // Same layout and the same tick rule as the weapon section, using the "armor"
            // specials.
            Powder.SpecialType armorType = Powder.getSpecialType(item.getElement(), "armor");
            for (PowderSpecial special : armorType.getSpecials()) {
                String checked = ((item.getTier() >= 4)
                        && Math.abs(item.getTier() - special.getTier() - 3) <= 1)
                        ? THIN_TICK.toString() : THICK_CROSS.toString();
                InfoButton button = new InfoButton(posX, h);
                button.setTooltipContainer(PowderInfoGui.this);
                button.setTooltip(special.getTooltip());
                button.field_146126_j = checked;
                components.add(button);
                components.add(new SlicingLabel(posX + 23, h + 6, special.getName()));
                h += 20;
            }
            h += 5;
        }
    }
}
