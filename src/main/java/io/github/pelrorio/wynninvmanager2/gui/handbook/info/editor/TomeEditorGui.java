/*
 * Tome items are edited through sliders that write into the TomeItem and then call onEdit.
 * func_73866_w_ runs the base init first and then builds a new IContents with the stored
 * lastDistance. The effect slider starts from the percent stored in the item's JSON data, clamped
 * to 85..115. Each identification slider offers the values from the base instance's range and
 * starts at the item's current maximum.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlotsSlider;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SmartSlider;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.instances.TomeItem;
import io.github.pelrorio.wynninvmanager2.items.tomes.TomeType;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.math.MathHelper;

/**
 * Editor for tomes: a slider for the effect percent (85..115) and one slider per identification
 * over its possible rolls, each roll mapped to a stored percent.
 */
public class TomeEditorGui extends ItemEditorGui{
    /**
     * Null until func_73866_w_ runs; getScroll returns it unchanged.
     */
    private IContents contents;

    public TomeEditorGui(GuiScreen parent, Build build, EquipmentInstance item) {
        super(parent, build, item);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new IContents();
        contents.setDistance(lastDistance);
    }

    @Override
    protected IContents getScroll() {
        return contents;
    }

    @Override
    public IFactory getSelfFactory() {
        return new IFactory();
    }

    /**
     * Runs after every slider change. With no build, it only marks the library dirty; with a
     * build, it runs updateStats, updateInfo and onUpdate in that order.
     */
    private void onEdit() {
        if (build == null) {
            WynnInvManagerMod.getLibrary().markDirty();
        } else {
            build.updateStats();
            build.updateInfo();
            build.onUpdate();
        }
    }

    /**
     * The stored effect percent, read back from the item data where TomeItem writes it.
     */
    private static int getEffectPercent(TomeItem tome, TomeType.Effect effect) {
        // Goes through the "identifications" array and returns the "percent" of the first entry
        // whose "type" equals the effect's internal name. With Gson, a missing "identifications"
        // key makes get return null, and getAsJsonArray then throws NullPointerException.
        for (JsonElement element : tome.getItemData().get("identifications").getAsJsonArray()) {
            if (element.getAsJsonObject().get("type").getAsString().equals(effect.getInternalName())) {
                return element.getAsJsonObject().get("percent").getAsInt();
            }
        }
        // With no matching entry the result is 100, which lies inside the slider's 85..115 range.
        return 100;
    }

    private class IContents extends EditorContents {
        @Override
        protected void init(int left, int width) {
            super.init(left, width);
            int posX = left + 4;
            // The cast throws ClassCastException if item is not a TomeItem.
            final TomeItem tome = (TomeItem) item;
            // A tome type with no effect gets no Effect section, so the identifications start
            // right below the base content.
            final TomeType.Effect effect = tome.getTomeType().getEffect();
            if (effect != null) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Effect"));
                h += 16;
                SmartSlider slider = new SmartSlider(posX, h, 100, 85, 115, "Percent: %value%");
                // The stored percent is clamped into the slider range: 130 puts the slider at 115,
                // and 70 puts it at 85.
                slider.setPosition(MathHelper.func_76125_a(getEffectPercent(tome, effect), 85, 115));
                slider.setHandler(value -> {
                    tome.setEffectPercent(value);
                    onEdit();
                });
                components.add(slider);
                // Living reads its text on every draw, so the line follows slider changes. It
                // compares the tome's current effect maximum with the base instance's.
                components.add(new SlicingLabel.Living(posX + 105, h + 6,
                        () -> ChatFormatting.GRAY + "Add " + effect.analyzing(tome.getTomeEffectRange().getMaxValue(),
                                tome.getInstance().getTomeEffectRange().getMaxValue())));
                // The effect row takes 26 px, compared with 22 for an identification row.
                h += 26;
            }

            //Identifications
            Collection<Attribute> attributes = item.getSortedAttributes();
            if (!attributes.isEmpty()) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Identifications"));
                h += 16;
                for (Attribute attribute : attributes) {
                    Range range = item.getInstance().getRange(attribute);
                    String s = attribute.formatting(range.getMinValue(), range.getMaxValue());
                    // A null format means the attribute is not shown, so it gets no slider or
                    // label.
                    if (s == null)
                        continue;
                    List<Range.Probability> probabilities = range.getProbabilities();
                    Map<Integer, Integer> convert = Maps.newHashMap();
                    int[] array = new int[probabilities.size()];
                    for (int i = 0; i < probabilities.size(); i++) {
                        // As in the regular editor: inverted attributes run the slider the other
                        // way, and each value maps to the highest percent that gives it.
                        int index = attribute.isInverted() ? array.length - i - 1 : i;
                        // Every probability must be a RollProbability, or the cast throws
                        // ClassCastException.
                        BaseRange.RollProbability roll = (BaseRange.RollProbability) probabilities.get(index);
                        array[i] = roll.getValue();
                        convert.put(roll.getValue(), roll.getMaxPercent());
                    }
                    SlotsSlider slider = new SlotsSlider(posX, h, 100, "Value: %value%", array);
                    slider.setPosition(item.getRange(attribute).getMaxValue());
                    // field_146124_l is GuiButton's enabled flag; a slider with only one possible
                    // roll stays disabled.
                    slider.field_146124_l = array.length > 1;
                    slider.setHandler(value -> {
                        // A value that is missing from convert stores 100.
                        tome.setPercent(attribute, convert.getOrDefault(value, 100));
                        onEdit();
                    });
                    components.add(slider);
                    components.add(new SlicingLabel(posX + 105, h + 6, s));
                    // Each identification row takes 22 px: the 100 px slider with its label at x +
                    // 105 and y + 6.
                    h += 22;
                }
            }
        }
    }

    /**
     * The new screen edits the same build and item.
     */
    private class IFactory extends EditorFactory{
        @Override
        public TomeEditorGui createGui(GuiScreen parent) {
            // The new screen edits the same build and item.
            return new TomeEditorGui(parent, build, item);
        }
    }
}
