/*
 * Settings screen for one MatchTree, opened through IFactory. Each layout pass builds a new
 * Contents scroll, which getScroll exposes so ScrollGui forwards input and drawing to it. Each
 * control's callback first calls markDirty on the settings and then writes straight into the
 * matcher's color or loot option. Chest-related rows appear only for chest matchers that have a
 * loot option.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingCheckBox;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingTextField;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.matchers.options.ChestOption;
import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class MatcherConfigGui extends ScrollGui{
    private final IFactory factory;
    /**
     * Null until the first layout pass; getScroll then returns null, which ScrollGui checks before
     * forwarding.
     */
    private Contents contents;

    public MatcherConfigGui(GuiScreen parent, IFactory factory) {
        super(parent);
        this.factory = factory;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Rebuilt every layout pass, so sizes follow the current screen and earlier controls are
        // dropped.
        this.contents = new Contents();
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public Factory getSelfFactory() {
        return this.factory;
    }

    @Override
    public String getTitle() {
        return factory.getFactoryName();
    }

    private class Contents extends SimpleScroll {

        public Contents() {
            super(field_146297_k, field_146294_l - 36, field_146295_m - 38,
                    32, field_146295_m - 2, 32, field_146294_l, field_146295_m);
        }

        @Override
        protected void init(int left, int width) {
            int posX = left + 4;
            h = 4;

            MatchTree matcher = factory.matcher;
            // Unlike the loot option, this has no null check, so the matcher must provide a
            // ColorOption under "color".
            ColorOption colorOption = (ColorOption) matcher.getOption("color");
            // The id string combines the matcher name with a suffix, keeping each checkbox
            // distinct per matcher.
            SlicingCheckBox renderBox = new SlicingCheckBox(matcher.getName() + "#RENDER", posX, h, colorOption.isEnabled(), x -> {
                WynnInvManagerMod.getSettings().markDirty();
                colorOption.setEnabled(x.isChecked());
            });
            this.components.add(renderBox);
            this.components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.GRAY + "Render Inventory Background Color"));
            // Rows are 20 apart, with each label 25 right of its checkbox and 6 lower.
            h += 20;

            if (matcher.isChestMatcher()) {
                ChestOption chestOption = (ChestOption) matcher.getOption("loot");
                if (chestOption != null) {
                    this.components.add(new SlicingCheckBox(matcher.getName() + "#LOCK", posX, h, chestOption.isProtectedItem(), x -> {
                        WynnInvManagerMod.getSettings().markDirty();
                        chestOption.setProtectedItem(x.isChecked());
                    }));
                    this.components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.GRAY + "Protect Matched Item in Loot Chest"));
                    h += 20;

                    this.components.add(new SlicingCheckBox(matcher.getName() + "#SOUND", posX, h, chestOption.isPlaySound(), x -> {
                        WynnInvManagerMod.getSettings().markDirty();
                        chestOption.setPlaySound(x.isChecked());
                    }));
                    this.components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.GRAY + "Loot Sound"));
                    h += 20;

                    // The test button (20 wide) and the sound text field share one row; the field
                    // starts 25 to the right.
                    SoundButton testSound = new SoundButton(posX, h, chestOption);
                    testSound.setTooltipContainer(MatcherConfigGui.this);
                    testSound.setTooltip(Lists.newArrayList(ChatFormatting.AQUA + "Test Sound"));
                    this.components.add(testSound);
                    // The matcher's index is the field id; every edit is passed to setSound.
                    SlicingTextField field = new SlicingTextField(matcher.getIndex(),
                            posX + 25, h, 200, 20, s -> {
                        WynnInvManagerMod.getSettings().markDirty();
                        chestOption.setSound(s);
                    });
                    // Prefilled with the stored sound so the field shows the current value.
                    field.func_146180_a(chestOption.getSound());
                    field.func_146203_f(100);
                    this.components.add(field);
                    // 25 rather than 20 because the 20-tall field gets extra spacing.
                    h += 25;
                }
            }
        }
    }

    /**
     * Reads the sound from the option at click time, so edits in the text field are heard without
     * rebuilding.
     */
    private static class SoundButton extends HoverButton {
        private final ChestOption chestOption;

        SoundButton(int x, int y, ChestOption chestOption) {
            super(-999, x, y, 20, 20, "♫");
            this.chestOption = chestOption;
        }

        @Override
        public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
            // A click that func_146116_c rejects returns false, so it is not reported as handled.
            if(!func_146116_c(mc, mouseX, mouseY))
                return false;
            Utils.playSound(chestOption.getSound());
            return true;
        }
    }

    /**
     * Carries the matcher; the screen's title and the factory's icon come from it. createGui
     * passes this factory in, so getSelfFactory returns the same instance.
     */
    public static class IFactory implements Factory {
        private final MatchTree matcher;

        public IFactory(MatchTree matcher) {
            this.matcher = matcher;
        }

        @Override
        public MatcherConfigGui createGui(GuiScreen parent) {
            return new MatcherConfigGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            return matcher.getDisplayName();
        }

        @Override
        public ItemStack getFactoryIcon() {
            return matcher.getIcon();
        }
    }
}
