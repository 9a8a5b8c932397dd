/*
 * Base screen for the handbook pages. It draws a title bar and a left sidebar of buttons for
 * registered page Factories, sorted by the settings' page order and split into pages when the
 * screen is too short. A static registry is seeded with the built-in pages on first use, and
 * addFactory appends more. Sidebar buttons open their page against getRoot(), and the id -1 button
 * switches to parent. Subclasses supply the title, the content drawing and their own Factory, and
 * may set a tooltip while drawing; it is shown after the buttons and then cleared every frame.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.ItemStackButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.ItemCreatorGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.BuildDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.ConsumableDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.EquipmentDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.GatherToolDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.IngredientDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.InventoryDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.MaterialDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.PowderDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.RewardDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.query.QueryGui;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.item.ItemStack;

public abstract class HandbookBaseGui extends GuiScreen implements TooltipContainer {
    private static final ItemStack EXIT = Utils.getItem("minecraft:barrier");
    private static final ItemStack LAST = Utils.getItem("minecraft:golden_shovel#14");
    private static final ItemStack PAGE = Utils.getItem("minecraft:golden_shovel#21");
    /**
     * LinkedHashSet keeps registration order and drops repeated factories.
     */
    private static final Set<Factory> FACTORIES = new LinkedHashSet<>();
    protected List<String> tooltip = null;
    protected GuiScreen parent;
    protected int id = 0;
    private int pages = 1;
    private int current = 1;
    private int pageSize = 1;
    /**
     * Tracked so that a page change removes only these buttons from field_146292_n.
     */
    private final Set<HandbookSidebarButton> sidebarButtons = new HashSet<>();

    public HandbookBaseGui(GuiScreen parent) {
        super();
        this.parent = parent;
    }

    /**
     * Walks parent links past every HandbookBaseGui, so a page opened from the sidebar gets the
     * screen that was open below the handbook; this may be null.
     */
    public GuiScreen getRoot() {
        GuiScreen root = parent;
        while (root instanceof HandbookBaseGui) {
            root = ((HandbookBaseGui) root).parent;
        }
        return root;
    }

    @Override
    public void func_73866_w_() {
        // Rebuilds the whole button list from scratch, starting with this page's own button,
        // selected, with id 0.
        this.id = 0;
        this.field_146292_n.clear();
        Factory factory = this.getSelfFactory();
        List<Factory> sidebar = this.getSidebar();
        HandbookSidebarButton button = new HandbookSidebarButton(this.id++, 4, 4, factory);
        button.setParent(this.parent);
        button.setSelected();
        button.setTooltipContainer(this);
        this.field_146292_n.add(button);
        // Slots that fit between y 32 and the bottom buttons: a field_146295_m of 320 gives 240 /
        // 24 = 10.
        pageSize = (this.field_146295_m - 70 - 10) / 24;
        // A list of at most pageSize + 1 entries gets a single page listing all of them. With 13
        // factories and pageSize 10, ceil(13 / 10) gives 2 pages.
        pages = sidebar.size() <= pageSize + 1 ? 1 : (int) Math.ceil(sidebar.size() / (double) pageSize);
        current = 1;
        this.updateSidebarButtons();
        if (pages > 1) {
            ItemStackButton page = new ItemStackButton(-2, 4, this.field_146295_m - 48, 20, PAGE);
            page.setTooltipContainer(this);
            page.setTooltip(Lists.newArrayList(
                    ChatFormatting.AQUA + "Sidebar Page " + current + "/" + pages,
                    "",
                    ChatFormatting.GREEN + "Left-Click to change page"
            ));
            page.setBoundaryColor(0xAA66CCFF);
            this.field_146292_n.add(page);
        }
        // The id -1 button is labelled Close when there is no parent and Back otherwise.
        if (parent == null) {
            ItemStackButton exit = new ItemStackButton(-1, 4, this.field_146295_m - 24, 20, EXIT);
            exit.setTooltipContainer(this);
            exit.setTooltip(Lists.newArrayList(ChatFormatting.RED + "Close"));
            exit.setBoundaryColor(0xAAFF8080);
            this.field_146292_n.add(exit);
        } else {
            ItemStackButton last = new ItemStackButton(-1, 4, this.field_146295_m - 24, 20, LAST);
            last.setTooltipContainer(this);
            last.setTooltip(Lists.newArrayList(ChatFormatting.GREEN + "Back"));
            last.setBoundaryColor(0xAA32CD32);
            this.field_146292_n.add(last);
        }
    }

    public GuiScreen getParent() {
        return parent;
    }

    /**
     * Sorts a fresh list by page order and shows the slice for the current page. Slot i is at y =
     * 32 + 24i and holds index (current - 1) * pageSize + i, stopping at the end of the list. For
     * example, page 2 of 13 with pageSize 10 shows indexes 10 to 12.
     */
    private void updateSidebarButtons() {
        List<Factory> sidebar = this.getSidebar();
        sidebar.sort(Comparator.comparingInt(x -> WynnInvManagerMod.getSettings().getPageOrder(x.getFactoryID())));
        this.field_146292_n.removeAll(this.sidebarButtons);
        this.sidebarButtons.clear();
        for(int i = 0; i < (this.pages > 1 ? pageSize : sidebar.size()); i++) {
            int y = 32 + i * 24;
            int index = (this.current - 1) * this.pageSize + i;
            if (index >= sidebar.size()) {
                break;
            }
            Factory factory = sidebar.get(index);
            // Every sidebar button shares id 20; clicks are routed by type, not id.
            HandbookSidebarButton button = new HandbookSidebarButton(20, 4, y, factory);
            button.setTooltipContainer(this);
            this.setupSidebarButton(button);
            this.sidebarButtons.add(button);
            this.field_146292_n.add(button);
        }
    }

    protected void setupSidebarButton(HandbookSidebarButton button) {}

    public void refresh() {}

    @Override
    protected void func_146284_a(GuiButton button) {
        // Ids -1 and -2 come from the back/close and page buttons; any other
        // HandbookSidebarButton, including this page's own, opens its page.
        if (button.field_146127_k == -1) {
            this.field_146297_k.func_147108_a(this.parent);
        } else if (button.field_146127_k == -2) {
            ItemStackButton page = (ItemStackButton) button;
            // Wraps from the last page back to 1, then refreshes the slots and the tooltip
            // counter.
            current = (current >= pages ? 1 : current + 1);
            this.updateSidebarButtons();
            page.setTooltip(Lists.newArrayList(
                    ChatFormatting.AQUA + "Sidebar Page " + current + "/" + pages,
                    "",
                    ChatFormatting.GREEN + "Left-Click to change page"
            ));
        } else if (button instanceof HandbookSidebarButton) {
            ((HandbookSidebarButton) button).open(this.getRoot());
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // The order matters: background, title bar and divider lines, then the subclass content,
        // then the buttons, and the tooltip last so it is drawn on top.
        this.func_146276_q_();
        func_73734_a(0, 0, this.field_146294_l, 28, 0xEE727472);
        func_73730_a(0, this.field_146294_l, 28, 0xFFEEEEEE);
        func_73728_b(28, 28, this.field_146295_m, 0xFFEEEEEE);
        GlStateManager.func_179094_E();
        Utils.getFontRenderer().func_175065_a(this.getTitle(), 30, 10, 0xFFFFFF, true);
        GlStateManager.func_179121_F();
        this.drawContent(mouseX, mouseY, partialTicks);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        List<String> list = this.getTooltip();
        if (list != null) {
            this.func_146283_a(list, mouseX, mouseY);
        }
        // Cleared every frame, so a tooltip shows only while something keeps setting it during
        // drawing.
        this.setTooltip(null);
    }

    @Override
    public List<String> getTooltip() { return this.tooltip; }

    @Override
    public void setTooltip(List<String> tooltip) { this.tooltip = tooltip; }

    @Override
    public boolean func_73868_f() { return false; }

    public abstract Factory getSelfFactory();

    public List<Factory> getSidebar() { return HandbookBaseGui.getRegisteredFactories(); }

    public abstract String getTitle();

    protected abstract void drawContent(int mouseX, int mouseY, float partialTicks);

    public static void addFactory(Factory factory) {
        // Seeds first; otherwise a factory added to the empty set would make initFactories skip
        // the built-in pages.
        initFactories();
        FACTORIES.add(factory);
    }

    public static List<Factory> getRegisteredFactories() {
        HandbookBaseGui.initFactories();
        // Returns a copy so callers can sort it without reordering the registry.
        return Lists.newArrayList(FACTORIES);
    }

    private static void initFactories() {
        if (FACTORIES.isEmpty()) {
            FACTORIES.addAll(Lists.newArrayList(
                    EquipmentDictionaryGui.FACTORY,
                    IngredientDictionaryGui.FACTORY,
                    ConsumableDictionaryGui.FACTORY,
                    PowderDictionaryGui.FACTORY,
                    MaterialDictionaryGui.FACTORY,
                    CraftingGui.FACTORY,
                    BuildDictionaryGui.FACTORY,
                    InventoryDictionaryGui.FACTORY,
                    ItemCreatorGui.FACTORY,
                    QueryGui.FACTORY,
                    GatherToolDictionaryGui.FACTORY,
                    RewardDictionaryGui.FACTORY,
                    ConfigurationGui.FACTORY
            ));
        }
    }

    /**
     * Opens the page with the lowest page order; List.sort is stable, so ties keep registration
     * order.
     */
    public static HandbookBaseGui getMainGui(GuiScreen base) {
        List<Factory> factories = HandbookBaseGui.getRegisteredFactories();
        factories.sort(Comparator.comparingInt(x -> WynnInvManagerMod.getSettings().getPageOrder(x.getFactoryID())));
        return factories.get(0).createGui(base);
    }

    public interface Factory {
        HandbookBaseGui createGui(GuiScreen parent);
        /**
         * The ID is the key for page order in the settings, and it defaults to the name.
         */
        default String getFactoryID() { return getFactoryName(); }
        String getFactoryName();
        ItemStack getFactoryIcon();
        default List<String> getFactoryTooltip() { return Lists.newArrayList(this.getFactoryName()); }
    }
}
