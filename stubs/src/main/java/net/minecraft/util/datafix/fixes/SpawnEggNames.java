// Stand-in for the SpawnEggNames data fixer (Minecraft 1.11.2 / Forge host): a legacy spawn egg's Damage becomes
// tag.EntityTag.id (entity name by the old entity ids) and Damage is reset to 0.
package net.minecraft.util.datafix.fixes;

import net.minecraft.nbt.NBTTagCompound;

public class SpawnEggNames {
    private static final String[] ENTITIES = new String[256];

    static {
        String[] hostile = ("Creeper Skeleton Spider Giant Zombie Slime Ghast PigZombie Enderman CaveSpider Silverfish Blaze"
                + " LavaSlime EnderDragon WitherBoss Bat Witch Endermite Guardian Shulker").split(" ");
        String[] passive = "Pig Sheep Cow Chicken Squid Wolf MushroomCow SnowMan Ozelot VillagerGolem EntityHorse Rabbit".split(" ");
        System.arraycopy(hostile, 0, ENTITIES, 50, hostile.length);
        System.arraycopy(passive, 0, ENTITIES, 90, passive.length);
        ENTITIES[120] = "Villager";
    }

    public NBTTagCompound func_188217_a(NBTTagCompound compound) {
        if ("minecraft:spawn_egg".equals(compound.func_74779_i("id"))) {
            NBTTagCompound tag = compound.func_74775_l("tag");
            NBTTagCompound entityTag = tag.func_74775_l("EntityTag");
            short damage = compound.func_74765_d("Damage");
            // An id of any tag type counts as present here, while Minecraft skips the fill only
            // for a string id.
            if (!entityTag.func_74764_b("id") && ENTITIES[damage & 255] != null) {
                entityTag.func_74778_a("id", ENTITIES[damage & 255]);
                tag.func_74782_a("EntityTag", entityTag);
                compound.func_74782_a("tag", tag);
            }
            if (damage != 0) compound.func_74777_a("Damage", (short) 0);
        }
        return compound;
    }
}
