package io.github.pelrorio.wynninvmanager2.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.gui.GameContainer;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.Field;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.inventory.GuiChest;
import net.minecraft.client.gui.inventory.GuiScreenHorseInventory;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.entity.passive.AbstractHorse;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.datafix.fixes.SpawnEggNames;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

import org.lwjgl.opengl.GL11;

@SuppressWarnings("unused")
public class Utils {
    /**
     * Built during class initialisation through getItem, whose failure path returns this same
     * field, so a failing lookup here leaves ERROR_ITEM null.
     */
    public static final ItemStack ERROR_ITEM = getItem("minecraft:barrier");
    /**
     * Used for parsing Json's.
     */
    public static final JsonParser PARSER = new JsonParser();
    /**
     * Emerald value of one item per exact display name. The colour code is part of the key.
     */
    private static final Map<String, Integer> CURRENCIES = Maps.newHashMap();
    /**
     * Character map for encoding & decoding ID'S.
     */
    public static final String CHAR_MAP = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+-";
    private static final Minecraft mc = Minecraft.func_71410_x(); // Always reference of minecraft
    private static final LinkedList<ITextComponent> messageQueue = Lists.newLinkedList(); // Queued messages, sent on
    // world tick
    private static final Pattern EMERALD_AMOUNT_PATTERN = Pattern.compile(".*§6§l(\\d{1,3}( \\d{3})*)².*");
    static {
        CURRENCIES.put("§aLiquid Emerald", 64 * 64);
        CURRENCIES.put("§aEmerald Block", 64);
        CURRENCIES.put("§aEmerald", 1);
    }

    /**
     * Normalises a double value and max length of five after decimal.
     *
     * @param value - The double value.
     * @return - Normalised double as Double
     */
    @SuppressWarnings("all")
    public static double normalize(double value) {
        // Rounds to five decimals: 1.234567 becomes 1.23457.
        return Math.round(value * 100000) / 100000.0d;
    }

    /**
     * Converts an int to a padded, fixed length String of characters defined by
     * CHAR_MAP.
     *
     * @param value  - The int to convert
     * @param length - The length of the String. If value takes less room than this length, the rest will be filled with '0'.
     * @return - The length-padded base-64 String.
     */
    public static String encodeID(int value, int length) {
        // Writes base-64 digits from least significant, so encodeID(100, 3) gives 36 -> 'a', then
        // 1 -> '1', then '0', for "01a". Digits beyond length are dropped. A negative value gives
        // a negative index and throws.
        StringBuilder s = new StringBuilder();
        while (s.length() < length) {
            int i = value % CHAR_MAP.length();
            value /= CHAR_MAP.length();
            s.insert(0, CHAR_MAP.charAt(i));
        }
        return s.toString();
    }

    /**
     * Converts a String of encoded characters from the length-padded character map to an int.
     *
     * @param s - The String of characters to decode.
     * @return - The int value of the encoded String, or -1 on error.
     */
    public static int decodeID(String s) {
        // Reads "01a" as (0 * 64 + 1) * 64 + 36 = 100. An empty string gives 0. More than five
        // characters can exceed int range and wrap.
        int value = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int v = CHAR_MAP.indexOf(c);
            if (v < 0) return -1;
            value = value * CHAR_MAP.length() + v;
        }
        return value;
    }

    /**
     * Copies the entire argument string to the clipboard.
     *
     * @param text - The text to write to the clipboard.
     */
    public static void writeClipboard(String text) {
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable tText = new StringSelection(text);
        clip.setContents(tText, null);
    }

    /**
     * Reads the content from clipboard.
     *
     * @return - The String from clipboard.
     */
    public static String readClipboard() {
        String text = null;
        Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();

        Transferable clipTf = sysClip.getContents(null);

        if (clipTf != null) {
            // Get string from clipboard if able
            if (clipTf.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                try {
                    text = (String) clipTf.getTransferData(DataFlavor.stringFlavor);
                } catch (Exception ignored) {
                }
            }
        }
        return text;
    }

    /**
     * Converts an item stack to a String Array list of its tooltip.
     *
     * @param stack - The item stack you wish to get the tooltip of.
     * @return - The list array of Strings.
     */
    public static List<String> getTooltip(ItemStack stack) {
        return stack.func_82840_a(Minecraft.func_71410_x().field_71439_g, false);
    }

    /**
     * Formats a chance out so user knows how likely a particular event is.
     *
     * @param chance - The chance.
     * @return - The formatted chance string.
     */
    public static String formatChance(double chance) {
        // Handle small chance number
        if (chance > 0 && chance < 0.0001) return "<0.01%";

        // Handle all other percentages
        return String.format("%.2f", 100 * chance) + "%";
    }

    /**
     * Returns main FontRenderer for minecraft.
     *
     * @return - The FontRenderer.
     */
    public static FontRenderer getFontRenderer() {
        return Minecraft.func_71410_x().field_71466_p;
    }

    /**
     * Converts from GuiChest to IInventory. Note: This uses reflection.
     *
     * @param gui - The GuiChest.
     * @return - The IInventory.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static IInventory getIInventory(GuiChest gui) {
        // Takes the third declared field of GuiChest as the inventory. If that field cannot be
        // read or cast, null is returned. An array shorter than three throws before the try.
        Field f = GuiChest.class.getDeclaredFields()[2]; // Grab the IInventory field
        f.setAccessible(true); // Set accessible to true
        IInventory inv = null;
        try {
            inv = (IInventory) f.get(gui); // Convert the GUI to IInventory
        } catch (Exception e) {
            e.printStackTrace(); // Handle exception
        }
        return inv; // Return result
    }

    /**
     * Returns an item stack from a "name#meta#nbt" string, meta and nbt being optional.
     *
     * @param name - The items name.
     * @return - The ItemStack.
     */
    public static ItemStack getItem(String name) {
        // The NBT part is cut at its first '#', so it must not contain one.
        String[] array = name.split("#");
        Item item = Item.func_111206_d(array[0]);

        try {
            if (item != null) {
                int meta = 0;
                if (array.length > 1) meta = Integer.parseInt(array[1]);
                ItemStack stack = new ItemStack(item, 1, meta);
                NBTTagCompound nbt = stack.serializeNBT();
                NBTTagCompound tag = nbt.func_74764_b("tag") ? nbt.func_74775_l("tag") : new NBTTagCompound();
                // Given NBT replaces the stack's existing tag entirely. Unbreakable is then set on
                // top of it. Unknown items and parse errors give ERROR_ITEM.
                if (array.length > 2) tag = JsonToNBT.func_180713_a(array[2]);
                tag.func_74757_a("Unbreakable", true);
                nbt.func_74782_a("tag", tag);
                stack.deserializeNBT(nbt);
                return stack;
            }
        } catch (Exception ignored) {}
        return ERROR_ITEM;
    }

    /**
     * Gets item by legacy id.
     */
    public static ItemStack getItemById(int id, int meta) {
        Item item = Item.func_150899_d(id);
        if (item != null) {
            ItemStack stack = new ItemStack(item, 1, meta);
            NBTTagCompound nbt = stack.serializeNBT();
            NBTTagCompound tag = nbt.func_74764_b("tag") ? nbt.func_74775_l("tag") : new NBTTagCompound();
            tag.func_74757_a("Unbreakable", true);
            nbt.func_74782_a("tag", tag);
            // Legacy spawn egg id. Its NBT goes through the SpawnEggNames data fixer before it is
            // read back into the stack.
            if (id == 383) {
                nbt = new SpawnEggNames().func_188217_a(nbt);
            }
            stack.deserializeNBT(nbt);
            return stack;
        }
        return ERROR_ITEM;
    }

    /**
     * Gets player skull by skin id.
     */
    public static ItemStack getSkullItem(String skin) {
        // Damage 3 is the player head variant.
        final ItemStack stack = new ItemStack(Items.field_151144_bL, 1, 3);
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagCompound owner = new NBTTagCompound();
        // Gets a fresh random Id on every call, so two heads with the same skin never share an
        // owner Id.
        owner.func_74778_a("Id", UUID.randomUUID().toString());
        NBTTagCompound prop = new NBTTagCompound();
        NBTTagList list = new NBTTagList();
        NBTTagCompound texture = new NBTTagCompound();
        texture.func_74778_a("Value", skin);
        list.func_74742_a(texture);
        prop.func_74782_a("textures", list);
        owner.func_74782_a("Properties", prop);
        tag.func_74782_a("SkullOwner", owner);
        stack.func_77982_d(tag);
        return stack;
    }

    /**
     * Gets skin string from skull item.
     */
    public static String getSkullSkin(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null) return null;
        NBTTagCompound owner = tag.func_74775_l("SkullOwner");
        NBTTagCompound prop = owner.func_74775_l("Properties");
        if (prop.func_74764_b("textures")) {
            // Type 10 asks for a list of compound tags. An empty Value is reported as null.
            NBTTagList list = prop.func_150295_c("textures", 10);
            if (list.func_74745_c() > 0) {
                NBTTagCompound texture = (NBTTagCompound) list.func_179238_g(0);
                String skin = texture.func_74779_i("Value");
                return skin.equals("") ? null : skin;
            }
        }
        return null;
    }

    /**
     * Gets player skull by player entity.
     */
    public static ItemStack getSkullItem(EntityPlayer player) {
        final ItemStack stack = new ItemStack(Items.field_151144_bL, 1, 3);
        GameProfile profile = player.func_146103_bH();
        final NBTTagCompound tag = new NBTTagCompound();
        final NBTTagCompound owner = new NBTTagCompound();
        owner.func_74778_a("Id", player.func_110124_au().toString());
        final NBTTagCompound prop = new NBTTagCompound();
        final NBTTagList list = new NBTTagList();
        final NBTTagCompound texture = new NBTTagCompound();
        Collection<Property> properties = profile.getProperties().get("textures");
        String value = null;
        for (Property property : properties) {
            if (property.getName().equals("textures")) {
                value = property.getValue();
                break;
            }
        }
        // Without a textures property, the head is returned with no tag at all.
        if (value == null) return stack;
        texture.func_74778_a("Value", value);
        list.func_74742_a(texture);
        prop.func_74782_a("textures", list);
        owner.func_74782_a("Properties", prop);
        tag.func_74782_a("SkullOwner", owner);
        stack.func_77982_d(tag);
        return stack;
    }

    /**
     * Gets player skull by player name.
     */
    public static ItemStack getSkullItemByName(String name) {
        final ItemStack stack = new ItemStack(Items.field_151144_bL, 1, 3);
        final NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("SkullOwner", name);
        stack.func_77982_d(tag);
        return stack;
    }

    /**
     * Returns date from ISO-8601 Z time format.
     */
    public static Date getDate(String s) {
        final OffsetDateTime parse = OffsetDateTime.parse(s);
        return Date.from(parse.toInstant());
    }

    /**
     * Returns date from OffsetDateTime UTC now.
     */
    public static Date getDate() {
        final OffsetDateTime utc = OffsetDateTime.now(ZoneOffset.UTC);
        return Date.from(utc.toInstant());
    }

    /**
     * Formats integer for stat purpose
     */
    public static String sign(int value) {
        // Zero gets no '+', and negative values already carry their own '-'.
        return (value > 0 ? "+" : "") + value;
    }

    /**
     * Formats double for stat purpose
     */
    public static String sign(double value) {
        return (value > 0 ? "+" : "") + value;
    }

    /**
     * Get item material ID.
     */
    public static String getItemMaterialID(ItemStack stack) {
        int id = Item.field_150901_e.func_148757_b(stack.func_77973_b());
        int damage = stack.func_77952_i();
        return id + ":" + damage;
    }

    /**
     * Get stats prefix symbol color.
     */
    public static String getPrefixColor(double value) {
        if (value == 0) return ChatFormatting.GRAY + "";
        return value < 0 ? ChatFormatting.RED + "" : ChatFormatting.GREEN + "";
    }

    /**
     * Get item material name.
     */
    public static String getItemMaterialName(ItemStack stack) {
        ResourceLocation resource = Item.field_150901_e.func_177774_c(stack.func_77973_b());
        if (resource != null) {
            String typeName = resource.toString();
            int damage = stack.func_77952_i();
            return typeName + "#" + damage;
        }
        return null;
    }

    /**
     * Get color from an "r,g,b" string, or -1 if it can't be parsed.
     */
    public static int getColor(String text) {
        try {
            final String[] array = text.split(",");
            int r = Integer.parseInt(array[0]);
            int g = Integer.parseInt(array[1]);
            int b = Integer.parseInt(array[2]);
            // Components are not clamped and are combined with '+', so values outside 0-255 spill
            // into the next channel. "255,128,0" gives 0xFF8000. Fewer than three parts gives -1.
            int color = (r << 16) + (g << 8) + b;
            return color;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Play sound effect from sound effect
     */
    public static void playSound(SoundEvent name) {
        if (name != null)
            mc.func_147118_V().func_147682_a(PositionedSoundRecord.func_184371_a(name, 1.0f));
    }

    /**
     * Play sound effect from sound effect, will play at player location.
     */
    public static void playSound(String name) {
        if (name != null) {
            // With no player, the sound is placed at 0,0,0.
            float x = 0, y = 0, z = 0;
            if (mc.field_71439_g != null) {
                x = (float) mc.field_71439_g.field_70165_t;
                y = (float) mc.field_71439_g.field_70163_u;
                z = (float) mc.field_71439_g.field_70161_v;
            }
            // Uses a very large volume with linear attenuation at the player's position.
            mc.func_147118_V().func_147682_a(new PositionedSoundRecord(new ResourceLocation(name),
                    SoundCategory.MASTER, 99999, 1, false, 0, ISound.AttenuationType.LINEAR, x, y, z));
        }
    }

    /**
     * Removes color code from string
     */
    public static String removeColor(String source) {
        // Strips each '§' together with the character after it. A lone trailing '§' is kept.
        return source.replaceAll("§.", "");
    }

    /**
     * adds chat message to message stack.
     */
    public static void sendMessage(String message) {
        sendMessage(new TextComponentString(message));
    }

    /**
     * Sends player chat message to minecraft
     *
     * @param message - message
     */
    public static void sendMessage(ITextComponent message) {
        // Only queued here. Delivery happens in worldTick once a player exists.
        messageQueue.add(message);
    }

    /**
     * Executed every tick through world tick event
     */
    public static void worldTick() {
        // Holds messages while no player is present, so nothing queued before login is lost.
        while (mc.field_71439_g != null && !messageQueue.isEmpty()) {
            ITextComponent message = messageQueue.pop();
            mc.field_71439_g.func_145747_a(message);
        }
    }

    /**
     * Creates a hover ITextComponent message to provide more fancy experience.
     *
     * @param text    - The message to print.
     * @param tooltip - Tooltip for the message.
     * @return ITextComponent hover message
     */
    public static ITextComponent toHoverMessage(String text, List<String> tooltip) {
        final JsonObject message = new JsonObject();
        message.addProperty("text", text);

        final JsonObject hover = new JsonObject();
        hover.addProperty("action", "show_text");
        final JsonObject value = new JsonObject();
        value.addProperty("text", "");
        final JsonArray extra = new JsonArray();
        String newline = "";

        // The first line has no leading newline, and every later line starts with one. An empty
        // tooltip yields an empty extra array.
        for (String s : tooltip) {
            final JsonObject line = new JsonObject();
            line.addProperty("text", newline + s);
            extra.add(line);
            newline = "\n";
        }

        value.add("extra", extra);
        hover.add("value", value);
        message.add("hoverEvent", hover);
        return ITextComponent.Serializer.func_186877_b(message.toString());
    }

    /**
     * Creates clickable hover chat message.
     *
     * @param text     - The text.
     * @param command  - The command when clicked the hover message.
     * @param tooltips - The tooltip of the hover message.
     * @return ITextComponent clickable hover message.
     */
    public static ITextComponent toClickableMessage(String text, String command, List<String> tooltips) {
        final JsonObject message = new JsonObject();
        message.addProperty("text", text);

        final JsonObject clickEvent = new JsonObject();
        clickEvent.addProperty("action", "run_command");
        clickEvent.addProperty("value", command);
        message.add("clickEvent", clickEvent);

        // With null tooltips, the message is clickable but has no hover text.
        if (tooltips != null) {
            final JsonObject hover = new JsonObject();
            hover.addProperty("action", "show_text");
            final JsonObject value = new JsonObject();
            value.addProperty("text", "");
            final JsonArray extra = new JsonArray();
            String newline = "";

            for (String s : tooltips) {
                final JsonObject line = new JsonObject();
                line.addProperty("text", newline + s);
                extra.add(line);
                newline = "\n";
            }

            value.add("extra", extra);
            hover.add("value", value);
            message.add("hoverEvent", hover);
        }
        return ITextComponent.Serializer.func_186877_b(message.toString());
    }

    /**
     * Gets IInventory from horse.
     *
     * @param gui - The horse gui
     * @return The IInventory.
     */
    public static IInventory getIInventory(GuiScreenHorseInventory gui) {
        // Takes the third declared field of the horse screen as the inventory. A failed read or
        // cast returns null.
        Field f = GuiScreenHorseInventory.class.getDeclaredFields()[2]; // Grab the IInventory field
        f.setAccessible(true); // Set accessible to true
        IInventory inv = null;
        try {
            inv = (IInventory) f.get(gui); // Convert the GUI to IInventory
        } catch (Exception e) {
            e.printStackTrace(); // Handle exception
        }
        return inv; // Return result
    }

    /**
     * Formats a time in milliseconds into a "mm:ss" formated string.
     *
     * @param time - The time to format, in milliseconds.
     * @return - The formatted timer.
     */
    public static String formatTimer(long time) {
        // 90500 ms gives 90 s, which formats as "01:30". Minutes do not wrap at 60, so exactly
        // 86400 s gives "1440:00". Negative input gives "00:00".
        long t = time > 0 ? time / 1000 : 0; // Convert milliseconds to seconds
        if (t > 86400) return "**:**"; // Cap at 24hrs.
        long min = t > 0 ? t / 60 : 0; // Get min
        long sec = t > 0 ? t % 60 : 0; // Get seconds
        return String.format("%02d:%02d", min, sec); // Format into string
    }


    public static String formatNumbers(int num) {
        String string = String.valueOf(num);
        // Inserts a comma before each trailing group of three digits: 1234567 gives "1,234,567".
        // The \b check prevents a comma straight after a minus sign, so -123 stays "-123".
        string = string.replaceAll("(?=(?!\\b)(\\d{3})+$)", ",");
        return string;
    }

    /**
     * Draws the Lock indication sprite at (xPos, yPos).
     *
     * @param xPos - The x position to draw at.
     * @param yPos - The y position to draw at.
     */
    public static void renderLockedTexture(int xPos, int yPos) {
        // Get minecraft instance
        Minecraft mc = Minecraft.func_71410_x();
        // Bind texture to the lock graphic
        mc.func_110434_K().func_110577_a(GameContainer.LOCK);
        // Set transformations for graphic
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b((float) xPos, (float) yPos, 0);
        GlStateManager.func_179147_l();
        // Draw the Texture
        Gui.func_146110_a(0, 0, 0, 0, 20, 20, 20, 20);
        GlStateManager.func_179121_F();
    }

    /**
     * Splits a long text into a small width part per line
     */
    public static List<String> spilt(String text, int width) {
        return getFontRenderer().func_78271_c(text, width);
    }

    /**
     * Returns the id and damage, as {id, damage}, to use for drawing the item.
     */
    public static int[] fixItemTexture(int id, int damage) {
        if (id == 251 || id == 252) {
            // Ids 251 and 252 are drawn as 173:0
            return new int[]{173, 0};
        } else if (id >= 235 && id <= 250) {
            // Ids 235-250 are shifted down by 16
            return new int[]{id - 16, damage};
        }
        return new int[]{id, damage};
    }

    public static List<String> getAnalysisTooltip(ItemStack stack) {
        List<String> tooltip = Utils.getTooltip(stack);
        for (String s : tooltip) {
            System.out.println(s);
        }
        // Falls back to the raw tooltip when the library returns no analysis.
        List<String> list = WynnInvManagerMod.getLibrary().analysisTooltip(stack, tooltip);
        if (list == null) list = tooltip;
        return list;
    }

    /**
     * Pouches are valued from the second tooltip line and ignore stack size. Other items are
     * valued by exact display name times count. Three "§aEmerald Block" give 3 * 64 = 192.
     */
    public static int matchCurrency(ItemStack item) {
        if (item.func_82833_r().matches(".*§aEmerald Pouch§2 .+")) {
            try {
                int emeralds = 0;
                Matcher matcher = EMERALD_AMOUNT_PATTERN.matcher(getTooltip(item).get(1));
                if (matcher.find()) {
                    emeralds = Integer.parseInt(matcher.group(1).replace(" ", ""));
                }
                return emeralds;
            } catch (Exception ignore) {

            }
        }
        return CURRENCIES.getOrDefault(item.func_82833_r(), 0) * item.func_190916_E();
    }

    /**
     * Gets horse entity from horse chest.
     */
    public static AbstractHorse getHorse(GuiScreenHorseInventory chest) {
        // Takes the fourth declared field of the horse screen as the horse. A failed read or cast
        // returns null.
        Field f = GuiScreenHorseInventory.class.getDeclaredFields()[3];
        f.setAccessible(true);
        AbstractHorse horse = null;
        try {
            horse = (AbstractHorse) f.get(chest);
        } catch (Exception e) {
            e.printStackTrace(); // Handle exception
        }
        return horse;
    }

    /**
     * Construct color code from red, green, blue, alpha
     */
    public static int toColor(int red, int green, int blue, int alpha) {
        // Alpha 255 sets the sign bit, so opaque colours are negative ints: (255, 0, 0, 255) gives
        // 0xFFFF0000. Each component must stay within 0-255.
        return (alpha << 24) + (red << 16) + (green << 8) + blue;
    }

    public static void renderRectangle(int x, int y, int color) {
        GL11.glPushMatrix();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        // Fills a 16x16 square, the size of one item slot. The colour is reset to white on both
        // sides.
        Gui.func_73734_a(x, y, x + 16, y + 16, color);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GL11.glPopMatrix();
    }

    /**
     * Renders item stack with text
     */
    public static void renderItem(RenderItem render, ItemStack item, int x, int y, String text) {
        GlStateManager.func_179094_E();
        // Sets the lightmap to 240,240, full brightness, so items are not darkened by the world
        // light.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);
        RenderHelper.func_74520_c();
        GlStateManager.func_179126_j();
        render.func_180450_b(item, x, y);
        render.func_180453_a(getFontRenderer(), item, x, y, text);
        GlStateManager.func_179097_i();
        GlStateManager.func_179140_f();
        GlStateManager.func_179121_F();
    }
}
