/*
 * Builds a custom item from a chosen template. The scroll shows a template picker and, once a
 * template is picked, whatever fields that template's category adds; all of them write into one
 * JsonObject held here. setCategory creates fresh data from the template and rebuilds the scroll,
 * and onUpdate rebuilds the CustomItem from that data and refreshes the preview button. The text
 * field pushes renames into both the item and the data. The add button stores the current item in
 * the custom item library and marks the library dirty. The item, template and data fields start
 * null, and the controls react to whether an item exists.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.custom;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ScrollGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SelectItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.templates.BlankTemplateGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.templates.Template;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.item.ItemStack;

public class ItemCreatorGui extends ScrollGui implements CustomCategory.Listener {
    private static final ItemStack RENAME = Utils.getItem("minecraft:name_tag");
    private static final String DISPLAY_NAME = ChatFormatting.AQUA + "Custom Creator";
    private static final ItemStack ICON = Utils.getItem("minecraft:command_block");
    /**
     * Set in the static block below: three green-then-white arrow pairs followed by the green
     * caption, drawn to the left of the output preview.
     */
    private static final String OUTPUT_LABEL;
    static {
        String arrows = ChatFormatting.GREEN + ">" + ChatFormatting.WHITE + ">";
        arrows = arrows + arrows + arrows;
        OUTPUT_LABEL = arrows + ChatFormatting.DARK_GREEN + "     Custom Item";
    }
    /**
     * The negative id lets the button handler single out the save button; the other buttons built
     * here use id 0.
     */
    private static final int ADD_ID = -5000;
    private static final List<String> ADD_FAIL = Lists.newArrayList(
            ChatFormatting.GRAY + "Save Custom Item", "",
            ChatFormatting.RED + "Incomplete Item");
    /**
     * Placeholder for the preview button while no item exists, with a red tooltip in place of item
     * details.
     */
    private static final GameItem EMPTY = new GameItem() {
        private final ItemStack icon = Utils.getItem("minecraft:golden_shovel#18");
        @Override
        public ItemStack getIcon() {
            return icon;
        }

        @Override
        public String getDisplayName() {
            return "";
        }

        @Override
        protected List<String> createTooltip() {
            return Lists.newArrayList(ChatFormatting.RED + "Incomplete Item");
        }

        @Override
        public int getRarityColor() {
            return 0xAA0000;
        }
    };
    /**
     * Lets the handbook open new instances of this screen for a given parent and list it under the
     * CREATOR id.
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new ItemCreatorGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "CREATOR";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };

    /**
     * Replaced on every init and on every template change, so its layout follows the current
     * screen size and template.
     */
    private Contents contents;
    private net.minecraft.client.gui.GuiTextField rename;
    private GameItemButton itemButton;
    /**
     * Template-specific description of the item, created by the selected template and written to
     * by its category and by renames.
     */
    private JsonObject data = null;
    private CustomItem item;
    private HoverButton add;
    private Template template = null;

    public ItemCreatorGui(GuiScreen parent) {
        super(parent);
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    /**
     * Recreates every widget each time it runs. The value read from an earlier rename field is
     * reused, or "Custom Item" if there is none. An existing item's display name overrides both.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        final String text = Objects.isNull(rename) ? "Custom Item" : rename.func_146179_b();
        rename = new GuiTextField(
                0, Utils.getFontRenderer(), field_146294_l - 162, 7, 135, 16);
        rename.func_146180_a(item == null ? text : item.getDisplayName());
        rename.func_146195_b(false);
        rename.func_146184_c(item != null);
        rename.func_146205_d(true);
        add = new HoverButton(ADD_ID, field_146294_l - 23, 5, 20, 20, ChatFormatting.GRAY + "+");
        add.setTooltipContainer(this);
        add.setTooltip(ADD_FAIL);
        itemButton = new GameItemButton(0, field_146294_l - 38, 52, 24, EMPTY);
        itemButton.setTooltipContainer(this);
        // Must come after itemButton is created, because updateItem writes into it.
        updateItem();
        field_146292_n.add(add);
        contents = new Contents();
        // Passes lastDistance to the new contents so a rebuild does not reset the scroll distance.
        contents.setDistance(lastDistance);
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    @Override
    public String getTitle() {
        return DISPLAY_NAME;
    }

    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        super.func_73864_a(x, y, button);
        rename.func_146192_a(x, y, button);
        // A right-click (button 1) inside the field's bounds clears the name and pushes the empty
        // name to the item and the data, but only when an item exists.
        if (button == 1 && x >= rename.field_146209_f && x < rename.field_146209_f + rename.field_146218_h &&
                y >= rename.field_146210_g && y < rename.field_146210_g + rename.field_146219_i) {
            if (Objects.nonNull(item)) {
                rename.func_146180_a("");
                onRename();
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        super.func_73869_a(typedChar, keyCode);
        // The value is compared before and after the key is passed on, so onRename runs only for
        // keys that actually changed the name.
        final String last = rename.func_146179_b();
        rename.func_146201_a(typedChar, keyCode);
        final String current = rename.func_146179_b();
        if (!Objects.equals(last, current)) {
            onRename();
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        rename.func_146178_a();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        super.func_146284_a(button);
        // Only the save button reaches the library, and only when an item has been built; the chat
        // message and markDirty follow each add.
        if (button.field_146127_k == ADD_ID && Objects.nonNull(item)) {
            CustomItem.Library.add(item);
            Utils.sendMessage(ChatFormatting.GREEN + "Added custom item " +
                    ChatFormatting.DARK_GREEN + item.getDisplayName());
            WynnInvManagerMod.getLibrary().markDirty();
        }
    }

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        this.field_146296_j.func_180450_b(RENAME, field_146294_l - 7 - 155 - 20, 7);
        // Button and field state are recomputed every frame from whether an item exists, because
        // setCategory and onUpdate change the item without touching these widgets.
        add.field_146124_l = Objects.nonNull(item);
        rename.func_146184_c(Objects.nonNull(item));
        rename.func_146194_f();
        if (add.field_146124_l) {
            add.field_146126_j = ChatFormatting.GREEN + "+";
            final List<String> tooltip = Lists.newArrayList(
                    ChatFormatting.GREEN + "Save Custom Item", "");
            // The tooltip names the item through its GameItem form, the same form the preview
            // button shows.
            tooltip.add(ChatFormatting.DARK_GREEN + item.toGameItem().getDisplayName());
            add.setTooltip(tooltip);
        } else {
            add.field_146126_j = ChatFormatting.GRAY + "+";
            add.setTooltip(ADD_FAIL);
        }
        super.drawContent(mouseX, mouseY, partialTicks);
        // The output label and preview appear only once a template is chosen; with a template but
        // no item, the preview shows EMPTY.
        if (Objects.nonNull(template)) {
            field_146289_q.func_78276_b(OUTPUT_LABEL,
                    field_146294_l - Utils.getFontRenderer().func_78256_a(OUTPUT_LABEL) - 13, 40, 16777215);
            itemButton.func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    /**
     * Needs both an item and a template. The name is set on the item and also written into data
     * through the category, so a later onUpdate that rebuilds from data keeps it.
     */
    private void onRename() {
        if (Objects.nonNull(item) &&
                Objects.nonNull(template)) {
            item.setDisplayName(rename.func_146179_b());
            template.getCategory().setItemName(data, rename.func_146179_b());
        }
    }

    /**
     * Select handler of the template button. A null selection clears the template, data and item
     * together. Otherwise fresh data comes from the template and onUpdate builds the item. In both
     * cases contents is replaced so the scroll shows the new template's fields.
     */
    public void setCategory(Template selected) {
        if (selected == null) {
            template = null;
            data = null;
            this.item = null;
        } else {
            template = selected;
            data = selected.createData();
            onUpdate();
        }
        contents = new Contents();
    }

    @Override
    public JsonObject getData() {
        return data;
    }

    @Override
    public void onUpdate() {
        // Requires a template; on the setCategory path it runs right after data is created.
        item = template.getCategory().createItem(data);
        updateItem();
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }

    private void updateItem() {
        itemButton.setItem(item == null ? EMPTY : item.toGameItem());
    }

    /**
     * Scroll body laid out top-down, with h as the running y. The label sits at 4, the template
     * button and name 14 lower, and the category's components start 30 below that. The category
     * returns the height it ends at.
     */
    private class Contents extends SimpleScroll {

        public Contents() {
            // Sized from the outer screen's dimensions at construction, which is why a new
            // instance is made after init and after template changes.
            super(ItemCreatorGui.this.field_146297_k,
                    ItemCreatorGui.this.field_146294_l - 36,
                    ItemCreatorGui.this.field_146295_m - 38,
                    32,
                    ItemCreatorGui.this.field_146295_m - 2,
                    32, ItemCreatorGui.this.field_146294_l, ItemCreatorGui.this.field_146295_m);
            sliceDistance = 50;
        }

        @Override
        protected void init(int left, int width) {
            final int posX = left + 4;
            h = 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GREEN + "Template"));
            h += 14;
            components.add(new TemplateButton(posX, h));
            // The supplier reads the current template when it is called, not when the label is
            // built.
            components.add(new SlicingLabel.Living(posX + 29, h + 9, () -> ItemCreatorGui.this.template == null ?
                    ChatFormatting.GRAY + "[Empty]" : ItemCreatorGui.this.template.getFormattedName()));
            h += 30;
            if (Objects.nonNull(ItemCreatorGui.this.template)) {
                h = ItemCreatorGui.this.template.getCategory().update(posX, h, components, ItemCreatorGui.this);
            }
        }
    }

    /**
     * Picker that opens BlankTemplateGui and reports its choice to setCategory; it starts out
     * showing the current template.
     */
    private class TemplateButton extends SelectItemButton<Template> {

        public TemplateButton(int x, int y) {
            super(0, x, y, 24, ItemCreatorGui.this);
            setItem(template);
            setSelectionFactory(BlankTemplateGui.of());
            setTooltipContainer(ItemCreatorGui.this);
            setSelectHandler(ItemCreatorGui.this::setCategory);
            final List<String> tooltip = Lists.newArrayList(ChatFormatting.AQUA + "Select Template",
                    ChatFormatting.DARK_GRAY + "[Empty]");
            setTooltip(tooltip);
        }
    }
}
