package io.github.pelrorio.wynninvmanager2.gui;

import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * Interface for screens that show slot locks. Implementers decide whether the hovered slot is
 * locked and how to update it. The default methods draw a currency total, draw the lock icon and
 * read a slot's lock state from the library's current profile.
 */
public interface GameContainer {
    ResourceLocation LOCK = new ResourceLocation("wynninvmanager2", "textures/lock.png");

    boolean isSelectedSlotLocked();

    void updateSelectedLock();

    default void renderCurrency(int guiLeft, int guiTop, int xSize, int ySize, int currency){
        // Zero or a negative amount draws nothing.
        if(currency > 0){
            String text = ChatFormatting.GREEN + Utils.formatNumbers(currency) + " ²";
            // Right-aligns the text 7 pixels inside the panel's right edge, at 94 pixels above its
            // bottom edge.
            int left = guiLeft + xSize - Utils.getFontRenderer().func_78256_a(text) - 7;
            int top = guiTop + ySize - 94;
            GlStateManager.func_179094_E();
            Utils.getFontRenderer().func_175063_a(text, left, top, 0xFFFFFF);
            // Resets the colour after the text is drawn and then rebinds the Gui texture. Later
            // GUI drawing then does not inherit the colour or texture left by text rendering.
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179121_F();
            Minecraft.func_71410_x().field_71446_o.func_110577_a(Gui.field_110324_m);
        }
    }

    default void renderLock(int x, int y){
        Utils.renderLockedTexture(x, y);
    }

    default boolean isDisplaySlotLock(int slot){
        return WynnInvManagerMod.getLibrary().getCurrentProfile().isSlotLocked(slot);
    }
}
