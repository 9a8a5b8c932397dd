/*
 * Shows a scrollable grid of GameItem entries loaded by a subclass, filtered and ordered by a
 * Bundle that holds the search text and the starred-item filter. Typing in the search box or
 * clicking the star button changes the Bundle, whose listener calls update(); update() refilters
 * library into items and has Contents lay out one GameItemButton per item. Right-clicking a grid
 * button flips the item's star flag in its ConfigData, and left-clicking opens an ItemInfoGui when
 * the item can build one. func_73866_w_ must run before the tick, input and draw handlers, because
 * it creates search and contents, which those handlers use without null checks.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingComponent;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.NamedItem;
import io.github.pelrorio.wynninvmanager2.items.interfaces.StarItem;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Mouse;

public abstract class DictionaryGui<T extends GameItem> extends HandbookBaseGui {
    private static final ItemStack SEARCH = Utils.getItem("minecraft:compass");
    protected static final String STAR_ICON = ChatFormatting.YELLOW + "" + Symbols.STAR;
    /**
     * One grid cell is ITEM_SIZE square with GAP spacing, so one row step is 28 pixels, which is
     * also the scroll slice distance.
     */
    private static final int ITEM_SIZE = 24;
    private static final int GAP = 4;
    protected List<T> library;
    protected List<T> items;
    protected Contents contents;
    protected GuiTextField search;
    protected StarButton starButton;
    /**
     * Scroll distance saved on every draw so that a later func_73866_w_ can restore it; Contents
     * resets it to 0 when the column count changes.
     */
    private float lastDistance = 0.0f;
    /**
     * x of the search box, recomputed in func_73866_w_; the compass icon is drawn 20 pixels to its
     * left.
     */
    protected int extension = this.field_146294_l;
    /**
     * Column count of the last Contents built; -1 makes the first Contents always differ, so
     * lastDistance starts at 0.
     */
    private int lastSize = -1;

    public DictionaryGui(GuiScreen parent) {
        super(parent);
        // items stays empty here because update() needs contents, which only exists after
        // func_73866_w_.
        this.library = this.loadLibrary();
        this.items = Lists.newArrayList();
    }

    public abstract String getName();

    public abstract Bundle<T> getBundle();

    protected abstract List<T> loadLibrary();

    /**
     * Filters library with the Bundle's current predicate and sorts with its comparator, then
     * rebuilds the grid buttons; contents must already exist.
     */
    public void update() {
        this.items = this.library.stream()
                .filter(getBundle().getPredicate())
                .sorted(getBundle().getComparator())
                .collect(Collectors.toList());
        this.contents.update();
    }

    /**
     * Replaces contents before filtering so the new grid is built from the reloaded library.
     */
    public void refresh() {
        this.library = this.loadLibrary();
        this.contents = this.loadContents();
        update();
    }

    /**
     * Click handler given to every grid button. Button 0 opens the item's own info screen if it
     * implements ItemInfoGui.InfoFactory; button 1 on a NamedItem toggles the star flag in the
     * ConfigData looked up by name. Only that button's marker and border change; the grid is not
     * refiltered here.
     */
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        GameItem item = button.getItem();
        if (mouseButton == 0 && item instanceof ItemInfoGui.InfoFactory) {
            ItemInfoGui.InfoFactory<T> factory = (ItemInfoGui.InfoFactory<T>) item;
            ItemInfoGui<T> info = factory.createGui(this);
            this.field_146297_k.func_147108_a(info);
        } else if (mouseButton == 1 && item instanceof NamedItem) {
            String name = ((NamedItem) item).getName();
            ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(name);
            if (StarOption.KEY.isStared(data)) {
                StarOption.KEY.setStared(data, false);
                button.removeInfoText(STAR_ICON);
                button.setBoundaryColor(0xFFCCCCCC);
            } else {
                StarOption.KEY.setStared(data, true);
                button.addInfoText(STAR_ICON);
                button.setBoundaryColor(0xFFFDCA40);
            }
        }
    }

    protected Contents loadContents() {
        return new Contents();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        super.func_146284_a(button);
        // starButton is null unless useStarItemFilter() returned true. Setting the state on the
        // Bundle triggers update().
        if (this.starButton != null && button == this.starButton) {
            this.starButton.onClick();
            this.getBundle().setState(this.starButton.state);
        }
    }

    /**
     * Subclasses return true to get the star filter button; otherwise the search box starts 160
     * pixels before field_146294_l.
     */
    protected boolean useStarItemFilter() {
        return false;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Reset on every call because this method can run repeatedly. With field_146294_l = 400
        // and the star filter on, the star button sits at x 378 and the search box at 218.
        this.extension = this.field_146294_l;
        if (this.useStarItemFilter()) {
            this.extension -= GAP + 18;
            this.starButton = new StarButton(this.extension, 5, getBundle().state);
            this.field_146292_n.add(this.starButton);
        }
        this.extension -= 160;
        this.search = new GuiTextField(0, Utils.getFontRenderer(), this.extension, 7, 157, 16);
        // Text is restored from the Bundle so the query survives this method running again.
        this.search.func_146180_a(this.getBundle().getName());
        this.search.func_146195_b(true);
        this.search.func_146205_d(true);
        // The Contents constructor clears lastDistance when the column count changed, so the
        // setDistance below restores scroll only for an unchanged layout.
        this.contents = this.loadContents();
        this.update();
        this.contents.setDistance(this.lastDistance);
    }

    @Override
    public String getTitle() {
        return this.getName() + ChatFormatting.GRAY + " [" + items.size() + "]";
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        this.search.func_146178_a();
        this.contents.onTickUpdate();
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        this.contents.handleMouseInput(Mouse.getX(), Mouse.getY());
    }

    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        // A right click inside the search box clears the box and the Bundle name; setName skips
        // the refilter if the name was already empty.
        super.func_73864_a(x, y, button);
        this.search.func_146192_a(x, y, button);
        this.contents.mouseClicked(this.field_146297_k, x, y, button);
        // Right click search box
        if (button == 1 && x >= this.search.field_146209_f && x < this.search.field_146209_f + this.search.field_146218_h
                && y >= this.search.field_146210_g && y < this.search.field_146210_g + this.search.field_146219_i) {
            this.search.func_146180_a("");
            this.getBundle().setName("");
        }
    }

    @Override
    protected void func_73869_a(char c, int keyCode) throws IOException {
        super.func_73869_a(c, keyCode);
        // Every key goes to the search box; setName ignores unchanged text, so keys that don't
        // edit it cause no refilter.
        this.search.func_146201_a(c, keyCode);
        this.getBundle().setName(this.search.func_146179_b());
    }

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        this.field_146296_j.func_180450_b(SEARCH, this.extension - GAP - 16, 7);
        this.search.func_146194_f();
        this.contents.drawScreen(mouseX, mouseY, partialTicks);
        this.lastDistance = this.contents.getDistance();
    }

    protected String getEmptyItemTip() {
        return ChatFormatting.RED + "No Item Found";
    }

    protected class Contents extends SimpleScroll {
        /**
         * Field initializers run after the super constructor, so listWidth is read after super has
         * run. Columns equal (listWidth - 12) / 28, at least 1: for listWidth 364, 352 / 28 gives
         * 12.
         */
        private final int size = Math.max(1, (this.listWidth - 4 - 8) / ((ITEM_SIZE + GAP)));

        public Contents() {
            this(
                    DictionaryGui.this.field_146294_l - 36,
                    DictionaryGui.this.field_146295_m - 38,
                    32, DictionaryGui.this.field_146295_m - 2,
                    32,
                    DictionaryGui.this.field_146294_l, DictionaryGui.this.field_146295_m
            );
        }

        /**
         * Compares this column count with the one from the previous Contents, so a width change
         * drops the saved scroll distance.
         */
        public Contents(int width, int height, int top, int bottom, int left, int screenWidth, int screenHeight) {
            super(DictionaryGui.this.field_146297_k, width, height, top, bottom, left, screenWidth, screenHeight);
            this.sliceDistance = ITEM_SIZE + GAP;
            if (lastSize != this.size) {
                lastDistance = 0.0f;
            }
            lastSize = this.size;
        }

        @Override
        protected void init(int left, int width) {}

        /**
         * Grid height is GAP plus 28 per started row, with at least one row even when there are no
         * items. For example, 25 items in 12 columns give (24 / 12) + 1 = 3 rows, so 4 + 84 = 88.
         */
        @Override
        protected int getHeaderHeight() {
            return this.size == 0 ? 0 : (GAP + (ITEM_SIZE + GAP) * Math.max(1, (DictionaryGui.this.items.size() - 1) / this.size + 1));
        }

        /**
         * With no buttons, the centred text from getEmptyItemTip is drawn instead. Otherwise each
         * button's y is shifted by relativeY, and it is drawn only if it lies from one cell above
         * top to field_146295_m below top.
         */
        @Override
        protected void drawScreen(int relativeY) {
            if (this.components.isEmpty()) {
                String message = getEmptyItemTip();
                int x = this.left + this.listWidth / 2 - Utils.getFontRenderer().func_78256_a(message) / 2;
                int y = this.top + this.listHeight / 2;
                Utils.getFontRenderer().func_78276_b(message, x, y, 0xFFFFFF);
                return;
            }
            for (SlicingComponent component : this.components) {
                GameItemButton button = (GameItemButton) component;
                button.updateRelativeY(relativeY);
                button.setFocus(this.isFocus());
                if (button.field_146129_i >= this.top - GAP - ITEM_SIZE && button.field_146129_i <= this.top + DictionaryGui.this.field_146295_m) {
                    button.func_146112_a(DictionaryGui.this.field_146297_k, this.mouseX, this.mouseY);
                }
            }
        }

        /**
         * Item i goes to column i % size and row i / size. Leftover width is split into size + 1
         * equal gaps: for listWidth 364 and 12 columns, gap = 76 / 13 = 5, so column 2 sits at
         * left + 63. Row y is relative, and drawScreen adds the scroll offset. Each button takes a
         * fresh id from the outer screen, and starred items get the same marker and border that
         * onContentClicked sets.
         */
        private void update() {
            this.components.clear();
            int index = 0;
            for (GameItem item : DictionaryGui.this.items) {
                int gap = (this.listWidth - this.size * ITEM_SIZE) / (this.size + 1);
                int x = this.left + gap + (index % this.size) * (gap + ITEM_SIZE);
                int y = (index / this.size) * (ITEM_SIZE + GAP);
                GameItemButton button = new GameItemButton(DictionaryGui.this.id++, x, y, ITEM_SIZE, item);
                button.setTooltipContainer(DictionaryGui.this);
                button.setClickHandler(DictionaryGui.this::onContentClicked);
                if (item instanceof NamedItem) {
                    String name = ((NamedItem) item).getName();
                    ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(name);
                    if (StarOption.KEY.isStared(data)) {
                        button.addInfoText(STAR_ICON);
                        button.setBoundaryColor(0xFFFDCA40);
                    }
                }
                this.components.add(button);
                index++;
            }
            // Set after the buttons exist, so the scroll height matches the new item count.
            this.setHeaderInfo(true, this.getHeaderHeight());
        }
    }

    /**
     * Toggle button with id -3 whose tooltip lists all three filter states, with the current one
     * in white.
     */
    protected class StarButton extends GameButton {
        private StarState state;
        private List<String> show;

        public StarButton(int x, int y, StarState state) {
            super(-3, x, y, 20, 20, state.display);
            this.state = state;
            this.setTooltipContainer(DictionaryGui.this);
            this.update();
        }

        void onClick() {
            // Cycles ALL, STAR_ONLY, NON_STAR_ONLY and back to ALL through the ordinal modulo the
            // number of values.
            this.state = StarState.values()[(this.state.ordinal() + 1) % StarState.values().length];
            this.update();
        }

        void update() {
            this.field_146126_j = this.state.display;
            this.show = Lists.newArrayList(
                    ChatFormatting.GOLD + "Starred Item Filter",
                    ""
            );
            String prefix = ChatFormatting.GRAY + "- ";
            for (StarState value : StarState.values()) {
                this.show.add(prefix + (value == this.state ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY) + value.name);
            }
            this.show.add("");
            this.show.add(ChatFormatting.GREEN + "Click to change");
        }

        @Override
        public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
            super.func_146112_a(mc, mouseX, mouseY);
            // The tooltip is set only when field_146125_m, isFocus() and field_146123_n all hold
            // and a container is set.
            if (this.field_146125_m && this.isFocus() &&
                    this.field_146123_n && this.container != null && this.show != null) {
                this.container.setTooltip(this.show);
            }
        }
    }

    private enum StarState {
        ALL(ChatFormatting.WHITE + Symbols.STAR.toString(), "All items"),
        STAR_ONLY(ChatFormatting.YELLOW + Symbols.STAR.toString(), "Starred items only"),
        NON_STAR_ONLY(ChatFormatting.DARK_GRAY + Symbols.STAR.toString(), "Non-starred items only"),
        ;
        private final String display;
        private final String name;

        StarState(String display, String name) {
            this.display = display;
            this.name = name;
        }

        /**
         * Items that aren't StarItem pass every state, and ALL passes everything; otherwise the
         * check keeps the item when (this == STAR_ONLY) equals isStarredItem().
         */
        boolean check(Object item) {
            if (item instanceof StarItem && this != ALL) {
                return (this == STAR_ONLY) == ((StarItem) item).isStarredItem();
            }
            return true;
        }
    }

    /**
     * Holds the search text and the star state across screen rebuilds and calls its listener
     * whenever either changes.
     */
    public static class Bundle<T extends GameItem> {
        private final Listener listener;
        private String name = "";
        private StarState state = StarState.ALL;

        public Bundle(DictionaryGui<?> instance) {
            this(instance::update);
        }

        public Bundle(Listener listener) {
            this.listener = listener;
        }

        public void setName(String name) {
            // Unchanged text returns early so no refilter runs.
            if (name.equals(this.name)) {
                return;
            }
            this.name = name;
            this.update();
        }

        private void setState(StarState state) {
            this.state = state;
            this.update();
        }

        public String getName() {
            return name;
        }

        /**
         * Extra sort keys, applied before the display name; empty by default.
         */
        protected List<Comparator<T>> getComparators() {
            return Lists.newArrayList();
        }

        public Predicate<T> getPredicate() {
            // Case-insensitive substring match of the search text against the display name with
            // colour codes removed, combined with the star state check.
            Predicate<T> p = item -> Utils.removeColor(item.getDisplayName()).toUpperCase().contains(name.toUpperCase());
            return p.and(item -> this.state.check(item));
        }

        /**
         * Builds the chain from the last comparator backwards, so comparators[0] is the primary
         * key and the colour-stripped display name breaks any remaining tie. With [a, b], it
         * builds b.thenComparing(name) first, then a.thenComparing(that).
         */
        public Comparator<T> getComparator() {
            Comparator<T> comparator = Comparator.comparing(item -> Utils.removeColor(item.getDisplayName()));
            List<Comparator<T>> comparators = getComparators();
            for (int i = comparators.size() - 1; i >= 0; i--) {
                comparator = comparators.get(i).thenComparing(comparator);
            }
            return comparator;
        }

        public void update() {
            this.listener.onUpdate();
        }

        public interface Listener {
            void onUpdate();
        }
    }
}
