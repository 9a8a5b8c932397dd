/*
 * Extends the dictionary page with a collapsible advanced-search panel at the right edge. A
 * subclass supplies an OptionScroll of options and fills factoryMap with SorterFactory entries
 * keyed by name. Picking entries in the scroll's IndexButton.Group replaces AdvanceBundle's queue;
 * the bundle then ANDs each named predicate into the base filter and appends each named comparator
 * to the base comparator list. Every input, tick and draw hook runs the base handler first, then
 * forwards to the option scroll only while the panel is shown. Toggling the panel, by key or by
 * expand button, rebuilds the contents area and calls update.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.advance;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.DictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CheckBoxButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.IndexButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.ItemStackButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.items.GameItem;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Tuple;

import org.lwjgl.input.Mouse;

public abstract class AdvancedDictionaryGui<T extends GameItem> extends DictionaryGui<T> {
    /**
     * Size argument passed to each option scroll's IndexButton.Group.
     */
    public static final int GROUP_SIZE = 10;
    /**
     * Keys are the names carried in the index queue; a queued name with no entry here is skipped
     * when building filters and comparators.
     */
    protected Map<String, SorterFactory<T>> factoryMap;
    private ExpandBoxButton expand;
    /**
     * True while the advanced panel is collapsed. It starts as the inverse of the DEFAULT_SIDEBAR
     * setting, so with that setting on the panel opens shown.
     */
    private boolean hidden;

    public AdvancedDictionaryGui(GuiScreen parent) {
        super(parent);
        this.factoryMap = Maps.newHashMap();
        this.hidden = !WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.DEFAULT_SIDEBAR);
    }

    protected abstract OptionScroll getOptionScroll();

    /**
     * Base pages have no sidebar. Returning true narrows the option scroll from 179 to 166 wide,
     * and clicks and drawing then also handle the sidebar buttons.
     */
    public boolean hasSidebar() {
        return false;
    }

    public boolean isEditorHidden() {
        return hidden;
    }

    /**
     * Contents are rebuilt because their region depends on whether the panel is shown; update then
     * refreshes the page with that layout.
     */
    public void setEditorHidden(boolean value) {
        this.hidden = value;
        this.contents = loadContents();
        this.update();
    }

    @Override
    public abstract AdvanceBundle getBundle();

    @Override
    protected Contents loadContents() {
        // When collapsed, contents use the default constructor. When shown, they get a region
        // computed from the screen size with 216 taken off the width, leaving the right side to
        // the option scroll, which starts at width - 183.
        if (isEditorHidden()) {
            return new Contents();
        }
        return new Contents(field_146294_l - 216,
                field_146295_m - 38,
                32,
                field_146295_m - 2,
                32,
                field_146294_l,
                field_146295_m);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Narrows the search box to 135 and moves the star button, if the base created one, to x =
        // extension + 135 + 3, three pixels past that width. The expand toggle sits 22 pixels from
        // the right edge and 5 from the top.
        search.field_146218_h = 135;
        if (starButton != null) {
            starButton.field_146128_h = extension + 135 + 3;
        }
        expand = new ExpandBoxButton(this.field_146294_l - 22, 5);
        this.field_146292_n.add(expand);
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        if (!isEditorHidden()) {
            // Tick updates reach the option scroll only while it is shown.
            getOptionScroll().onTickUpdate();
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        if (!isEditorHidden()) {
            getOptionScroll().handleMouseInput(Mouse.getX(), Mouse.getY());
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        if (!isEditorHidden()) {
            getOptionScroll().mouseReleased(field_146297_k, mouseX, mouseY, state);
        }
        // Clears the lock set on click even while the panel is hidden, so a press that began
        // before collapsing does not leave the scroll locked.
        getOptionScroll().setLocked(false);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        if (!isEditorHidden()) {
            getOptionScroll().mouseDrugged(field_146297_k, mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        }
    }

    @Override
    protected void func_73869_a(char c, int keyCode) throws IOException {
        super.func_73869_a(c, keyCode);
        // Key code 15 toggles the panel. The expand button's checked state is then set to match,
        // since setEditorHidden does not touch it. If the panel is now shown, the key is still
        // forwarded to the scroll afterwards.
        if (keyCode == 15) {
            setEditorHidden(!isEditorHidden());
            expand.setChecked(isEditorHidden());
        }
        if (!isEditorHidden()) {
            getOptionScroll().keyTyped(c, keyCode);
        }
    }

    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        super.func_73864_a(x, y, button);
        if (!isEditorHidden()) {
            // mouseClicked's result becomes the scroll's lock, cleared again on mouse release.
            // Every sidebar button receives the click and checks hover itself.
            getOptionScroll().setLocked(getOptionScroll().mouseClicked(field_146297_k, x, y, button));
            if (hasSidebar()) {
                for(OptionScroll.SidebarButton sidebarButton : getOptionScroll().sidebars) {
                    sidebarButton.mouseClicked(x, y, button);
                }
            }
        }
    }

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        super.drawContent(mouseX, mouseY, partialTicks);
        if (!isEditorHidden()) {
            // Draws a divider at width - 184, just left of the option scroll. With a sidebar, a
            // second divider at width - 17 separates the 16-pixel sidebar buttons placed at width
            // - 16.
            func_73728_b(field_146294_l - 184, 28, field_146295_m, -1118482);
            getOptionScroll().drawScreen(mouseX, mouseY, partialTicks);
            if (hasSidebar()) {
                func_73728_b(field_146294_l - 17, 28, field_146295_m, -1118482);
                for (OptionScroll.SidebarButton button : getOptionScroll().sidebars) {
                    button.func_146112_a(field_146297_k, mouseX, mouseY);
                }
            }
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        super.func_146284_a(button);
        // The checkbox's checked state mirrors hidden, so it is read back as the new value.
        if (button == expand) {
            setEditorHidden(expand.isChecked());
        }
    }

    /**
     * Toggle with ID -1000 that starts checked when the panel is hidden. It uses "+" and a show
     * tooltip for its enabled state, "-" and a hide tooltip for its disabled state, and takes this
     * page as tooltip container.
     */
    private class ExpandBoxButton extends CheckBoxButton {

        public ExpandBoxButton(int x, int y) {
            super(-1000, x, y, isEditorHidden());
            enableString = "+";
            disableString = "-";
            this.setEnableTooltip(Lists.newArrayList(ChatFormatting.GREEN + "Show Advanced Search"));
            this.setDisableTooltip(Lists.newArrayList(ChatFormatting.LIGHT_PURPLE + "Hide Advanced Search"));
            this.setTooltipContainer(AdvancedDictionaryGui.this);
        }
    }

    /**
     * Builds the comparator and predicate for one queued entry, where desc is the entry's flag.
     * Either may return null, and AdvanceBundle then ignores that part.
     */
    public interface SorterFactory<T extends GameItem> {
        Comparator<T> getComparator(String name, boolean desc);
        Predicate<T> getPredicate(String name, boolean desc);
    }

    /**
     * Options panel on the right. The default constructor places it from y 32 to height - 2 at x =
     * width - 183, and makes it 166 or 179 wide depending on hasSidebar.
     */
    protected abstract class OptionScroll extends SimpleScroll {
        protected List<SidebarButton> sidebars;
        protected IndexButton.Group indexGroup;

        public OptionScroll() {
            this(AdvancedDictionaryGui.this.hasSidebar() ? 166 : 179,
                    AdvancedDictionaryGui.this.field_146295_m - 38,
                    32,
                    AdvancedDictionaryGui.this.field_146295_m - 2,
                    AdvancedDictionaryGui.this.field_146294_l - 183,
                    AdvancedDictionaryGui.this.field_146294_l,
                    AdvancedDictionaryGui.this.field_146295_m);
        }

        public OptionScroll(int width, int height, int top, int bottom, int left, int screenWidth, int screenHeight) {
            super(AdvancedDictionaryGui.this.field_146297_k, width, height, top, bottom, left, screenWidth, screenHeight);
            // indexGroup is assigned only in init, so init must have run by here. The bundle's
            // current queue is then copied into the new group, so a rebuilt scroll keeps the
            // selection.
            AdvancedDictionaryGui.this.getBundle().writeIndexGroup(indexGroup);
        }

        @Override
        protected void init(int left, int width) {
            this.sidebars = Lists.newArrayList();
            this.indexGroup = new IndexButton.Group(GROUP_SIZE);
            // Any change in the group replaces the bundle's queue with the group's and refreshes
            // the listing.
            this.indexGroup.addListener(x -> {
                AdvancedDictionaryGui.this.getBundle().readIndexGroup(x);
            });

            initContents(left, width);
        }

        protected abstract void initContents(int left, int width);

        protected abstract class SidebarButton extends ItemStackButton {
            public SidebarButton(ItemStack icon) {
                super(0, 0, 0, 16, icon, AdvancedDictionaryGui.this);
                this.setBoundaryColor(0);
                this.field_146128_h = AdvancedDictionaryGui.this.field_146294_l - 16;
                // Buttons stack down the right edge in 16-pixel steps from y = 29, indexed by
                // sidebars.size() at construction. Each button must therefore be added to sidebars
                // before the next is built; for example, the third gets y = 29 + 2 * 16 = 61.
                this.field_146129_i = 29 + sidebars.size() * 16;
            }

            public abstract void mouseClicked(int x, int y, int button);
        }

        protected class AnchorButton extends SidebarButton {
            private float y;
            public AnchorButton(ItemStack icon, float y, List<String> tooltip) {
                super(icon);
                this.y = y;
                this.setTooltip(tooltip);
            }

            @Override
            public void mouseClicked(int mouseX, int mouseY, int button) {
                if (!isHover(mouseX, mouseY)) {
                    return;
                }
                // Any hovered click triggers func_146113_a; only button 0 jumps the scroll to the
                // stored offset y.
                func_146113_a(AdvancedDictionaryGui.this.field_146297_k.func_147118_V());
                if (button == 0) {
                    OptionScroll.this.setDistance(y);
                }
            }
        }
    }

    public class AdvanceBundle extends Bundle<T> {
        /**
         * Ordered name/flag pairs taken from the index group. The queue starts empty, so the
         * bundle adds nothing until a selection is made.
         */
        protected List<Tuple<String, Boolean>> queue;

        public AdvanceBundle() {
            super(AdvancedDictionaryGui.this);
            this.queue = Lists.newArrayList();
        }

        public void readIndexGroup(IndexButton.Group group) {
            // Takes the group's queue object as is and refreshes the listing.
            queue = group.getQueue();
            this.update();
        }

        public void writeIndexGroup(IndexButton.Group group) {
            group.setQueue(queue);
        }

        @Override
        public Predicate<T> getPredicate() {
            // Starts from the base filter and ANDs in one predicate per queued name. For example,
            // two known names with non-null predicates keep only items passing the base filter and
            // both.
            Predicate<T> predicate = super.getPredicate();
            for (Tuple<String, Boolean> tuple : queue) {
                String name = tuple.func_76341_a();
                SorterFactory<T> factory = factoryMap.get(name);
                if (factory != null) {
                    Predicate<T> p = factory.getPredicate(name, tuple.func_76340_b());
                    if (p != null) {
                        predicate = predicate.and(p);
                    }
                }
            }
            return predicate;
        }

        @Override
        protected List<Comparator<T>> getComparators() {
            // Comparators for queued names are appended after the base ones in queue order,
            // skipping unknown names and null results.
            List<Comparator<T>> comparators = super.getComparators();
            for (Tuple<String, Boolean> tuple : queue) {
                String name = tuple.func_76341_a();
                SorterFactory<T> factory = factoryMap.get(name);
                if (factory != null) {
                    Comparator<T> comparator = factory.getComparator(name, tuple.func_76340_b());
                    if (comparator != null) {
                        comparators.add(comparator);
                    }
                }
            }
            return comparators;
        }
    }
}
