// Stand-in for Entity (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.entity;

import java.util.Collections;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public float field_70177_z;
    public float field_70125_A;
    protected UUID field_96093_i = UUID.randomUUID();

    public Entity(World worldIn) {
        this.field_70170_p = worldIn;
    }

    public UUID func_110124_au() {
        return field_96093_i;
    }

    /**
     * Fixed in this stub; Minecraft gives the custom name or the entity type's translated name.
     */
    public String func_70005_c_() {
        return "Entity";
    }

    public ITextComponent func_145748_c_() {
        return new TextComponentString(func_70005_c_());
    }

    public Iterable<ItemStack> func_184209_aF() {
        return Collections.emptyList();
    }
}
