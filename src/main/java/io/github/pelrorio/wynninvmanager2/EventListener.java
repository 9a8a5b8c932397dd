/*
 * Forge event subscriber that connects game events to the mod's screens, timers and chat output.
 * Opening screens are swapped for the mod's own GUI classes, chosen by container type and, for
 * chests, by title; the pause and title screens trigger saving of settings and library data. Chat
 * lines and held potion effects feed TimerManager, whose active timers are drawn on each overlay
 * pass, and client ticks advance it. Middle-clicking another player prints their gear to chat, and
 * key presses in a loot chest can block closing while protected items remain.
 */
package io.github.pelrorio.wynninvmanager2;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.data.GearSlot;
import io.github.pelrorio.wynninvmanager2.data.Profession;
import io.github.pelrorio.wynninvmanager2.data.SimpleData;
import io.github.pelrorio.wynninvmanager2.gui.BankChest;
import io.github.pelrorio.wynninvmanager2.gui.CraftChest;
import io.github.pelrorio.wynninvmanager2.gui.GameContainer;
import io.github.pelrorio.wynninvmanager2.gui.IdentifierChest;
import io.github.pelrorio.wynninvmanager2.gui.InfoChest;
import io.github.pelrorio.wynninvmanager2.gui.LootBoxChest;
import io.github.pelrorio.wynninvmanager2.gui.PouchChest;
import io.github.pelrorio.wynninvmanager2.gui.inventory.GameChest;
import io.github.pelrorio.wynninvmanager2.gui.inventory.GameHorseInventory;
import io.github.pelrorio.wynninvmanager2.gui.inventory.GameInventory;
import io.github.pelrorio.wynninvmanager2.inject.MerchantContainer;
import io.github.pelrorio.wynninvmanager2.items.GameItem;
import io.github.pelrorio.wynninvmanager2.items.equipments.RegularEquipment;
import io.github.pelrorio.wynninvmanager2.items.interfaces.LoreDataItem;
import io.github.pelrorio.wynninvmanager2.renders.GameItemRender;
import io.github.pelrorio.wynninvmanager2.renders.HotbarRender;
import io.github.pelrorio.wynninvmanager2.timers.BombTimer;
import io.github.pelrorio.wynninvmanager2.timers.DummyTimer;
import io.github.pelrorio.wynninvmanager2.timers.ServerRestartTimer;
import io.github.pelrorio.wynninvmanager2.timers.Timer;
import io.github.pelrorio.wynninvmanager2.timers.TimerManager;
import io.github.pelrorio.wynninvmanager2.timers.VanillaPotionTimer;
import io.github.pelrorio.wynninvmanager2.utils.Utils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiChest;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.gui.inventory.GuiScreenHorseInventory;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.entity.passive.AbstractHorse;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.Tuple;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;

public class EventListener {
	/**
	 * Potion translation keys for which onClientTick registers a VanillaPotionTimer on every tick
	 * the player has them.
	 */
	private static final Set<String> EFFECTS = Sets.newHashSet(
			"effect.moveSpeed", "effect.moveSlowdown", "effect.invisibility",
			"effect.damageBoost", "effect.confusion", "effect.resistance");
	/**
	 * Group 1 is the bomb name and group 2 its length in minutes.
	 */
	private static final Pattern BOMB_PATTERN = Pattern.compile("§b.+§r§3 has thrown an? §r§b(.+)§r§3! .+ §r§b(\\d+) minutes§r§3!§r");
	/**
	 * Group 1 keeps its sign, which Integer.parseInt accepts; group 2 is all text up to " for";
	 * group 3 is the seconds.
	 */
	private static final Pattern EFFECT_PATTERN = Pattern.compile("§a\\[(-\\d+|\\+\\d+)(.+) for (\\d+) seconds]§r");
	/**
	 * Minute form of the restart notice; onChat tries it before the seconds form.
	 */
	private static final Pattern RESTART_PATTERN_M = Pattern.compile("§cThe server is restarting in (\\d+) minutes?\\.§r");
	private static final Pattern RESTART_PATTERN_S = Pattern.compile("§cThe server is restarting in (\\d+) seconds?\\.§r");
	private static final Pattern MANA_PATTERN = Pattern.compile("§b\\[\\+(\\d+) ✺ for \\d+ seconds]§r");
	private static final Pattern XP_PATTERN = Pattern.compile("§6\\[\\+(\\d+)% XP for \\d+ seconds]§r");
	/**
	 * Exact chest titles that open as LootBoxChest; a title must equal one entry in full.
	 */
	private final Set<String> lootChestNames = Sets.newHashSet(
			"Loot Chest I", "Loot Chest II", "Loot Chest III",
			"Loot Chest IV", "Daily Rewards", "Objective Rewards",
			"Chest", "Reward Chest", "Forgery Chest I", "Forgery Chest II",
			"Forgery Chest III", "Forgery Chest IV", "Forgery Chest V",
			"Forgery Chest VI", "Forgery Chest VII");

	/**
	 * LOW priority makes this run after NORMAL and higher subscribers, so it sees and may replace
	 * the screen they set.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public void onOpenGui(GuiOpenEvent event) {
		if(event.getGui() instanceof GuiInventory) {
			event.setGui(new GameInventory());
		} else if(event.getGui() instanceof GuiChest) {
			GuiChest gui = (GuiChest) event.getGui();
			IInventory inventory = Utils.getIInventory(gui);
			// A null inventory leaves the vanilla chest screen open.
			if(inventory == null) {
				return;
			}
			String name = inventory.func_145748_c_().func_150260_c();
			// The first matching title rule wins. The regex needs at least one character before
			// the colour code, so a bare "skill points remaining" title does not match.
			if(name.matches(".+§4 skill points? remaining")) {
				event.setGui(new InfoChest(inventory));
			} else if(name.endsWith("§0 Bank")) {
				event.setGui(new BankChest(inventory));
			} else if(name.endsWith(" Pouch")) {
				event.setGui(new PouchChest(inventory));
			} else if(name.equals("Item Identifier")) {
				event.setGui(new IdentifierChest(inventory));
			} else if(Profession.getCraftingProfessions().stream()
					.map(SimpleData::getName)
					.anyMatch(x -> x.equals(name.toUpperCase()))) {
				event.setGui(new CraftChest(inventory));
			} else if(lootChestNames.contains(name)) {
				event.setGui(new LootBoxChest(inventory));
			} else {
				GameChest chest = new GameChest(inventory);
				// Only these two exact titles get their container wrapped in MerchantContainer;
				// other chests keep the plain container.
				if(name.equals("Weapon Shop") || name.equals("Armour Shop")) {
					chest.field_147002_h = new MerchantContainer(
							chest.field_147002_h);
				}
				event.setGui(chest);
			}
		} else if(event.getGui() instanceof GuiScreenHorseInventory) {
			GuiScreenHorseInventory horse = (GuiScreenHorseInventory) event.getGui();
			AbstractHorse entity = Utils.getHorse(horse);
			IInventory inv = Utils.getIInventory(horse);
			// Without both the horse and its inventory, the vanilla screen stays.
			if(entity == null || inv == null) {
				return;
			}
			event.setGui(new GameHorseInventory(Minecraft.func_71410_x().field_71439_g.field_71071_by, inv, entity));
		} else if(event.getGui() instanceof GuiIngameMenu || event.getGui() instanceof GuiMainMenu) {
			//Save data when the pause menu or title screen opens
			WynnInvManagerMod.getSettings().save();
			WynnInvManagerMod.getLibrary().saveLocals();
			WynnInvManagerMod.getLibrary().saveData();
		}
	}

	public void onRenderEntity() {
	}

	@SubscribeEvent
	public void onMouseClick(MouseEvent event) {
		// Only the press, not the release, of button 2 (the middle button) triggers the lookup.
		if(event.getButton() != 2 || !event.isButtonstate()) {
			return;
		}
		Minecraft mc = Minecraft.func_71410_x();
		// Needs a local player and an entity under the crosshair that is another player.
		if(mc.field_71439_g == null
				|| !(mc.field_147125_j instanceof EntityOtherPlayerMP)) {
			return;
		}
		EntityOtherPlayerMP entity = (EntityOtherPlayerMP) mc.field_147125_j;
		String playerName = entity.func_145748_c_().func_150254_d();
		// Names that are empty once colour codes are stripped are skipped.
		if(Utils.removeColor(playerName).length() < 1) return;
		Iterable<ItemStack> items = entity.func_184209_aF();
		// Both arrays are indexed by each stack's position in the entity's equipment order. The
		// null at index 1 skips the second stack, so only the weapon and the four armour entries
		// are reported.
		String[] types = {"Holding", null, "Boots", "Leggings", "Chestplate", "Helmet"};
		GearSlot[] slots = {GearSlot.WEAPON, null,
				GearSlot.BOOTS, GearSlot.LEGGINGS,
				GearSlot.CHESTPLATE, GearSlot.HELMET};
		List<ITextComponent> messages = Lists.newArrayList();
		int i = 0;
		JsonArray buildItems = new JsonArray();
		for(ItemStack item : items) {
			GearSlot slot = slots[i];
			// i advances before the null check, so the skipped entry still uses up its index.
			String type = types[i++];
			if(slot == null) continue;
			String prefix = ChatFormatting.DARK_GRAY + "- "
					+ ChatFormatting.GRAY + type + ": "
					+ ChatFormatting.RESET;
			if(item.func_190926_b()) {
				String message = ChatFormatting.DARK_GRAY + "Empty";
				messages.add(new TextComponentString(prefix + message));
				continue;
			}
			List<String> tooltip = Utils.getTooltip(item);
			String name = tooltip.get(0);
			// Non-testers see only the first tooltip line on hover.
			if(!WynnInvManagerMod.getSettings().isTester()) {
				tooltip = Collections.singletonList(name);
			}
			NBTTagCompound nbt = item.serializeNBT();
			String command = null;
			// The custom name in tag.display.Name replaces the tooltip name. With colour codes
			// stripped, it also keys the GameItem lookup.
			if(nbt.func_74764_b("tag")) {
				NBTTagCompound tag = nbt.func_74775_l("tag");
				if(tag.func_74764_b("display")) {
					NBTTagCompound display = tag.func_74775_l("display");
					if(display.func_74764_b("Name")) {
						name = display.func_74779_i("Name");
						GameItem gameItem = GameItem.getGameItemByName(Utils.removeColor(name));
						JsonObject data = null;
						if(gameItem instanceof LoreDataItem) {
							LoreDataItem instance = (LoreDataItem) gameItem;
							if(display.func_74764_b("Lore")) {
								try {
									// 8 is the NBT string tag type. The first lore line is parsed
									// as JSON; any failure leaves data null, which
									// readInstanceData still receives.
									NBTTagList lore = display.func_150295_c("Lore", 8);
									String s = lore.func_150307_f(0);
									data = Utils.PARSER.parse(s).getAsJsonObject();
								} catch (Exception e) {
								}
							}
							Tuple<String, List<String>> tuple = instance.readInstanceData(data);
							name = tuple.func_76341_a();
							tooltip = tuple.func_76340_b();
						} else if(gameItem != null) {
							tooltip = gameItem.getTooltip();
							name = tooltip.get(0);
						} else if(name.startsWith("Crafted ")) {
							name = ChatFormatting.DARK_AQUA + name;
							tooltip = Collections.singletonList(name);
						}
						// Only RegularEquipment adds an entry to the build. It also gets a
						// clickable /inventoryitem command carrying its name and, when parsed, its
						// lore data.
						if(gameItem instanceof RegularEquipment) {
							RegularEquipment equipment = (RegularEquipment) gameItem;
							JsonObject gear = new JsonObject();
							gear.addProperty("slot", slot.name());
							JsonObject metadata = new JsonObject();
							metadata.addProperty("name", equipment.getName());
							if(data != null) {
								metadata.add("data", data);
							}
							command ="/inventoryitem " + metadata.toString();
							gear.add("item", metadata);
							buildItems.add(gear);
						}
					}
				}
			}
			if(command != null) {
				messages.add(Utils.toClickableMessage(prefix + name, command, tooltip));
			} else {
				messages.add(Utils.toHoverMessage(prefix + name, tooltip));
			}
		}
		String s = ChatFormatting.RESET + playerName
				+ ChatFormatting.GRAY + "'s Gears: ";
		// The header is clickable only when at least one equipment item was recognised. Its
		// /builder command carries the stripped player name and every gear entry.
		if(buildItems.size() > 0) {
			JsonObject build = new JsonObject();
			build.addProperty("displayName",
					Utils.removeColor(playerName) + "'s Build");
			build.add("items", buildItems);
			String command = "/builder " + build;
			Utils.sendMessage(Utils.toClickableMessage(ChatFormatting.GREEN
							+ "[+] " + s, command,
					Collections.singletonList(ChatFormatting.GREEN
							+ "Click to open in Builder")));
		} else {
			Utils.sendMessage(s);
		}
		// Messages go out last to first, so the helmet line is sent first and the held item last.
		for(i = messages.size() - 1; i >= 0; i --) {
			Utils.sendMessage(messages.get(i));
		}
	}

	@SubscribeEvent
	public void onInitGui(GuiScreenEvent.InitGuiEvent event) {
		// Vanilla container screens get the mod's item renderer only while the FORCE_RENDER option
		// is on.
		if(!WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.FORCE_RENDER)) {
			return;
		}
		if(event.getGui() instanceof GuiContainer
				&& !(event.getGui() instanceof GameContainer)) {
			GuiScreen gui = event.getGui();
			// Reflection sets the first RenderItem field declared on GuiScreen, and the break
			// stops after it. A failed set only prints the stack trace. Screens that are already
			// GameContainer instances are left alone.
			for (Field field : GuiScreen.class.getDeclaredFields()) {
				if (field.getType() == RenderItem.class) {
					try {
						field.setAccessible(true);
						field.set(gui, GameItemRender.RENDER);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	/**
	 * receiveCanceled lets this run even when another subscriber has already cancelled the
	 * message.
	 */
	@SubscribeEvent(receiveCanceled = true)
	public void onChat(ClientChatEvent event) {
		final String message = event.getMessage();
		final String command = "/wim2key ";
		if(message.startsWith(command)) {
			// Cancelling keeps the key command from being sent as chat; everything after the
			// prefix goes to addKey.
			event.setCanceled(true);
			String key = message.substring(command.length());
			if(WynnInvManagerMod.getSettings().addKey(key)) {
				Utils.sendMessage(ChatFormatting.GREEN + "Active Success! ");
				Utils.sendMessage(ChatFormatting.GREEN + "You may need to restart the game for process changes");
			} else {
				Utils.sendMessage(ChatFormatting.RED + "Invalid Key");
			}
		}
	}
	@SubscribeEvent
	public void onRenderHotbar(RenderGameOverlayEvent.Pre event) {
		// The vanilla hotbar is cancelled before HotbarRender draws, so only one hotbar appears.
		if (event.getType() == RenderGameOverlayEvent.ElementType.HOTBAR
				&& WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.HOTBAR)) {
			event.setCanceled(true);
			HotbarRender.INSTANCE.func_180479_a(event.getResolution(), event.getPartialTicks());
		}
	}

	@SubscribeEvent
	public void onRenderBuffs(RenderGameOverlayEvent.Pre event) {
		if (event.getType() == RenderGameOverlayEvent.ElementType.ALL
				&& WynnInvManagerMod.getSettings().getSettingOption(Settings.SettingOption.HUD_TIMER)) {
			Collection<Timer.Timestamp> effects = TimerManager.INSTANCE.getActiveEffects();
			int posX = 3;
			// Rows are 11 pixels high and centred vertically, e.g. height 240 with 4 timers starts
			// at (240 - 44) / 2 = 98.
			int posY = (event.getResolution().func_78328_b() - 11 * effects.size()) / 2;
			for(Timer.Timestamp timestamp : effects) {
				Timer timer = timestamp.getEffect();
				if(timer instanceof DummyTimer) continue;
				ChatFormatting prefix = ChatFormatting.GREEN;
				// Colour follows the remaining milliseconds: under 15 s is red, under 60 s gold,
				// over 6 h dark grey, and anything else green; e.g. 30 000 ms is gold.
				if (timestamp.getRemainTime() < 1000L * 15) {
					prefix = ChatFormatting.RED;
				} else if (timestamp.getRemainTime() < 1000L * 60) {
					prefix = ChatFormatting.GOLD;
				} else if (timestamp.getRemainTime() > 1000L * 3600 * 6) {
					prefix = ChatFormatting.DARK_GRAY;
				}
				String s = prefix + Utils.formatTimer(timestamp.getRemainTime());
				Utils.getFontRenderer().func_175065_a(s, posX, posY, 0xffffff, true);
				posX += Utils.getFontRenderer().func_78256_a(s);
				// timer.render returns the width it drew, and the name is placed 4 pixels past it;
				// posX then resets for the next row.
				posX += timer.render(posX + 2, posY) + 4;
				Utils.getFontRenderer().func_175065_a(timer.getName(), posX, posY, 0xffffff, true);
				posX = 3;
				posY += 11;
			}
		}
	}

	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event) {
		// Work runs once per tick, in the END phase, and only while a player exists.
		if(event.phase != TickEvent.Phase.END) return;
		EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;
		if(player == null) return;
		for(PotionEffect effect : player.func_70651_bq()) {
			if(EFFECTS.contains(effect.func_188419_a().func_76393_a())) {
				TimerManager.INSTANCE.addEffect(
						new VanillaPotionTimer(effect.func_188419_a()));
			}
		}
		// Potion timers are added before the update, so this tick's update already sees them.
		TimerManager.INSTANCE.onUpdateTick();
		Utils.worldTick();
	}

	@SubscribeEvent
	public void onLoadWorld(WorldEvent.Load event) {
		// Passes WORLD_LOAD to TimerManager on every world load.
		TimerManager.INSTANCE.onClearEvent(Timer.ClearEvent.WORLD_LOAD);
	}

	/**
	 * HIGHEST priority runs this before other subscribers. Patterns are tried in order and the
	 * first match returns, so a line is handled at most once.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void onChat(ClientChatReceivedEvent event) {
		if(event.getType() == 2) return;//ignore action bar
		String message = event.getMessage().func_150254_d();
		Matcher bombMatcher = BOMB_PATTERN.matcher(message);
		if(bombMatcher.find()) {
			String name = bombMatcher.group(1);
			// Minutes become milliseconds, e.g. 20 becomes 1 200 000.
			int duration = Integer.parseInt(bombMatcher.group(2));
			TimerManager.INSTANCE.addEffect(new BombTimer(name, duration * 60000));
			return;
		}
		Matcher restartMatcher = RESTART_PATTERN_M.matcher(message);
		if(restartMatcher.find()) {
			int duration = Integer.parseInt(restartMatcher.group(1));
			TimerManager.INSTANCE.addEffect(new ServerRestartTimer(duration * 60000));
			return;
		}
		restartMatcher = RESTART_PATTERN_S.matcher(message);
		if(restartMatcher.find()) {
			int duration = Integer.parseInt(restartMatcher.group(1));
			// Seconds become milliseconds, e.g. 30 becomes 30 000.
			TimerManager.INSTANCE.addEffect(new ServerRestartTimer(duration * 1000));
			return;
		}
		Matcher effectMatcher = EFFECT_PATTERN.matcher(message);
		if(effectMatcher.find()) {
			// Example: "§a[-5 Foo for 30 seconds]§r" gives bonus -5, key " Foo" and duration 30,
			// which is passed on in seconds.
			int bonus = Integer.parseInt(effectMatcher.group(1));
			String key = effectMatcher.group(2);
			int duration = Integer.parseInt(effectMatcher.group(3));
			TimerManager.INSTANCE.onActiveAttribute(key, duration, bonus);
			return;
		}
		Matcher manaMatcher = MANA_PATTERN.matcher(message);
		if(manaMatcher.find()) {
			int value = Integer.parseInt(manaMatcher.group(1));
			TimerManager.INSTANCE.onBoostMana(value);
			return;
		}
		Matcher xpMatcher = XP_PATTERN.matcher(message);
		if(xpMatcher.find()) {
			int value = Integer.parseInt(xpMatcher.group(1));
			TimerManager.INSTANCE.onBoostXP(value);
		}
	}

	@SubscribeEvent
	public void onUse(PlayerInteractEvent event) {
		// Only main-hand interactions with a non-empty stack reach TimerManager.onUseItem.
		if(event.getHand() == EnumHand.MAIN_HAND) {
			ItemStack stack = event.getItemStack();
			if(!stack.func_190926_b()) {
				TimerManager.INSTANCE.onUseItem(stack);
			}
		}
	}

	@SubscribeEvent
	public void onCloseChest(GuiScreenEvent.KeyboardInputEvent.Pre event) {
		// Only key presses count; releases pass through.
		if (!Keyboard.getEventKeyState()) {
			return;
		}
		GuiScreen gui = event.getGui();
		if (gui instanceof LootBoxChest) {
			LootBoxChest chest = (LootBoxChest) gui;
			int keyCode = Keyboard.getEventKey();
			// Key code 1 is Escape in LWJGL; the other test checks a key binding from the game
			// settings.
			if (keyCode == 1 ||
					Minecraft.func_71410_x().field_71474_y.field_151445_Q.isActiveAndMatches(keyCode)) {
				//Close Chest
				if(!chest.isInitialized() && WynnInvManagerMod.getSettings().
						getSettingOption(Settings.SettingOption.CHEST_INITIALIZED)) {
					event.setCanceled(true);
					Utils.sendMessage(ChatFormatting.RED + "Items are not generated in loot chest yet");
					return;
				}
				List<ItemStack> items = chest.getProtectedItems();
				// Any protected item cancels the close and lists the names, e.g. items A and B
				// give "Protected Item: A, B".
				if (!items.isEmpty()) {
					event.setCanceled(true);//cancel closing gui
					StringBuilder message = new StringBuilder(ChatFormatting.RED + "Protected Item: " +
							ChatFormatting.RESET + items.get(0).func_82833_r());
					for (int i = 1; i < items.size(); i++) {
						message.append(ChatFormatting.WHITE).append(", ").append(items.get(i).func_82833_r());
					}
					Utils.sendMessage(message.toString());
				}
			}
		}
	}
}
