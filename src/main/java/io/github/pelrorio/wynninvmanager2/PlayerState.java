/*
 * Singleton that holds a gear-slot-to-equipment map and reads worn stacks straight from the client
 * player's inventory. getItem needs a player in the world.
 */
package io.github.pelrorio.wynninvmanager2;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.items.equipments.category.Equipment;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

public class PlayerState {
	public static final PlayerState INSTANCE = new PlayerState();
	private static Minecraft mc = Minecraft.func_71410_x();
	private Map<GearSlot, Equipment> items;

	private PlayerState() {
		items = new HashMap<>();
	}

	public ItemStack getItem(GearSlot slot) {
		// The index is the ordinal plus 5, e.g. ordinal 0 reads inventory slot 5.
		return mc.field_71439_g.field_71071_by.func_70301_a(slot.ordinal() + 5);
	}

	public void setItem(GearSlot slot, ItemStack item) {

	}
}
