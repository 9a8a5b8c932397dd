/*
 * Shows a handbook info screen for one regular equipment item as a scroll built by the inner
 * contents class. The scroll lists identification ranges with check boxes, a custom analyzer
 * toggle, set members and bonuses, identification costs, lore, drop type and a button that opens
 * an item editor. When the item is a CustomItem, init also adds a delete button and a name text
 * field, shifting `bar` left for each. The key, click, update and draw handlers reach that field
 * only when it exists. The check boxes write straight into the item's ConfigData, and both
 * deleting and renaming mark the library dirty.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.data.DropType;
import io.github.pelrorio.wynninvmanager2.data.GearSet;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.ClickHoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingCheckBox;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor.ItemEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomAnalyzer;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.config.AnalyzeOption;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.CustomAnalyzingOption;
import io.github.pelrorio.wynninvmanager2.utils.ranges.BaseRange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.item.ItemStack;

public class RegularEquipmentInfoGui extends EquipmentInfoGui<RegularEquipment> {
    /**
     * Icon drawn just left of the name field, only for custom items.
     */
    private static final ItemStack RENAME = Utils.getItem("minecraft:name_tag");
    /**
     * Negative id keeps the delete button apart from the id 0 given to every other button made in
     * this file.
     */
    private static final int DELETE_ID = -5000;
    /**
     * Replaced by a fresh instance on each init, so it is null until the first init runs.
     */
    private RegularContents contents;
    /**
     * Stays null unless the item is a CustomItem; every handler checks it for null before using
     * it.
     */
    private GuiTextField rename;

    public RegularEquipmentInfoGui(GuiScreen parent, RegularEquipment item) {
        super(parent, item);
    }

    /**
     * Custom items get the delete button 22 px left of `bar`, then the field 139 px further left,
     * and `bar` shrinks by both. Example: with bar 300 the button sits at x 278, bar becomes 278,
     * the field starts at x 139 (135 wide) and bar ends at 139.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new RegularContents();
        // Copies the inherited lastDistance into the new scroll, since the old contents object is
        // discarded on every rebuild.
        contents.setDistance(lastDistance);
        if(item instanceof CustomItem){
            HoverButton delete = new HoverButton(DELETE_ID, this.bar - 22, 5,
                    20, 20, ChatFormatting.RED + "-");
            delete.setTooltipContainer(this);
            delete.setTooltip(Lists.newArrayList(ChatFormatting.RED + "Delete Custom Item"));
            field_146292_n.add(delete);
            bar -= 22;
            // On a rebuild, reuses the text already in the old field so typed characters are not
            // lost; on the first init it starts from the display name.
            String text = rename == null ? item.getDisplayName() : rename.func_146179_b();
            rename = new GuiTextField(0,
                    Utils.getFontRenderer(), bar - 139, 7, 135, 16);
            rename.func_146180_a(text);
            rename.func_146195_b(false);
            rename.func_146205_d(true);
            bar -= 139;
        }
    }

    /**
     * Passes this update on to the name field as well, but only when the field exists.
     */
    @Override
    public void func_73876_c() {
        super.func_73876_c();
        if(rename != null){
            rename.func_146178_a();
        }
    }

    /**
     * Any edit whose text differs from before is saved, one that only alters letter case too.
     */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // The base screen handles the key first; the name field then receives the same key.
        super.func_73869_a(typedChar, keyCode);
        if(rename != null) {
            String last = rename.func_146179_b();
            rename.func_146201_a(typedChar, keyCode);
            String current = rename.func_146179_b();
            if(!last.equals(current)){
                ((CustomItem) item).setDisplayName(rename.func_146179_b());
                // Only a real change reaches here, so keys that leave the text unchanged never
                // mark the library dirty.
                WynnInvManagerMod.getLibrary().markDirty();
            }
        }
    }

    /**
     * Delete is matched by both item type and DELETE_ID; any other button, or any button on a
     * non-custom item, goes to the base handler.
     */
    @Override
    protected void func_146284_a(GuiButton button) {
        if(item instanceof CustomItem && button.field_146127_k == DELETE_ID) {
            // Removes the item by name from the custom library, then marks the library dirty so
            // the removal is recorded.
            CustomItem.Library.remove(item.getName());
            WynnInvManagerMod.getLibrary().markDirty();
            Utils.sendMessage(ChatFormatting.GREEN + "Deleted item " + item.getFormattedDisplayName());
            GuiScreen direct = parent;
            // Refreshing a handbook parent before switching back keeps its listing from still
            // showing the removed item.
            if(direct instanceof HandbookBaseGui){
                ((HandbookBaseGui) direct).refresh();
            }
            field_146297_k.func_147108_a(direct);
        }else{
            super.func_146284_a(button);
        }
    }

    /**
     * The field needs every click so it can take or lose focus; it is skipped when absent.
     */
    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        super.func_73864_a(x, y, button);
        if(rename != null) {
            rename.func_146192_a(x, y, button);
        }
    }

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        super.drawContent(mouseX, mouseY, partialTicks);
        if(item instanceof CustomItem && rename != null) {
            // `bar` has already been reduced in init, so bar - 20 lands left of the field.
            // Example: bar 139 puts the icon at x 119.
            this.field_146296_j.func_180450_b(RENAME, bar - 20, 7);
            rename.func_146194_f();
        }
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return item;
    }

    @Override
    protected SimpleScroll getScroll() {
        // Returns the contents made by the latest init.
        return contents;
    }

    /**
     * Lays out the sections top to bottom by appending components at the running height `h`. Each
     * row advances `h`, and a section adds spacing after itself.
     */
    private class RegularContents extends Contents{
        @Override
        protected void init(int left, int width) {
            super.init(left, width);
            int posX = left + 4;
            Collection<Attribute> attributes = item.getSortedAttributes();
            // One ConfigData object is captured by both check box callbacks below, so toggling
            // writes into it directly.
            ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(item.getName());
            if(!attributes.isEmpty()){
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Identifications"));
                h += 16;
                for(Attribute attribute : attributes) {
                    // A checked box means the attribute counts toward quality, so the callback
                    // stores "ignored" as the opposite of the checked state.
                    SlicingCheckBox button = new SlicingCheckBox(attribute.getName(), posX, h, false,
                            x -> AnalyzeOption.KEY.setIgnoredAttribute(data, attribute, !x.isChecked()));
                    button.setTooltipContainer(RegularEquipmentInfoGui.this);
                    BaseRange range = item.getRange(attribute);
                    int base = range.getBaseValue();
                    int min = range.getMinValue();
                    int max = range.getMaxValue();
                    String name = attribute.getTranslateName() +
                            (attribute.getSuffix().equals("%") ? ChatFormatting.GOLD + " (%)" : "");
                    // A constant attribute gets a disabled box with only the disable tooltip. It
                    // stays unchecked and never reads the ignore setting.
                    if (min == max) {
                        button.setDisableTooltip(Lists.newArrayList(name, ChatFormatting.DARK_GRAY + "Constant Attribute",
                                "", ChatFormatting.GOLD + "Value: " + attribute.getPrefixColor(min)
                                        + Utils.sign(min) + attribute.getSuffix()
                        ));
                        button.field_146124_l = false;
                    } else {
                        String dyn = ChatFormatting.DARK_GRAY + "Random Attribute";
                        String baseString = ChatFormatting.GOLD + "Base: " + attribute.getPrefixColor(base)
                                + Utils.sign(base) + attribute.getSuffix();
                        String maximum = ChatFormatting.GOLD + "Max: " + attribute.getPrefixColor(max)
                                + Utils.sign(max) + attribute.getSuffix() + ChatFormatting.AQUA
                                + String.format(" (%.2f", 100 * range.getProbability(max)) + "%)";
                        String minimum = ChatFormatting.GOLD + "Min: " + attribute.getPrefixColor(min)
                                + Utils.sign(min) + attribute.getSuffix() + ChatFormatting.AQUA
                                + String.format(" (%.2f", 100 * range.getProbability(min)) + "%)";
                        // Expected value is the sum of value times chance over all outcomes.
                        // Example: values 1, 2, 3 with chances 0.25, 0.5, 0.25 give 2.0. A plus
                        // sign is added only above zero; negatives carry the format's own minus.
                        double expectValue = range.getProbabilities().stream()
                                .map(v -> v.getValue() * v.getChance()).reduce(0D, Double::sum);
                        String expect = ChatFormatting.GOLD + "Expect: " + attribute.getPrefixColor(expectValue) +
                                (expectValue > 0 ? "+" : "") + String.format("%.1f", expectValue) + attribute.getSuffix();
                        button.setEnableTooltip(Lists.newArrayList(name,
                                dyn, "", baseString, minimum, maximum, expect, "",
                                ChatFormatting.GREEN + "Participate in item quality calculation"));
                        button.setDisableTooltip(Lists.newArrayList(name,
                                dyn, "", baseString, minimum, maximum, expect, "",
                                ChatFormatting.RED + "Ignored in item quality calculation"));
                        // Only random attributes take their initial checked state from the stored
                        // ignore setting.
                        button.setChecked(!AnalyzeOption.KEY.isIgnoredAttribute(data, attribute));
                    }
                    components.add(button);
                    // The range text sits 25 px right of and 6 px below the box, inside a 20 px
                    // row.
                    components.add(new SlicingLabel(posX + 25, h + 6, attribute.formatting(min, max)));
                    h += 20;
                }
                h += 8;
            }
            if(item instanceof CustomAnalyzer){
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Custom Item Analyzer"));
                h += 16;
                // Starts from the stored analyzing flag, and each toggle writes the new state back
                // to the same config.
                SlicingCheckBox button = new SlicingCheckBox("custom_analyzer", posX, h,
                        CustomAnalyzingOption.KEY.isAnalyzing(data),
                        x -> CustomAnalyzingOption.KEY.setAnalyzing(data, x.isChecked()));
                button.setTooltipContainer(RegularEquipmentInfoGui.this);
                components.add(button);
                components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.GRAY + "Active Custom Analyzer"));
                h += 28;
            }
            GearSet set = GearSet.getGearSetByItem(item);
            // Items that belong to no set skip both the member list and the bonus rows.
            if(set != null){
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + set.getName() + " Set"));
                h += 16;
                List<RegularEquipment> items = set.getItems();
                for(RegularEquipment equipment : items){
                    GameItemButton itemButton = new GameItemButton(0, posX, h, 24, equipment);
                    itemButton.setTooltipContainer(RegularEquipmentInfoGui.this);
                    // A left click replaces this screen with the member's own screen, built with
                    // this screen's parent rather than this screen.
                    itemButton.setClickHandler((x, button) -> {
                        if(button == 0){
                            field_146297_k.func_147108_a(equipment.createGui(parent));
                        }
                    });
                    components.add(itemButton);
                    // A method reference is passed instead of a string, so the label can read the
                    // name when it draws.
                    components.add(new SlicingLabel.Living(posX + 29, h + 8, equipment::getFormattedDisplayName));
                    h += 28;
                }
                h += 4;
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Set Bonus"));
                h += 15;
                // Row i shows the bonus for i + 1 pieces, followed by icons of the first i + 1
                // members. Example: in a 3-item set, row i = 1 shows button "2", two icons and
                // "(2/3)".
                for(int i = 0; i < items.size(); i++){
                    HoverButton button = new HoverButton(0, posX, h, 20, 20,
                            ChatFormatting.GREEN + "" + (i + 1));
                    String text = "(" + (i + 1) + "/" + items.size() + ")";
                    List<String> hover = Lists.newArrayList(ChatFormatting.GOLD + "Set Bonus "
                            + ChatFormatting.GREEN + text, "");
                    Map<Attribute, Integer> bonus = set.getSetBonus(i + 1);
                    if(bonus.isEmpty()){
                        hover.add(ChatFormatting.DARK_GRAY + "None");
                    }else{
                        List<Attribute> keys = new ArrayList<>(bonus.keySet());
                        Attribute.sortAttributes(keys);
                        // Adds a blank tooltip line whenever the group name differs from the
                        // previous attribute's, so sorted attributes form separated blocks.
                        String last = null;
                        for(Attribute attribute : keys){
                            int value = bonus.get(attribute);
                            String s = attribute.formatting(value, value);
                            String group = attribute.getGroup().getName();
                            if(last != null && !last.equals(group)){
                                hover.add("");
                            }
                            last = group;
                            hover.add(s);
                        }
                    }
                    button.setTooltipContainer(RegularEquipmentInfoGui.this);
                    button.setTooltip(hover);
                    components.add(button);
                    // posX moves right across the row's icons and is reset to left + 4 before the
                    // next row.
                    posX += 22;
                    for(int j = 0; j <= i; j++){
                        RegularEquipment equipment = items.get(j);
                        components.add(new SlicingIcon(posX, h + 2, equipment.getIcon()));
                        posX += 18;
                    }
                    components.add(new SlicingLabel(posX + 1, h + 6, ChatFormatting.GREEN + text));
                    posX = left + 4;
                    h += 20;
                }
                h += 6;
            }
            if(item.canIdentify()){
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Identification Cost"));
                h += 15;
                // Button label i shows getIdentifyCost(i - 1). Listing stops at the first cost
                // that is zero or less, or above MAX_ROLL_COST.
                int cost = item.getIdentifyCost(0);
                int i = 1;
                // Example: cost 270000 splits into 1, 1, 58 and 48 across the four units. Middle
                // units print even when zero once the cost reaches them; 262144 shows 1, 0, 0, 0.
                while(cost > 0 && cost <= EquipmentItem.MAX_ROLL_COST){
                    HoverButton button = new HoverButton(0, posX, h, 20, 20,
                            ChatFormatting.GREEN + "" + i);
                    // break the cost down into currency units of 262144, 4096, 64 and 1
                    String text = ChatFormatting.GRAY + "";
                    if(cost >= 262144){
                        text += (cost / 262144) + "stx ";
                    }
                    if(cost >= 4096){
                        text += ((cost % 262144) / 4096) + "¼² ";
                    }
                    if(cost >= 64){
                        text += ((cost % 4096) / 64) + "²½ ";
                    }
                    text += (cost % 64) + "²";
                    button.setTooltipContainer(RegularEquipmentInfoGui.this);
                    button.setTooltip(Lists.newArrayList(
                            ChatFormatting.GOLD + "Price",
                            text
                    ));
                    components.add(button);
                    String price = ChatFormatting.GREEN + Utils.formatNumbers(cost) + " ²";
                    components.add(new SlicingLabel(posX + 25, h + 6, price));
                    h += 20;
                    // The loop ends only when a cost falls outside the range, so getIdentifyCost
                    // must eventually return such a value.
                    cost = item.getIdentifyCost(i);
                    i++;
                }
                h += 6;
            }
            String lore = item.getLore();
            if(lore != null){
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Lore"));
                h += 18;
                // Lore is wrapped to the scroll width minus 18, and each wrapped line takes an 18
                // px row.
                List<String> strings = Utils.spilt(lore, width - 18);
                for(String line : strings){
                    components.add(new SlicingLabel(posX, h, ChatFormatting.GRAY + line));
                    h += 18;
                }
            }
            DropType dropType = item.getDropType();
            if(dropType != null){
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Drop Type"));
                h += 20;
                // The icon is placed 5 px above the label's baseline, and the name is indented 19
                // px to clear it.
                components.add(new SlicingIcon(posX, h - 5, dropType.getIcon()));
                components.add(new SlicingLabel(posX + 19, h, dropType.getDisplayName()));
                h += 20;
            }
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Inventory Item"));
            h += 16;
            ClickHoverButton button = new ClickHoverButton(0, posX, h, 20, 20, "+");
            button.setTooltipContainer(RegularEquipmentInfoGui.this);
            button.setTooltip(Collections.singletonList(ChatFormatting.GREEN + "Click to create new inventory item"));
            button.setHandler((x, key) -> {
                // The editor opens on the item's MAX-mode instance. When of returns null, the
                // click does nothing.
                ItemEditorGui gui = ItemEditorGui.of(RegularEquipmentInfoGui.this, item.getInstanceItem(InstanceItem.ItemMode.MAX));
                if(gui != null){
                    field_146297_k.func_147108_a(gui);
                }
            });
            components.add(button);
            components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.GREEN + "Click to create"));
            // The final `h` is the total height of all content added by this init.
            h += 24;
        }
    }
}
