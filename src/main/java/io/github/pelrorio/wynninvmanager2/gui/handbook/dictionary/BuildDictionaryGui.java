/*
 * Shows the saved builds as a handbook dictionary that can be sorted by health, DPS, minimum
 * combat level or each skill requirement. The constructor registers one sorter factory per string
 * key, and IScroll later places an index button under the same key, so picking a button in the
 * option panel selects the matching sorter. Initialisation creates the option panel and the Create
 * and Import buttons. A click on a listed build, on Create or on a valid Import opens
 * BuildEditorGui with this screen as its parent.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.BuildEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance.AdvancedDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.BuildFactory;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class BuildDictionaryGui extends AdvancedDictionaryGui<Build> {

    protected static final String DISPLAY_NAME = ChatFormatting.YELLOW + "Builds [Pre 2.0]";
    protected static final ItemStack ICON = Utils.getItem("minecraft:armor_stand");

    /**
     * These keys are shared with IScroll.initContents; a sorter is only reachable if the key
     * registered here matches the one passed to indexGroup.add.
     */
    private static final String LEVEL_ORDER = "ORDER#LEVEL";
    private static final String DPS_ORDER = "ORDER#DPS";
    private static final String HEALTH_ORDER = "ORDER#HEALTH";

    /**
     * Lets the handbook build this screen on demand under the ID "BUILDER", using the same name
     * and icon as the screen itself.
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new BuildDictionaryGui(parent);
        }

        @Override
        public String getFactoryName() {
            return BuildDictionaryGui.DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "BUILDER";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return BuildDictionaryGui.ICON;
        }
    };

    private final IBundle bundle = new IBundle();
    /**
     * Created in func_73866_w_, not in the constructor, because its geometry depends on the screen
     * size; getOptionScroll returns null until then.
     */
    private IScroll options;
    private HoverButton createButton;
    private HoverButton importButton;

    public BuildDictionaryGui(GuiScreen parent) {
        super(parent);
        // Each comparator multiplies the natural comparison by -1 when desc is set. For minimum
        // levels 80 and 100, Integer.compare gives -1, so 80 comes first; with desc it becomes 1
        // and 100 comes first. Every predicate here accepts all builds, so these entries only
        // reorder and never filter.
        factoryMap.put(LEVEL_ORDER, new SorterFactory<Build>() {
            @Override
            public Comparator<Build> getComparator(String name, boolean desc) {
                return (item1, item2) -> (desc ? -1 : 1) * Integer.compare(item1.getMinLevel(), item2.getMinLevel());
            }

            @Override
            public Predicate<Build> getPredicate(String name, boolean desc) {
                return item -> true;
            }
        });
        factoryMap.put(DPS_ORDER, new SorterFactory<Build>() {
            @Override
            public Comparator<Build> getComparator(String name, boolean desc) {
                return (item1, item2) -> (desc ? -1 : 1) * Double.compare(
                        item1.getDamageInfo().getDPS(),
                        item2.getDamageInfo().getDPS()
                );
            }

            @Override
            public Predicate<Build> getPredicate(String name, boolean desc) {
                return item -> true;
            }
        });
        factoryMap.put(HEALTH_ORDER, new SorterFactory<Build>() {
            @Override
            public Comparator<Build> getComparator(String name, boolean desc) {
                return (item1, item2) -> (desc ? -1 : 1) * Integer.compare(
                        item1.getDefenseInfo().getHealth(),
                        item2.getDefenseInfo().getHealth()
                );
            }

            @Override
            public Predicate<Build> getPredicate(String name, boolean desc) {
                return item -> true;
            }
        });
        // Adds one sorter per skill under "REQ#" plus the skill name; each lambda captures its own
        // loop variable, so each entry compares only that skill.
        for (SkillPoint skill : SkillPoint.getSkillPoints()) {
            factoryMap.put("REQ#" + skill.getName(), new SorterFactory<Build>() {
                @Override
                public Comparator<Build> getComparator(String name, boolean desc) {
                    return (item1, item2) -> {
                        // Compares the total base of the points assigned to this skill in each
                        // build's point assignment.
                        int v1 = item1.getPointAssignment().getAssignInfo(skill).getTotalBase();
                        int v2 = item2.getPointAssignment().getAssignInfo(skill).getTotalBase();
                        return (desc ? -1 : 1) * Integer.compare(v1, v2);
                    };
                }

                @Override
                public Predicate<Build> getPredicate(String name, boolean desc) {
                    return item -> true;
                }
            });
        }
    }

    @Override
    protected AdvancedDictionaryGui<Build>.OptionScroll getOptionScroll() {
        return options;
    }

    @Override
    public void setEditorHidden(boolean value) {
        super.setEditorHidden(value);
        // The value is read after the super call so that both buttons follow the state super has
        // just set.
        importButton.field_146125_m = !isEditorHidden();
        createButton.field_146125_m = !isEditorHidden();
    }

    /**
     * Replaces the cached list with a fresh result of loadLibrary, which returns
     * Build.getLibrary().
     */
    public void reloadLibrary() {
        library = loadLibrary();
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        super.onContentClicked(button, mouseButton);
        // The cast relies on every content button in this screen holding a Build.
        Build build = (Build) button.getItem();
        // Only mouse button 0 opens the editor; other buttons get only the handling done by super.
        if (mouseButton == 0) {
            BuildEditorGui.EditorFactory factory = BuildEditorGui.of(build);
            field_146297_k.func_147108_a(factory.createGui(this));
        }
    }

    @Override
    protected boolean useStarItemFilter() {
        return true;
    }

    @Override
    public void func_73866_w_() {
        // Super runs first, then the panel and buttons are rebuilt from the current field_146294_l
        // and field_146295_m, so a new init lays them out for the new size.
        super.func_73866_w_();
        options = new IScroll();
        // Both buttons are 85 wide and sit 22 above the bottom edge; Create starts 180 from the
        // right and Import 90 from the right, leaving a 5 pixel gap between them (180 - 85 = 95).
        createButton = new HoverButton(20000, field_146294_l - 180, field_146295_m - 22, 85, 20, ChatFormatting.GREEN + "[+] Create");
        createButton.field_146125_m = !isEditorHidden();
        createButton.setTooltipContainer(this);
        createButton.setTooltip(Collections.singletonList(ChatFormatting.GREEN + "[+] Create New Build"));
        this.field_146292_n.add(createButton);
        importButton = new HoverButton(20001, field_146294_l - 90, field_146295_m - 22, 85, 20, ChatFormatting.GOLD + "[>] Import");
        importButton.field_146125_m = !isEditorHidden();
        importButton.setTooltipContainer(this);
        importButton.setTooltip(Collections.singletonList(ChatFormatting.GOLD + "[>] Import WynnBuilder Link"));
        this.field_146292_n.add(importButton);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Buttons are matched by identity against the fields set in func_73866_w_, so the IDs
        // 20000 and 20001 are not what decides the branch.
        if (button == createButton) {
            BuildEditorGui.EditorFactory factory = BuildEditorGui.of(new Build());
            field_146297_k.func_147108_a(factory.createGui(this));
        } else if (button == importButton) {
            // A null result means the clipboard held no usable link; the user then gets a chat
            // message and no editor opens.
            Build build = BuildFactory.readFromClipboard();
            if (build != null) {
                BuildEditorGui.EditorFactory factory = BuildEditorGui.of(build);
                field_146297_k.func_147108_a(factory.createGui(this));
            } else {
                Utils.sendMessage(ChatFormatting.RED + "You don't have valid WynnBuilder link in clipboard. ");
            }
        } else {
            // Every other button, such as the sorting and panel controls, falls through to super.
            super.func_146284_a(button);
        }
    }

    @Override
    public String getName() {
        return DISPLAY_NAME;
    }

    @Override
    public IBundle getBundle() {
        return bundle;
    }

    @Override
    protected List<Build> loadLibrary() {
        return Build.getLibrary();
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    @Override
    protected String getEmptyItemTip() {
        return ChatFormatting.RED + "No Saved Build";
    }

    private class IScroll extends AdvancedDictionaryGui<Build>.OptionScroll {
        IScroll() {
            // The first argument is 166 when hasSidebar() is true and 179 otherwise; the other
            // arguments come from the screen width and height, so this must be built after those
            // are set.
            super(
                    hasSidebar() ? 166 : 179,
                    field_146295_m - 57,
                    32, field_146295_m - 25,
                    field_146294_l - 183,
                    field_146294_l,
                    field_146295_m
            );
        }

        @Override
        protected void initContents(int x, int y) {
            // h acts as a running vertical cursor. Section headers are followed by a 13 pixel
            // step, entry rows take 20 pixels each, 24 separates the General section from
            // Requirements, and 4 pixels of padding close the list. Each label sits 24 pixels
            // right of and 6 pixels below its index button.
            int posX = left + 4;
            h += 2;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "General"));
            // Health
            h += 13;
            components.add(indexGroup.add(HEALTH_ORDER, posX, h));
            components.add(new SlicingLabel(posX + 24, h + 6, ChatFormatting.DARK_RED + "❤ Health"));
            // DPS
            h += 20;
            components.add(indexGroup.add(DPS_ORDER, posX, h));
            components.add(new SlicingLabel(posX + 24, h + 6, ChatFormatting.GOLD + "⚔ DPS"));
            h += 24;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Requirements"));
            // Combat Level
            h += 13;
            components.add(indexGroup.add(LEVEL_ORDER, posX, h));
            components.add(new SlicingLabel(posX + 24, h + 6, ChatFormatting.GRAY + "Combat Lv. Min."));
            // Skills
            h += 20;
            for (SkillPoint skill : SkillPoint.getSkillPoints()) {
                // Uses the same "REQ#" plus name key that the constructor registered, so each row
                // drives that skill's sorter.
                components.add(indexGroup.add("REQ#" + skill.getName(), posX, h));
                components.add(new SlicingLabel(posX + 24, h + 6, ChatFormatting.GRAY + skill.getDisplayName() + " Min."));
                h += 20;
            }
            h += 4;
        }
    }

    /**
     * Adds nothing to AdvanceBundle; it gives this screen its own instance, which getBundle
     * returns.
     */
    private class IBundle extends AdvancedDictionaryGui<Build>.AdvanceBundle {
        private IBundle() {
            super();
        }
    }
}
