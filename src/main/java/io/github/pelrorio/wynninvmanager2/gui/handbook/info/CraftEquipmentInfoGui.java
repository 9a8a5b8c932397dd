/*
 * Shows the handbook info page for a crafted equipment item. It adds identification rows with
 * range tooltips, and for items found in the crafted list it also adds a delete button, a rename
 * field, a texture picker, the recipe and an inventory-item creator. Screen setup builds the
 * toolbar from the right by lowering bar, then creates a new CraftedContents scroll that getScroll
 * hands to the base page. Typing a new name, picking a texture and resetting it each mark the
 * library dirty, while delete removes the item and returns to the parent screen.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.info;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.Attribute;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.ClickHoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CopyButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CraftRecipeButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.TextureButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.TextureSelectionGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.info.editor.ItemEditorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.interfaces.InstanceItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.item.ItemStack;

public class CraftEquipmentInfoGui extends EquipmentInfoGui<CraftedEquipment> {
    /**
     * Name tag drawn beside the rename field as its icon.
     */
    private static final ItemStack RENAME = Utils.getItem("minecraft:name_tag");
    /**
     * Negative button id, checked in func_146284_a to tell the delete button apart from the
     * buttons the superclass handles.
     */
    private static final int DELETE_ID = -5000;
    /**
     * Stays null when the item is not in the crafted list, so every handler that uses it checks
     * for null first.
     */
    private GuiTextField rename;
    /**
     * Rebuilt on each screen setup; getScroll returns it to the base page.
     */
    private CraftedContents contents;
    public CraftEquipmentInfoGui(GuiScreen parent, CraftedEquipment item) {
        super(parent, item);
    }

    @Override
    public void func_73866_w_() {
        // Super runs first so bar already holds the right edge left by the base toolbar before the
        // delete button and text field are placed to its left.
        super.func_73866_w_();
        contents = new CraftedContents();
        // Carries lastDistance over so the rebuilt scroll keeps its position instead of starting
        // again at the top.
        contents.setDistance(lastDistance);
        // Editing controls appear only for items found in the crafted list; for other items the
        // star button is hidden instead, when there is one.
        if (CraftedEquipment.containsItem(item)) {
            HoverButton delete = new HoverButton(DELETE_ID, bar - 22, 5, 20, 20,
                    ChatFormatting.RED + "-");
            delete.setTooltipContainer(this);
            delete.setTooltip(Lists.newArrayList(
                    ChatFormatting.RED + "Delete Crafted Item"
            ));
            this.field_146292_n.add(delete);
            // Worked example: with bar at 300 the delete button sits at x 278 and bar becomes 278.
            // The 135-wide field then starts at 139 and bar ends at 139, which leaves room for the
            // name tag drawn at bar - 20.
            bar -= 22;
            // When setup runs again, the text typed so far is kept rather than reset to the stored
            // name.
            String text = rename == null ? item.getDisplayName() : rename.func_146179_b();
            rename = new GuiTextField(0,Utils.getFontRenderer(), bar - 139, 7, 135, 16);
            rename.func_146180_a(text);
            // Starts unfocused; a click on it, passed in through func_73864_a, gives it focus, and
            // it can lose focus again.
            rename.func_146195_b(false);
            rename.func_146205_d(true);
            bar -= 139;
        }else if(star != null){
            star.field_146125_m = false;
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == DELETE_ID) {
            // Removes the item by name, then marks the library dirty so the removal is saved.
            CraftedEquipment.removeItem(item.getName());
            WynnInvManagerMod.getLibrary().markDirty();
            Utils.sendMessage(ChatFormatting.GREEN + "Deleted item " + item.getFormattedDisplayName());
            GuiScreen direct = parent;
            // A handbook parent is refreshed before it is shown again, so its list no longer holds
            // the deleted item.
            if (direct instanceof HandbookBaseGui) {
                ((HandbookBaseGui) direct).refresh();
            }
            field_146297_k.func_147108_a(direct);
        }else {
            super.func_146284_a(button);
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        if (rename != null){
            // Advances the text field's cursor blink on each tick.
            rename.func_146178_a();
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        super.func_73869_a(typedChar, keyCode);
        if (rename != null) {
            // The item is renamed and the library marked dirty whenever the text differs, also
            // when only the letter case changed.
            String last = rename.func_146179_b();
            rename.func_146201_a(typedChar, keyCode);
            String current = rename.func_146179_b();
            if (!last.equals(current)) {
                item.setDisplayName(rename.func_146179_b());
                WynnInvManagerMod.getLibrary().markDirty();
            }
        }
    }

    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        super.func_73864_a(x, y, button);
        if (rename != null) {
            // Passed on after the superclass, so a click on the field focuses it and a click
            // elsewhere unfocuses it.
            rename.func_146192_a(x, y, button);
        }
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return item;
    }

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        super.drawContent(mouseX, mouseY, partialTicks);
        if (rename != null){
            // Drawn after the base content, in the toolbar space set aside during setup.
            field_146296_j.func_180450_b(RENAME, bar - 20, 7);
            rename.func_146194_f();
        }
    }

    /**
     * Extends the base equipment rows with identification, texture, recipe, share ID and
     * inventory-item sections. Each section is stacked downward by advancing the shared height h.
     */
    private class CraftedContents extends Contents{
        @Override
        protected void init(int left, int width) {
            super.init(left, width);
            int posX = left + 4;

            Collection<Attribute> attributes = item.getSortedAttributes();
            // The section is skipped when the item has no attributes. Each attribute takes a
            // 20-pixel row with an info button whose tooltip sums up its range, and an 8-pixel gap
            // follows the section.
            if (!attributes.isEmpty()) {
                components.add(new SlicingLabel(posX, h,
                        ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Identifications"));
                h += 16;
                for (Attribute attribute : attributes) {
                    Range range = item.getRange(attribute);
                    int min = range.getMinValue();
                    int max = range.getMaxValue();
                    HoverButton button = new HoverButton(0, posX, h, 20, 20,
                            ChatFormatting.WHITE + "" + ChatFormatting.BOLD + "i");
                    button.setTooltipContainer(CraftEquipmentInfoGui.this);
                    List<String> tooltip = Lists.newArrayList(
                            attribute.getTranslateName() + (attribute.getSuffix().equals("%") ?
                                    ChatFormatting.GOLD + " (%)" : ""));
                    // Equal bounds mean the value cannot roll, so only that single value is
                    // listed.
                    if (min == max) {
                        tooltip.add(ChatFormatting.DARK_GRAY + "Constant Attribute");
                        tooltip.add("");
                        tooltip.add(ChatFormatting.GOLD + "Value: " + attribute.getPrefixColor(min) +
                                Utils.sign(min) + attribute.getSuffix());
                    } else {
                        List<Range.Probability> values = range.getProbabilities();
                        tooltip.add(ChatFormatting.DARK_GRAY + "Random Attribute");
                        tooltip.add("");
                        // Worked example: five entries with values 1 to 5, each at chance 0.2,
                        // reach a cumulative 0.4 at value 2, which becomes q1. They reach 0.8 at
                        // value 4, which becomes q3, and the loop stops there.
                        if (values.size() > 3) {
                            // quartiles taken from the cumulative chance
                            double sum = 0;
                            int q1 = Integer.MIN_VALUE;
                            int q3 = Integer.MIN_VALUE;
                            for (Range.Probability probability : values) {
                                sum += probability.getChance();
                                // q1 is set only on the first entry whose cumulative chance
                                // reaches 0.25, while reaching 0.75 ends the scan.
                                if (q1 == Integer.MIN_VALUE && sum >= 0.25) {
                                    q1 = probability.getValue();
                                }
                                if (sum >= 0.75) {
                                    q3 = probability.getValue();
                                    break;
                                }
                            }
                            tooltip.add(ChatFormatting.GOLD + "Q1-Q3: " + attribute.formatting(q1, q3, false));
                        }
                        tooltip.add(ChatFormatting.GOLD + "Min: " + attribute.getPrefixColor(min) + Utils.sign(min) +
                                attribute.getSuffix() + ChatFormatting.AQUA + " (" +
                                Utils.formatChance(range.getProbability(min)) + ")");
                        // The middle entry is the one at index size / 2 of the probability list,
                        // shown with its own chance; with five entries that is index 2, value 3 in
                        // the example above.
                        if (values.size() > 2) {
                            Range.Probability medium = values.get(values.size() / 2);
                            int m = medium.getValue();
                            tooltip.add(ChatFormatting.GOLD + "Medium: " + attribute.getPrefixColor(m) + Utils.sign(m) +
                                    attribute.getSuffix() + ChatFormatting.AQUA + " (" +
                                    Utils.formatChance(medium.getChance()) + ")");
                        }
                        tooltip.add(ChatFormatting.GOLD + "Max: " + attribute.getPrefixColor(max) + Utils.sign(max) +
                                attribute.getSuffix() + ChatFormatting.AQUA + " (" +
                                Utils.formatChance(range.getProbability(max)) + ")");
                        // The expected value is the chance-weighted sum of all values; the five
                        // equal entries above give 3.0.
                        double expectValue = values.stream()
                                .map(v -> v.getValue() * v.getChance())
                                .reduce(0d, Double::sum);
                        tooltip.add(ChatFormatting.GOLD + "Expect: " + attribute.getPrefixColor(expectValue) +
                                (expectValue > 0 ? "+" : "") + String.format("%.1f", expectValue) +
                                attribute.getSuffix());
                    }
                    button.setTooltip(tooltip);
                    components.add(button);
                    // The label sits 25 pixels right of the button and 6 pixels down, beside the
                    // 20-pixel button.
                    components.add(new SlicingLabel(posX + 25, h + 6, attribute.formatting(min, max)));
                    h += 20;
                }
                h += 8;
            }
            // The texture, recipe and inventory sections work on the stored item, so they are
            // shown only for items in the crafted list.
            if (CraftedEquipment.containsItem(item)) {
                EquipmentItem.Type itemType = item.getType();
                components.add(new SlicingLabel(posX, h,
                        ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Texture"));
                h += 16;
                TextureSelectionGui.IFactory factory = new TextureSelectionGui.IFactory();
                factory.setType(itemType);
                // Reset falls back to the type's default texture for the item's max level and
                // clears the stored name, so the lookup below also falls back to that default.
                TextureButton button = new TextureButton(posX, h, CraftEquipmentInfoGui.this) {
                    @Override
                    public void reset() {
                        String name = itemType.getTextureName(CraftEquipmentInfoGui.this.item.getMaxLevel());
                        setItem(new TextureSelectionGui.Texture(name, type.getTexture(name)));
                        CraftEquipmentInfoGui.this.item.setTextureName(null);
                        WynnInvManagerMod.getLibrary().markDirty();
                    }
                };
                button.setType(itemType);
                button.setSelectionFactory(factory);
                button.setTooltipContainer(CraftEquipmentInfoGui.this);
                // A picked texture's name is stored on the item, and the library is marked dirty
                // so the choice persists.
                button.setSelectHandler(texture -> {
                    item.setTextureName(texture.getName());
                    WynnInvManagerMod.getLibrary().markDirty();
                });
                // A null texture name means no custom choice, so the type's default for the item's
                // max level is used.
                String name = item.getTextureName() != null ? item.getTextureName() :
                        itemType.getTextureName(item.getMaxLevel());
                button.setItem(new TextureSelectionGui.Texture(
                        name, itemType.getTexture(name)
                ));
                components.add(button);
                // The living label reads the button's current texture each time it is drawn, so it
                // follows later picks and resets.
                components.add(new SlicingLabel.Living(posX + 28, h + 9, () -> button.getItem().getDisplayName()));
                h += 32;
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Recipe"));
                h += 16;
                CraftRecipeButton recipeButton = new CraftRecipeButton(CraftEquipmentInfoGui.this,
                        posX, h, item.getCraftRecipe());
                recipeButton.setTooltipContainer(CraftEquipmentInfoGui.this);
                components.add(new SlicingLabel(posX + 29, h + 8, item.getRecipe().getDisplayName()));
                components.add(recipeButton);
                h += 32;
            }
            // This section appears whenever the recipe has a share ID, also for items that are not
            // in the crafted list.
            String shareID = item.getCraftRecipe().getShareID();
            if (shareID != null) {
                components.add(new SlicingLabel(posX, h,
                        ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "WynnCrafter ID"));
                h += 16;
                String link = "https://wynnbuilder.github.io/crafter.html#1" + shareID;
                // The copied ID is the share ID with a fixed prefix, and the link adds the share
                // ID to a fixed address.
                final String itemID = "CR-1" + shareID;
                CopyButton copyButton = new CopyButton(posX, h, itemID) {
                    @Override
                    public void onClick(ClickHoverButton button, int key) {
                        // Left-click (key 0) copies the ID and right-click (key 1) copies the
                        // link; other keys do nothing.
                        if (key == 0) {
                            Utils.writeClipboard(itemID);
                            Utils.sendMessage(ChatFormatting.GREEN + "Copied ID " +
                                    ChatFormatting.DARK_AQUA + itemID);
                        } else if (key == 1) {
                            Utils.writeClipboard(link);
                            Utils.sendMessage(ChatFormatting.GREEN + "Copied Link " +
                                    ChatFormatting.GRAY + link);
                        }
                    }
                };
                copyButton.setTooltip(Lists.newArrayList(
                        ChatFormatting.GREEN + "Left-Click to Copy ID: ",
                        ChatFormatting.DARK_AQUA + "" + ChatFormatting.UNDERLINE + itemID,
                        "",
                        ChatFormatting.GOLD + "Right-Click to Copy Link: ",
                        ChatFormatting.GRAY + "" + ChatFormatting.UNDERLINE + link
                ));
                copyButton.setTooltipContainer(CraftEquipmentInfoGui.this);
                components.add(copyButton);
                components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.DARK_AQUA + itemID));
                h += 24;
            }
            if (CraftedEquipment.containsItem(item)) {
                components.add(new SlicingLabel(posX, h,
                        ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Inventory Item"));
                h += 16;
                ClickHoverButton button = new ClickHoverButton(0, posX, h, 20, 20, "+");
                button.setTooltipContainer(CraftEquipmentInfoGui.this);
                button.setTooltip(Collections.singletonList(ChatFormatting.GREEN + "Click to create new inventory item"));
                // Opens the item editor on an instance of the item built in MAX mode; when
                // ItemEditorGui.of returns null the current screen stays.
                button.setHandler((b, key) -> {
                    ItemEditorGui gui = ItemEditorGui.of(CraftEquipmentInfoGui.this,
                            item.getInstanceItem(InstanceItem.ItemMode.MAX));
                    if (gui != null) {
                        field_146297_k.func_147108_a(gui);
                    }
                });
                components.add(button);
                components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.GREEN + "Click to create"));
                h += 24;
            }
        }
    }

}
