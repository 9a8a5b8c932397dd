// Stand-in for Item and its registry (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// The registry holds the vanilla 1.11.2 item names under their legacy numeric ids ("-" = block without an item).
package net.minecraft.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

public class Item {
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = new RegistryNamespaced<>();

    static {
        register(0, "air stone grass dirt cobblestone planks sapling bedrock - - - - sand gravel gold_ore iron_ore coal_ore log"
                + " leaves sponge glass lapis_ore lapis_block dispenser sandstone noteblock - golden_rail detector_rail"
                + " sticky_piston web tallgrass deadbush piston - wool - yellow_flower red_flower brown_mushroom red_mushroom"
                + " gold_block iron_block - stone_slab brick_block tnt bookshelf mossy_cobblestone obsidian torch - mob_spawner"
                + " oak_stairs chest - diamond_ore diamond_block crafting_table - farmland furnace - - - ladder rail"
                + " stone_stairs - lever stone_pressure_plate - wooden_pressure_plate redstone_ore - - redstone_torch"
                + " stone_button snow_layer ice snow cactus clay - jukebox fence pumpkin netherrack soul_sand glowstone -"
                + " lit_pumpkin - - - stained_glass trapdoor monster_egg stonebrick brown_mushroom_block red_mushroom_block"
                + " iron_bars glass_pane melon_block - - vine fence_gate brick_stairs stone_brick_stairs mycelium waterlily"
                + " nether_brick nether_brick_fence nether_brick_stairs - enchanting_table - - - end_portal_frame end_stone"
                + " dragon_egg redstone_lamp - - wooden_slab - sandstone_stairs emerald_ore ender_chest tripwire_hook -"
                + " emerald_block spruce_stairs birch_stairs jungle_stairs command_block beacon cobblestone_wall - - -"
                + " wooden_button - anvil trapped_chest light_weighted_pressure_plate heavy_weighted_pressure_plate - -"
                + " daylight_detector redstone_block quartz_ore hopper quartz_block quartz_stairs activator_rail dropper"
                + " stained_hardened_clay stained_glass_pane leaves2 log2 acacia_stairs dark_oak_stairs slime barrier"
                + " iron_trapdoor prismarine sea_lantern hay_block carpet hardened_clay coal_block packed_ice double_plant - - -"
                + " red_sandstone red_sandstone_stairs - stone_slab2 spruce_fence_gate birch_fence_gate jungle_fence_gate"
                + " dark_oak_fence_gate acacia_fence_gate spruce_fence birch_fence jungle_fence dark_oak_fence acacia_fence"
                + " - - - - - end_rod chorus_plant chorus_flower purpur_block purpur_pillar purpur_stairs - purpur_slab end_bricks"
                + " - grass_path - repeating_command_block chain_command_block - magma nether_wart_block red_nether_brick"
                + " bone_block structure_void observer white_shulker_box orange_shulker_box magenta_shulker_box"
                + " light_blue_shulker_box yellow_shulker_box lime_shulker_box pink_shulker_box gray_shulker_box"
                + " silver_shulker_box cyan_shulker_box purple_shulker_box blue_shulker_box brown_shulker_box green_shulker_box"
                + " red_shulker_box black_shulker_box");
        register(255, "structure_block iron_shovel iron_pickaxe iron_axe flint_and_steel apple bow arrow coal diamond"
                + " iron_ingot gold_ingot iron_sword wooden_sword wooden_shovel wooden_pickaxe wooden_axe stone_sword stone_shovel"
                + " stone_pickaxe stone_axe diamond_sword diamond_shovel diamond_pickaxe diamond_axe stick bowl mushroom_stew"
                + " golden_sword golden_shovel golden_pickaxe golden_axe string feather gunpowder wooden_hoe stone_hoe iron_hoe"
                + " diamond_hoe golden_hoe wheat_seeds wheat bread leather_helmet leather_chestplate leather_leggings"
                + " leather_boots chainmail_helmet chainmail_chestplate chainmail_leggings chainmail_boots iron_helmet"
                + " iron_chestplate iron_leggings iron_boots diamond_helmet diamond_chestplate diamond_leggings diamond_boots"
                + " golden_helmet golden_chestplate golden_leggings golden_boots flint porkchop cooked_porkchop painting"
                + " golden_apple sign wooden_door bucket water_bucket lava_bucket minecart saddle iron_door redstone snowball"
                + " boat leather milk_bucket brick clay_ball reeds paper book slime_ball chest_minecart furnace_minecart egg"
                + " compass fishing_rod clock glowstone_dust fish cooked_fish dye bone sugar cake bed repeater cookie filled_map"
                + " shears melon pumpkin_seeds melon_seeds beef cooked_beef chicken cooked_chicken rotten_flesh ender_pearl"
                + " blaze_rod ghast_tear gold_nugget nether_wart potion glass_bottle spider_eye fermented_spider_eye"
                + " blaze_powder magma_cream brewing_stand cauldron ender_eye speckled_melon spawn_egg experience_bottle"
                + " fire_charge writable_book written_book emerald item_frame flower_pot carrot potato baked_potato"
                + " poisonous_potato map golden_carrot skull carrot_on_a_stick nether_star pumpkin_pie fireworks"
                + " firework_charge enchanted_book comparator netherbrick quartz tnt_minecart hopper_minecart prismarine_shard"
                + " prismarine_crystals rabbit cooked_rabbit rabbit_stew rabbit_foot rabbit_hide armor_stand iron_horse_armor"
                + " golden_horse_armor diamond_horse_armor lead name_tag command_block_minecart mutton cooked_mutton banner"
                + " end_crystal spruce_door birch_door jungle_door acacia_door dark_oak_door chorus_fruit chorus_fruit_popped"
                + " beetroot beetroot_seeds beetroot_soup dragon_breath splash_potion spectral_arrow tipped_arrow"
                + " lingering_potion shield elytra spruce_boat birch_boat jungle_boat acacia_boat dark_oak_boat"
                + " totem_of_undying shulker_shell - iron_nugget");
        register(2256, "record_13 record_cat record_blocks record_chirp record_far record_mall record_mellohi record_stal"
                + " record_strad record_ward record_11 record_wait");
    }

    private static void register(int firstId, String names) {
        String[] array = names.split(" ");
        for (int i = 0; i < array.length; i++) {
            // Each entry is a plain Item here, whereas Minecraft registers ItemBlock and other
            // subclasses, so instanceof tests on these items differ.
            if (!array[i].equals("-")) field_150901_e.func_177775_a(firstId + i, new ResourceLocation(array[i]), new Item());
        }
    }

    public static int func_150891_b(Item itemIn) {
        return itemIn == null ? 0 : field_150901_e.func_148757_b(itemIn);
    }

    public static Item func_150899_d(int id) {
        return field_150901_e.func_148754_a(id);
    }

    public static Item func_111206_d(String id) {
        Item item = field_150901_e.func_82594_a(new ResourceLocation(id));
        if (item == null) {
            try {
                return func_150899_d(Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
            }
        }
        return item;
    }

    public String func_77653_i(ItemStack stack) {
        // Built from the registry path, ignoring the stack: "iron_ingot" gives "Iron Ingot" and
        // every dye colour gives "Dye"; Minecraft translates the unlocalized name plus ".name",
        // which for some items depends on the damage value.
        ResourceLocation name = field_150901_e.func_177774_c(this);
        return name == null ? "" : Arrays.stream(name.func_110623_a().split("_"))
                .map(s -> s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1))
                .collect(Collectors.joining(" "));
    }

    public FontRenderer getFontRenderer(ItemStack stack) {
        return null;
    }
}
