/*
 * Draws a colored marker at an item slot. CIRCLE and BOX bind their texture, tint it with the
 * option's RGBA and draw it shifted two units up and left of the given position. OUTLINE has no
 * texture; it draws the item itself four times, shifted one pixel along each diagonal, to form a
 * border. Both render paths return at once when the option is disabled, and renderColor repeats
 * the textured path for any resource with a color packed into an int.
 */
package io.github.pelrorio.wynninvmanager2.renders;

import io.github.pelrorio.wynninvmanager2.matchers.options.ColorOption;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public enum BackgroundRender {
    CIRCLE(new ResourceLocation("wynninvmanager2", "textures/circle.png")),
    BOX(new ResourceLocation("wynninvmanager2", "textures/box.png")),
    /**
     * Built with a null resource, so getResource returns null for this constant; its own render
     * replaces the texture path.
     */
    OUTLINE(null){

        @Override
        public void render(ItemStack item, ColorOption option, int x, int y) {
            if (!option.isEnabled()) return;
            GlStateManager.func_179094_E();
            GlStateManager.func_179141_d();
            GlStateManager.func_179142_g();
            GlStateManager.func_187431_e(option.getColorCode());
            GlStateManager.func_179147_l();
            // Offsets field_77023_b by 50 only for the four copies; the += below restores it, and
            // without that every later item render would keep the offset.
            mc.func_175599_af().field_77023_b -= 50.0f;
            // Four copies at (+1,+1), (-1,+1), (+1,-1) and (-1,-1) around the slot leave a
            // one-pixel band on every side.
            mc.func_175599_af().func_180450_b(item, x + 1, y + 1);
            mc.func_175599_af().func_180450_b(item, x - 1, y + 1);
            mc.func_175599_af().func_180450_b(item, x + 1, y - 1);
            mc.func_175599_af().func_180450_b(item, x - 1, y - 1);
            mc.func_175599_af().field_77023_b += 50.0f;
            GlStateManager.func_179084_k();
            GlStateManager.func_187417_n();
            GlStateManager.func_179119_h();
            GlStateManager.func_179121_F();
        }

    };

    /**
     * Client instance fetched once, when the enum is initialized, and shared by all constants.
     */
    private final static Minecraft mc = Minecraft.func_71410_x();

    private final ResourceLocation resource;

    BackgroundRender(ResourceLocation resource){
        this.resource = resource;
    }

    public ResourceLocation getResource() {
        return resource;
    }

    public void render(ItemStack item, ColorOption option, int x, int y) {
        if (!option.isEnabled()) return;
        mc.func_110434_K().func_110577_a(resource);
        GlStateManager.func_179147_l();
        GlStateManager.func_179094_E();
        // Divides each channel by 255, so 255 becomes 1.0 and 128 about 0.502.
        float red = option.getRed() / 255f;
        float green = option.getGreen() / 255f;
        float blue = option.getBlue() / 255f;
        float alpha = option.getAlpha() /  255f;
        GlStateManager.func_179131_c(red, green, blue, alpha);
        // The texture environment mode is changed only around the quad draw and set again after
        // it.
        GL11.glTexEnvi(8960, 8704, 3042);
        GL11.glTranslatef(x-2, y-2, 0F);
        GlStateManager.func_179097_i();
        GlStateManager.func_179140_f();
        Gui.func_146110_a(0, 0, 0.0f, 0.0f, 20, 20, 20.0f, 20.0f);
        GL11.glTexEnvi(8960, 8704, 8448);
        GlStateManager.func_179098_w();
        GlStateManager.func_179126_j();
        // Resets the tint to all ones so later draws are not left colored by this option.
        GlStateManager.func_179131_c(1, 1, 1, 1.0f);

        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0f, 240.0f);

        GlStateManager.func_179121_F();
    }

    /**
     * Unlike render, there is no enabled check, and the color comes from an int rather than a
     * ColorOption.
     */
    public static void renderColor(ResourceLocation resource, int x, int y, int color) {
        mc.func_110434_K().func_110577_a(resource);
        GlStateManager.func_179147_l();
        GL11.glPushMatrix();
        // Alpha sits in the top byte, then red, green and blue: 0x80FF0000 gives alpha 128/255 ≈
        // 0.502, red 1.0, green 0 and blue 0.
        float red = ((color >> 16) & 0xFF) / 255f;
        float green = ((color >> 8) & 0xFF) / 255f;
        float blue = (color & 0xFF) / 255f;
        float alpha = ((color >> 24) & 0xFF) /  255f;
        GlStateManager.func_179131_c(red, green, blue, alpha);
        GL11.glTexEnvi(8960, 8704, 3042);
        // The translate sits between glPushMatrix and glPopMatrix, so the shift does not carry
        // into later draws.
        GL11.glTranslatef(x-2, y-2, 0F);
        GlStateManager.func_179097_i();
        GlStateManager.func_179140_f();
        Gui.func_146110_a(0, 0, 0.0f, 0.0f, 20, 20, 20.0f, 20.0f);
        GL11.glTexEnvi(8960, 8704, 8448);
        GlStateManager.func_179098_w();
        GlStateManager.func_179126_j();
        GlStateManager.func_179131_c(1, 1, 1, 1.0f);

        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0f, 240.0f);
        GL11.glPopMatrix();
    }

}
