/*
 * Adds attribute-based searching to the advanced dictionary. The constructor registers one shared
 * SorterFactory under every attribute name, plus a separate factory under SKILL_POINT_SUM.
 * AttributeScroll lays out the matching index buttons grouped by attribute group, with a sidebar
 * anchor per group. Picking entries feeds AdvanceBundle's queue, which looks names up in
 * factoryMap, so the names given to indexGroup.add must match the keys registered here. Subclasses
 * supply the item type, its library and the concrete scroll.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.AttributeHolder;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiScreen;

public abstract class AttributeDictionaryGui<T extends GameItem & AttributeHolder> extends AdvancedDictionaryGui<T> {
    private static final String SP_SUM = "SKILL_POINT_SUM";
    public AttributeDictionaryGui(GuiScreen parent) {
        super(parent);
        SorterFactory<T> factory = new SorterFactory<T>() {
            @Override
            public Comparator<T> getComparator(String name, boolean desc) {
                Attribute attribute = Attribute.getAttributeByName(name);
                if (attribute != null) {
                    // desc compares maximum values, otherwise minimum values. The sign is 1 when
                    // isInverted equals desc. A normal attribute with desc orders larger maxima
                    // first (-1 times compare), and with desc false orders smaller minima first;
                    // an inverted attribute flips both.
                    return (item1, item2) -> {
                        Range r1 = item1.getRange(attribute);
                        Range r2 = item2.getRange(attribute);
                        int v1 = desc ? r1.getMaxValue() : r1.getMinValue();
                        int v2 = desc ? r2.getMaxValue() : r2.getMinValue();
                        return (attribute.isInverted() == desc ? 1 : -1) * Integer.compare(v1, v2);
                    };
                }
                // A name that matches no attribute yields null, which AdvanceBundle skips.
                return null;
            }

            @Override
            public Predicate<T> getPredicate(String name, boolean desc) {
                Attribute attribute = Attribute.getAttributeByName(name);
                if (attribute != null) {
                    // Keeps items whose range for the attribute is not exactly 0..0; desc has no
                    // effect here.
                    return i -> {
                        Range range = i.getRange(attribute);
                        return range.getMinValue() != 0 || range.getMaxValue() != 0;
                    };
                }
                return null;
            }
        };
        for (Attribute attribute : Attribute.getAttributes()) {
            factoryMap.put(attribute.getName(), factory);
        }
        factoryMap.put(SP_SUM, new SorterFactory<T>() {
            @Override
            public Comparator<T> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    int v1 = sum(item1, desc);
                    int v2 = sum(item2, desc);
                    // Unlike the per-attribute comparator, this ignores inversion: desc puts
                    // larger sums first.
                    return (desc ? -1 : 1) * Integer.compare(v1, v2);
                };
            }

            @Override
            public Predicate<T> getPredicate(String name, boolean desc) {
                return i -> {
                    // Items whose bonuses cancel out, such as +3 and -3, sum to 0 and are filtered
                    // out like items with none.
                    return sum(i, desc) != 0;
                };
            }

            private int sum(T item, boolean desc) {
                // Adds the range of each skill point's bonus attribute, taking maxima for desc and
                // minima otherwise. For example, ranges 1..3 and -2..0 sum to 3 with desc and -1
                // without.
                return SkillPoint.getSkillPoints().stream()
                        .map(x -> item.getRange(x.getBonusAttribute()))
                        .mapToInt(r -> desc ? r.getMaxValue() : r.getMinValue())
                        .sum();
            }
        });
    }

    @Override
    protected abstract AttributeScroll getOptionScroll();

    @Override
    public boolean hasSidebar() {
        return true;
    }

    public class AttributeScroll extends OptionScroll {
        public AttributeScroll() {
            super();
        }

        @Override
        protected void initContents(int left, int width) {
            // h is the running y offset. Each group gets a 4-pixel gap then a 14-pixel header, and
            // each option row takes 20 pixels with its label at x + 22, y + 6.
            int posX = left + 4;
            List<Attribute> attributes = Lists.newArrayList(Attribute.getAttributes());
            Attribute.sortAttributes(attributes);
            Attribute.Group group = null;
            for (Attribute attribute : attributes) {
                // A header and anchor are emitted whenever the attribute's group differs from the
                // previous one, including the first attribute while group is still null. The
                // header's tooltip lists every attribute of the group, sorted, marking percent
                // ones with (%).
                if (group == null || group != attribute.getGroup()) {
                    String text = "Attribute (" + attribute.getGroup().getDisplayName() + ")";
                    ArrayList<String> tooltip = Lists.newArrayList(ChatFormatting.LIGHT_PURPLE + text);
                    List<Attribute> keys = Lists.newArrayList(attribute.getGroup().getAttributes());
                    Attribute.sortAttributes(keys);
                    for (Attribute key : keys) {
                        String name = key.getTranslateName() + (key.getSuffix().equals("%") ? ChatFormatting.GOLD + " (%)" : "");
                        tooltip.add(ChatFormatting.GREEN + " - " + name);
                    }
                    h += 4;
                    // The anchor stores h after the 4-pixel gap, so clicking it scrolls to the
                    // group's header.
                    sidebars.add(new AnchorButton(attribute.getGroup().getIcon(), h, tooltip));
                    components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + text));
                    h += 14;
                    // The skill_point group gets an extra SKILL_POINT_SUM row right under its
                    // header, before its own attributes.
                    if (attribute.getGroup().getName().equals("skill_point")) {
                        components.add(indexGroup.add(SP_SUM, posX, h));
                        String name = ChatFormatting.GOLD + "Skill Points (Sum)";
                        components.add(new SlicingLabel(posX + 22, h + 6, name));
                        h += 20;
                    }
                }
                group = attribute.getGroup();
                // The name passed to indexGroup.add is the key the queue carries back into
                // factoryMap.
                components.add(indexGroup.add(attribute.getName(), posX, h));
                String name = attribute.getTranslateName() + (attribute.getSuffix().equals("%") ? ChatFormatting.GOLD + " (%)" : "");
                components.add(new SlicingLabel(posX + 22, h + 6, name));
                h += 20;
            }
            // Bottom padding after the last row.
            h += 4;
        }
    }
}
