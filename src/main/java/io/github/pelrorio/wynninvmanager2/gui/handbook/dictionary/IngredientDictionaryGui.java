/*
 * Builds the handbook screen that lists crafting ingredients, filters them and sorts them. The
 * constructor registers one sorter factory per ordering key in factoryMap. Each time the screen
 * initialises, a new IngredientScroll lays out widgets: it reads the IngredientBundle's current
 * state into the checkboxes and sliders, and widget callbacks write changes back into the bundle.
 * The bundle's composed predicate then decides which entries of loadLibrary pass. The same string
 * keys tie each indexGroup button to its factoryMap entry, so the two must stay in step.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.DataLibrary;
import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.data.SimpleData;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CheckBoxButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingCheckBox;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance.AdvancedDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance.AttributeDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SmartSlider;
import io.github.pelrorio.wynninvmanager2.items.Ingredient;
import io.github.pelrorio.wynninvmanager2.items.Ingredient.PositionModifier;
import io.github.pelrorio.wynninvmanager2.items.Ingredient.Tier;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class IngredientDictionaryGui extends AttributeDictionaryGui<Ingredient>{
    public static final String DISPLAY_NAME = ChatFormatting.GOLD + "Ingredients";
    public static final ItemStack ICON = Utils.getItem("minecraft:diamond_axe#94");

    private static final ItemStack GENERAL_ICON = Utils.getItem("minecraft:comparator");
    private static final ItemStack MODIFIER_ICON = Utils.getItem("minecraft:blaze_powder");
    private static final ItemStack ITEM_MODIFIER_ICON = Utils.getItem("minecraft:diamond_helmet");
    private static final ItemStack CONSUMABLE_MODIFIER_ICON = Utils.getItem("minecraft:golden_carrot");

    //Restriction
    private static final String NONE = "RES#NONE";
    /**
     * Each restriction key is both a checkbox ID and a member of the group's selected set;
     * readRestriction turns the two keys into the bundle's none and untradable flags.
     */
    private static final String UNTRADABLE = "RES#UNTRADABLE";

    //Item Modifier
    private static final String DURABILITY = "ITEM#DURABILITY";
    //Consumable Modifier
    private static final String DURATION = "CONSUMABLE#DURATION";
    /**
     * These keys are registered in factoryMap in the constructor and added as indexGroup buttons
     * in initContents; a key missing on either side leaves that button without a sorter.
     */
    private static final String CHARGE = "CONSUMABLE#CHARGE";

    //Position Modifier
    private static final String ANY_MODIFIER = "MODIFIER#ANY";

    //Order
    private static final String TIER_ORDER = "ORDER#TIER";
    private static final String LEVEL_ORDER = "ORDER#LEVEL";

    /**
     * The bundle's customs set holds a subset of these two keys, and its predicate picks one key
     * per item by whether the item is a CustomItem.
     */
    private static final String CUSTOM_ONLY = "CUSTOM#ONLY";
    private static final String NON_CUSTOM = "CUSTOM#NONE";

    /**
     * Lets the handbook build this screen for a given parent screen; the handbook knows it by the
     * ID "INGREDIENT".
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new IngredientDictionaryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "INGREDIENT";
        }

        @Override
        public net.minecraft.item.ItemStack getFactoryIcon() {
            return ICON;
        }
    };

    /**
     * Created with the instance and never replaced, so filter choices outlive each
     * re-initialisation that rebuilds the scroll.
     */
    private final IngredientBundle bundle = new IngredientBundle();

    /**
     * Stays null until func_73866_w_ runs, so getOptionScroll returns null before the first
     * initialisation.
     */
    private IngredientScroll scroll;

    /**
     * Each factory pairs a comparator, whose sign is flipped when desc is set, with a predicate.
     * For stat-based keys the predicate drops items whose value is zero, so sorting by a stat only
     * shows items that have it.
     */
    public IngredientDictionaryGui(GuiScreen parent) {
        super(parent);
        //Durability Sorter
        factoryMap.put(DURABILITY, new SorterFactory<Ingredient>() {
            @Override
            public Comparator<Ingredient> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    double v1 = item1.getDurability();
                    double v2 = item2.getDurability();
                    // With desc=true, v1=3 and v2=5: Double.compare gives -1, which times -1 is 1,
                    // so item2 sorts first and larger values lead.
                    return (desc ? -1 : 1) * Double.compare(v1, v2);
                };
            }
            @Override
            public Predicate<Ingredient> getPredicate(String name, boolean desc) {
                // Only a value of exactly zero is excluded, so negative durability values stay in
                // the list.
                return i -> i.getDurability() != 0D;
            }
        });
        //Duration Sorter
        factoryMap.put(DURATION, new SorterFactory<Ingredient>() {
            @Override
            public Comparator<Ingredient> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    int v1 = item1.getDuration();
                    int v2 = item2.getDuration();
                    return (desc ? -1 : 1) * Integer.compare(v1, v2);
                };
            }
            @Override
            public Predicate<Ingredient> getPredicate(String name, boolean desc) {
                return i -> i.getDuration() != 0;
            }
        });
        //Charge Sorter
        factoryMap.put(CHARGE, new SorterFactory<Ingredient>() {
            @Override
            public Comparator<Ingredient> getComparator(String name, boolean desc) {
                return (item1, item2) -> {
                    int v1 = item1.getCharges();
                    int v2 = item2.getCharges();
                    return (desc ? -1 : 1) * Integer.compare(v1, v2);
                };
            }
            @Override
            public Predicate<Ingredient> getPredicate(String name, boolean desc) {
                return i -> i.getCharges() != 0;
            }
        });
        //Tier Sorter
        factoryMap.put(TIER_ORDER, new SorterFactory<Ingredient>() {
            @Override
            public Comparator<Ingredient> getComparator(String name, boolean desc) {
                // Tiers are compared by their star count, not by their order in
                // Ingredient.getTiers().
                return (item1, item2) -> (desc ? -1 : 1) *
                        Integer.compare(item1.getTier().getStars(), item2.getTier().getStars());
            }
            @Override
            public Predicate<Ingredient> getPredicate(String name, boolean desc) {
                // Tier and level apply to every ingredient, so these orderings hide nothing.
                return x -> true;
            }
        });
        //Level Sorter
        factoryMap.put(LEVEL_ORDER, new SorterFactory<Ingredient>() {
            @Override
            public Comparator<Ingredient> getComparator(String name, boolean desc) {
                return (item1, item2) -> (desc ? -1 : 1) *
                        Integer.compare(item1.getLevel(), item2.getLevel());
            }
            @Override
            public Predicate<Ingredient> getPredicate(String name, boolean desc) {
                return x -> true;
            }
        });
        //Any position modifier Sorter
        factoryMap.put(ANY_MODIFIER, new SorterFactory<Ingredient>() {
            @Override
            public Comparator<Ingredient> getComparator(String name, boolean desc) {
                // Descending uses each item's largest non-zero modifier and ascending uses its
                // smallest. For modifiers {0, 20, -10}, the key is 20 when descending and -10 when
                // ascending. Zeros are filtered out so that an absent modifier never becomes the
                // minimum or maximum. The orElse(0) case only occurs for items the predicate below
                // already removes.
                return (item1, item2) -> {
                    if (desc) {
                        int v1 = Ingredient.getModifiers().stream()
                                .mapToInt(item1::getModifierValue)
                                .filter(i -> i != 0)
                                .max().orElse(0);
                        int v2 = Ingredient.getModifiers().stream()
                                .mapToInt(item2::getModifierValue)
                                .filter(i -> i != 0)
                                .max().orElse(0);
                        return -Integer.compare(v1, v2);
                    } else {
                        int v1 = Ingredient.getModifiers().stream()
                                .mapToInt(item1::getModifierValue)
                                .filter(i -> i != 0)
                                .min().orElse(0);
                        int v2 = Ingredient.getModifiers().stream()
                                .mapToInt(item2::getModifierValue)
                                .filter(i -> i != 0)
                                .min().orElse(0);
                        return Integer.compare(v1, v2);
                    }
                };
            }
            @Override
            public Predicate<Ingredient> getPredicate(String name, boolean desc) {
                // Keeps items with at least one non-zero position modifier.
                return i -> Ingredient.getModifiers().stream().anyMatch(m -> i.getModifierValue(m) != 0);
            }
        });
        //Position Modifier sorters
        for (PositionModifier modifier : Ingredient.getModifiers()) {
            factoryMap.put(getModifierName(modifier), new SorterFactory<Ingredient>() {
                @Override
                public Comparator<Ingredient> getComparator(String name, boolean desc) {
                    return (item1, item2) -> {
                        int v1 = item1.getModifierValue(modifier);
                        int v2 = item2.getModifierValue(modifier);
                        return (desc ? -1 : 1) * Integer.compare(v1, v2);
                    };
                }
                @Override
                public Predicate<Ingredient> getPredicate(String name, boolean desc) {
                    return i -> i.getModifierValue(modifier) != 0;
                }
            });
        }
        // Adds one sorter per skill point, ordered by the ingredient's requirement for it; the UI
        // labels these buttons "Min.".
        for (SkillPoint point : SkillPoint.getSkillPoints()) {
            factoryMap.put(getSkillName(point), new SorterFactory<Ingredient>() {
                @Override
                public Comparator<Ingredient> getComparator(String name, boolean desc) {
                    return (item1, item2) -> {
                        int v1 = item1.getSkillRequirement(point);
                        int v2 = item2.getSkillRequirement(point);
                        return (desc ? -1 : 1) * Integer.compare(v1, v2);
                    };
                }

                @Override
                public Predicate<Ingredient> getPredicate(String name, boolean desc) {
                    return i -> i.getSkillRequirement(point) != 0;
                }
            });
        }
    }

    @Override
    protected boolean useStarItemFilter() {
        return true;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        this.scroll = new IngredientScroll();
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    protected List<Ingredient> loadLibrary() {
        List<Ingredient> library = Ingredient.getLibrary();
        library.addAll(CustomItem.Library.getItems().stream()
                .filter(x -> x instanceof Ingredient)
                .map(x -> (Ingredient)x)
                .collect(Collectors.toList()));
        return library;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    @Override
    public IngredientBundle getBundle() {
        return bundle;
    }

    @Override
    protected AttributeScroll getOptionScroll() {
        return scroll;
    }

    /**
     * Skill keys are "ITEM#" plus the point name; factoryMap and indexGroup both go through this
     * method, so their keys agree.
     */
    private String getSkillName(SkillPoint point) {
        return "ITEM#" + point.getName();
    }

    private String getModifierName(PositionModifier modifier) {
        return "MODIFIER#" + modifier.getName();
    }

    /**
     * Lays the options out top to bottom, advancing the inherited cursor h after each row. Sidebar
     * anchor buttons record the h at the start of their section.
     */
    public class IngredientScroll extends AttributeScroll {

        public IngredientScroll() {
            super();
        }

        @Override
        protected void initContents(int left, int width) {
            // A 4-pixel left margin; posX is reset to this value whenever a row wraps.
            int posX = left + 4;
            h += 2;
            //Contents Area

            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Crafting Profession"));
            sidebars.add(new AnchorButton(GENERAL_ICON, h, Lists.newArrayList(ChatFormatting.GOLD + "General")));
            h += 13;
            // The group calls readProfessionGroup whenever a box changes. writeProfessionGroup
            // runs only after every box has been added, so the saved selection can reach all of
            // them.
            CheckBoxButton.MultiSelection profs = new CheckBoxButton.MultiSelection(x -> getBundle().readProfessionGroup(x));
            for (Profession prof : Profession.getCraftingProfessions()) {
                components.add(profs.add(prof.getName(), new SlicingCheckBox(prof.getName(), posX, h, true)));
                components.add(new SlicingLabel(posX + 24, h + 6, prof.getDisplayName()));
                h += 20;
            }
            getBundle().writeProfessionGroup(profs);
            h += 4;
            // -------------------
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Ingredient Tier"));
            h += 13;
            CheckBoxButton.MultiSelection tiers = new CheckBoxButton.MultiSelection(x -> getBundle().readTierGroup(x));
            for (Tier tier : Ingredient.getTiers()) {
                components.add(tiers.add(tier.getSuffix(), new SlicingCheckBox(tier.getSuffix(), posX, h, true)));
                components.add(new SlicingLabel(posX + 20, h + 6, tier.getSuffix()));
                // Tiers are placed in 68-pixel columns and wrap when the next column would pass
                // left+width. With left=0 and width=200, boxes sit at x=4 and x=72, then posX
                // becomes 140, and 140+68=208 exceeds 200, so the next tier starts a new row.
                posX += 68;
                if (posX + 68 > left + width) {
                    posX = left + 4;
                    h += 20;
                }
            }
            getBundle().writeTierGroup(tiers);
            // Closes a partly filled last row. If the wrap happened on the last tier, posX is
            // already reset and h already advanced, so nothing more is added.
            if (posX != left + 4) {
                h += 20;
                posX = left + 4;
            }
            // ----------------
            h += 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Level Range"));
            h += 13;
            // Both sliders span 1 to DataLibrary.getMaxLevel() and start at the bundle's values.
            // Nothing keeps min at or below max; if min exceeds max, the level predicate rejects
            // every ingredient.
            SmartSlider minSlider = new SmartSlider(posX, h, 150, 1, DataLibrary.getMaxLevel(), "Min: %value%");
            minSlider.setPosition(getBundle().getMinLevel());
            minSlider.setHandler(i -> getBundle().setMinLevel(i));
            components.add(minSlider);
            // -------------------
            h += 20;
            SmartSlider maxSlider = new SmartSlider(posX, h, 150, 1, DataLibrary.getMaxLevel(), "Max: %value%");
            maxSlider.setPosition(getBundle().getMaxLevel());
            maxSlider.setHandler(i -> getBundle().setMaxLevel(i));
            components.add(maxSlider);
            // ---------------
            h += 24;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Restriction"));
            h += 13;
            // Each box's key passes through readRestriction; the initial checks are written
            // further down by writeRestriction, once both boxes exist.
            CheckBoxButton.MultiSelection restrictions = new CheckBoxButton.MultiSelection(x -> getBundle().readRestriction(x));
            components.add(restrictions.add(NONE, new SlicingCheckBox(NONE, posX, h, true)));
            components.add(new SlicingLabel(posX + 22, h + 6, "None"));
            h += 20;
            components.add(restrictions.add(UNTRADABLE, new SlicingCheckBox(UNTRADABLE, posX, h, true)));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.RED + "Untradable"));
            // ---------------
            h += 24;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Custom Items"));
            h += 13;
            CheckBoxButton.MultiSelection custom = new CheckBoxButton.MultiSelection(x -> getBundle().readCustom(x));
            components.add(custom.add(CUSTOM_ONLY, new SlicingCheckBox(CUSTOM_ONLY, posX, h, true)));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.DARK_GREEN + "Custom Item"));
            h += 20;
            components.add(custom.add(NON_CUSTOM, new SlicingCheckBox(NON_CUSTOM, posX, h, true)));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.AQUA + "Existing Item"));
            getBundle().writeCustom(custom);
            // ---------------
            h += 24;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Ordering"));
            h += 13;
            // indexGroup.add places the ordering button; its key must match a factoryMap entry for
            // sorting to take effect.
            components.add(indexGroup.add(TIER_ORDER, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Tier"));
            h += 20;
            components.add(indexGroup.add(LEVEL_ORDER, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Level"));
            h += 24;
            // Applies the saved restriction flags to the two restriction boxes added earlier.
            getBundle().writeRestriction(restrictions);
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Item Modifier"));
            sidebars.add(new AnchorButton(ITEM_MODIFIER_ICON, h, Lists.newArrayList(ChatFormatting.AQUA + "Item Modifier")));
            h += 13;
            components.add(indexGroup.add(DURABILITY, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Durability"));
            h += 20;
            for (SkillPoint point : SkillPoint.getSkillPoints()) {
                components.add(indexGroup.add(getSkillName(point), posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + point.getDisplayName() + " Min."));
                h += 20;
            }
            h += 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Consumable Modifier"));
            sidebars.add(new AnchorButton(CONSUMABLE_MODIFIER_ICON, h, Lists.newArrayList(ChatFormatting.AQUA + "Consumable Modifier")));
            h += 13;
            components.add(indexGroup.add(DURATION, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Duration"));
            h += 20;
            components.add(indexGroup.add(CHARGE, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, ChatFormatting.GRAY + "Charge"));
            h += 24;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Position Modifier"));
            sidebars.add(new AnchorButton(MODIFIER_ICON, h, Lists.newArrayList(ChatFormatting.AQUA + "Position Modifier")));
            h += 13;
            String any = ChatFormatting.GRAY + "Any";
            components.add(indexGroup.add(ANY_MODIFIER, posX, h));
            components.add(new SlicingLabel(posX + 22, h + 6, any));
            // Position modifiers flow left to right; each entry takes 28 pixels plus its rendered
            // label width. Before placing an entry that would pass left+width, the row wraps to
            // the margin.
            posX += 28 + Utils.getFontRenderer().func_78256_a(any);
            for (PositionModifier modifier : Ingredient.getModifiers()) {
                String name = ChatFormatting.GRAY + modifier.getDisplayName();
                int nameWidth = 28 + Utils.getFontRenderer().func_78256_a(name);
                if (posX + nameWidth > left + width) {
                    posX = left + 4;
                    h += 20;
                }
                components.add(indexGroup.add(getModifierName(modifier), posX, h));
                components.add(new SlicingLabel(posX + 22, h + 6, name));
                posX += nameWidth;
            }
            // Advances past a partly filled final row of modifiers.
            if (posX != left + 4) {
                h += 20;
            }
            //------------
            h += 4;
            //End Area
            super.initContents(left, width);
        }
    }

    /**
     * Holds the ingredient filter state and composes it with the base predicate. Every read or set
     * method calls update() after changing state.
     */
    public class IngredientBundle extends AdvanceBundle{

        /**
         * The level bounds are inclusive and start at the full range, 1 to the maximum level.
         */
        private int minLv;
        private int maxLv;
        /**
         * untradable admits untradable items and none admits all other items; both start as true.
         */
        private boolean untradable;
        private boolean none;

        /**
         * These sets hold the selected values, and all start fully selected. An empty set rejects
         * every ingredient for that filter.
         */
        private final Set<Profession> professions;
        private final Set<Tier> tiers;
        private final Set<String> customs;

        public IngredientBundle() {
            super();
            this.professions = Sets.newHashSet(Profession.getCraftingProfessions());
            this.tiers = Sets.newHashSet(Ingredient.getTiers());
            this.customs = Sets.newHashSet(CUSTOM_ONLY, NON_CUSTOM);
            minLv = 1;
            maxLv = DataLibrary.getMaxLevel();
            untradable = true;
            none = true;
        }

        @Override
        public Predicate<Ingredient> getPredicate() {
            Predicate<Ingredient> predicate = super.getPredicate();
            // An ingredient passes if any of its professions is selected; an ingredient with no
            // professions never passes.
            predicate = predicate.and(i -> i.getProfessions().stream().anyMatch(p -> professions.contains(p)));
            predicate = predicate.and(i -> tiers.contains(i.getTier()));
            predicate = predicate.and(i -> i.getLevel() >= minLv && i.getLevel() <= maxLv);
            // Each item is tested against exactly one flag: untradable items need untradable, and
            // all others need none.
            predicate = predicate.and(i -> i.isUntradable() ? untradable : none);
            predicate = predicate.and(i -> customs.contains(i instanceof CustomItem ? CUSTOM_ONLY : NON_CUSTOM));
            return predicate;
        }

        // ################ Item Library ################## //

        public void readCustom(CheckBoxButton.MultiSelection group) {
            // Copies the selected keys directly, because the checkbox IDs are the same strings the
            // predicate looks up.
            Set<String> selected = group.getSelected();
            customs.clear();
            customs.addAll(selected);
            update();
        }

        public void writeCustom(CheckBoxButton.MultiSelection group) {
            group.setSelected(customs);
        }

        /**
         * Maps selected names back to professions by scanning the crafting professions; a selected
         * name that matches none of them is ignored.
         */
        public void readProfessionGroup(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            professions.clear();
            for (Profession profession : Profession.getCraftingProfessions()) {
                if (selected.contains(profession.getName())) {
                    professions.add(profession);
                }
            }
            update();
        }

        public void writeProfessionGroup(CheckBoxButton.MultiSelection group) {
            // Turns the stored professions back into names so they match the checkbox IDs.
            group.setSelected(professions.stream().map(SimpleData::getName).collect(Collectors.toSet()));
        }

        public void readTierGroup(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            tiers.clear();
            for (Tier tier : Ingredient.getTiers()) {
                // Tiers are matched by their suffix, which serves as both the checkbox ID and its
                // label.
                if (selected.contains(tier.getSuffix())) {
                    tiers.add(tier);
                }
            }
            update();
        }

        public void writeTierGroup(CheckBoxButton.MultiSelection group) {
            group.setSelected(tiers.stream().map(Tier::getSuffix).collect(Collectors.toSet()));
        }

        public void setMinLevel(int level) {
            this.minLv = level;
            update();
        }

        public void setMaxLevel(int level) {
            this.maxLv = level;
            update();
        }

        public int getMinLevel() {
            return minLv;
        }

        public int getMaxLevel() {
            return maxLv;
        }

        public void readRestriction(CheckBoxButton.MultiSelection group) {
            Set<String> selected = group.getSelected();
            // Each flag is set from whether its key is present, so unchecking both hides every
            // ingredient.
            none = selected.contains(NONE);
            untradable = selected.contains(UNTRADABLE);
            update();
        }

        public void writeRestriction(CheckBoxButton.MultiSelection group) {
            Set<String> selected = Sets.newHashSet();
            if (none) {
                selected.add(NONE);
            }
            if (untradable) {
                selected.add(UNTRADABLE);
            }
            group.setSelected(selected);
        }

    }

}
