// Stand-in for RenderItem (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// Items draw nothing; the overlay text (stack count or the given text) is drawn like the game does.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.ItemStack;

public class RenderItem {
    public float field_77023_b;
    private final ItemModelMesher itemModelMesher;

    public RenderItem(TextureManager textureManager, ModelManager modelManager, ItemColors itemColors) {
        this.itemModelMesher = new ItemModelMesher(modelManager);
    }

    public ItemModelMesher func_175037_a() {
        return itemModelMesher;
    }

    public void func_180450_b(ItemStack stack, int x, int y) {
    }

    public void func_180453_a(FontRenderer fr, ItemStack stack, int xPosition, int yPosition, String text) {
        if (!stack.func_190926_b() && (stack.func_190916_E() != 1 || text != null)) {
            String s = text == null ? String.valueOf(stack.func_190916_E()) : text;
            fr.func_175063_a(s, (float) (xPosition + 19 - 2 - fr.func_78256_a(s)), (float) (yPosition + 6 + 3), 16777215);
        }
    }
}
