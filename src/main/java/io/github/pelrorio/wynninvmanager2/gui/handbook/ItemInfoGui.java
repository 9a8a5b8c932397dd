/*
 * Base screen for showing one GameItem. On each layout pass it places a star toggle and a protect
 * toggle from the field_146294_l edge leftward, but only when the item supports them. A click on
 * either toggle writes its checked state into the ConfigData that the library keeps under the
 * item's name. The sidebar is borrowed from the parent when the parent is a HandbookBaseGui.
 * InfoContents builds the scroll header: a title label, the item's icon button and a label that
 * reads the display name through a method reference.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CheckBoxButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.ProtectItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.StarItem;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.LootOption;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public abstract class ItemInfoGui<T extends GameItem> extends ScrollGui{
    /**
     * Null when the item is not a NamedItem; toggle clicks are then not saved and fall through to
     * the superclass handler.
     */
    private final String itemName;
    protected CheckBoxButton star = null;
    protected CheckBoxButton protect = null;
    protected T item;
    /**
     * Right-hand limit for the next top-row toggle, moved 22 left per toggle. For example, with
     * field_146294_l at 400 the star sits at x 378 and the protect toggle at 356, leaving bar at
     * 356.
     */
    protected int bar;

    public ItemInfoGui(GuiScreen parent, T item) {
        super(parent);
        this.item = item;
        this.itemName = item instanceof NamedItem? ((NamedItem) item).getName(): null;
    }

    public T getItem() {
        return item;
    }

    /**
     * The star toggle is only built when this returns true, because its initial state comes from
     * casting the item to StarItem.
     */
    protected boolean canStar() {
        return item instanceof StarItem;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Reset on every layout pass, so rebuilding does not push the toggles further left each
        // time.
        bar = this.field_146294_l;
        if (canStar()) {
            // Id 999 at y 5; the initial checked state mirrors the item's current starred flag.
            star = new CheckBoxButton(999, bar - 22, 5,
                    ((StarItem) item).isStarredItem());
            star.setEnableString(ChatFormatting.YELLOW + Symbols.STAR.toString());
            star.setDisableString(ChatFormatting.GRAY + Symbols.STAR.toString());
            star.setEnableTooltip(Lists.newArrayList(
                    ChatFormatting.GOLD + "Starred Item",
                    "",
                    ChatFormatting.GREEN + "Click to remove the item star"));
            star.setDisableTooltip(Lists.newArrayList(
                    ChatFormatting.GRAY + "Common Item",
                    "",
                    ChatFormatting.GREEN + "Click to star the item"));
            // Hover tooltips for this toggle are routed through this screen.
            star.setTooltipContainer(this);
            this.field_146292_n.add(star);
            bar -= 22;
        }
        // Needs both the ProtectItem type and a true canProtect(). It lands left of the star when
        // the star exists, or at the star's slot when it does not.
        if (item instanceof ProtectItem && ((ProtectItem) item).canProtect()) {
            protect = new CheckBoxButton(998, bar - 22, 5,
                    ((ProtectItem) item).isProtectedItem());
            protect.setEnableString(ChatFormatting.YELLOW + "⚠");
            protect.setDisableString(ChatFormatting.GRAY + "⚠");
            protect.setEnableTooltip(Lists.newArrayList(
                    ChatFormatting.DARK_GREEN + "Protected Item",
                    "",
                    ChatFormatting.GREEN + "Click to disable loot chest protect"));
            protect.setDisableTooltip(Lists.newArrayList(
                    ChatFormatting.GRAY + "Unprotected Item",
                    "",
                    ChatFormatting.GREEN + "Click to protect the item in loot chest"));
            protect.setTooltipContainer(this);
            this.field_146292_n.add(protect);
            bar -= 22;
        }
    }

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        super.drawContent(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // The button's own checked state becomes the stored value. The return keeps the superclass
        // from also handling the same click.
        if (this.itemName != null && button == star) {
            ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(this.itemName);
            StarOption.KEY.setStared(data, star.isChecked());
            return;
        }
        if (this.itemName != null && button == protect) {
            ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(this.itemName);
            LootOption.KEY.setProtected(data, protect.isChecked());
            return;
        }
        // Any other button, or a toggle when itemName is null, goes to the superclass.
        super.func_146284_a(button);
    }

    @Override
    public List<HandbookBaseGui.Factory> getSidebar() {
        // Reuses the parent's sidebar so both screens show the same entries.
        if (this.parent instanceof HandbookBaseGui) {
            return ((HandbookBaseGui) this.parent).getSidebar();
        }
        return Collections.emptyList();
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        if (this.parent instanceof HandbookBaseGui) {
            ((HandbookBaseGui) this.parent).setupSidebarButton(button);
        }
    }

    /**
     * Scroll area whose size follows the outer screen: 32 from the left and top, field_146294_l -
     * 36 wide, and ending 2 above the bottom.
     */
    protected class InfoContents extends SimpleScroll {

        public InfoContents() {
            this(field_146294_l - 36, field_146295_m - 38,
                    32, field_146295_m - 2,
                    32, field_146294_l, field_146295_m);
        }

        public InfoContents(int width, int height, int top, int bottom, int left, int screenWidth, int screenHeight) {
            super(field_146297_k, width, height, top, bottom, left, screenWidth, screenHeight);
        }

        protected String getItemName() {
            return item.getDisplayName();
        }

        @Override
        protected void init(int left, int width) {
            int posX = left + 4;
            // h is the y of the next row and is restarted at 4 on every init.
            h = 4;
            this.components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "" + ChatFormatting.BOLD + "Item"));
            h += 16;
            // Item icon button 24 pixels square, one row below the title.
            GameItemButton itemButton = new GameItemButton(0, posX, h, 24, item);
            itemButton.setTooltipContainer(ItemInfoGui.this);
            this.components.add(itemButton);
            // Placed 29 right of the icon (24 width plus a 5 gap) and 8 down. It takes a method
            // reference instead of a fixed string.
            this.components.add(new SlicingLabel.Living(posX + 29, h + 8, this::getItemName));

            // Leaves h below the 24-pixel icon, ready for content added after the header.
            h += 32;
        }
    }

    /**
     * Narrows createGui so callers get an ItemInfoGui typed to the item.
     */
    public interface InfoFactory<T extends GameItem> extends Factory {

        @Override
        ItemInfoGui<T> createGui(GuiScreen parent);
    }

}
