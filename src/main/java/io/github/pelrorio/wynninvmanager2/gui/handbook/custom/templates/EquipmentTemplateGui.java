/*
 * Lets the user pick an existing equipment item and wraps it as an EquipmentTemplate for the
 * handler. The choices are the regular library plus any custom items that are RegularEquipment.
 * Mastery tomes and charms are removed from the accepted types. EquipmentTemplate.createData
 * writes a fresh unique name into the item's data, along with its display name and identified
 * flag. It also sets a texture, which is the type's default unless the icon's material maps to a
 * texture name for that type. The factory joins the shared sidebar list in the same way as the
 * other template factories.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.custom.templates;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;

import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.custom.CustomCategory;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.EquipmentDictionaryGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.ItemSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.custom.CustomItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Accessory;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Armor;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Weapon;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

@SuppressWarnings("unchecked")
public class EquipmentTemplateGui extends EquipmentDictionaryGui implements ItemSelectionGui {
    private final IFactory factory;

    public EquipmentTemplateGui(GuiScreen parent, IFactory factory) {
        super(parent);
        this.factory = factory;
        // acceptedTypes is changed after super(parent), so it must already be set up by the
        // superclass constructor.
        acceptedTypes.remove(EquipmentItem.getTypeByName("Mastery Tome"));
        acceptedTypes.remove(EquipmentItem.getTypeByName("Charm"));
    }

    @Override
    protected void onContentClicked(GameItemButton button, int mouseButton) {
        // category stays null for an item that is not a Weapon, Armor or Accessory, and then the
        // click does nothing.
        CustomCategory category = null;
        RegularEquipment item = (RegularEquipment) button.getItem();
        if (item instanceof Weapon) {
            category = CustomCategory.WEAPON;
        }else if (item instanceof Armor) {
            category = CustomCategory.ARMOR;
        }else if (item instanceof Accessory) {
            category = CustomCategory.ACCESSORY;

        }if (category != null) {
            factory.handler.accept(new EquipmentTemplate(category, item));
        }
    }

    @Override
    public List<HandbookBaseGui.Factory> getSidebar() {
        return factory.sidebar;
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        button.setParent(parent);
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return factory;
    }


    @Override
    protected List<EquipmentItem> loadLibrary() {
        // Lists.newArrayList copies the regular library, so adding custom items below leaves the
        // original list unchanged.
        List<EquipmentItem> library = Lists.newArrayList(RegularEquipment.getLibrary());
        // Only custom items that are RegularEquipment are kept. Other custom items are dropped.
        library.addAll(CustomItem.Library.getItems().stream()
                .filter(x -> x instanceof RegularEquipment)
                .map(x -> (RegularEquipment) x)
                .collect(Collectors.toList()));
        return library;
    }

    @Override
    public GuiScreen toGuiScreen() {
        return this;
    }

    public static class EquipmentTemplate extends Template {
        private final RegularEquipment item;

        public EquipmentTemplate(CustomCategory category, RegularEquipment item) {
            super(category);
            this.item = item;
        }

        @Override
        public String getFormattedName() {
            return item.getFormattedDisplayName();
        }

        @Override
        public ItemStack getIcon() {
            return item.getIcon();
        }

        @Override
        public JsonObject createData() {
            // The properties below are written onto whatever object item.getData() returns.
            JsonObject data = item.getData();
            // A random UUID makes the name differ on every call, even for the same item picked
            // twice.
            data.addProperty("name", "CUSTOM@" + UUID.randomUUID());
            data.addProperty("displayName", item.getDisplayName());
            data.addProperty("identified", item.isIdentified());
            // The default texture of the type is used unless the icon has a material name and the
            // type maps that material to a non-null texture name.
            String texture = item.getType().getDefaultTexture();
            String material = Utils.getItemMaterialName(item.getIcon());
            if (material != null) {
                String name = item.getType().getTextureName(material);
                if (name != null) texture = name;
            }
            data.addProperty("texture", texture);
            return data;
        }


        @Override
        public String getDisplayName() {
            return item.getDisplayName();
        }

        @Override
        protected List<String> createTooltip() {
            return item.getTooltip();
        }

        @Override
        public int getRarityColor() {
            return item.getRarityColor();
        }
    }

    /**
     * Works like the other template factories: it stores the handler and appends itself to the
     * shared sidebar when built.
     */
    public static class IFactory implements HandbookBaseGui.Factory {
        private final Consumer<Template> handler;
        private final List<HandbookBaseGui.Factory> sidebar;

        public IFactory(List<HandbookBaseGui.Factory> sidebar, Consumer<Template> handler) {
            this.handler = handler;
            this.sidebar = sidebar;
            this.sidebar.add(this);
        }

        @Override
        public EquipmentTemplateGui createGui(GuiScreen parent) {
            return new EquipmentTemplateGui(parent, this);
        }

        @Override
        public String getFactoryName() {
            return EquipmentDictionaryGui.DISPLAY_NAME;
        }

        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    }
}
