/*
 * Edits a crafted equipment item inside a build. Below the shared item and powder header laid out
 * by EditorContents, it adds one slider and one label per identification attribute that yields
 * formatted text. Moving a slider turns the chosen roll value into a cumulative probability,
 * stores it as the item's percent for that attribute, and then has the build update its stats, its
 * info and its listeners. IFactory lets the sidebar reopen this editor for the same build and
 * item.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder.editor;

import com.google.common.collect.Maps;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.BuildEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlotsSlider;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.instances.crafted.CraftedEquipmentItem;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;

public class CraftedItemEditorGui extends ItemEditorGui {
    private IContents contents;

    public CraftedItemEditorGui(BuildEditorGui parent,
                                Build build,
                                EquipmentInstance item) {
        super(parent, build, item);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Rebuilt on every init so the rows follow the item's current attributes and ranges.
        contents = new IContents();
    }

    @Override
    protected IContents getScroll() {
        return contents;
    }

    @Override
    public IFactory getSelfFactory() {
        return new IFactory();
    }

    private class IContents extends EditorContents {
        @Override
        protected void init(int left, int width) {
            // The superclass lays out the header first and leaves h below it, so the
            // identification rows continue from there.
            super.init(left, width);
            int posX = left + 4;
            Collection<Attribute> attributes = item.getSortedAttributes();
            if (!attributes.isEmpty()) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Identifications"));
                h += 16;
                for (Attribute attribute : attributes) {
                    Range range = item.getInstance().getRange(attribute);
                    String s = attribute.formatting(range.getMinValue(), range.getMaxValue());
                    // An attribute with no formatted text gets neither a slider nor a label, and
                    // no vertical space.
                    if (s == null)
                        continue;
                    List<Range.Probability> probabilities = range.getProbabilities();
                    // Maps each roll value to the running total of chances up to and including it.
                    // Example: values 1, 2, 3 with chances 0.2, 0.5, 0.3 give {1: 0.2, 2: 0.7, 3:
                    // 1.0}. If a value repeats, the later, larger total replaces the earlier one.
                    Map<Integer, Double> convert = Maps.newHashMap();
                    int[] array = new int[probabilities.size()];
                    double chance = 0;
                    for (int i = 0; i < probabilities.size(); i++) {
                        Range.Probability roll = probabilities.get(i);
                        chance += roll.getChance();
                        array[i] = roll.getValue();
                        convert.put(roll.getValue(), chance);
                    }
                    SlotsSlider slider = new SlotsSlider(posX, h, 100,
                            "Value: %value%", array);
                    // The slider starts at the item's own current maximum, while its choices come
                    // from the base instance's range.
                    slider.setPosition(item.getRange(attribute).getMaxValue());
                    // field_146124_l is true only when there are at least two values to choose
                    // from.
                    slider.field_146124_l = array.length > 1;
                    slider.setHandler(value -> {
                        CraftedEquipmentItem instance = (CraftedEquipmentItem) item;
                        // A value missing from the map stores 0.0.
                        double p = convert.getOrDefault(value, 0.0);
                        instance.setPercent(attribute, p);
                        // Stats are updated before info and before listeners are told, so each
                        // later step sees the new percent.
                        getBuild().updateStats();
                        getBuild().updateInfo();
                        getBuild().onUpdate();
                    });
                    components.add(slider);
                    components.add(new SlicingLabel(posX + 105, h + 6, s));
                    // Each attribute row takes 22 units of height.
                    h += 22;
                }
            }
        }
    }

    private class IFactory extends EditorFactory {

        @Override
        public CraftedItemEditorGui createGui(GuiScreen parent) {
            // The parent must be a BuildEditorGui; any other screen type makes the cast throw
            // ClassCastException.
            return new CraftedItemEditorGui((BuildEditorGui) parent, build, item);
        }
    }
}
