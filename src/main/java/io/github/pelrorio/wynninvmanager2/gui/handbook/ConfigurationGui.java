/*
 * Handbook page that builds one scroll of components in four sections: options, database, page
 * order and matchers. Each checkbox writes through to Settings as soon as it changes. The arrow
 * buttons swap two stored page positions and then run init again, so both the rows and the sidebar
 * show the new order. Each matcher button opens that matcher's configuration page, with this page
 * as its parent. FACTORY registers the page in the handbook sidebar.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.DataLibrary;
import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.ClickHoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SlicingCheckBox;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.UpdateLibraryButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingIcon;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.matchers.MatchTree;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

/**
 * Handbook page for the mod settings: one toggle per setting option, the library update with the
 * loaded data versions, the order of the handbook pages, and a link to each matcher's page.
 */
public class ConfigurationGui extends ScrollGui {
    private static final String DISPLAY_NAME = ChatFormatting.AQUA + "Configuration";
    private static final ItemStack ICON = Utils.getItem("minecraft:comparator");
    /**
     * The id "CONFIG" from this factory is the key under which Settings stores this page's
     * position.
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new ConfigurationGui(parent);
        }

        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }

        @Override
        public String getFactoryID() {
            return "CONFIG";
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };
    /**
     * Replaced on every init, so it always reflects the current settings and page order.
     */
    private Contents contents;

    public ConfigurationGui(GuiScreen parent) {
        super(parent);
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // Rebuilt on each init, keeping the scroll distance, so a page order change also shows in
        // the rows and the sidebar.
        contents = new Contents();
        contents.setDistance(lastDistance);
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    @Override
    public String getTitle() {
        return DISPLAY_NAME;
    }

    /**
     * Swaps the page at index with the one after it and lays the screen out again.
     */
    private void swapPages(List<Factory> pages, int index) {
        // The two stored positions are exchanged. For example, A at 0 and B at 1 become A at 1 and
        // B at 0. The method needs index + 1 to be inside the list, which the row buttons
        // guarantee.
        Settings settings = WynnInvManagerMod.getSettings();
        String a = pages.get(index).getFactoryID();
        String b = pages.get(index + 1).getFactoryID();
        int order = settings.getPageOrder(a);
        settings.setPageOrder(a, settings.getPageOrder(b));
        settings.setPageOrder(b, order);
        // Running init again rebuilds the contents from the settings, so the swapped rows appear
        // at once.
        func_73866_w_();
    }

    private class Contents extends SimpleScroll {

        public Contents() {
            super(field_146297_k, field_146294_l - 36, field_146295_m - 38,
                    32, field_146295_m - 2, 32, field_146294_l, field_146295_m);
        }

        @Override
        protected void init(int left, int width) {
            int posX = left + 4;
            h = 4;
            Settings settings = WynnInvManagerMod.getSettings();

            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Options"));
            h += 14;
            for (Settings.SettingOption option : Settings.SettingOption.values()) {
                // The checkbox is keyed by the enum constant's name. Its handler stores the new
                // checked state through setSettingOption, which marks the settings for saving.
                components.add(new SlicingCheckBox(option.name(), posX, h, settings.getSettingOption(option),
                        x -> settings.setSettingOption(option, x.isChecked())));
                components.add(new SlicingLabel(posX + 25, h + 6, ChatFormatting.GRAY + option.getDisplayName()));
                h += 20;
            }
            h += 6;

            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Database"));
            h += 14;
            UpdateLibraryButton update = new UpdateLibraryButton(0, posX, h, 80, 20);
            update.setTooltipContainer(ConfigurationGui.this);
            components.add(update);
            h += 24;
            // One line per data structure, each showing its loaded version, or "-" while it has
            // none.
            for (DataLibrary.Structure structure : DataLibrary.Structure.values()) {
                // Read on every draw, so a finished update shows its new versions.
                components.add(new SlicingLabel.Living(posX, h, () -> {
                    Version version = structure.getVersion();
                    return ChatFormatting.GRAY + structure.getName() + ": " + ChatFormatting.WHITE + (version == null ? "-" : version.get());
                }));
                h += 12;
            }
            h += 8;

            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Page Order"));
            h += 14;
            List<Factory> pages = HandbookBaseGui.getRegisteredFactories();
            // Sorted by stored position, so pages without a stored position come last, following
            // the same rule as syncPages.
            pages.sort(Comparator.comparingInt(x -> settings.getPageOrder(x.getFactoryID())));
            for (int i = 0; i < pages.size(); i++) {
                final int index = i;
                // The first row gets no up arrow and the last row no down arrow. This keeps both
                // indexes that swapPages reads inside the list.
                if (i > 0) {
                    // The up arrow on row i swaps rows i - 1 and i, and the down arrow swaps rows
                    // i and i + 1.
                    components.add(new ActionButton(posX, h, "▲", () -> swapPages(pages, index - 1)));
                }
                if (i < pages.size() - 1) {
                    components.add(new ActionButton(posX + 22, h, "▼", () -> swapPages(pages, index)));
                }
                components.add(new SlicingIcon(posX + 46, h + 2, pages.get(i).getFactoryIcon()));
                // The number shown is the row's place in the sorted list, starting at 1, and not
                // the stored position value.
                components.add(new SlicingLabel(posX + 66, h + 6, (i + 1) + ". " + pages.get(i).getFactoryName()));
                h += 22;
            }
            h += 6;

            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Matchers"));
            h += 14;
            for (MatchTree matcher : settings.getMatchers()) {
                // A new factory is made for each matcher on every rebuild. It supplies the icon,
                // the button label and the page to open.
                MatcherConfigGui.IFactory factory = new MatcherConfigGui.IFactory(matcher);
                components.add(new SlicingIcon(posX, h + 2, factory.getFactoryIcon()));
                components.add(new ActionButton(posX + 20, h, 180, factory.getFactoryName(),
                        () -> field_146297_k.func_147108_a(factory.createGui(ConfigurationGui.this))));
                h += 22;
            }
            h += 4;
        }
    }

    /**
     * Button in the scroll that runs its action on a left click.
     */
    private static class ActionButton extends ClickHoverButton {

        ActionButton(int x, int y, String text, Runnable action) {
            this(x, y, 20, text, action);
        }

        ActionButton(int x, int y, int width, String text, Runnable action) {
            super(0, x, y, width, 20, text);
            setHandler((button, key) -> action.run());
        }

        @Override
        public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
            // Only the left button (0) reaches the handler. Any other button returns false without
            // calling super.
            return mouseButton == 0 && super.mouseClicked(mc, mouseX, mouseY, mouseButton);
        }
    }
}
