/*
 * Builds a scrolling handbook page that shows the damage figures of a Build's weapon: the weapon
 * itself, attack speed, main-attack, critical, poison and DPS rows, the weapon's powder special,
 * and the cost of each spell. Contents lays these out from top to bottom. It moves a running
 * height h down the page and reads every number from the build's DamageInfo. refresh throws the
 * old Contents away and builds a new one, so any change to the build needs a refresh before the
 * page shows it. IFactory opens the page and builds a shorter summary tooltip from the same
 * DamageInfo. WeaponItem wraps the weapon slot so the weapon button follows whatever is equipped.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.Element;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.data.PowderSpecial;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.builder.widget.InfoButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingCheckBox;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor.ItemEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.items.builder.DamageInfo;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.DamageBoostSpecial;
import io.github.pelrorio.wynninvmanager2.items.builder.helper.DamageSpecial;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.Spell;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.LockedSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.MajorIDSpellData;
import io.github.pelrorio.wynninvmanager2.items.builder.spells.data.UnlockedSpellData;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.items.instances.EquipmentInstance;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

public class DamageInfoGui extends CharacterEditorGui {
    private static final String DISPLAY_NAME
            = ChatFormatting.RED + "Damage Info";
    private static final ItemStack ICON
            = Utils.getItem("minecraft:iron_sword");
    /**
     * Replaced as a whole on each refresh, and getScroll returns whichever instance was built
     * last, so it stays null until the first refresh.
     */
    private Contents contents;

    public DamageInfoGui(GuiScreen parent, BuildEditorGui.EditorFactory factory) {
        super(parent, factory);
    }

    @Override
    public void refresh() {
        // A new Contents is built rather than the old one being updated, so every row is made
        // again from the current DamageInfo. Passing lastDistance into it carries the previous
        // scroll distance over to the rebuilt list.
        contents = new Contents();
        contents.setDistance(lastDistance);
    }

    @Override
    protected CharacterEditorGui.IContents getScroll() {
        return contents;
    }

    @Override
    public String getTitle() {
        return DISPLAY_NAME;
    }

    private class Contents extends CharacterEditorGui.IContents {

        /**
         * Lays out one component per row and returns early when there is no proper weapon. Each
         * section adds its own height to h: 16 after a bold header, 20 per info row, 32 for the
         * weapon button and 6 as a gap between sections.
         */
        @Override
        protected void init(int left, int width) {
            h = 4;
            int posX = left + 6;
            // Read once at the start, so every row in this pass shows values from the same
            // DamageInfo state.
            DamageInfo info = getBuild().getDamageInfo();
            //Weapon
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Weapon"));
            h += 16;
            //Name
            GameItemButton itemButton = new GameItemButton(0, posX, h, 24, new WeaponItem(getBuild()));
            itemButton.setTooltipContainer(DamageInfoGui.this);
            // Only button code 0 opens the item editor. The slot is read again at click time and
            // may be empty, hence the null check.
            itemButton.setClickHandler((b, k) -> {
                if (k == 0) {
                    EquipmentInstance weapon = getBuild().getItem(GearSlot.WEAPON);
                    if (weapon != null) {
                        ItemEditorGui.open(DamageInfoGui.this, weapon);
                    }
                }
            });
            components.add(itemButton);
            // The weapon here comes from DamageInfo, while the button reads the build's weapon
            // slot directly.
            EquipmentInstance item = info.getWeapon();
            // The test is also false when item is null. In that case, or when the item is not a
            // weapon, only the name label is added, h moves past the 24-pixel button, and no other
            // section is laid out.
            if (!(item instanceof Weapon.Item)) {
                components.add(new SlicingLabel.Living(posX + 28,
                        h + 9, () -> itemButton.getItem().getDisplayName()));
                h += 32;
                return;
            }
            Weapon.Item weapon = (Weapon.Item) item;
            //Powder
            int offset = 9;
            // Sets where the name sits. With powders, the name goes at h+2 and the powder list at
            // h+14. Without them, the name is centred at h+9 beside the 24-pixel icon.
            if (item.getPowders().size() > 0) {
                offset = 2;
                components.add(new SlicingLabel.Living(posX + 28,
                        h + 14, () -> item.getPowderList(false)));
            }
            components.add(new SlicingLabel.Living(posX + 28,
                    h + offset, () -> itemButton.getItem().getDisplayName()));
            h += 32;
            //Attack Speed
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Attack Speed"));
            h += 16;

            // attackSpeed is the speed after the build's bonuses, as DamageInfo works it out. base
            // is the weapon's own speed. The tooltip shows both, while the visible row shows only
            // the modified one.
            AttackSpeed attackSpeed = info.getAttackSpeed();
            AttackSpeed base = weapon.getAttackSpeed();
            String current = ChatFormatting.GRAY + attackSpeed.getShortName() + ChatFormatting.DARK_GRAY + String.format(" [%.2f Hit/Sec]", attackSpeed.getSpeed());
            String origin = ChatFormatting.GRAY + base.getShortName() + ChatFormatting.DARK_GRAY + String.format(" [%.2f Hit/Sec]", base.getSpeed());
            InfoButton button = new InfoButton(posX, h);
            List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Attack Speed");
            tooltip.add("");
            tooltip.add(ChatFormatting.GOLD + "Base: " + origin);
            tooltip.add(ChatFormatting.GOLD + "Modified: " + current);
            // The raw value of the attackSpeedBonus attribute is formatted with the same number as
            // both bounds, so it reads as one fixed value and not a range.
            Attribute attribute = Attribute.getAttributeByName("attackSpeedBonus");
            int bonus = getBuild().getAttributeValue(attribute);
            String modifier = attribute.forceFormatting(bonus, bonus, false);
            tooltip.add(ChatFormatting.GOLD + "ID Modifier: " + modifier);
            button.setTooltip(tooltip);
            button.setTooltipContainer(DamageInfoGui.this);
            components.add(button);
            // The visible row uses the long display name, while the tooltip lines above use the
            // short name. Both append the hits per second to two decimals.
            components.add(new SlicingLabel(posX + 23, h + 6, ChatFormatting.GRAY + attackSpeed.getDisplayName() + ChatFormatting.DARK_GRAY + String.format(" [%.2f Hit/Sec]", attackSpeed.getSpeed())));
            h += 26;
            //Headers
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Main Attack"));
            h += 16;
            // One crit chance serves both rows. Normal shows 1 - chance and Critical shows chance,
            // so a chance of 0.25 gives "75.0%" and "25.0%".
            double chance = getBuild().getCritHitChance();
            //Normal
            {
                InfoButton button1 = new InfoButton(posX, h);
                List<String> tooltip1 = Lists.newArrayList(ChatFormatting.GOLD + "Normal Damage", "");
                // Holds the size after the title and blank line. The later size check uses it to
                // add a separator only when at least one neutral or elemental line was added.
                int lastSize = tooltip1.size();
                Range neutral = info.getMainAttackNeutralDamage();
                // Parts whose range equals Range.ZERO are left out, so the breakdown lists only
                // the damage types the build actually deals.
                if (!neutral.isEquals(Range.ZERO)) {
                    String damage = neutral.getMinValue() + "";
                    // A constant range prints as one number, such as "7". Otherwise it prints as
                    // min-max, such as "5-9". The same pattern is used for every range on this
                    // page.
                    if (!neutral.isConstant()) damage = damage + "-" + neutral.getMaxValue();
                    tooltip1.add(ChatFormatting.GOLD + "✣ Neutral Damage: " + ChatFormatting.WHITE + damage);
                }
                for (Element element: Element.getElements()) {
                    Range elem = info.getMainAttackElementDamage(element);
                    if (!elem.isEquals(Range.ZERO)) {
                        String damage = elem.getMinValue() + "";
                        if (!elem.isConstant()) damage = damage + "-" + elem.getMaxValue();
                        tooltip1.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + ChatFormatting.WHITE + damage);
                    }
                }
                if (tooltip1.size() > lastSize) {
                    tooltip1.add("");
                }
                Range total = info.getMainAttackDamage();
                String damage = total.getMinValue() + "";
                if (!total.isConstant()) damage = damage + "-" + total.getMaxValue();
                String hit = String.format("%.1f%%", 100.0 * (1 - chance));
                tooltip1.add(ChatFormatting.LIGHT_PURPLE + "⚔ Total Damage: " + ChatFormatting.WHITE + damage);
                // Dividing by 2D keeps the half, so a total range of 5-8 gives an average of 6.5.
                double average = (total.getMinValue() + total.getMaxValue()) / 2D;
                tooltip1.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + ChatFormatting.WHITE + String.format("%.1f", average));
                components.add(new SlicingLabel(posX + 23, h + 6,
                        ChatFormatting.GOLD + "⚔ Normal Damage (" + hit + "): " + ChatFormatting.GRAY + damage));
                button1.setTooltip(tooltip1);
                button1.setTooltipContainer(DamageInfoGui.this);
                components.add(button1);
                h += 20;
            }
            //Critical
            {
                InfoButton button2 = new InfoButton(posX, h);
                List<String> tooltip2 = Lists.newArrayList(ChatFormatting.YELLOW + "Critical Hit Damage (✦)", "");
                int lastSize = tooltip2.size();
                // Mirrors the Normal block but reads the critical-hit ranges from DamageInfo.
                Range neutral = info.getCritHitNeutralDamage();
                if (!neutral.isEquals(Range.ZERO)) {
                    String damage = neutral.getMinValue() + "";
                    if (!neutral.isConstant()) damage = damage + "-" + neutral.getMaxValue();
                    tooltip2.add(ChatFormatting.GOLD + "✣ Neutral Damage: " + ChatFormatting.WHITE + damage);
                }
                for (Element element: Element.getElements()) {
                    Range elem = info.getCritHitElementDamage(element);
                    if (!elem.isEquals(Range.ZERO)) {
                        String damage = elem.getMinValue() + "";
                        if (!elem.isConstant()) damage = damage + "-" + elem.getMaxValue();
                        tooltip2.add(element.getDisplayName() + ChatFormatting.GRAY + " Damage: " + ChatFormatting.WHITE + damage);
                    }
                }
                button2.setTooltip(tooltip2);
                button2.setTooltipContainer(DamageInfoGui.this);
                if (tooltip2.size() > lastSize) {
                    tooltip2.add("");
                }
                Range total = info.getCritHitDamage();
                String damage = total.getMinValue() + "";
                if (!total.isConstant()) damage = damage + "-" + total.getMaxValue();
                tooltip2.add(ChatFormatting.LIGHT_PURPLE + "⚔ Total Damage: " + ChatFormatting.WHITE + damage);
                double average = (total.getMinValue() + total.getMaxValue()) / 2D;
                tooltip2.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + ChatFormatting.WHITE + String.format("%.1f", average));
                String hit = String.format("%.1f%%", 100.0 * chance);
                // The critical damage value is dimmed to dark gray when the crit chance is zero,
                // since such hits cannot happen.
                ChatFormatting prefix = chance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, h + 6,
                        ChatFormatting.YELLOW + "⚔ Critical Hit Damage (✦ " + hit + "): " + prefix + damage));
                components.add(button2);
                h += 20;
            }
            //Poison
            {
                InfoButton button3 = new InfoButton(posX, h);
                List<String> tooltip3 = Lists.newArrayList(ChatFormatting.AQUA + "Poison Damage", "");
                // Base and boosted poison are shown per 3 seconds and tick damage per second, as
                // the labels say. The visible row shows only the boosted total.
                int basePoison = info.getBasePoison();
                tooltip3.add(ChatFormatting.GOLD + "⚔ Base Damage: " + ChatFormatting.WHITE + basePoison + "/3s");
                int poison = info.getPoisonTotalDamage();
                tooltip3.add(ChatFormatting.DARK_GREEN + "⚔ Boosted Damage: " + ChatFormatting.WHITE + poison + "/3s");
                int tick = info.getPoisonTickDamage();
                tooltip3.add(ChatFormatting.LIGHT_PURPLE + "⚔ Tick Damage: " + ChatFormatting.WHITE + tick + "/s");
                button3.setTooltip(tooltip3);
                button3.setTooltipContainer(DamageInfoGui.this);
                // A build with no poison gets its zero dimmed.
                ChatFormatting prefix = poison > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
                components.add(new SlicingLabel(posX + 23, h + 6,
                        ChatFormatting.DARK_GREEN + "⚔ Poison: " + prefix + poison + "/3s"));
                components.add(button3);
                h += 20;
            }
            //Overall
            {
                InfoButton button4 = new InfoButton(posX, h);
                List<String> tooltip4 = Lists.newArrayList(ChatFormatting.AQUA + "Damage/Second", "");
                // Main-attack DPS appears only in the tooltip. The row shows the overall DPS,
                // formatted to one decimal place.
                String damage = String.format("%.1f", info.getMainAttackDPS());
                tooltip4.add(ChatFormatting.GOLD + "⚔ Main Attack DPS: " + ChatFormatting.WHITE + damage);
                String dps = String.format("%.1f", info.getDPS());
                tooltip4.add(ChatFormatting.LIGHT_PURPLE + "⚔ Overall DPS: " + ChatFormatting.WHITE + dps);
                button4.setTooltip(tooltip4);
                button4.setTooltipContainer(DamageInfoGui.this);
                components.add(new SlicingLabel(posX + 23, h + 6,
                        ChatFormatting.LIGHT_PURPLE + "⚔ DPS: " + ChatFormatting.WHITE + dps));
                components.add(button4);
                h += 20;
            }

            h += 6;

            // A weapon may have no powder special. In that case the whole section, header and
            // trailing gap included, is skipped and h moves straight on to the spells.
            PowderSpecial special = weapon.getPowderSpecial();
            if (special != null) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Powder Special"));
                h += 16;
                //Special Name
                InfoButton specInfo = new InfoButton(posX, h);
                specInfo.setTooltip(special.getTooltip());
                specInfo.setTooltipContainer(DamageInfoGui.this);
                components.add(specInfo);
                components.add(new SlicingLabel(posX + 23, h + 6, special.getName()));
                h += 20;
                //Special Damage
                if (special instanceof DamageSpecial) {
                    DamageSpecial.Info specialDamage = ((DamageSpecial) special).getSpecialDamage(getBuild());
                    // Used only to dim the special's critical damage value when the crit chance is
                    // zero.
                    double chance2 = getBuild().getCritHitChance();
                    //Normal Damage
                    {
                        InfoButton button5 = new InfoButton(posX, h);
                        // Unlike the main-attack rows, these tooltips come ready-made from
                        // DamageSpecial.Info.
                        button5.setTooltip(specialDamage.getNormalDamageTooltip());
                        button5.setTooltipContainer(DamageInfoGui.this);
                        components.add(button5);
                        Range range = specialDamage.getDamage();
                        String damage = range.getMinValue() + "";
                        if (!range.isConstant()) damage = damage + "-" + range.getMaxValue();
                        components.add(new SlicingLabel(posX + 23, h + 6,
                                ChatFormatting.GOLD + "Normal Damage: " + ChatFormatting.GRAY + damage));
                        h += 20;
                    }
                    //Critical Damage
                    {
                        InfoButton button6 = new InfoButton(posX, h);
                        button6.setTooltip(specialDamage.getCriticalDamageTooltip());
                        button6.setTooltipContainer(DamageInfoGui.this);
                        components.add(button6);
                        Range range = specialDamage.getCritDamage();
                        String damage = range.getMinValue() + "";
                        if (!range.isConstant()) damage = damage + "-" + range.getMaxValue();
                        ChatFormatting prefix3 = chance2 > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY;
                        components.add(new SlicingLabel(posX + 23, h + 6,
                                ChatFormatting.YELLOW + "Critical Hit Damage: " + prefix3 + damage));
                        h += 20;
                    }
                    //Average Damage
                    {
                        String average = ChatFormatting.WHITE + String.format("%.1f", specialDamage.getAverageDamage());
                        InfoButton button7 = new InfoButton(posX, h);
                        // The tooltip title adds the special's type name in brackets after "Powder
                        // Special".
                        List<String> tooltip5 = Lists.newArrayList(ChatFormatting.AQUA + "Powder Special " + ChatFormatting.GRAY + "[" + special.getSpecialType().getName() + ChatFormatting.GRAY + "]", "");
                        tooltip5.add(ChatFormatting.LIGHT_PURPLE + "⚔ Average Damage: " + average);
                        button7.setTooltip(tooltip5);
                        button7.setTooltipContainer(DamageInfoGui.this);
                        components.add(button7);
                        components.add(new SlicingLabel(posX + 23, h + 6,
                                ChatFormatting.LIGHT_PURPLE + "Average Damage: " + average));
                        h += 20;
                    }
                }
                if (special instanceof DamageBoostSpecial) {
                    Element element = ((DamageBoostSpecial) special).getBoostElement();
                    double boost = ((DamageBoostSpecial) special).getDamageBoost();
                    boolean checked = getBuild().isApplyWeaponSpecial();
                    // The callback first writes the flag into the build, then recomputes
                    // DamageInfo, then notifies the build, and only then rebuilds this page. That
                    // way the new Contents reads the updated numbers, and the settings are marked
                    // dirty so the change gets saved. Rebuilding before update() would show the
                    // old values.
                    SlicingCheckBox button5 = new SlicingCheckBox("BOOST", posX, h, checked, x -> {
                        getBuild().setApplyWeaponSpecial(x.isChecked());
                        getBuild().getDamageInfo().update();
                        getBuild().onUpdate();
                        refresh();
                        WynnInvManagerMod.getSettings().markDirty();
                    });
                    components.add(button5);
                    String text = ChatFormatting.GRAY + "Damage Boost: ";
                    // An element, when set, is put in front of the label. Without one the label
                    // stays a plain "Damage Boost".
                    if (element != null) {
                        text = element.getDisplayName() + " " + text;
                    }
                    components.add(new SlicingLabel(posX + 23, h + 6,
                            text + ChatFormatting.GREEN + String.format("+%.1f%%", boost * 100)));
                    h += 20;
                }
                h += 6;
            }

            //Spells
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Spells"));
            h += 16;
            // Each spell gets a title line, 14 high. A locked spell then gets one row plus a gap,
            // 26 in all. An unlocked spell gets a cost row, 20, then whatever decorate adds, then
            // a 6 gap.
            Spell.Data[] spells = info.getSpellsData();
            for (Spell.Data data: spells) {
                final Spell spell = data.getSpell();
                //Spell Name
                String key = ChatFormatting.DARK_PURPLE + "[" + ChatFormatting.LIGHT_PURPLE + spell.getKey() + ChatFormatting.DARK_PURPLE + "] ";
                String name = key + ChatFormatting.GRAY + spell.getName();
                // A locked spell's title ends with its unlock level in red. A spell supplied by a
                // major ID ends with that ID's name in brackets.
                if (data instanceof LockedSpellData) {
                    name += ChatFormatting.RED + " [Lv. " + spell.getUnlockLevel() + "+]";
                } else if (data instanceof MajorIDSpellData) {
                    name +=  ChatFormatting.DARK_AQUA + " [" + ChatFormatting.AQUA + ((MajorIDSpellData) data).getMajorID() + ChatFormatting.DARK_AQUA + "]";
                }
                SlicingLabel title = new SlicingLabel(posX, h, name);
                title.setTooltipContainer(DamageInfoGui.this);
                components.add(title);
                h += 14;
                if (data instanceof LockedSpellData) {
                    InfoButton button5 = new InfoButton(posX, h);
                    String title1 = ChatFormatting.AQUA + data.getSpell().getSpellName() + " Spell";
                    button5.setTooltip(Lists.newArrayList(
                            title1,
                            ChatFormatting.GRAY + "Lv. " + spell.getUnlockLevel() + "+ to unlock this spell"));
                    button5.setTooltipContainer(DamageInfoGui.this);
                    components.add(button5);
                    components.add(new SlicingLabel(posX + 23, h + 6,
                            ChatFormatting.DARK_GRAY + "Spell Locked"));
                    h += 26;
                } else if (data instanceof UnlockedSpellData) {
                    UnlockedSpellData unlocked = (UnlockedSpellData) data;
                    int cost = unlocked.getCost();
                    final int baseCost = spell.getCost();
                    final int points = unlocked.getIntelligencePoints();
                    String suffix = "";
                    // Shows the change from the base cost. For a base of 4, a cost of 6 gives a
                    // dark red " (+2)" and a cost of 3 gives a dark green " (-1)", since a
                    // negative number prints its own minus sign. Equal costs add nothing.
                    if (cost > baseCost) {
                        suffix = ChatFormatting.DARK_RED + " (+" + (cost - baseCost) + ")";
                    } else if (cost < baseCost) {
                        suffix = ChatFormatting.DARK_GREEN + " (" + (cost - baseCost) + ")";
                    }
                    InfoButton button5 = new InfoButton(posX, h);
                    List<String> tooltip5 = Lists.newArrayList(ChatFormatting.AQUA + "✺ " + ChatFormatting.DARK_AQUA + "Spell Mana Cost");
                    // The modified cost turns red above 20 mana and stays aqua otherwise.
                    tooltip5.add(ChatFormatting.YELLOW + "Modified Cost: " + (cost > 20 ? ChatFormatting.RED : ChatFormatting.AQUA) + cost + " ✺"+ suffix);
                    tooltip5.add("");
                    tooltip5.add(ChatFormatting.DARK_AQUA + "Base Cost: " + ChatFormatting.AQUA + baseCost + " ✺");
                    // The percentage comes from the build's mana discount, so a discount of 0.15
                    // shows as "-15.0%", next to the intelligence points used.
                    tooltip5.add(ChatFormatting.GOLD + "Int Modifier" + ChatFormatting.AQUA + " (❉ " + points + "): " + ChatFormatting.GRAY + String.format("-%.1f%%", 100 * getBuild().getManaDiscount()));
                    // Each spell slot names its own percent and raw cost attributes. Each value is
                    // formatted with the same number as both bounds, as with the attack speed
                    // bonus.
                    Attribute pctAttribute = spell.getSlot().getPctCostAttribute();
                    int pct = getBuild().getAttributeValue(pctAttribute);
                    String pctString = pctAttribute.forceFormatting(pct, pct, false);
                    tooltip5.add(ChatFormatting.LIGHT_PURPLE + "ID Modifier (%): " + pctString);
                    Attribute rawAttribute = spell.getSlot().getRawCostAttribute();
                    int raw = getBuild().getAttributeValue(rawAttribute);
                    String rawString = rawAttribute.forceFormatting(raw, raw, false);
                    tooltip5.add(ChatFormatting.DARK_PURPLE + "ID Modifier (Raw): " + rawString);
                    // The hints describe how to reach cost - 1, so they are only built when the
                    // cost is above 1, which keeps the target from being zero.
                    if (cost > 1) {
                        // Marks where the hints start. They are appended first, and the "Next
                        // Cost" heading and a blank line are inserted at this index afterwards.
                        int lastIndex = tooltip5.size();
                        final int nextInt = unlocked.getNextIntelligencePoints();
                        // Shown only when more intelligence is needed. For example, 30 points now
                        // and 34 needed gives "34 ❉ (+4 ❉)".
                        final int extraInt = nextInt - points;
                        if (extraInt > 0) {
                            final String assignInt = ChatFormatting.DARK_GRAY + " (+" + extraInt + " ❉)";
                            tooltip5.add(ChatFormatting.GRAY + "- " + ChatFormatting.AQUA + "Intelligence: " + ChatFormatting.GRAY + nextInt + " ❉" + assignInt);
                        }
                        int nextPct = unlocked.getNextPctPoints();
                        int extraPct = nextPct - unlocked.getPctEffectPoints();
                        // Shown only when the next percent value is lower than the current
                        // effective one. For example, current -10 and next -15 give a green "-15%"
                        // followed by "(-5%)". A positive target gets a red "+" and zero stays
                        // gray.
                        if (extraPct < 0) {
                            final String prefix3 = nextPct > 0 ? ChatFormatting.RED + "+" : (nextPct < 0 ? ChatFormatting.GREEN + "" : ChatFormatting.GRAY + "");
                            final String assignPct = ChatFormatting.DARK_GRAY + " (" + extraPct + "%)";
                            tooltip5.add(ChatFormatting.GRAY + "- " + ChatFormatting.LIGHT_PURPLE + "ID Modifier: " + prefix3 + nextPct + "%" + assignPct);
                        }
                        // Adds a heading only when at least one hint line was added. Inserting the
                        // heading first and then the blank line at the same index puts the blank
                        // line above "Next Cost".
                        if (tooltip5.size() > lastIndex) {
                            final String arrows = ChatFormatting.GREEN + " ➜ ";
                            tooltip5.add(lastIndex, ChatFormatting.DARK_GREEN + "Next Cost: " + ChatFormatting.AQUA + cost + " ✺" + arrows + ChatFormatting.AQUA + (cost - 1) + " ✺");
                            tooltip5.add(lastIndex, "");
                        }
                    }
                    button5.setTooltip(tooltip5);
                    button5.setTooltipContainer(DamageInfoGui.this);
                    components.add(button5);
                    components.add(new SlicingLabel(posX + 23, h + 6,
                            ChatFormatting.DARK_AQUA + "Spell Cost: " + ChatFormatting.AQUA + cost + " ✺"));
                    h += 20;
                    // decorate may add components of its own and returns the height below them,
                    // which becomes the new running height.
                    h = unlocked.decorate(DamageInfoGui.this, components, posX, h);
                    h += 6;
                }
            }
        }
    }

    /**
     * Opens a DamageInfoGui that shares this factory, and supplies the name, icon and summary
     * tooltip, which are built from the same DamageInfo as the page.
     */
    public static class IFactory extends BuildEditorGui.EditorFactory {

        public IFactory(Build build, List<HandbookBaseGui.Factory> sidebar) {
            super(build, sidebar);
        }

        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new DamageInfoGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }

        @Override
        public List<String> getFactoryTooltip() {
            // Adds to the base tooltip from the superclass. With an empty weapon slot, only a
            // "[None]" line is added and none of the stats are computed.
            List<String> tooltip = super.getFactoryTooltip();
            DamageInfo info = getBuild().getDamageInfo();
            EquipmentInstance item = getBuild().getItem(GearSlot.WEAPON);
            if (item == null) {
                tooltip.add("");
                tooltip.add(ChatFormatting.DARK_GRAY + "[None]");
                return tooltip;
            }
            String name = item.getDisplayName();
            tooltip.add(ChatFormatting.DARK_GRAY + "[" + name + "]");
            //Attack Speed
            AttackSpeed speed = info.getAttackSpeed();
            tooltip.add(ChatFormatting.GRAY + speed.getDisplayName());
            tooltip.add("");
            double hitChance = getBuild().getCritHitChance();
            Range damageRange = info.getMainAttackDamage();
            Range critRange = info.getCritHitDamage();
            String hit = String.format("%.1f%%", 100 * hitChance);
            //Damage
            String damage = damageRange.getMinValue() + "-" + damageRange.getMaxValue();
            // Dimmed when the crit chance is zero, in the same way as the critical row on the
            // page.
            String critDamage = (hitChance > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY) + "" + critRange.getMinValue() + "-" + critRange.getMaxValue();
            tooltip.add(ChatFormatting.GOLD + "⚔ Main Attack Damage: " + ChatFormatting.GRAY + damage);
            tooltip.add(ChatFormatting.YELLOW + "⚔ Crit Damage (✦ " + hit + "): " + critDamage);
            //Poison
            int poison = info.getPoisonTotalDamage();
            tooltip.add(ChatFormatting.DARK_GREEN + "⚔ Poison Damage: " + (poison > 0 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY) + poison + "/3s");
            //DPS
            tooltip.add(ChatFormatting.LIGHT_PURPLE + String.format("⚔ DPS: §f%.1f", info.getDPS()));
            //Strength Bonus
            tooltip.add("");
            // Strength bonus and mana discount are fractions scaled to percent, so 0.35 becomes
            // "+35.0%" and "-35.0%".
            String bonus = "+" + String.format("%.1f%%", 100 * getBuild().getStrengthBonus());
            tooltip.add(ChatFormatting.DARK_GREEN + "✤ Strength Bonus: " + ChatFormatting.GRAY + bonus);
            //Mana Reduction
            String discount = "-" + String.format("%.1f%%", 100 * getBuild().getManaDiscount());
            tooltip.add(ChatFormatting.AQUA + "❉ Mana Cost: " + ChatFormatting.GRAY + discount);
            //Exploding
            tooltip.add("");
            // Scaled to percent before the colour is chosen: exactly 0 is dark gray, above 0 and
            // below 100 is gray, and 100 or more is white. The value is shown with no decimals.
            double chance = 100 * info.getExplodingChance();
            ChatFormatting prefix = chance == 0 ? ChatFormatting.DARK_GRAY : (chance < 100 ? ChatFormatting.GRAY : ChatFormatting.WHITE);
            String exploding = prefix + String.format("%.0f%%", chance);
            tooltip.add(ChatFormatting.RED + "✹ " + ChatFormatting.DARK_RED + "Exploding Chance: " + exploding);
            //Mana Regen
            int regen = getBuild().getRange(Attribute.getAttributeByName("manaRegen")).getMaxValue();
            String prefix1 = Utils.getPrefixColor(regen);
            tooltip.add(ChatFormatting.AQUA + "✺ " + ChatFormatting.DARK_AQUA + "Mana Regen: " + prefix1 + Utils.sign(regen) + "/5s");
            //Mana Steal
            int steal = getBuild().getRange(Attribute.getAttributeByName("manaSteal")).getMaxValue();
            String prefix2 = Utils.getPrefixColor(steal);
            // The bracket shows 100 × (1 / speed / 3), so a speed of 2.0 hits per second gives
            // "16.7%". It is aqua when mana steal is nonzero and dark gray when it is zero.
            String suffix = (steal != 0 ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY) + String.format(" (%.1f%%)", 100 * (1D / speed.getSpeed() / 3D));
            tooltip.add(ChatFormatting.AQUA + "✺ " + ChatFormatting.DARK_AQUA + "Mana Steal: " + prefix2 + Utils.sign(steal) + "/3s" + suffix);
            //Spells
            Spell.Data[] spells = info.getSpellsData();
            // Each spell's basic info block follows a blank line, in the order DamageInfo returns
            // the spells.
            for (Spell.Data data: spells) {
                tooltip.add("");
                tooltip.addAll(data.getBasicInfo());
            }
            return tooltip;
        }
    }

    /**
     * A GameItem view of the build's weapon slot. Each getter reads the slot again rather than
     * caching it, so one instance stays correct while the weapon changes, and a null slot falls
     * back to placeholder values.
     */
    private static class WeaponItem extends GameItem {
        private static final String EMPTY_SLOT
                = ChatFormatting.DARK_GRAY + "[No Weapon]";
        private static final List<String> EMPTY
                = Collections.singletonList(EMPTY_SLOT);
        private final Build build;

        WeaponItem(Build build) {
            this.build = build;
        }

        public EquipmentInstance getItem() {
            return build.getItem(GearSlot.WEAPON);
        }

        @Override
        public ItemStack getIcon() {
            EquipmentInstance item = getItem();
            // With no weapon equipped, the ERROR icon is shown.
            return item == null ? ERROR : item.getIcon();
        }

        @Override
        public String getDisplayName() {
            EquipmentInstance item = getItem();
            // Uses the item's formatted name. An empty slot shows the dark gray "[No Weapon]"
            // text.
            return item == null ? EMPTY_SLOT : item.getFormattedDisplayName();
        }

        @Override
        public List<String> getTooltip() {
            EquipmentInstance item = getItem();
            // An empty slot returns the one-line list holding the same placeholder text, so
            // callers never get null from here.
            return item == null ? EMPTY : item.getTooltip();
        }

        @Override
        protected List<String> createTooltip() {
            return null;
        }

        @Override
        public int getRarityColor() {
            EquipmentInstance item = getItem();
            // With no weapon, a fixed gray RGB value is used as the rarity colour.
            return item == null ? 0x555555 : item.getRarityColor();
        }
    }
}
