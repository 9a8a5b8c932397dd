/*
 * Shows one character class's statistics from a PlayerProfile.ClassData as a scrolling handbook
 * page. An IFactory holds the data and the sidebar list. Its createGui builds the screen, which
 * then reads everything back through that factory. Each run of func_73866_w_ builds a fresh
 * Contents, and its init lays out rows of an icon plus a label while stepping the vertical cursor
 * h down the page. The combat, profession, quest, dungeon and raid rows also get tooltip lists,
 * built once during init and captured by each label's tooltip supplier.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.query;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.data.SkillPoint;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ScrollGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Tuple;

public class QueryClassGui extends ScrollGui {
    private static final ItemStack CHEST = Utils.getItem("minecraft:chest");
    private static final ItemStack SKELETON = Utils.getItem("minecraft:skull");
    private static final ItemStack MOBS = Utils.getItem("minecraft:skull#2");
    private static final ItemStack CLOCK = Utils.getItem("minecraft:clock");
    private static final ItemStack BOOTS = Utils.getItem("minecraft:iron_boots");
    private static final ItemStack SWORD = Utils.getItem("minecraft:iron_sword");
    private static final ItemStack PICKAXE = Utils.getItem("minecraft:diamond_pickaxe");
    private static final ItemStack BOOK = Utils.getItem("minecraft:book");
    private static final ItemStack KEY = Utils.getItem("minecraft:tripwire_hook");
    private static final ItemStack RAID = Utils.getItem("minecraft:stone_shovel#31");
    /**
     * Supplies the class data, the sidebar entries, the title and the icon for this screen.
     */
    private final IFactory factory;
    /**
     * Rebuilt on every func_73866_w_, so the sizes passed to SimpleScroll come from the values of
     * field_146294_l and field_146295_m at that moment.
     */
    private Contents contents;

    private QueryClassGui(GuiScreen parent, IFactory factory) {
        super(parent);
        this.factory = factory;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new Contents();
    }

    @Override
    public List<HandbookBaseGui.Factory> getSidebar() {
        return factory.sidebar;
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        // Sidebar buttons are given this screen's parent instead of this screen, so a page picked
        // from the sidebar is parented the same way this one is.
        button.setParent(parent);
    }

    @Override
    protected SimpleScroll getScroll() {
        // Null until func_73866_w_ has run.
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return factory;
    }

    @Override
    public String getTitle() {
        // Same text as the header label: the gray class name followed by the gold total level.
        return factory.getFactoryName();
    }

    private class Contents extends SimpleScroll {

        public Contents() {
            // The sizes take 18 * 2 off field_146294_l and 19 * 2 off field_146295_m, and they are
            // read only here, so a new Contents is needed whenever those values change.
            super(field_146297_k,
                    field_146294_l - 18 * 2,
                    field_146295_m - 19 * 2,
                    32,
                    field_146295_m - 2,
                    32,
                    field_146294_l,
                    field_146295_m);
        }

        @Override
        protected void init(int left, int width) {
            // h is assigned rather than incremented, so the page starts 4 px down. Each row then
            // adds 20 (24 after the header), placing rows at 4, 28, 48, 68, 88, 108, 128, 148, 168
            // and 188, with a final h of 208.
            h = 4;
            int posX = left + 4;
            PlayerProfile.ClassData data = factory.data;
            components.add(new SlicingIcon(posX, h, factory.getFactoryIcon()));
            // Labels sit 21 px right of their icon and 5 px lower so the text lines up beside it;
            // every row below uses the same offsets.
            components.add(new SlicingLabel(posX + 21, h + 5, factory.getFactoryName()));

            h += 24;
            // The tooltip is a fixed header, the combat level with its XP percent and a blank
            // line; one line per skill point is appended after it.
            List<String> tooltip = Lists.newArrayList(
                    ChatFormatting.GREEN + "Combat",
                    ChatFormatting.GRAY + "Lv. " + data.getCombatLevel() + ChatFormatting.DARK_GRAY + " - " + data.getCombatXP() + "%",
                    "",
                    ChatFormatting.GOLD + "Skill Points: "
            );
            for (SkillPoint skill : SkillPoint.getSkillPoints()) {
                int value = data.getSkillPoint(skill);
                tooltip.add(ChatFormatting.GRAY + "" + value + " " + skill.getFormattedName());
            }

            // The label shows only the level, while XP and skill points go in the tooltip, with
            // QueryClassGui.this set as its tooltip container.
            SlicingLabel label = new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Combat Level: " + ChatFormatting.WHITE + data.getCombatLevel());
            label.setTooltipContainer(QueryClassGui.this);
            label.setTooltip(() -> tooltip);
            components.add(new SlicingIcon(posX, h, SWORD));
            components.add(label);

            h += 20;
            // profLevel adds each profession's level minus one, so a level-1 profession adds
            // nothing; for example, levels 1, 5 and 10 give 0 + 4 + 9 = 13.
            int profLevel = 0;
            List<String> tooltip1 = Lists.newArrayList(ChatFormatting.GREEN + "Professions", "");

            // Gathering professions are placed first and crafting ones after, which the blank-line
            // check below depends on.
            List<Profession> list = Lists.newArrayList(Profession.getGatheringProfessions());
            list.addAll(Profession.getCraftingProfessions());
            // The flag makes the blank line appear only once, at the first profession whose type
            // is not "gathering" (case-insensitive).
            boolean gathering = true;
            for (Profession profession: list) {
                int level = data.getProfessionLevel(profession);
                double xp = data.getProfessionXP(profession);

                profLevel += level - 1;
                // blank line between gathering and crafting professions
                if (gathering && !profession.getType().equalsIgnoreCase("gathering")) {
                    gathering = false;
                    tooltip1.add("");
                }
                // A negative XP value is shown as "Full" instead of a percentage.
                tooltip1.add(profession.getDisplayName() + ChatFormatting.WHITE + " Lv. " + level + ChatFormatting.DARK_GRAY + " - " + (xp < 0 ? "Full" : xp + "%"));
            }

            SlicingLabel label1 = new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Profession Level: " + ChatFormatting.WHITE + profLevel);
            label1.setTooltipContainer(QueryClassGui.this);
            label1.setTooltip(() -> tooltip1);
            components.add(new SlicingIcon(posX, h, PICKAXE));
            components.add(label1);

            h += 20;
            List<String> tooltip2 = Lists.newArrayList(ChatFormatting.GREEN + "Quests", "");
            // Quest names are joined with ", " and cut by Utils.spilt with 200 into gray tooltip
            // lines; an empty list gives a single dark gray "None".
            List<String> quests = data.getCompletedQuests();
            if (quests.size() > 0) {
                StringBuilder builder = new StringBuilder(quests.get(0));
                for (int i = 1; i < quests.size(); i++) {
                    builder.append(", ").append(quests.get(i));
                }
                List<String> spilt = Utils.spilt(builder.toString(), 200);
                for (String s: spilt) {
                    tooltip2.add(ChatFormatting.GRAY + s);
                }
            }else {
                tooltip2.add(ChatFormatting.DARK_GRAY + "None");
            }
            // The count shown comes from getCompletedQuestAmount, not from the size of the list
            // used in the tooltip.
            SlicingLabel label2 = new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Completed Quests: " + ChatFormatting.WHITE + data.getCompletedQuestAmount());
            label2.setTooltipContainer(QueryClassGui.this);
            label2.setTooltip(() -> tooltip2);
            components.add(new SlicingIcon(posX, h, BOOK));
            components.add(label2);

            h += 20;
            List<String> tooltip3 = Lists.newArrayList(ChatFormatting.GREEN + "Dungeons", "");
            // Each tuple's func_76341_a value is used as the name and func_76340_b as the count,
            // so a tuple of "X" and 3 becomes the line "3 X" in white then gray.
            List<Tuple<String, Integer>> dungeons = data.getCompletedDungeons();
            if (dungeons.size() > 0) {
                for (Tuple<String, Integer> dungeon: dungeons) {
                    String name = dungeon.func_76341_a();
                    int amount = dungeon.func_76340_b();
                    tooltip3.add(ChatFormatting.WHITE + "" + amount + " " + ChatFormatting.GRAY + name);
                }
            }else {
                tooltip3.add(ChatFormatting.DARK_GRAY + "None");
            }
            // As with quests, the total shown comes from getCompletedDungeonAmount rather than
            // from the tuple list.
            SlicingLabel label3 = new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Completed Dungeons: " + ChatFormatting.WHITE + data.getCompletedDungeonAmount());
            label3.setTooltipContainer(QueryClassGui.this);
            label3.setTooltip(() -> tooltip3);
            components.add(new SlicingIcon(posX, h, KEY));
            components.add(label3);

            h += 20;
            List<String> tooltip4 = Lists.newArrayList(ChatFormatting.GREEN + "Raids", "");
            // Raids use the same tuple layout and the same "None" fallback as dungeons.
            List<Tuple<String, Integer>> raids = data.getCompletedRaids();
            if (raids.size() > 0) {
                for (Tuple<String, Integer> raid: raids) {
                    String name = raid.func_76341_a();
                    int amount = raid.func_76340_b();
                    tooltip4.add(ChatFormatting.WHITE + "" + amount + " " + ChatFormatting.GRAY + name);
                }
            }else {
                tooltip4.add(ChatFormatting.DARK_GRAY + "None");
            }
            SlicingLabel label4 = new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Completed Raids: " + ChatFormatting.WHITE + data.getCompletedRaidAmount());
            label4.setTooltipContainer(QueryClassGui.this);
            label4.setTooltip(() -> tooltip4);
            components.add(new SlicingIcon(posX, h, RAID));
            components.add(label4);

            h += 20;
            String playTime = ChatFormatting.GRAY + "Playtime: " + ChatFormatting.WHITE;
            // Values under 60 are shown as minutes. From 60 up they are divided by 60 with integer
            // division, so 150 shows "2 hours" and the remaining 30 is dropped. The plural is used
            // only above 1, so 60 to 119 shows "1 hour".
            if (data.getPlayTime() < 60) {
                playTime += data.getPlayTime() + (data.getPlayTime() > 1 ? " minutes" : " minute");
            }else {
                int hour = data.getPlayTime() / 60;
                playTime += hour + (hour > 1 ? " hours" : " hour");
            }

            components.add(new SlicingIcon(posX, h, CLOCK));
            components.add(new SlicingLabel(posX + 21, h + 5, playTime));

            h += 20;
            components.add(new SlicingIcon(posX, h, CHEST));
            // These three rows have no tooltip, and their counts go through Utils.formatNumbers.
            components.add(new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Chests Opened: " + ChatFormatting.WHITE + Utils.formatNumbers(data.getChestOpened())));
            h += 20;
            components.add(new SlicingIcon(posX, h, MOBS));
            components.add(new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Mobs Killed: " + ChatFormatting.WHITE + Utils.formatNumbers(data.getMobKilled())));

            h += 20;
            components.add(new SlicingIcon(posX, h, SKELETON));
            components.add(new SlicingLabel(posX + 21, h + 5, ChatFormatting.GRAY + "Deaths: " + ChatFormatting.WHITE + Utils.formatNumbers(data.getDeaths())));

            h += 20;
        }
    }

    /**
     * Carries one class's data and the sidebar list into each screen it creates; both fields are
     * final, so every screen built from the same factory shows the same data.
     */
    public static class IFactory implements HandbookBaseGui.Factory {
        private final PlayerProfile.ClassData data;
        private final List<HandbookBaseGui.Factory> sidebar;

        public IFactory(PlayerProfile.ClassData data, List<HandbookBaseGui.Factory> sidebar) {
            this.sidebar = sidebar;
            this.data = data;
        }

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            // Passes itself, so the new screen reads its data, sidebar, title and icon from this
            // factory.
            return new QueryClassGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            // For a class name X at total level 120 this gives gray "X" followed by gold " [Lv.
            // 120]".
            String name = ChatFormatting.GRAY + data.getCharacterClass().getClassName();
            return name + ChatFormatting.GOLD + " [Lv. " + data.getTotalLevel() + "]";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return data.getCharacterClass().getIcon();
        }
    }
}
