/*
 * Edits a crafted equipment instance. On top of the shared item and powder rows, it adds a
 * base-damage slider for crafted weapons and one slot slider per identification. Each slider
 * writes its value back into the item. It then either marks the library dirty, when no build is
 * attached, or has the attached build recalculate and fire its update. The scroll is rebuilt on
 * every init with the previous scroll distance, and IFactory recreates the editor with the same
 * build and item.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor;

import com.google.common.collect.Maps;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlotsSlider;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SmartSlider;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.items.instances.crafted.CraftedEquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.instances.crafted.CraftedWeaponItem;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;

public class CraftedItemEditorGui extends ItemEditorGui{
    private IContents contents;

    public CraftedItemEditorGui(GuiScreen parent, Build build, EquipmentInstance item) {
        super(parent, build, item);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // A new scroll is made on each init, and lastDistance is restored so the view does not
        // jump back to the top.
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

    private class IContents extends EditorContents {
        @Override
        protected void init(int left, int width) {
            // The base rows go first and leave h below them, so the rows added here continue from
            // that height.
            super.init(left, width);
            int posX = left + 4;
            if (item instanceof CraftedWeaponItem) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Base Damage"));
                h += 16;
                final CraftedWeaponItem weapon = (CraftedWeaponItem) item;
                // The slider bounds come from the recipe's min and max states, and it starts at
                // the weapon's current base value.
                int min = weapon.getRecipe().getMinState();
                int max = weapon.getRecipe().getMaxState();
                SmartSlider slider = new SmartSlider(posX, h, 100, min, max, "Value: %value%");
                slider.setPosition(weapon.getBaseValue());
                // A recipe whose min equals max has only one value, so the slider is disabled.
                slider.field_146124_l = max > min;
                slider.setHandler(value -> {
                    weapon.setBaseValue(value);
                    // A standalone item lives in the library, which only needs saving; an item
                    // inside a build changes that build, so the build recalculates stats and info
                    // and then fires its update.
                    if (build == null) {
                        WynnInvManagerMod.getLibrary().markDirty();
                    } else {
                        build.updateStats();
                        build.updateInfo();
                        build.onUpdate();
                    }
                });
                components.add(slider);
                String range = min + "-" + max;
                String s = ChatFormatting.GOLD + "✣ Base Damage: " + range;
                components.add(new SlicingLabel(posX + 105, h + 6, s));
                h += 26;
            }

            //Identifications
            Collection<Attribute> attributes = item.getSortedAttributes();
            if (!attributes.isEmpty()) {
                components.add(new SlicingLabel(posX, h,  ChatFormatting.GOLD + "Identifications"));
                h += 16;
                for(Attribute attribute : attributes){
                    Range range = item.getInstance().getRange(attribute);
                    String s = attribute.formatting(range.getMinValue(), range.getMaxValue());
                    // Attributes whose range gives no formatted text are left out and take no row.
                    if (s == null) {
                        continue;
                    }
                    List<Range.Probability> probabilities = range.getProbabilities();
                    // convert maps each roll value to the running chance of that value and every
                    // value listed before it; for rolls 1, 2, 3 with chances 0.25, 0.5, 0.25 it
                    // holds 1→0.25, 2→0.75 and 3→1.0.
                    Map<Integer, Double> convert = Maps.newHashMap();
                    int[] array = new int[probabilities.size()];
                    double chance = 0D;
                    for (int i = 0; i < probabilities.size(); i++) {
                        Range.Probability roll = probabilities.get(i);
                        chance += roll.getChance();
                        array[i] = roll.getValue();
                        convert.put(roll.getValue(), chance);
                    }
                    SlotsSlider slider = new SlotsSlider(posX, h, 100 , "Value: %value%", array);
                    // The slider starts on the maximum of the item's range for this attribute.
                    slider.setPosition(item.getRange(attribute).getMaxValue());
                    // Only ranges with more than one possible value can be moved.
                    slider.field_146124_l = array.length > 1;
                    slider.setHandler(value -> {
                        // item is cast to CraftedEquipmentItem, so this editor must only be given
                        // instances of that class.
                        CraftedEquipmentItem instance = (CraftedEquipmentItem) item;
                        // The chosen value is stored as its running chance; a value missing from
                        // convert stores 0.
                        double p = convert.getOrDefault(value, 0D);
                        instance.setPercent(attribute, p);
                        if (build == null) {
                            WynnInvManagerMod.getLibrary().markDirty();
                        } else {
                            build.updateStats();
                            build.updateInfo();
                            build.onUpdate();
                        }
                    });
                    components.add(slider);
                    components.add(new SlicingLabel(posX + 105, h + 6, s));
                    h += 22;
                }
            }
        }
    }

    /**
     * Recreates this editor around the same build and item under the given parent screen.
     */
    private class IFactory extends EditorFactory{
        @Override
        public CraftedItemEditorGui createGui(GuiScreen parent) {
            return new CraftedItemEditorGui(parent, build, item);
        }
    }
}
