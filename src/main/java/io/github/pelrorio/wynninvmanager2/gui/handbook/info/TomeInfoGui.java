/*
 * Shows a handbook page for a tome as one scrolling column: the item, its category, its tome
 * effect, its identifications with their roll ranges, the cost of each identification, and a
 * button that opens an item editor. Each time the screen is initialised, a fresh TomeContents
 * scroll is built and set back to the last scroll distance, and getScroll hands that scroll to the
 * base screen. TomeContents.init places every row at the shared height counter h and then advances
 * h by that row's height, so the position of each section depends on the sections above it.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.InfoButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.ClickHoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor.ItemEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.items.tomes.Tome;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.client.gui.GuiScreen;

public class TomeInfoGui extends EquipmentInfoGui<Tome> {
    /**
     * Replaced on every init and null until the first one, so getScroll must not be relied on
     * before init has run.
     */
    private TomeContents contents;

    public TomeInfoGui(GuiScreen parent, Tome item){
        super(parent, item);
    }

    /**
     * Builds the base screen first, then creates a new scroll and carries over lastDistance so the
     * rebuilt screen keeps its scroll position.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new TomeContents();
        contents.setDistance(lastDistance);
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    /**
     * The tome itself is returned as the factory for this page.
     */
    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return item;
    }

    /**
     * Scroll body for the tome's details: init receives the scroll's left edge and width, and h
     * holds the y offset of the next row.
     */
    private class TomeContents extends Contents {
        @Override
        protected void init(int left, int width) {
            int posX;
            posX = left + 4;
            // h restarts at 4 on each init, and every later row is placed at the current h.
            h = 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Item"));
            h += 16;
            GameItemButton itemButton = new GameItemButton(0, posX, h, 24, item);
            itemButton.setTooltipContainer(TomeInfoGui.this);
            components.add(itemButton);
            // The living label takes a supplier, so its text comes from getItemName rather than
            // from a fixed string.
            components.add(new SlicingLabel.Living(posX + 29, h + 8, this::getItemName));
            h += 32;

            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Category"));
            h += 20;
            // The icon is drawn 5 px above the text row so it lines up with the label placed at
            // posX + 20.
            components.add(new SlicingIcon(posX, h - 5, item.getType().getIcon(), item.getType().getIconText()));
            components.add(new SlicingLabel(posX + 20, h, item.getTomeType().getDisplayName() + " (" + item.getType().getCategory() + ")"));
            h += 20;

            // Only tome types that have an effect get this section; a null effect skips it along
            // with its 28 px of height.
            TomeType.Effect effect = item.getTomeType().getEffect();
            if (effect != null){
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Tome Effect"));
                h += 16;
                InfoButton button = new InfoButton(posX, h);
                button.setTooltipContainer(TomeInfoGui.this);
                BaseRange range = item.getTomeEffectRange();
                int base = range.getBaseValue();
                int min = range.getMinValue();
                int max = range.getMaxValue();
                String name = effect.getTranslateName();
                // A range whose min equals max cannot roll, so the tooltip shows one value instead
                // of base, min, max and expected figures.
                if (min == max) {
                    button.setTooltip(Lists.newArrayList(name, ChatFormatting.DARK_GRAY + "Constant Attribute", "",
                            ChatFormatting.GOLD + "Value: " +
                                    effect.getPrefixColor(min) + Utils.sign(min) + effect.getSuffix()
                    ));
                } else {
                    String dyn = ChatFormatting.DARK_GRAY + "Random Attribute";
                    String baseString = ChatFormatting.GOLD + "Base: " + effect.getPrefixColor(base) + Utils.sign(base) + effect.getSuffix();
                    // The probability is scaled to a percent with two decimals, so a chance of
                    // 0.125 shows as (12.50%).
                    String maximum = ChatFormatting.GOLD + "Max: " + effect.getPrefixColor(max) + Utils.sign(max) + effect.getSuffix()
                            + (ChatFormatting.AQUA + String.format(" (%.2f", 100D * range.getProbability(max)) + "%)");
                    String minimum = ChatFormatting.GOLD + "Min: " + effect.getPrefixColor(min) + Utils.sign(min) + effect.getSuffix()
                            + (ChatFormatting.AQUA + String.format(" (%.2f", 100D * range.getProbability(min)) + "%)");
                    // The expected value is the sum of value × chance over every possible roll;
                    // for rolls 1 and 2 at chance 0.5 each it is 1.5, shown as +1.5.
                    double expectValue = range.getProbabilities().stream()
                            .map(v -> v.getValue() * v.getChance())
                            .reduce(0D, Double::sum);
                    // A plus sign is added only for positive values; negatives get their minus
                    // from String.format, and zero shows as 0.0 with no sign.
                    String expect = ChatFormatting.GOLD + "Expect: " + effect.getPrefixColor(expectValue)
                            + (expectValue > 0 ? "+" : "") + String.format("%.1f", expectValue) + effect.getSuffix();
                    button.setTooltip(Lists.newArrayList(name, dyn, "", baseString, minimum, maximum, expect));
                }
                components.add(button);
                // The label beside the info button shows the range text from effect.formatting,
                // and the whole row takes 28 px.
                components.add(new SlicingLabel(posX + 25, h + 6, effect.formatting(min, max)));
                h += 28;
            }

            //Identifications
            Collection<Attribute> attributes = item.getSortedAttributes();
            // The header and all rows are skipped when the tome has no sorted attributes.
            if (!attributes.isEmpty()) {
                components.add(new SlicingLabel(posX, h,  ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Identifications"));
                h += 16;
                for(Attribute attribute : attributes){
                    InfoButton button = new InfoButton(posX, h);
                    button.setTooltipContainer(TomeInfoGui.this);
                    BaseRange range = item.getRange(attribute);
                    int base = range.getBaseValue();
                    int min = range.getMinValue();
                    int max = range.getMaxValue();
                    // Percent attributes get a gold (%) marker after their name in the tooltip
                    // title.
                    String name = attribute.getTranslateName() + (attribute.getSuffix().equals("%") ?
                            ChatFormatting.GOLD + " (%)" : "");
                    // Uses the same constant-versus-random split as the tome effect above, with
                    // the attribute's own colour, sign and suffix.
                    if (min == max) {
                        button.setTooltip(Lists.newArrayList(name, ChatFormatting.DARK_GRAY + "Constant Attribute", "",
                                ChatFormatting.GOLD + "Value: " +
                                        attribute.getPrefixColor(min) + Utils.sign(min) + attribute.getSuffix()
                        ));
                    } else {
                        String dyn = ChatFormatting.DARK_GRAY + "Random Attribute";
                        String baseString = ChatFormatting.GOLD + "Base: " + attribute.getPrefixColor(base) + Utils.sign(base) + attribute.getSuffix();
                        String maximum = ChatFormatting.GOLD + "Max: " + attribute.getPrefixColor(max) + Utils.sign(max) + attribute.getSuffix()
                                + (ChatFormatting.AQUA + String.format(" (%.2f", 100D * range.getProbability(max)) + "%)");
                        String minimum = ChatFormatting.GOLD + "Min: " + attribute.getPrefixColor(min) + Utils.sign(min) + attribute.getSuffix()
                                + (ChatFormatting.AQUA + String.format(" (%.2f", 100D * range.getProbability(min)) + "%)");
                        double expectValue = range.getProbabilities().stream()
                                .map(v -> v.getValue() * v.getChance())
                                .reduce(0D, Double::sum);
                        String expect = ChatFormatting.GOLD + "Expect: " + attribute.getPrefixColor(expectValue)
                                + (expectValue > 0 ? "+" : "") + String.format("%.1f", expectValue) + attribute.getSuffix();
                        button.setTooltip(Lists.newArrayList(name, dyn, "", baseString, minimum, maximum, expect));
                    }
                    components.add(button);
                    components.add(new SlicingLabel(posX + 25, h + 6,  attribute.formatting(min, max)));
                    // Each identification row takes 20 px, and 8 more are added after the last
                    // one.
                    h += 20;
                }
                h += 8;
            }

            //Identification price
            components.add(new SlicingLabel(posX, h,  ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Identification Cost"));
            h += 15;
            // getIdentifyCost(i - 1) is shown under label i. The loop ends at the first cost that
            // is zero, negative or above MAX_ROLL_COST (28 × 262144).
            int cost = item.getIdentifyCost(0);
            for(int i = 1; cost > 0 && cost <= EquipmentItem.MAX_ROLL_COST; i++){
                HoverButton button = new HoverButton(0, posX, h, 20, 20, ChatFormatting.GREEN + "" + i);
                String text = ChatFormatting.GRAY + "";
                // The tooltip splits cost into base-64 places: 262144 is 64³, 4096 is 64² and 64
                // is 64¹. For 300000 this gives 1, 9, 15 and 32, each followed by its own unit
                // text, and places larger than the cost are omitted.
                if (cost >= 262144) text += (cost / 262144) + "stx ";
                if (cost >= 4096) text += ((cost % 262144) / 4096) + "¼² ";
                if (cost >= 64) text += ((cost % 4096) / 64) + "²½ ";
                text += (cost % 64) + "²";
                button.setTooltipContainer(TomeInfoGui.this);
                button.setTooltip(Lists.newArrayList(ChatFormatting.GOLD + "Price", text));
                components.add(button);

                // The label beside the button shows the whole cost, not split into places,
                // formatted by Utils.formatNumbers.
                String price = ChatFormatting.GREEN + Utils.formatNumbers(cost) + " ²";
                components.add(new SlicingLabel(posX + 25, h + 6, price));
                h += 20;
                // Reads the next cost; a zero, negative or too-large value ends the list.
                cost = item.getIdentifyCost(i);
            }
            h += 6;
            // item button
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Inventory Item"));
            h += 16;
            ClickHoverButton button = new ClickHoverButton(0, posX, h, 20, 20, "+");
            button.setTooltipContainer(TomeInfoGui.this);
            button.setTooltip(Collections.singletonList(ChatFormatting.GREEN + "Click to create new inventory item"));
            // The editor is built from the tome's MAX instance with no build attached;
            // ItemEditorGui.of returns null for an instance type it does not handle, and then the
            // click does nothing.
            button.setHandler((b, key) -> {
                ItemEditorGui gui = ItemEditorGui.of(TomeInfoGui.this, item.getInstanceItem(InstanceItem.ItemMode.MAX));
                if (gui != null) {
                    // Switches the client to the new editor screen, with this page as its parent.
                    field_146297_k.func_147108_a(gui);
                }
            });
            components.add(button);
            components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.GREEN + "Click to create"));
            // The last row leaves 24 px below the button.
            h += 24;
        }
    }
}
