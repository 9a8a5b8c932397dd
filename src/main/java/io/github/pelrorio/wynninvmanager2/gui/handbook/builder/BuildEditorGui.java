/*
 * Base screen shared by all build editor pages, plus the factory type that creates those pages.
 * Each page holds an EditorFactory that carries the Build and a sidebar list shared by every page;
 * of() builds that list with the Build Info page first. Initialization adds a save button for an
 * unsaved build, or star and delete buttons for a saved one, plus a rename text field whose edits
 * go straight into the build's display name. The key, mouse and update handlers all use that
 * field, so initialization must run before them. Subclasses call drawEntityOnScreen to show the
 * player wearing the build's gear.
 */
package io.github.pelrorio.wynninvmanager2.gui.handbook.builder;

import com.google.common.collect.Lists;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.gui.handbook.HandbookBaseGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.ScrollGui;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.CheckBoxButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HandbookSidebarButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.HoverButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.buttons.ItemStackButton;
import io.github.pelrorio.wynninvmanager2.gui.handbook.dictionary.BuildDictionaryGui;
import io.github.pelrorio.wynninvmanager2.items.EquipmentItem;
import io.github.pelrorio.wynninvmanager2.items.builder.Build;
import io.github.pelrorio.wynninvmanager2.utils.Symbols;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.config.ConfigData;
import io.github.pelrorio.wynninvmanager2.utils.config.StarOption;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;

public abstract class BuildEditorGui extends ScrollGui {
    private static final ItemStack RENAME = Utils.getItem("minecraft:name_tag");
    /**
     * These negative ids tell the save, delete and star buttons apart in func_146284_a. The back
     * button is the one with id -1.
     */
    private static final int ADD_ID = -2000;
    private static final int DELETE_ID = -2001;
    private static final int STAR_ID = -2002;
    /**
     * The field is created in func_73866_w_. Every handler that touches it assumes initialization
     * has already run.
     */
    private GuiTextField rename;
    protected final EditorFactory factory;

    protected BuildEditorGui(GuiScreen parent, EditorFactory factory) {
        super(parent);
        this.factory = factory;
    }

    /**
     * Writes the field's whole current text into the build as its display name. An empty field
     * gives an empty name.
     */
    private void onRename() {
        factory.build.setDisplayName(rename.func_146179_b());
    }

    public Build getBuild() {
        return factory.build;
    }

    @Override
    public abstract void refresh();

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        super.func_73869_a(typedChar, keyCode);
        // The text is read before and after the key is forwarded. The build is updated only when
        // the key actually changed the text, so arrow keys and other non-editing keys write
        // nothing.
        String last = rename.func_146179_b();
        rename.func_146201_a(typedChar, keyCode);
        String current = rename.func_146179_b();
        if (!last.equals(current)) {
            onRename();
        }
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // The buttons depend on whether the build's name is registered as saved. Unsaved builds
        // get a save button; saved builds get star and delete buttons.
        if (!Build.isSaved(factory.build.getName())) {
            for (GuiButton button : field_146292_n) {
                // Finds the first button with id -1, which the code treats as the back button. It
                // is recoloured red and warns that leaving discards the unsaved build.
                if (button.field_146127_k != -1) continue;
                ItemStackButton exit = (ItemStackButton) button;
                exit.setBoundaryColor(0xAAFF8080);
                exit.setBackgroundColor(0xAA7A1723);
                exit.setHoverColor(0xFF7A1723);
                List<String> tooltip = Lists.newArrayList(ChatFormatting.RED + "Back",
                        ChatFormatting.GRAY + "You will lose unsaved build");
                exit.setTooltip(tooltip);
                break;
            }

            // The save button sits 22 pixels in from the right edge of the screen, in the slot the
            // star button uses for saved builds.
            HoverButton add = new HoverButton(ADD_ID, field_146294_l - 22, 5, 20, 20, ChatFormatting.GREEN + "+");
            add.setTooltip(Lists.newArrayList(
                    ChatFormatting.GOLD + "Save Build"
            ));
            add.setTooltipContainer(this);
            field_146292_n.add(add);

            // For an unsaved build the field is 157 pixels wide. It is passed false through
            // func_146189_e, and drawContent never draws it for unsaved builds.
            rename = new GuiTextField(0, Utils.getFontRenderer(), field_146294_l - 182, 7, 157, 16);
            rename.func_146189_e(false);
        }else {
            CheckBoxButton star = new CheckBoxButton(STAR_ID, field_146294_l - 22, 5, factory.build.isStarredItem());
            star.setEnableString(ChatFormatting.YELLOW + Symbols.STAR.toString());
            star.setDisableString(ChatFormatting.GRAY + Symbols.STAR.toString());
            star.setEnableTooltip(Lists.newArrayList(
                    ChatFormatting.GOLD + "Starred Build",
                    "",
                    ChatFormatting.GREEN + "Click to remove the star"
            ));
            star.setDisableTooltip(Lists.newArrayList(
                    ChatFormatting.GRAY + "Common Build",
                    "",
                    ChatFormatting.GREEN + "Click to star the build"
            ));
            star.setTooltipContainer(this);
            field_146292_n.add(star);
            HoverButton delete = new HoverButton(DELETE_ID, field_146294_l - 44, 5, 20, 20, ChatFormatting.RED + "-");
            delete.setTooltip(Lists.newArrayList(
                    ChatFormatting.RED + "Delete Build"
            ));
            delete.setTooltipContainer(this);
            field_146292_n.add(delete);
            // For a saved build the field is 135 pixels wide, 22 fewer than in the unsaved case.
            // This leaves room for the delete button at width minus 44.
            rename = new GuiTextField(0, Utils.getFontRenderer(), field_146294_l - 182, 7, 135, 16);
        }
        // Both branches then fill the field with the build's current display name and apply the
        // same two settings.
        rename.func_146180_a(factory.build.getDisplayName());
        rename.func_146195_b(false);
        rename.func_146205_d(true);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // The library is reloaded before the superclass handles the back click. This lets a
        // BuildDictionaryGui parent list builds saved or deleted while this editor was open.
        if (button.field_146127_k == -1 && parent instanceof BuildDictionaryGui) {
            ((BuildDictionaryGui) parent).reloadLibrary();
        }
        super.func_146284_a(button);
        if (button.field_146127_k == ADD_ID) {
            // Saving stores the build, reports it in chat and marks the library dirty for
            // persisting.
            Build.addBuild(factory.build);
            Utils.sendMessage(ChatFormatting.GREEN + "Saved build " + ChatFormatting.YELLOW + factory.build.getDisplayName());
            WynnInvManagerMod.getLibrary().markDirty();
            // Runs initialization again so the buttons and rename field are rebuilt for the
            // build's new saved state.
            func_73866_w_();
        }else if (button.field_146127_k == DELETE_ID) {
            Build.removeBuild(factory.build.getName());
            Utils.sendMessage(ChatFormatting.GREEN + "Removed build " + ChatFormatting.YELLOW + factory.build.getDisplayName());
            WynnInvManagerMod.getLibrary().markDirty();
            // The parent is not reused. A HandbookBaseGui parent is rebuilt from its own factory,
            // with the same parent, so the new screen is built after the build's removal.
            GuiScreen direct = parent;
            if (direct instanceof HandbookBaseGui) {
                @SuppressWarnings("ConstantConditions")
                HandbookBaseGui.Factory factory = ((HandbookBaseGui) direct).getSelfFactory();
                direct = factory.createGui(((HandbookBaseGui) direct).getParent());
            }
            this.field_146297_k.func_147108_a(direct);
        }else if (button.field_146127_k == STAR_ID) {
            // The star state is written to the library's config entry keyed by the build's name,
            // taken from the checkbox's checked state after the click.
            ConfigData data = WynnInvManagerMod.getLibrary().getConfigData(factory.build.getName());
            StarOption.KEY.setStared(data, ((CheckBoxButton) button).isChecked());
        }
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        // Forwards the screen update to the rename field. Like the other handlers, it fails if
        // initialization has not created the field.
        rename.func_146178_a();
    }

    @Override
    protected void setupSidebarButton(HandbookSidebarButton button) {
        button.setParent(parent);
    }

    @Override
    public List<Factory> getSidebar() {
        // All editor pages made by of() share this one list, so every page shows the same sidebar.
        return factory.sidebar;
    }

    @Override
    public Factory getSelfFactory() {
        return factory;
    }

    @Override
    protected void func_73864_a(int x, int y, int button) throws IOException {
        super.func_73864_a(x, y, button);
        // Mouse button 1, a right click, inside the field's rectangle clears the name. It also
        // passes the empty text to the build, but only while func_146176_q is true for the field.
        rename.func_146192_a(x, y, button);
        if (button == 1 && x >= rename.field_146209_f && x < rename.field_146209_f + rename.field_146218_h &&
                y >= rename.field_146210_g && y < rename.field_146210_g + rename.field_146219_i && rename.func_146176_q()) {
            rename.func_146180_a("");
            onRename();
        }
    }

    @Override
    protected void drawContent(int mouseX, int mouseY, float partialTicks) {
        // The name-tag icon, 18 pixels left of the field, and the field itself are drawn only for
        // saved builds.
        if (Build.isSaved(factory.build.getName())) {
            field_146296_j.func_180450_b(RENAME, field_146294_l - 200, 7);
            rename.func_146194_f();
        }
        super.drawContent(mouseX, mouseY, partialTicks);
    }

    /**
     * Renders the entity like an inventory preview, turned towards the mouse. The mouse values are
     * offsets: 0 faces forward and larger values turn further. The entity's rotation fields and
     * worn items are changed only for this render and put back afterwards.
     */
    protected void drawEntityOnScreen(int posX, int posY, int scale, float mouseX, float mouseY, EntityPlayerSP entity) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179126_j();
        GlStateManager.func_179142_g();
        GlStateManager.func_179124_c(1.0F, 1.0F, 1.0F);
        GlStateManager.func_179109_b((float) posX, (float) posY, 50F);
        // The negative x scale mirrors the model. The following 180-degree turn about z flips it
        // upright for screen coordinates.
        GlStateManager.func_179152_a((float) (-scale), (float) scale, (float) scale);
        GlStateManager.func_179114_b(180.0F, 0.0F, 0.0F, 1.0F);
        // The five rotation fields are saved here so they can be restored after rendering.
        float f = entity.field_70761_aq;
        float f1 = entity.field_70177_z;
        float f2 = entity.field_70125_A;
        float f3 = entity.field_70758_at;
        float f4 = entity.field_70759_as;
        GlStateManager.func_179114_b(135.0F, 0.0F, 1.0F, 0.0F);
        RenderHelper.func_74519_b();
        GlStateManager.func_179114_b(-135.0F, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(-((float)Math.atan((double)(mouseY / 40.0F))) * 20.0F, 1.0F, 0.0F, 0.0F);
        // Math.atan returns radians and is scaled directly. For example, mouseX 40 gives atan(1) ≈
        // 0.785, so body yaw ≈ 15.7 and yaw ≈ 31.4. Large offsets level off as atan approaches
        // π/2.
        entity.field_70761_aq = (float)Math.atan((double)(mouseX / 40.0F)) * 20.0F;
        entity.field_70177_z = (float)Math.atan((double)(mouseX / 40.0F)) * 40.0F;
        entity.field_70125_A = -((float)Math.atan((double)(mouseY / 40.0F))) * 20.0F;
        entity.field_70759_as = entity.field_70177_z;
        entity.field_70758_at = entity.field_70177_z;
        // temporarily equip the build's gear on the player for rendering, restored afterwards
        ItemStack originHelmet = entity.field_71071_by.field_70460_b.get(3);
        ItemStack originChestplate = entity.field_71071_by.field_70460_b.get(2);
        ItemStack originLeggings = entity.field_71071_by.field_70460_b.get(1);
        ItemStack originBoots = entity.field_71071_by.field_70460_b.get(0);
        ItemStack hold = entity.func_184586_b(EnumHand.MAIN_HAND);
        EquipmentItem buildHelmet = getBuild().getItem(GearSlot.HELMET);
        EquipmentItem buildChestplate = getBuild().getItem(GearSlot.CHESTPLATE);
        EquipmentItem buildLeggings = getBuild().getItem(GearSlot.LEGGINGS);
        EquipmentItem buildBoots = getBuild().getItem(GearSlot.BOOTS);
        EquipmentItem buildWeapon = getBuild().getItem(GearSlot.WEAPON);
        int currentItem = entity.field_71071_by.field_70461_c;
        // Armor index 0 is boots and 3 is helmet, matching the saved values above. A missing build
        // item becomes the empty stack, so the preview shows nothing in that slot rather than the
        // player's own gear.
        entity.field_71071_by.field_70460_b.set(0, buildBoots == null? ItemStack.field_190927_a : buildBoots.getIcon());
        entity.field_71071_by.field_70460_b.set(1, buildLeggings == null? ItemStack.field_190927_a : buildLeggings.getIcon());
        entity.field_71071_by.field_70460_b.set(2, buildChestplate == null? ItemStack.field_190927_a : buildChestplate.getIcon());
        entity.field_71071_by.field_70460_b.set(3, buildHelmet == null? ItemStack.field_190927_a : buildHelmet.getIcon());
        // The weapon goes into the currently selected hotbar slot. Its earlier contents were saved
        // as hold, and currentItem is reused later to restore the same slot.
        entity.field_71071_by.field_70462_a.set(currentItem, buildWeapon == null? ItemStack.field_190927_a : buildWeapon.getIcon());
        GlStateManager.func_179109_b(0.0F, 0.0F, 0.0F);
        RenderManager rendermanager = field_146297_k.func_175598_ae();
        rendermanager.func_178631_a(180.0F);
        rendermanager.func_178633_a(false);
        rendermanager.func_188391_a(entity, 0.0D, 0.0D, 0.0D, 0.0F, 1.0F, false);
        rendermanager.func_178633_a(true);
        // The rotations, armor and held item are restored in the reverse role of the setup, so the
        // real player is left unchanged once rendering finishes.
        entity.field_70761_aq = f;
        entity.field_70177_z = f1;
        entity.field_70125_A = f2;
        entity.field_70758_at = f3;
        entity.field_70759_as = f4;
        entity.field_71071_by.field_70460_b.set(3, originHelmet);
        entity.field_71071_by.field_70460_b.set(2, originChestplate);
        entity.field_71071_by.field_70460_b.set(1, originLeggings);
        entity.field_71071_by.field_70460_b.set(0, originBoots);
        entity.field_71071_by.field_70462_a.set(currentItem, hold);
        RenderHelper.func_74518_a();
        GlStateManager.func_179101_C();
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
        GlStateManager.func_179121_F();
    }

    /**
     * All six factories receive the same list object, which is filled after they are created. Each
     * factory therefore sees the full sidebar. The Build Info factory is both the first entry and
     * the return value, so editing starts on that page.
     */
    public static EditorFactory of(Build build) {
        List<Factory> sidebar = Lists.newArrayList();
        EditorFactory factory = new BuildInfoGui.IFactory(build, sidebar);
        sidebar.add(factory);
        sidebar.add(new GearsEditorGui.IFactory(build, sidebar));
        sidebar.add(new TomeEditorGui.IFactory(build, sidebar));
        sidebar.add(new IdentificationsGui.IFactory(build, sidebar));
        sidebar.add(new DefenseInfoGui.IFactory(build, sidebar));
        sidebar.add(new DamageInfoGui.IFactory(build, sidebar));
        return factory;
    }

    /**
     * The fields are private, but BuildEditorGui reads factory.build and factory.sidebar directly.
     * This is allowed because this class is nested inside it.
     */
    public static abstract class EditorFactory implements Factory {
        private final List<Factory> sidebar;
        private final Build build;

        public EditorFactory(Build build, List<Factory> sidebar) {
            this.build = build;
            this.sidebar = sidebar;
        }

        public Build getBuild() {
            return build;
        }

        public List<Factory> getSidebar() {
            return sidebar;
        }
    }
}
