/*
 * Lets the player build a crafted item from a recipe, two materials and six ingredient slots,
 * preview it, rename it and save it to the equipment or consumable collection. Buttons in the
 * inner Contents scroll call setRecipe, setMaterial, setIngredient and onUpdateAttackSpeed, and
 * every path but the last ends in updateCraftItem, which rebuilds the preview item and syncs the
 * rename field. func_73866_w_ recreates rename, add and contents, so those stay null until it runs
 * and setRecipe or clearTable cannot be called before it. A static lastRecipe, shared by every
 * instance, lets a screen restore the last complete craft; recipes can also come from openRecipe
 * or from a share code on the clipboard.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.Settings;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.AttackSpeed;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.GameItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.SelectItemButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.others.SlicingLabel;
import io.github.pelrorio.wynninvmanager2.gui.handbook.scrolls.SimpleScroll;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.CraftedSpeedSelectionGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.IngredientSelectionGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.MaterialSelectionGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.selection.RecipeSelectionGui;
import io.github.pelrorio.wynninvmanager2.items.CraftingIngredient;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.Material;
import io.github.pelrorio.wynninvmanager2.items.ModifiedIngredient;
import io.github.pelrorio.wynninvmanager2.items.Recipe;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedConsumable;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedEquipment;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedItem;
import io.github.pelrorio.wynninvmanager2.items.crafted.CraftedWeapon;
import io.github.pelrorio.wynninvmanager2.items.crafted.EquipmentRecipe;
import io.github.pelrorio.wynninvmanager2.utils.Position;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.item.ItemStack;

public class CraftingGui extends ScrollGui {
    /**
     * Icon that drawContent draws just left of the rename field.
     */
    private static final ItemStack RENAME = Utils.getItem("minecraft:name_tag");
    /**
     * Matches an optional link or "CR-" prefix, an optional single digit (group 2) and a
     * 16-character code (group 3); readRecipeFromClipboard reads group 2 as the format version and
     * decodes only group 3.
     */
    private static final Pattern SHARE_PATTERN = Pattern.compile("(.+crafter.html#|CR-)?(\\d)?([0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+-]{16})");
    /**
     * Placeholder text for the rename field while there is neither an item nor a recipe.
     */
    private static final String RENAME_STRING = "Rename Item";
    protected static final String DISPLAY_NAME = ChatFormatting.DARK_AQUA + "Crafting";
    protected static final ItemStack ICON = Utils.getItem("minecraft:crafting_table");
    /**
     * Id that func_146284_a compares against to tell the save button apart from buttons the base
     * class adds.
     */
    protected static final int ADD_ID = -5000;
    /**
     * Placeholder for the crafted-item slot whenever updateCraftItem leaves item null, i.e. no
     * recipe or a missing material; it has an empty name and a red "Incomplete Recipe" tooltip.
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
            return Lists.newArrayList(ChatFormatting.RED + "Incomplete Recipe");
        }
        @Override
        public int getRarityColor() {
            return 0xaa0000;
        }
    };
    /**
     * Registers the screen with the handbook under the id "CRAFTING"; each createGui call builds a
     * fresh CraftingGui, so apart from the static lastRecipe no table state carries over between
     * openings.
     */
    public static final HandbookBaseGui.Factory FACTORY = new HandbookBaseGui.Factory() {
        @Override
        public HandbookBaseGui createGui(GuiScreen parent) {
            return new CraftingGui(parent);
        }
        @Override
        public String getFactoryName() {
            return DISPLAY_NAME;
        }
        @Override
        public String getFactoryID() {
            return "CRAFTING";
        }
        @Override
        public ItemStack getFactoryIcon() {
            return ICON;
        }
    };
    /**
     * Tooltip for the disabled save button when no item can be built.
     */
    private static final List<String> ADD_FAIL = Lists.newArrayList(
            ChatFormatting.GRAY + "Save Crafted Item", "",
            ChatFormatting.RED + "Incomplete Recipe");
    /**
     * Tooltip for the disabled save button when the preview already is a saved item.
     */
    private static final List<String> ALREADY_ADDED = Lists.newArrayList(
            ChatFormatting.GRAY + "Save Crafted Item", "",
            ChatFormatting.RED + "Existing Item");
    /**
     * Static, so it outlives this screen and is shared by every CraftingGui and subclass; written
     * by each complete craft in updateCraftItem and by setGuiRecipe, read by middle-click on an
     * empty recipe slot.
     */
    private static CraftedItem.CraftRecipe lastRecipe = null;
    /**
     * Holds the six ingredient slots; slot i sits at Position(i % 2, i / 2), two columns by three
     * rows, and getModifierValues is keyed by those positions.
     */
    private final CraftingIngredient.Table table = new CraftingIngredient.Table();
    /**
     * Kept across recipe changes so switching between weapon recipes keeps the chosen speed;
     * NORMAL until the player picks one.
     */
    private CraftedWeapon.CraftAttackSpeed attackSpeed = CraftedWeapon.CraftAttackSpeed.NORMAL;
    /**
     * Ingredient picked up by middle-click; drawn at the cursor and placed by the next click on
     * any ingredient slot, and dropped on re-init or setRecipe.
     */
    private CraftingIngredient copy = null;
    private Contents contents = null;
    protected GuiTextField rename;
    private Recipe recipe = null;
    /**
     * Two material slots matched by index to the first two keys of recipe.getMaterials().
     */
    private final Material[] materials = new Material[2];
    protected HoverButton add;

    /**
     * Current preview; null while the craft is incomplete, and replaced by an already saved item
     * of the same name so that renaming edits the saved instance.
     */
    protected CraftedItem item;

    public CraftingGui(GuiScreen parent) {
        super(parent);
    }
    /**
     * Subclasses return true to turn off the middle-click restore of lastRecipe, both its tooltip
     * hint and the click itself.
     */
    protected boolean isQuickCrafting() {
        return false;
    }

    /**
     * Rebuilds the rename field, save button and scroll contents each time it runs; new buttons
     * read the current recipe, materials and ingredients in their constructors, which is why
     * setGuiRecipe callers call this afterwards.
     */
    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        copy = null;
        // With no item, the text read from the previous field is carried over; when an item exists
        // its display name wins on the next line.
        String text = rename == null ? RENAME_STRING : rename.func_146179_b();
        // The field starts 162 pixels left of the field_146294_l edge and is 135 wide, leaving
        // room for the 20-wide save button placed at field_146294_l - 23.
        rename = new GuiTextField(0, Utils.getFontRenderer(), field_146294_l - 162, 7, 135, 16);
        rename.func_146180_a(item == null ? text : item.getDisplayName());
        rename.func_146195_b(false);
        // Editing is allowed only while an item exists, since onRename has nothing to write to
        // otherwise.
        rename.func_146184_c(item != null);
        rename.func_146205_d(true);
        add = new HoverButton(ADD_ID, field_146294_l - 23, 5, 20, 20, ChatFormatting.GRAY + "+");
        add.setTooltipContainer(this);
        add.setTooltip(ADD_FAIL);
        // Adding the button to field_146292_n is what routes its clicks to func_146284_a.
        this.field_146292_n.add(add);
        contents = new Contents();
    }

    /**
     * Writes the field text into the item's display name; does nothing while the craft is
     * incomplete.
     */
    protected void onRename() {
        if (item != null) {
            item.setDisplayName(rename.func_146179_b());
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Ticks the rename field alongside the base screen.
        rename.func_146178_a();
    }

    /**
     * Saves the preview when the save button fires; equipment and consumables go to separate
     * collections, and the library is flagged changed after each add.
     */
    @Override
    protected void func_146284_a(GuiButton button) {
        super.func_146284_a(button);
        if (button.field_146127_k == ADD_ID && item != null) {
            if (item instanceof CraftedEquipment) {
                CraftedEquipment equipment = (CraftedEquipment) item;
                CraftedEquipment.addItem(equipment); //AddItem in library
                WynnInvManagerMod.getLibrary().markDirty();
                Utils.sendMessage(ChatFormatting.GREEN + "Added item " +
                        ChatFormatting.DARK_AQUA + equipment.getDisplayName() +
                        ChatFormatting.GREEN + " to Equipment tab");
            }
            if (item instanceof CraftedConsumable) {
                CraftedConsumable consumable = (CraftedConsumable) item;
                CraftedConsumable.addItem(consumable);
                WynnInvManagerMod.getLibrary().markDirty();
                Utils.sendMessage(ChatFormatting.GREEN + "Added item " +
                        ChatFormatting.DARK_AQUA + consumable.getDisplayName() +
                        ChatFormatting.GREEN + " to Consumable tab");

            }
        }
    }

    /**
     * Besides passing the click to the rename field, a right-click inside its box (position plus
     * size, half-open on the far edges) resets the name to the recipe's crafted name without color
     * codes and applies it to the item.
     */
    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        super.func_73864_a(x, y, button);
        rename.func_146192_a(x, y, button);
        if (button == 1
                && x >= rename.field_146209_f && x < rename.field_146209_f + rename.field_146218_h
                && y >= rename.field_146210_g && y < rename.field_146210_g + rename.field_146219_i
                && item != null) {
            rename.func_146180_a(Utils.removeColor(item.getRecipe().getCraftedName()));
            onRename();
        }
    }

    /**
     * onRename runs only when the key really changed the text, so keys the field ignores leave the
     * item's name alone.
     */
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        super.func_73869_a(typedChar, keyCode);
        String last = rename.func_146179_b();
        rename.func_146201_a(typedChar, keyCode);
        String current = rename.func_146179_b();
        if (!last.equals(current)) {
            onRename();
        }
    }

    @Override
    protected SimpleScroll getScroll() {
        return contents;
    }

    @Override
    public HandbookBaseGui.Factory getSelfFactory() {
        return FACTORY;
    }

    /**
     * Shows the profession of the chosen recipe, falling back to the generic title when there is
     * none.
     */
    @Override
    public String getTitle() {
        return recipe == null ? DISPLAY_NAME : recipe.getProfession().getDisplayName();
    }

    /**
     * The icon sits at field_146294_l - 182, ending right where the rename field begins. The save
     * button is refreshed every frame because the saved collections can change while this screen
     * is open.
     */
    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        field_146296_j.func_180450_b(RENAME, field_146294_l - 7 - 155 - 20, 7);
        rename.func_146194_f();
        updateAddButton();
        super.drawContent(mouseX, mouseY, partialTicks);
    }

    /**
     * Picks one of four states; the null check comes first so the instanceof checks never see
     * null. Only the last branch enables the button and shows the item's name.
     */
    protected void updateAddButton() {
        if (item == null) {
            add.field_146124_l = false;
            add.field_146126_j = ChatFormatting.GRAY + "+";
            add.setTooltip(ADD_FAIL);
        } else if (item instanceof CraftedEquipment && CraftedEquipment.containsItem((CraftedEquipment) item)) {
            add.field_146124_l = false;
            add.field_146126_j = ChatFormatting.GRAY + "+";
            add.setTooltip(ALREADY_ADDED);
        } else if (item instanceof CraftedConsumable && CraftedConsumable.containsItem((CraftedConsumable) item)) {
            add.field_146124_l = false;
            add.field_146126_j = ChatFormatting.GRAY + "+";
            add.setTooltip(ALREADY_ADDED);
        } else {
            add.field_146124_l = true;
            add.field_146126_j = ChatFormatting.GREEN + "+";
            add.setTooltip(Lists.newArrayList(
                    ChatFormatting.GREEN + "Save Crafted Item", "",
                    ChatFormatting.DARK_AQUA + item.getDisplayName()));
        }
    }

    /**
     * The held copy is drawn after the whole screen so it appears above every slot.
     */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        if (copy != null) {
            Utils.renderItem(field_146296_j, copy.getIcon(), mouseX, mouseY, copy.getIconText());
        }
    }

    /**
     * Hides tooltips while an ingredient is held so they don't cover the dragged icon.
     */
    @Override
    public List<String> getTooltip() {
        return copy == null ? super.getTooltip() : null;
    }

    /**
     * A null recipe empties both materials and all six ingredients. Otherwise an empty material
     * slot gets the highest-star material for the recipe key at that index, a slot whose item name
     * differs from the new key keeps its tier if a material of that tier exists for the new key
     * (else it empties), and a matching slot is kept. For example, moving from keys [A, B] to [A,
     * C] with a 2-star B keeps slot 0 and turns slot 1 into the 2-star C. Ingredients not allowed
     * by the new recipe are cleared in place; the rest keep their positions.
     */
    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
        copy = null;
        if (recipe == null) {
            Arrays.fill(materials, null);
            table.put(Lists.newArrayList(null, null, null, null, null, null));
        } else {
            //Fill materials
            List<String> keys = Lists.newArrayList(recipe.getMaterials().keySet());
            // Reads keys 0 and 1, so the recipe must list at least two materials;
            // MaterialButton.update uses the same key order.
            for (int i = 0;i < materials.length;i ++) {
                if (materials[i] == null) {
                    List<Material> values = Material.getMaterialsByItemName(keys.get(i));
                    // If no material exists for the key the slot stays null, which keeps the item
                    // null.
                    materials[i] = values.stream().max(Comparator.comparingInt(x -> x.getTier().getStars())).orElse(null);
                } else if (!materials[i].getItemName().equals(keys.get(i))) {
                    List<Material> values = Material.getMaterialsByItemName(keys.get(i));
                    Material.Tier tier = materials[i].getTier();
                    materials[i] = values.stream().filter(x -> x.getTier().equals(tier)).findFirst().orElse(null);
                }
            }
            //Fill ingredients.
            List<CraftingIngredient> ingredients = table.getRawIngredients();
            // Membership uses CraftingIngredient's equals and hashCode.
            Set<CraftingIngredient> holder = Sets.newHashSet(CraftingIngredient.getAvailableIngredients(recipe));
            for (int i = 0;i < ingredients.size();i ++) {
                CraftingIngredient ingredient = ingredients.get(i);
                if (ingredient != null && !holder.contains(ingredient)) {
                    ingredients.set(i, null);
                }
            }
            table.put(ingredients);
        }
        contents.recipeButton.setItem(recipe);
        Arrays.stream(contents.materialButtons).forEach(MaterialButton::update);
        Arrays.stream(contents.ingredientButtons).forEach(IngredientButton::update);
        updateCraftItem();
        // The attack-speed button's flag follows isWeaponRecipe, the same as when Contents.init
        // creates it.
        contents.attackSpeedButton.field_146125_m = isWeaponRecipe();
    }

    /**
     * index is 0 or 1; a null material empties the slot and makes the item null.
     */
    public void setMaterial(int index, Material material) {
        materials[index] = material;
        updateCraftItem();
    }

    /**
     * index is 0 to 5; null clears the slot. The whole list is put back so the table sees the
     * change.
     */
    public void setIngredient(int index, CraftingIngredient ingredient) {
        List<CraftingIngredient> ingredients = table.getRawIngredients();
        ingredients.set(index, ingredient);
        table.put(ingredients);
        updateCraftItem();
    }

    /**
     * null falls back to NORMAL; otherwise valueOf needs the AttackSpeed name to equal a
     * CraftAttackSpeed constant exactly, or it throws IllegalArgumentException. The current weapon
     * is updated in place, without rebuilding the item.
     */
    private void onUpdateAttackSpeed(AttackSpeed speed) {
        if (speed == null) {
            attackSpeed = CraftedWeapon.CraftAttackSpeed.NORMAL;
        } else {
            attackSpeed = CraftedWeapon.CraftAttackSpeed.valueOf(speed.getName());
        }
        contents.attackSpeedButton.setItem(attackSpeed.getAttackSpeed());
        if (this.item instanceof CraftedWeapon) {
            ((CraftedWeapon) this.item).setAttackSpeed(attackSpeed);
        }
    }

    /**
     * Keeps the recipe but empties materials and ingredients, so the item becomes null and the
     * rename field shows the recipe's crafted name.
     */
    public void clearTable() {
        Arrays.fill(materials, null);
        table.put(Lists.newArrayList(null, null, null, null, null, null));
        Arrays.stream(contents.materialButtons).forEach(MaterialButton::update);
        Arrays.stream(contents.ingredientButtons).forEach(IngredientButton::update);
        updateCraftItem();
    }

    /**
     * With a complete recipe it crafts a new item and applies the table's modified ingredients and
     * the chosen speed. If a saved item with the same name exists, the preview becomes that saved
     * instance and its stored name is shown; otherwise a name the player already typed is kept, so
     * renaming to "Bow" and then swapping an ingredient still yields "Bow". onRename then copies
     * the field text back into the item.
     */
    private void updateCraftItem() {
        if (recipe == null || materials[0] == null || materials[1] == null) {
            item = null;
            rename.func_146184_c(false);
            // With a recipe but missing materials, the field shows the recipe's crafted name so
            // the player can see what is being built.
            rename.func_146180_a(recipe == null ? RENAME_STRING : Utils.removeColor(recipe.getCraftedName()));
        } else {
            String lastName = item == null ? null : item.getDisplayName();
            item = recipe.craftItem(materials[0], materials[1]);
            item.setIngredients(table.getModifiedIngredients());

            if (item instanceof CraftedWeapon) {
                ((CraftedWeapon) item).setAttackSpeed(attackSpeed);
            }
            CraftedItem old = null;
            // Lookup is by name, which is what lets updateAddButton report "Existing Item" for a
            // craft that is already saved.
            if (item instanceof CraftedEquipment) {
                String name = ((CraftedEquipment) item).getName();
                old = CraftedEquipment.getEquipmentByName(name);
            } else if (item instanceof CraftedConsumable) {
                String name = ((CraftedConsumable) item).getName();
                old = CraftedConsumable.getItem(name);
            }
            if (old != null)
                item = old;
            rename.func_146184_c(true);
            rename.func_146180_a(lastName == null || old != null ? item.getDisplayName() : lastName);
            onRename();
        }
        // The slot always shows something, EMPTY standing in for an incomplete craft.
        contents.itemButton.setItem(item == null ? EMPTY : item.toGameItem());
        // Updated on every complete craft and kept while the recipe is incomplete, so middle-click
        // restores the last complete craft.
        if (item != null)
            lastRecipe = item.getCraftRecipe();
    }

    /**
     * Weapon is decided by the equipment category, compared case-insensitively.
     */
    private boolean isWeaponRecipe() {
        return recipe instanceof EquipmentRecipe
                && ((EquipmentRecipe) recipe).getEquipmentType().getCategory().equalsIgnoreCase("weapon");
    }

    private String getRecipeLabel() {
        return recipe == null ? ChatFormatting.DARK_AQUA+"[Empty Recipe]" : recipe.getDisplayName();
    }

    /**
     * Maps the slot index to its grid position, e.g. index 3 to (1, 1) and index 4 to (0, 2); a
     * position the table has no value for counts as 0.
     */
    private String getEffectiveLabel(int index, boolean available) {
        Map<Position, Integer> values = table.getModifierValues();
        Position pos = new Position(index % 2, index / 2);
        int value = values.getOrDefault(pos, 0);
        return CraftingIngredient.getEffectiveLabel(value, available);
    }

    /**
     * State is filled in before func_73866_w_ runs, so the item already exists when the rename
     * field is built and the field takes the item's name.
     */
    public static CraftingGui openRecipe(GuiScreen parent, CraftedItem.CraftRecipe craftRecipe) {
        CraftingGui gui = new CraftingGui(parent);
        setGuiRecipe(gui, craftRecipe);
        return gui;
    }

    /**
     * Sets fields directly without refreshing buttons or the rename field, so callers on an open
     * screen must call func_73866_w_ afterwards. Only weapon craft recipes change attackSpeed;
     * others keep the current value. The display name comes from the recipe but is replaced when a
     * saved item of the same name is found. Materials and recipe must be present, as craftItem is
     * called on them directly.
     */
    private static void setGuiRecipe(CraftingGui gui, CraftedItem.CraftRecipe recipe) {
        gui.recipe = recipe.getRecipe();
        gui.materials[0] = recipe.getMaterial1();
        gui.materials[1] = recipe.getMaterial2();
        List<CraftingIngredient> ingredients = recipe.getIngredients();
        gui.table.put(ingredients);

        if (recipe instanceof CraftedWeapon.CraftWeaponRecipe) {
            gui.attackSpeed = ((CraftedWeapon.CraftWeaponRecipe) recipe).getAttackSpeed();
        }
        gui.item = gui.recipe.craftItem(gui.materials[0], gui.materials[1]);
        gui.item.setIngredients(gui.table.getModifiedIngredients());
        gui.item.setDisplayName(recipe.getItemName());
        if (gui.item instanceof CraftedWeapon) {
            ((CraftedWeapon) gui.item).setAttackSpeed(gui.attackSpeed);
        }
        CraftedItem old = null;
        if (gui.item instanceof CraftedEquipment) {
            String name = ((CraftedEquipment) gui.item).getName();
            old = CraftedEquipment.getEquipmentByName(name);
        } else if (gui.item instanceof CraftedConsumable) {
            String name = ((CraftedConsumable) gui.item).getName();
            old = CraftedConsumable.getItem(name);
        }
        if (old != null)
            gui.item = old;

        // Records even a recipe that came from the clipboard or openRecipe as the last one.
        lastRecipe = recipe;
    }

    /**
     * Hook for clipboard imports; by default any non-null craft recipe is accepted.
     */
    protected boolean verifyRecipe(CraftedItem.CraftRecipe recipe) {
        return recipe != null;
    }
    /**
     * Hook passed to the recipe selection screen; by default every recipe is listed.
     */
    protected boolean verifyRecipe(Recipe recipe) {
        return true;
    }

    /**
     * Scrollable body of the screen; init lays rows out top to bottom, with h as the running y
     * offset.
     */
    private class Contents extends SimpleScroll {
        private SelectItemButton<AttackSpeed> attackSpeedButton;
        private RecipeButton recipeButton;
        private GameItemButton itemButton;
        private MaterialButton[] materialButtons;
        private IngredientButton[] ingredientButtons;
        public Contents() {
            super(CraftingGui.this.field_146297_k, CraftingGui.this.field_146294_l - 36,
                    CraftingGui.this.field_146295_m - 38, 32, CraftingGui.this.field_146295_m - 2, 32,
                    CraftingGui.this.field_146294_l, CraftingGui.this.field_146295_m);
        }

        /**
         * Label rows advance h by 13 and slot rows by 30, so h goes 4, 17, 47, 60, 90, 103 and
         * ends at 193 after the three ingredient rows.
         */
        @Override
        protected void init(int left, int width) {
            int posX = left + 4;
            h = 4;
            components.add(new SlicingLabel(posX, h, ChatFormatting.YELLOW + "Recipe"));
            // The supplier is re-run on each draw, so the speed text appears and vanishes with
            // weapon recipes, using the same test as isWeaponRecipe.
            SlicingLabel attackSpeedLabel = new SlicingLabel.Living(left + width - 8, h,
                    () -> recipe instanceof EquipmentRecipe
                            && ((EquipmentRecipe) recipe).getEquipmentType().getCategory().equalsIgnoreCase("weapon") ?
                            ChatFormatting.GREEN + attackSpeed.getAttackSpeed().getDisplayName() : "");
            attackSpeedLabel.setAlign(SlicingLabel.Align.RIGHT);
            components.add(attackSpeedLabel);
            h += 13;
            components.add(recipeButton = new RecipeButton(posX, h));
            components.add(new SlicingLabel.Living(posX + 30, h + 7, () -> getRecipeLabel()));
            attackSpeedButton = new SelectItemButton<>(0, left + width - 32, h, 24, CraftingGui.this);
            attackSpeedButton.setItem(attackSpeed.getAttackSpeed());
            attackSpeedButton.setTooltipContainer(CraftingGui.this);
            attackSpeedButton.field_146125_m = isWeaponRecipe();
            attackSpeedButton.setSelectHandler(speed -> onUpdateAttackSpeed(speed));
            attackSpeedButton.setSelectionFactory(CraftedSpeedSelectionGui::new);
            components.add(attackSpeedButton);
            h += 30;
            components.add(new SlicingLabel(posX, h, ChatFormatting.LIGHT_PURPLE + "Materials"));
            String arrows = ChatFormatting.GREEN + ">" + ChatFormatting.WHITE + ">";
            // Adds two more copies, giving three green-white pairs.
            arrows += arrows + arrows;
            String craftedLabel = arrows + ChatFormatting.DARK_AQUA + "     Crafted Item";
            // x subtracts the font renderer's measurement of the label so the text ends 10 pixels
            // before the right edge.
            components.add(new SlicingLabel(left + width - Utils.getFontRenderer().func_78256_a(craftedLabel) - 10, h, craftedLabel));
            h += 13;
            itemButton = new GameItemButton(0, left + width - 34, h, 24, item == null ? EMPTY : item.toGameItem());
            itemButton.setTooltipContainer(CraftingGui.this);
            // Left-click opens an info screen only when the item can build one, with this screen
            // as its parent.
            itemButton.setClickHandler((button, mouseKey) -> {
                if (mouseKey == 0 && item instanceof ItemInfoGui.InfoFactory) {
                    ItemInfoGui<?> gui = ((ItemInfoGui.InfoFactory) item).createGui(CraftingGui.this);
                    CraftingGui.this.field_146297_k.func_147108_a(gui);
                }
            });
            components.add(itemButton);
            materialButtons = new MaterialButton[2];
            components.add(materialButtons[0] = new MaterialButton(posX, h, 0));
            components.add(materialButtons[1] = new MaterialButton(posX + 30, h, 1));
            h += 30;
            components.add(new SlicingLabel(posX, h, ChatFormatting.GOLD + "Ingredients"));
            h += 13;
            ingredientButtons = new IngredientButton[6];
            for (int i = 0;i < 6;i ++) {
                // Even slots go in the left column and odd ones 70 pixels right; rows are 30
                // apart, so slot 5 sits at posX + 70, h + 60.
                int x = i % 2 == 0 ? posX : posX + 70;
                int y = h + 30 * (i / 2);
                components.add(ingredientButtons[i] = new IngredientButton(x, y, i));
                // Copied into a final local so the label lambda captures this slot's index.
                int index = i;
                components.add(new SlicingLabel.Living(x + 27, y + 8, () -> {
                    CraftingIngredient ingredient = table.getRawIngredients().get(index);
                    // The label is marked available only for ingredients that can modify
                    // effectiveness.
                    boolean flag = ingredient != null && ingredient.canModifyEffective();
                    return getEffectiveLabel(index, flag);
                }));
            }
            h += 90;
        }
    }

    /**
     * Recipe slot; the selection list is filtered by verifyRecipe and a pick goes through
     * setRecipe.
     */
    private class RecipeButton extends SelectItemButton<Recipe> {
        public RecipeButton(int x, int y) {
            super(0, x, y, 24, CraftingGui.this);
            setItem(recipe);
            setSelectionFactory(RecipeSelectionGui.getFactory(CraftingGui.this::verifyRecipe));
            setTooltipContainer(CraftingGui.this);
            setSelectHandler(CraftingGui.this::setRecipe);
            List<String> list = Lists.newArrayList(ChatFormatting.YELLOW + "Recipe Slot",
                    ChatFormatting.DARK_GRAY + "[Empty]");
            if (!WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.HIDE_TIPS)) {
                list.add("");
                list.add(ChatFormatting.GREEN + "Left-Click to select recipe");
                list.add(ChatFormatting.AQUA + "Right-Click to import WynnCrafter link");
            }
            setTooltip(list);
        }

        /**
         * For an empty slot it adds the middle-click hint only when a last recipe exists and
         * restore is enabled; the list is copied before adding so the stored tooltip is not
         * changed. For a set slot it starts from a copy of the recipe's own tooltip.
         */
        @Override
        public List<String> getTooltip() {
            List<String> tooltip;
            if (recipe == null) {
                tooltip = super.getTooltip();
                if (!isQuickCrafting() && lastRecipe != null
                        && !WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.HIDE_TIPS)) {
                    tooltip = Lists.newArrayList(tooltip);
                    tooltip.add(ChatFormatting.GOLD + "Middle-Click to use last recipe");
                }
            } else {
                tooltip = Lists.newArrayList(recipe.getTooltip());
                if (!WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.HIDE_TIPS)) {
                    tooltip.add("");
                    tooltip.add(ChatFormatting.GREEN + "Left-Click to change recipe");
                    tooltip.add(ChatFormatting.RED + "Right-Click to remove recipe");
                    tooltip.add(ChatFormatting.GOLD + "Middle-Click to clear table");
                }
            }
            return tooltip;
        }

        /**
         * Order matters: middle-click on a set recipe clears the table, middle-click on an empty
         * slot restores lastRecipe, and right-click on an empty slot imports from the clipboard;
         * all else goes to the base button. Restores and imports call func_73866_w_ because
         * setGuiRecipe refreshes nothing itself.
         */
        @Override
        public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
            if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
                if (mouseButton == 2 && recipe != null) {
                    clearTable();
                    func_146113_a(mc.func_147118_V());
                    return true;
                }
                if (mouseButton == 2 && lastRecipe != null && !isQuickCrafting()) {
                    setGuiRecipe(CraftingGui.this, lastRecipe);
                    CraftingGui.this.func_73866_w_();
                    func_146113_a(mc.func_147118_V());
                    return true;
                }
                if (mouseButton == 1 && recipe == null) {
                    CraftedItem.CraftRecipe read = readRecipeFromClipboard();
                    if (read != null && verifyRecipe(read)) {
                        setGuiRecipe(CraftingGui.this, read);
                        CraftingGui.this.func_73866_w_();
                    } else {
                        Utils.sendMessage(ChatFormatting.RED + "You don't have valid WynnCrafter link in clipboard. ");
                    }
                    // The click sound plays whether the import worked or not.
                    func_146113_a(mc.func_147118_V());
                    return true;
                }
                return super.mouseClicked(mc, mouseX, mouseY, mouseButton);
            }
            return false;
        }
    }

    /**
     * Material slot 0 or 1, tied to the recipe key at the same index.
     */
    private class MaterialButton extends SelectItemButton<Material> {
        private final int index;
        public MaterialButton(int x, int y, int index) {
            super(0, x, y, 24, CraftingGui.this);
            this.index = index;
            setTooltipContainer(CraftingGui.this);
            setSelectHandler(m -> setMaterial(index, m));
            update();
        }

        /**
         * Without a recipe the slot cannot open a selection; with one, the selection is limited to
         * materials of the key's item name and the icon shows the required count. The tooltip uses
         * the first matching material's name, or the raw key when none exists.
         */
        public void update() {
            setItem(materials[index]);
            if (recipe == null) {
                setSelectionFactory(null);
                setIconText(null);
                setTooltip(Lists.newArrayList(
                        ChatFormatting.LIGHT_PURPLE + "Material Slot " + (1 + index),
                        "",
                        ChatFormatting.RED + "Recipe Missing"));
            } else {
                Map<String, Integer> materials = recipe.getMaterials();
                String name = Lists.newArrayList(materials.keySet()).get(index);
                setSelectionFactory(MaterialSelectionGui.getFactory(name));
                String count = String.valueOf(materials.get(name));
                setIconText(count);
                List<Material> list = Material.getMaterialsByItemName(name);
                String itemName = list.isEmpty() ? name : list.get(0).getFormattedItemDisplayName();
                List<String> tooltip = Lists.newArrayList(ChatFormatting.LIGHT_PURPLE + "Material Slot " + (1 + index),
                        ChatFormatting.WHITE + itemName + ChatFormatting.GRAY + " x" + count);
                if (!WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.HIDE_TIPS)) {
                    tooltip.add("");
                    tooltip.add(ChatFormatting.GREEN + "Left-Click to select material");
                }
                setTooltip(tooltip);
            }
        }

        /**
         * Shows the chosen material's own tooltip, copied before the hints are added.
         */
        @Override
        public List<String> getTooltip() {
            if (recipe == null || materials[index] == null) {
                return super.getTooltip();
            } else {
                List<String> tooltip = materials[index].getTooltip();
                if (!WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.HIDE_TIPS)) {
                    tooltip = Lists.newArrayList(tooltip);
                    tooltip.add("");
                    tooltip.add(ChatFormatting.GREEN + "Left-Click to change material");
                    tooltip.add(ChatFormatting.RED + "Right-Click to remove material");
                }
                return tooltip;
            }
        }
    }

    /**
     * Ingredient slot 0 to 5 in the table.
     */
    private class IngredientButton extends SelectItemButton<CraftingIngredient> {
        private final int index;
        public IngredientButton(int x, int y, int index) {
            super(0, x, y, 24, CraftingGui.this);
            this.index = index;
            setTooltipContainer(CraftingGui.this);
            setSelectHandler(i -> {
                setIngredient(index, i);
            });
            update();
        }

        /**
         * Selection needs a recipe, since the list of allowed ingredients comes from it.
         */
        public void update() {
            CraftingIngredient ingredient = table.getRawIngredients().get(index);
            setItem(ingredient);
            if (recipe == null) {
                setSelectionFactory(null);
                setTooltip(Lists.newArrayList(
                        ChatFormatting.GOLD + "Ingredient Slot " + (index + 1),
                        "",
                        ChatFormatting.RED + "Recipe Missing"));
            } else {
                setSelectionFactory(IngredientSelectionGui.getFactory(recipe));
                List<String> tooltip = Lists.newArrayList(ChatFormatting.GOLD + "Ingredient Slot " + (index + 1),
                        ChatFormatting.DARK_GRAY + "[Empty]");
                if (!WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.HIDE_TIPS)) {
                    tooltip.add("");
                    tooltip.add(ChatFormatting.GREEN + "Left-Click to add ingredient");
                }
                setTooltip(tooltip);
            }
        }

        /**
         * While an ingredient is held, a click with any button on this slot places it, replacing
         * what was there, and ends handling. A middle-click on a filled slot picks up a copy and
         * still passes the click on.
         */
        @Override
        public boolean mouseClicked(Minecraft mc, int mouseX, int mouseY, int mouseButton) {
            if (isFocus() && super.func_146116_c(mc, mouseX, mouseY)) {
                if (copy != null) {
                    setItem(copy);
                    copy = null;
                    setIngredient(index, getItem());
                    func_146113_a(mc.func_147118_V());
                    return true;
                }
                if (mouseButton == 2 && getItem() != null) {
                    copy = getItem();
                }
                return super.mouseClicked(mc, mouseX, mouseY, mouseButton);
            }
            return false;
        }

        /**
         * Reads the table's modified ingredient at this index, the values after neighbouring
         * modifiers apply. When GuiScreen.func_146271_m() is true it shows the unmodified
         * ingredient's tooltip instead, matching the ctrl hint below.
         */
        @Override
        public List<String> getTooltip() {
            ModifiedIngredient ingredient = table.getModifiedIngredients().get(index);
            if (recipe == null || ingredient == null) {
                return super.getTooltip();
            } else {
                List<String> tooltip = Lists.newArrayList(GuiScreen.func_146271_m() ?
                        ingredient.getIngredient().getTooltip() :
                        ingredient.getTooltip());
                if (!WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.HIDE_TIPS)) {
                    tooltip.add("");
                    tooltip.add(ChatFormatting.GREEN + "Left-Click to change ingredient");
                    tooltip.add(ChatFormatting.RED + "Right-Click to remove ingredient");
                    tooltip.add(ChatFormatting.AQUA + "Middle-Click to copy ingredient");
                    if (ingredient.getIngredient().canModifyEffective()) {
                        tooltip.add(ChatFormatting.GOLD + (GuiScreen.func_146271_m() ? "Release ctrl key to see modified stats" : "Hold ctrl key to see origin stats"));
                    }
                }
                return tooltip;
            }
        }
    }

    /**
     * Returns null for an empty clipboard, no match anywhere in the text, or a version other than
     * "1"; a code without a version digit, such as "CR-" plus 16 characters, counts as version 1.
     */
    private static CraftedItem.CraftRecipe readRecipeFromClipboard() {
        String text = Utils.readClipboard();
        if (text == null) return null;
        Matcher matcher = SHARE_PATTERN.matcher(text);
        if (!matcher.find()) return null;
        String version = matcher.group(2) == null ? "1" : matcher.group(2);
        if (!version.equals("1")) return null;
        return CraftedItem.CraftRecipe.read(matcher.group(3));
    }
}
