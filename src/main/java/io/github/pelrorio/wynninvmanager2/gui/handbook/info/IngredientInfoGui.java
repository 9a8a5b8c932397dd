/*
 * Shows a handbook page for one ingredient: its identification ranges with tooltips that give
 * probabilities, and a 3-by-5 grid of how it affects the crafting slots around it. Each setup call
 * rebuilds the Contents scroll and carries lastDistance into it. For a CustomItem, setup also adds
 * a delete button and a rename field left of bar and moves bar further left. The key, click, tick
 * and draw handlers act on the field only when it exists, and an edit that changes its value is
 * written to the item at once and marks the library dirty.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import com.google.common.collect.Lists;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ItemInfoGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.ItemStackButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.utils.Position;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.item.ItemStack;

import static com.mojang.realmsclient.gui.ChatFormatting.*;

public class IngredientInfoGui extends ItemInfoGui<Ingredient> {
    /**
     * Drawn by drawContent 20 pixels left of bar, which after setup is the rename field's left
     * edge.
     */
    private static final ItemStack RENAME = Utils.getItem("minecraft:name_tag");
    private static final ItemStack SLOT = Utils.getItem("minecraft:air");
    /**
     * Lets func_146284_a tell the delete button apart from the id 0 that every other button made
     * here uses.
     */
    private static final int DELETE_ID = -5000;
    private Contents contents;
    /**
     * Created only when item is a CustomItem, which is what makes the cast in the key handler
     * valid; it is kept across setup calls.
     */
    private GuiTextField rename;

    /**
     * Private; instances come from of.
     */
    private IngredientInfoGui(GuiScreen parent, Ingredient item) {
        super(parent, item);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new Contents();
        contents.setDistance(lastDistance);
        if (item instanceof CustomItem) {
            // With bar at 300, the delete button spans 278 to 297, the field starts at 139 and is
            // 135 wide, and bar ends at 139, so drawContent puts the name tag at 119.
            HoverButton delete = new HoverButton(DELETE_ID, bar - 22, 5, 20, 20, RED + "-");
            delete.setTooltipContainer(this);
            delete.setTooltip(Lists.newArrayList(RED + "Delete Custom Item"));
            field_146292_n.add(delete);
            bar -= 22;

            // On a later setup call the field already exists, so the typed text is carried over
            // instead of going back to the stored display name.
            String text = rename == null ? item.getDisplayName() : rename.func_146179_b();
            rename = new GuiTextField(0, Utils.getFontRenderer(), bar - 139, 7, 135, 16);
            rename.func_146180_a(text);
            rename.func_146195_b(false);
            rename.func_146205_d(true);
            bar -= 139;
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        if (rename != null) {
            rename.func_146178_a();
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        super.func_73869_a(typedChar, keyCode);
        if (rename != null) {
            // Both texts are compared exactly, so an edit that only changes letter case is also
            // written to the item.
            String last = rename.func_146179_b();
            rename.func_146201_a(typedChar, keyCode);
            String current = rename.func_146179_b();
            // Only a change writes to the item, so a key that leaves the value as it was does not
            // mark the library dirty.
            if (!last.equals(current)) {
                ((CustomItem) item).setDisplayName(rename.func_146179_b());
                WynnInvManagerMod.getLibrary().markDirty();
            }
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Delete removes the entry by item name from CustomItem.Library, marks the library dirty
        // and reports in chat. If the parent is a HandbookBaseGui it is refreshed before it is
        // passed to func_147108_a.
        if (item instanceof CustomItem && button.field_146127_k == DELETE_ID) {
            CustomItem.Library.remove(item.getName());
            WynnInvManagerMod.getLibrary().markDirty();
            Utils.sendMessage(GREEN + "Deleted item " + item.getFormattedDisplayName());
            GuiScreen direct = parent;
            if (direct instanceof HandbookBaseGui) {
                ((HandbookBaseGui) direct).refresh();
            }
            field_146297_k.func_147108_a(direct);
        } else {
            super.func_146284_a(button);
        }
    }

    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        super.func_73864_a(x, y, button);
        if (rename != null) {
            rename.func_146192_a(x, y, button);
        }
    }

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        super.drawContent(mouseX, mouseY, partialTicks);
        if (item instanceof CustomItem && rename != null) {
            this.field_146296_j.func_180450_b(RENAME, bar - (20), 7);
            rename.func_146194_f();
        }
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
        return item.getFormattedDisplayName();
    }

    private class Contents extends InfoContents {
        @Override
        protected String getItemName() {
            return item.getFormattedDisplayName();
        }

        @Override
        protected void init(int left, int width) {
            super.init(left, width);
            int posX = left + 4;
            Map<Attribute, Range> attributes = item.getAttributes();
            if (!attributes.isEmpty()) {
                components.add(new SlicingLabel(posX, h, GOLD + "" + BOLD + "Identifications"));
                h += 15;

                // The order comes from getSortedAttributes but each range is read from
                // getAttributes, so every sorted attribute needs an entry in that map.
                for (Attribute attribute : item.getSortedAttributes()) {
                    Range range = attributes.get(attribute);
                    int min = range.getMinValue();
                    int max = range.getMaxValue();
                    HoverButton button = new HoverButton(0, posX, h, 20, 20, WHITE + "" + BOLD + "i");
                    button.setTooltipContainer(IngredientInfoGui.this);
                    // The title gets a gold " (%)" only when the suffix is exactly "%".
                    List<String> tooltip = Lists.newArrayList(
                            attribute.getTranslateName() +
                                    (attribute.getSuffix().equals("%") ? GOLD + " (%)" : "")
                    );
                    // Equal bounds mean one fixed value, so no probabilities are shown.
                    if (min == max) {
                        tooltip.add(DARK_GRAY + "Constant Attribute");
                        tooltip.add("");
                        tooltip.add(GOLD + "Value: " + attribute.getPrefixColor(min) + Utils.sign(min) + attribute.getSuffix());
                    } else {
                        List<Range.Probability> values = range.getProbabilities();
                        tooltip.add(DARK_GRAY + "Random Attribute");
                        tooltip.add("");
                        // Chances print as percentages with two decimals, so a chance of 0.25
                        // shows "(25.00%)".
                        tooltip.add(GOLD + "Min: " + attribute.getPrefixColor(min) + Utils.sign(min) + attribute.getSuffix() + AQUA + String.format(" (%.2f", 100D * range.getProbability(min)) + "%)");
                        // Medium is the middle entry of getProbabilities and is shown only when
                        // there are more than two; with five entries it is index 2.
                        if (values.size() > 2) {
                            Range.Probability medium = values.get(values.size() / 2);
                            int m = medium.getValue();
                            tooltip.add(GOLD + "Medium: " + attribute.getPrefixColor(m) + Utils.sign(m) + attribute.getSuffix() + AQUA + String.format(" (%.2f", 100D * medium.getChance()) + "%)");
                        }
                        tooltip.add(GOLD + "Max: " + attribute.getPrefixColor(max) + Utils.sign(max) + attribute.getSuffix() + AQUA + String.format(" (%.2f", 100D * range.getProbability(max)) + "%)");
                        // The expectation is the sum of value times chance: values 1, 2 and 3 at a
                        // third each give 2.0, shown as "+2.0". Zero gets no sign, and a negative
                        // value keeps the minus that format adds.
                        double expectValue = values.stream().map(v -> v.getValue() * v.getChance()).reduce(0d, Double::sum);
                        tooltip.add(GOLD + "Expect: " + attribute.getPrefixColor(expectValue) + (expectValue > 0 ? "+" : "") + String.format("%.1f", expectValue) + attribute.getSuffix());
                    }
                    button.setTooltip(tooltip);
                    components.add(button);
                    components.add(new SlicingLabel(posX + 25, h + 6, attribute.formatting(min, max)));
                    h += 20;
                }
                h += 6;
            }
            Map<Position, Integer> modifierMap = item.getModifierMap();
            if (!modifierMap.isEmpty()) {
                components.add(new SlicingLabel(posX, h, GOLD + "" + BOLD + "Position Modifier Map"));
                h += 16;
                // x runs over 3 columns (-1 to 1) and y over 5 rows (-2 to 2), with 32-pixel cells
                // and 4-pixel gaps, a step of 36; cell (1, -2) lands at posX + 72 and h.
                int size = 32;
                for (int x = -1; x <= 1; x++) {
                    for (int y = -2; y <= 2; y++) {
                        int buttonX = posX + (x + 1) * (size + 4);
                        int buttonY = h + (y + 2) * (size + 4);
                        if (x == 0 && y == 0) {
                            GameItemButton button = new GameItemButton(0, buttonX, buttonY, size, item);
                            button.setTooltipContainer(IngredientInfoGui.this);
                            components.add(button);
                        } else {
                            // A position missing from the map counts as 0, and in that case false
                            // is passed as the second argument of getEffectiveLabel.
                            int effectiveness = modifierMap.getOrDefault(new Position(x, y), 0);
                            String text = CraftingIngredient.getEffectiveLabel(effectiveness, effectiveness != 0);
                            EffectivenessButton button = new EffectivenessButton(buttonX, buttonY, size, text);
                            button.setTooltipContainer(IngredientInfoGui.this);
                            button.setTooltip(Lists.newArrayList(GOLD + "Slot Effectiveness", text));
                            button.setBackgroundColor(0x000000);
                            button.setHoverColor(0x000000);
                            components.add(button);
                        }
                    }
                }
                // Five rows of 36 plus 4 gives 184; it is written with 32, so it has to change
                // along with size.
                h += 5 * (32 + 4) + 4;
            }
        }
    }

    /**
     * A slot-sized button that shows the SLOT stack with centred text and remembers its layout y
     * so the scroll can move it.
     */
    private static class EffectivenessButton extends ItemStackButton implements SlicingComponent {
        private final int posY;
        private final String text;

        public EffectivenessButton(int x, int y, int size, String text) {
            super(0, x, y, size, SLOT);
            this.text = text;
            // Kept apart from field_146129_i so that each updateRelativeY sets the drawn y from
            // the layout value and the offsets never add up; layout y 200 with relativeY -50 gives
            // 150.
            this.posY = y;
        }

        @Override
        public void updateRelativeY(int relativeY) {
            this.field_146129_i = posY + relativeY;
        }

        @Override
        public void draw(Minecraft mc, int mouseX, int mouseY) {
            func_146112_a(mc, mouseX, mouseY);
        }

        @Override
        public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
            super.func_146112_a(mc, mouseX, mouseY);
            if (text != null) {
                // The text is centred across the width: with x 100, width 32 and text 10 wide it
                // starts at 111. Its top sits at the vertical middle.
                int textX = field_146128_h + field_146120_f / 2;
                int textY = field_146129_i + field_146121_g / 2;
                int w = Utils.getFontRenderer().func_78256_a(text);
                textX -= w / 2;
                Utils.getFontRenderer().func_175063_a(text, textX, textY, 0xFFFFFF);
            }
        }
    }

    /**
     * The only way to create this screen, since the constructor is private.
     */
    public static IngredientInfoGui of(GuiScreen parent, Ingredient item) {
        return new IngredientInfoGui(parent, item);
    }
}
