/*
 * Edits a regular equipment item inside a build, with the same layout as the crafted editor. Below
 * the shared item and powder header, each identification attribute with formatted text gets a
 * slider over its possible roll values and a label. Selecting a value stores that roll's maximum
 * percent on the item, and the build then updates its stats, its info and its listeners. IFactory
 * lets the sidebar reopen this editor for the same build and item.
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
import io.github.pelrorio.wynninvmanager2.items.instances.regular.RegularEquipmentItem;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;

public class RegularItemEditorGui extends ItemEditorGui {
    private IContents contents;

    public RegularItemEditorGui(BuildEditorGui parent,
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
            // The superclass lays out the header first and leaves h below it.
            super.init(left, width);
            int posX = left + 4;
            Collection<Attribute> attributes = item.getSortedAttributes();
            if (!attributes.isEmpty()) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Identifications"));
                h += 16;
                for (Attribute attribute : attributes) {
                    // Choices come from the base instance's range, while the start position is the
                    // item's own current maximum.
                    Range range = item.getInstance().getRange(attribute);
                    String s = attribute.formatting(range.getMinValue(), range.getMaxValue());
                    if (s == null)
                        continue;
                    List<Range.Probability> probabilities = range.getProbabilities();
                    // Maps each roll value to that roll's maximum percent; a repeated value keeps
                    // the last one put.
                    Map<Integer, Integer> convert = Maps.newHashMap();
                    int[] array = new int[probabilities.size()];
                    for (int i = 0; i < probabilities.size(); i++) {
                        // For an inverted attribute the probabilities are read back to front, so
                        // the slider's order is reversed. Example: with three entries, slot 0
                        // takes index 2 and slot 2 takes index 0.
                        int index = attribute.isInverted() ? array.length - i - 1 : i;
                        // Every probability in this range must be a RollProbability, or the cast
                        // throws ClassCastException.
                        BaseRange.RollProbability roll = (BaseRange.RollProbability) probabilities.get(index);
                        array[i] = roll.getValue();
                        convert.put(roll.getValue(), roll.getMaxPercent());
                    }
                    SlotsSlider slider = new SlotsSlider(posX, h, 100,
                            "Value: %value%", array);
                    slider.setPosition(item.getRange(attribute).getMaxValue());
                    // field_146124_l is true only when there are at least two values to choose
                    // from.
                    slider.field_146124_l = array.length > 1;
                    slider.setHandler(value -> {
                        RegularEquipmentItem instance = (RegularEquipmentItem) item;
                        // A value missing from the map stores 100.
                        int p = convert.getOrDefault(value, 100);
                        instance.setPercent(attribute, p);
                        // Stats are updated before info and before listeners are told, so each
                        // later step sees the new percent.
                        getBuild().updateStats();
                        getBuild().updateInfo();
                        getBuild().onUpdate();
                    });
                    components.add(slider);
                    components.add(new SlicingLabel(posX + 105, h + 6, s));
                    h += 22;
                }
            }
        }
    }

    private class IFactory extends EditorFactory {

        @Override
        public RegularItemEditorGui createGui(GuiScreen parent) {
            // The parent must be a BuildEditorGui; any other screen type makes the cast throw
            // ClassCastException.
            return new RegularItemEditorGui((BuildEditorGui) parent, build, item);
        }
    }
}
