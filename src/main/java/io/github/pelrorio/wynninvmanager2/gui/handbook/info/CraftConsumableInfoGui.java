/*
 * Shows the handbook info screen for a crafted consumable. When the item is in CraftedConsumable's
 * stored set, the screen also lets the user delete it, rename it, pick a texture and open its
 * recipe. func_73866_w_ rebuilds the scroll and, for stored items, adds a delete button and a
 * rename field, moving bar left past each. The key, click, tick and draw overrides pass input to
 * the rename field only when it exists, and every edit is written to the item followed by
 * markDirty on the library. CraftedContents adds identification ranges, texture and recipe
 * sections, and a share ID with copy actions.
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
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.consumrable.Consumable;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedConsumable;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.ranges.Range;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.item.ItemStack;

public class CraftConsumableInfoGui extends ConsumableInfoGui<CraftedConsumable> {
    /**
     * Icon drawn just left of the rename field in drawContent.
     */
    private static final ItemStack RENAME = Utils.getItem("minecraft:name_tag");
    private CraftedContents contents;
    /**
     * Id that func_146284_a checks to tell the delete button apart from other buttons.
     */
    private static final int DELETE_ID = -5000;
    /**
     * Stays null for items not in the stored set, so each use checks for null first.
     */
    private GuiTextField rename;

    public CraftConsumableInfoGui(GuiScreen parent, CraftedConsumable item) {
        super(parent, item);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        contents = new CraftedContents();
        contents.setDistance(lastDistance);
        // Only stored items get delete and rename controls. bar is an x position that moves right
        // to left: the delete button takes 22 pixels, then the field takes 139, so each control
        // sits left of the one before.
        if (CraftedConsumable.containsItem(item)) {
            HoverButton delete = new HoverButton(DELETE_ID,
                    bar - 22, 5, 20, 20, ChatFormatting.RED + "-");
            delete.setTooltipContainer(this);
            delete.setTooltip(Lists.newArrayList(ChatFormatting.RED + "Delete Crafted Item"));
            field_146292_n.add(delete);
            bar -= 22;

            // The field is recreated on every init, so text typed so far is carried over from the
            // old field. On the first init the item's display name is used.
            String text = rename == null? item.getDisplayName() : rename.func_146179_b();
            rename = new GuiTextField(0, Utils.getFontRenderer(), bar - 139, 7, 135, 16);
            rename.func_146180_a(text);
            rename.func_146195_b(false);
            rename.func_146205_d(true);
            bar -= 139;
        } else if (star != null) {
            star.field_146125_m = false;
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == DELETE_ID) {
            // Removal is by name. The library is then marked dirty, and the parent is refreshed if
            // it is a HandbookBaseGui before it is shown again. The return keeps the base class
            // from also handling the click.
            CraftedConsumable.removeItem(item.getName());
            WynnInvManagerMod.getLibrary().markDirty();
            Utils.sendMessage(ChatFormatting.GREEN + "Deleted item " + item.getFormattedDisplayName());
            GuiScreen direct = parent;
            if (direct instanceof HandbookBaseGui) {
                ((HandbookBaseGui) direct).refresh();
            }
            field_146297_k.func_147108_a(direct);
            return;
        }
        super.func_146284_a(button);
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // rename exists only for stored items, hence the null check here and in the other
        // overrides that pass input to it.
        if (rename != null) {
            rename.func_146178_a();
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        super.func_73869_a(typedChar, keyCode);
        if (rename != null) {
            // Text is compared exactly before and after the key. Any edit, one that only changes
            // letter case too, is written to the item and marks the library dirty.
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
        if (rename != null) {
            // After init, bar equals the rename field's left x, so the name tag drawn at bar - 20
            // sits just left of the field.
            field_146296_j.func_180450_b(RENAME, bar - 20, 7);
            rename.func_146194_f();
        }
    }

    private class CraftedContents extends ConsumableInfoGui<CraftedConsumable>.Contents {

        private CraftedContents() { }

        @Override
        protected void init(int left, int width) {
            // super.init lays out the item and Type sections first, so these sections start at the
            // h it leaves.
            super.init(left, width);
            int posX = left + 4;
            Collection<Attribute> attributes = item.getSortedAttributes();
            // With no attributes, the whole Identifications section, heading included, is skipped.
            if (!attributes.isEmpty()) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Identifications"));
                h += 16;
                for (Attribute attribute : attributes) {
                    Range range = item.getRange(attribute);
                    int min = range.getMinValue();
                    int max = range.getMaxValue();
                    HoverButton button = new HoverButton(0, posX, h, 20, 20,
                            ChatFormatting.WHITE + "" + ChatFormatting.BOLD + "i");
                    button.setTooltipContainer(CraftConsumableInfoGui.this);
                    List<String> tooltip = Lists.newArrayList(attribute.getTranslateName() +
                            (attribute.getSuffix().equals("%")? ChatFormatting.GOLD + " (%)" : ""));
                    // Equal min and max mean a constant attribute, and the tooltip shows just that
                    // value. Otherwise it lists how the range is spread.
                    if (min == max) {
                        tooltip.add(ChatFormatting.DARK_GRAY + "Constant Attribute");
                        tooltip.add("");
                        tooltip.add(ChatFormatting.GOLD + "Value: " + attribute.getPrefixColor(min) + Utils.sign(min) + attribute.getSuffix());
                    } else {
                        List<Range.Probability> values = range.getProbabilities();
                        tooltip.add(ChatFormatting.DARK_GRAY + "Random Attribute");
                        tooltip.add("");
                        // Walks the probabilities in list order, summing chances. Q1 is the first
                        // value where the running sum reaches 0.25; Q3 is the first value where it
                        // reaches 0.75. Shown only when there are more than 3 possible values.
                        if (values.size() > 3) {
                            // For four values with chance 0.25 each, the sum reaches 0.25 at the
                            // first value, which becomes Q1, and 0.75 at the third, which becomes
                            // Q3, where the loop stops.
                            double sum = 0;
                            int q1 = Integer.MIN_VALUE;
                            int q3 = Integer.MIN_VALUE;
                            for(Range.Probability probability : values) {
                                sum += probability.getChance();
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
                        tooltip.add(ChatFormatting.GOLD + "Min: " +
                                attribute.getPrefixColor(min) + Utils.sign(min) + attribute.getSuffix() +
                                ChatFormatting.AQUA + " (" + Utils.formatChance(range.getProbability(min)) + ")");
                        if (values.size() > 2) {
                            // The entry at index size / 2 is shown as Medium: for 5 values that is
                            // index 2, the middle one, and for 4 values it is index 2, the third.
                            Range.Probability medium = values.get(values.size() / 2);
                            int m = medium.getValue();
                            tooltip.add(ChatFormatting.GOLD + "Medium: " +
                                    attribute.getPrefixColor(m) + Utils.sign(m) + attribute.getSuffix() +
                                    ChatFormatting.AQUA + " (" + Utils.formatChance(medium.getChance()) + ")");
                        }
                        tooltip.add(ChatFormatting.GOLD + "Max: " +
                                attribute.getPrefixColor(max) + Utils.sign(max) + attribute.getSuffix() +
                                ChatFormatting.AQUA + " (" + Utils.formatChance(range.getProbability(max)) + ")");

                        // Expected value is the sum of value times chance over all entries. For
                        // values 1 and 2 at 0.5 each it is 1.5, shown as +1.5. Only positive
                        // results get a '+', and negative ones keep the minus sign from
                        // String.format.
                        double expectValue = values.stream()
                                .map(v -> v.getValue() * v.getChance())
                                .reduce(0d, Double::sum);
                        tooltip.add(ChatFormatting.GOLD + "Expect: " +
                                attribute.getPrefixColor(expectValue) +
                                (expectValue > 0? "+" : "") +
                                String.format("%.1f", expectValue) + attribute.getSuffix());
                    }

                    button.setTooltip(tooltip);
                    components.add(button);
                    // The label beside each info button shows the attribute's min-to-max
                    // formatting.
                    components.add(new SlicingLabel(posX + 25, h + 6, attribute.formatting(min, max)));
                    h += 20;
                }
                h += 8;
            }

            // The Texture and Recipe sections appear only for stored items.
            if (CraftedConsumable.containsItem(item)) {
                Consumable.Type consumableType = item.getType();

                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Texture"));
                h += 16;
                TextureSelectionGui.IFactory factory = new TextureSelectionGui.IFactory();
                factory.setType(consumableType);

                TextureButton button = new TextureButton(posX, h, CraftConsumableInfoGui.this) {
                    @Override
                    public void reset() {
                        // Reset goes back to the type's default texture for the item's max level
                        // and stores null as the texture name, which the setup below reads as
                        // meaning the default.
                        String name = consumableType.getTextureName(item.getMaxLevel());
                        setItem(new TextureSelectionGui.Texture(name, type.getTexture(name)));
                        item.setTextureName(null);
                        WynnInvManagerMod.getLibrary().markDirty();
                    }
                };
                button.setType(consumableType);
                button.setSelectionFactory(factory);
                button.setTooltipContainer(CraftConsumableInfoGui.this);
                // Picking a texture stores its name on the item and marks the library dirty.
                button.setSelectHandler(texture -> {
                    item.setTextureName(texture.getName());
                    WynnInvManagerMod.getLibrary().markDirty();
                });
                // A null texture name means the default texture for the item's max level.
                String name = item.getTextureName() != null ? item.getTextureName()
                        : consumableType.getTextureName(item.getMaxLevel());
                button.setItem(new TextureSelectionGui.Texture(name, consumableType.getTexture(name)));
                components.add(button);
                // The living label reads the button's current texture through a supplier, so it
                // can follow resets and new picks.
                components.add(new SlicingLabel.Living(posX + 28, h + 9, () -> button.getItem().getDisplayName()));

                h += 32;
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Recipe"));
                h += 16;
                CraftRecipeButton recipeButton = new CraftRecipeButton(CraftConsumableInfoGui.this, posX, h, item.getCraftRecipe());
                recipeButton.setTooltipContainer(CraftConsumableInfoGui.this);
                components.add(new SlicingLabel(posX + 29, h + 8, item.getRecipe().getDisplayName()));
                components.add(recipeButton);
                h += 32;
            }
            // The share section appears for any item whose recipe has a share ID, whether stored
            // or not.
            String shareID = item.getCraftRecipe().getShareID();
            if (shareID != null) {
                components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "WynnCrafter ID"));
                h += 16;
                String link = "https://wynnbuilder.github.io/crafter.html#1" + shareID;
                // The copied ID is the share ID prefixed with CR-1, and the link is built from the
                // same share ID.
                String itemID = "CR-1" + shareID;

                CopyButton copyButton = new CopyButton(posX, h, itemID) {
                    @Override
                    public void onClick(ClickHoverButton button, int key) {
                        // Key 0 copies the ID and key 1 copies the link; any other key does
                        // nothing.
                        if (key == 0) {
                            Utils.writeClipboard(itemID);
                            Utils.sendMessage(ChatFormatting.GREEN + "Copied ID " + ChatFormatting.DARK_AQUA + itemID);
                        } else if (key == 1) {
                            Utils.writeClipboard(link);
                            Utils.sendMessage(ChatFormatting.GREEN + "Copied Link " + ChatFormatting.GRAY + link);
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
                copyButton.setTooltipContainer(CraftConsumableInfoGui.this);
                components.add(copyButton);
                components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.DARK_AQUA + "CR-1" + shareID));
                h += 24;
            }
        }
    }

    /**
     * Factory with the (parent, item) shape that returns a new screen on each call.
     */
    public static CraftConsumableInfoGui of(GuiScreen parent, CraftedConsumable item) {
        return new CraftConsumableInfoGui(parent, item);
    }
}
