// Stand-in for ItemModelMesher (Minecraft 1.11.2 / Forge host), only the members this mod uses: it hands on the model
// manager it was built with.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.ModelManager;

public class ItemModelMesher {
    private final ModelManager modelManager;

    public ItemModelMesher(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public ModelManager func_178083_a() {
        return modelManager;
    }
}
