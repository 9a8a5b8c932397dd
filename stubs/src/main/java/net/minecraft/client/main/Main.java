// Stand-in for the game's start (Minecraft 1.11.2 / Forge host), only what this mod needs: loads the @Mod class, runs
// its init and post-init, then reads player actions from standard input (one a line) and prints what the player sees:
// "[chat] <formatted text>" for each chat line, "[screen] <class>" + "[button] id x y w h label" + "[text] x y text"
// for `screen`, "[hud] x y text" for `hud` (both followed by "[image] <name>" for each of the mod's own images drawn),
// "[sound] <name>", "[packet] <packet sent>", "[error] ..." and "[ready]".
// Coordinates are those of the 427x240 GUI (window 854x480 at scale 2). The game folder is the current folder.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketJoinGame;
import net.minecraft.network.play.server.SPacketOpenWindow;
import net.minecraft.network.play.server.SPacketPlayerListHeaderFooter;
import net.minecraft.network.play.server.SPacketRespawn;
import net.minecraft.network.play.server.SPacketSetExperience;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraft.network.play.server.SPacketWindowItems;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import standin.server.GameServer;

public class Main {
    private static final byte[] MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static Minecraft mc;
    private static Mod mod;
    // The game's potions are singletons; `effect <name> <seconds>` gives the player the one of that name.
    private static final Map<String, Potion> POTIONS = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        if (System.getProperty("wim2.api") == null) {
            System.setProperty("wim2.api", GameServer.start());
        }
        mc = Minecraft.func_71410_x();
        Class<?> modClass = findModClass();
        if (modClass == null) {
            System.out.println("[error] no @Mod class on the classpath");
        } else {
            mod = modClass.getAnnotation(Mod.class);
            Object instance = modClass.newInstance();
            // FML also constructs and pre-initializes mods (FMLPreInitializationEvent) before
            // these events; here only init and post-init run.
            for (Object event : new Object[]{new FMLInitializationEvent(), new FMLPostInitializationEvent()}) {
                for (Method method : modClass.getMethods()) {
                    if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(instance, event);
                        } catch (java.lang.reflect.InvocationTargetException e) {
                            // As the game does, a mod that fails to start stops the game with its crash report.
                            System.out.println("[crash] " + e.getCause());
                            e.getCause().printStackTrace();
                            System.exit(1);
                        }
                    }
                }
            }
        }
        System.out.println("[ready]");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            try {
                run(line.trim());
            } catch (Throwable e) {
                System.out.println("[error] " + e);
                e.printStackTrace();
            }
        }
        System.exit(0);
    }

    // The classes on the classpath (folders and jars) whose class file names the @Mod annotation; the first one carrying it.
    private static Class<?> findModClass() throws IOException, ClassNotFoundException {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path path = Paths.get(entry);
            List<String> names = new ArrayList<>();
            if (Files.isDirectory(path)) {
                try (Stream<Path> files = Files.walk(path)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        if (file.toString().endsWith(".class") && contains(Files.readAllBytes(file))) {
                            names.add(path.relativize(file).toString().replace(File.separatorChar, '/'));
                        }
                    }
                }
            } else if (entry.endsWith(".jar") && Files.exists(path)) {
                try (ZipFile jar = new ZipFile(entry)) {
                    for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        ZipEntry zip = e.nextElement();
                        if (zip.getName().endsWith(".class") && contains(read(jar.getInputStream(zip)))) {
                            names.add(zip.getName());
                        }
                    }
                }
            }
            for (String name : names) {
                Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader());
                if (c.isAnnotationPresent(Mod.class)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static byte[] read(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static boolean contains(byte[] data) {
        outer:
        for (int i = 0; i <= data.length - MOD_DESCRIPTOR.length; i++) {
            for (int j = 0; j < MOD_DESCRIPTOR.length; j++) {
                if (data[i + j] != MOD_DESCRIPTOR[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    private static void run(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String action = words[0];
        String rest = words.length > 1 ? words[1] : "";
        String[] a = rest.isEmpty() ? new String[0] : rest.split(" ");
        switch (action) {
            case "key":
                KeyBinding binding = null;
                for (KeyBinding b : mc.field_71474_y.field_74324_K) {
                    if (b.func_151464_g().equals(rest)) {
                        binding = b;
                    }
                }
                if (binding == null) {
                    System.out.println("[error] no key binding: " + rest);
                    return;
                }
                key(binding.func_151463_i(), '\0');
                break;
            case "hold":
                Keyboard.down.add(Integer.parseInt(rest));
                break;
            case "release":
                Keyboard.down.remove(Integer.parseInt(rest));
                break;
            case "chat":
                player();
                ClientChatEvent chat = new ClientChatEvent(rest);
                // Unlike the game's chat, a message that is not a client command goes nowhere
                // here: it is not sent to the server or added to the sent-message history.
                if (!MinecraftForge.EVENT_BUS.post(chat) && !chat.getMessage().isEmpty()) {
                    ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, chat.getMessage());
                }
                break;
            case "receive":
                ClientChatReceivedEvent received = new ClientChatReceivedEvent((byte) 0, new TextComponentString(rest));
                if (!MinecraftForge.EVENT_BUS.post(received)) {
                    mc.field_71456_v.func_146158_b().func_146227_a(received.getMessage());
                }
                break;
            case "connect":
                connect();
                break;
            case "packet":
                packet(player().field_71174_a, a[0], rest.substring(a[0].length()).trim());
                break;
            case "give":
                player().field_71071_by.func_70299_a(Integer.parseInt(a[0]), item(rest.substring(a[0].length()).trim()));
                break;
            case "player":
                EntityOtherPlayerMP other = new EntityOtherPlayerMP(player().field_70170_p,
                        new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + rest).getBytes(StandardCharsets.UTF_8)), rest));
                mc.field_147125_j = other;
                mc.field_71441_e.func_72838_d(other);
                break;
            case "wear":
                player();
                if (!(mc.field_147125_j instanceof EntityOtherPlayerMP)) {
                    System.out.println("[error] no player pointed at");
                    return;
                }
                wear((EntityOtherPlayerMP) mc.field_147125_j, Integer.parseInt(a[0]), item(rest.substring(a[0].length()).trim()));
                break;
            case "mouse":
                player();
                int button = Integer.parseInt(rest);
                mouse(button, true, Mouse.getX(), Mouse.getY(), 0);
                mouse(button, false, Mouse.getX(), Mouse.getY(), 0);
                break;
            case "effect":
                Potion potion = POTIONS.computeIfAbsent(a[0], name -> new Potion(name, 0));
                player().func_70690_d(new PotionEffect(potion, Integer.parseInt(a[1]) * 20));
                break;
            case "use":
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(player(), EnumHand.MAIN_HAND));
                break;
            case "inventory":
                mc.func_147108_a(new GuiInventory(player()));
                break;
            case "close":
                if (mc.field_71462_r instanceof GuiContainer) {
                    mc.field_71439_g.func_71053_j();
                } else {
                    mc.func_147108_a(null);
                }
                break;
            case "click":
                int clickButton = a.length > 2 ? Integer.parseInt(a[2]) : 0;
                if (Mouse.isButtonDown(clickButton)) {
                    mouse(clickButton, false, Mouse.getX(), Mouse.getY(), 0);
                }
                mouse(clickButton, true, rawX(a[0]), rawY(a[1]), 0);
                mouse(clickButton, false, rawX(a[0]), rawY(a[1]), 0);
                break;
            case "drag":
                if (!Mouse.isButtonDown(0)) {
                    mouse(0, true, Mouse.getX(), Mouse.getY(), 0);
                }
                mouse(-1, false, rawX(a[0]), rawY(a[1]), 0);
                break;
            case "up":
                mouse(0, false, rawX(a[0]), rawY(a[1]), 0);
                break;
            case "scroll":
                mouse(-1, false, Mouse.getX(), Mouse.getY(), Integer.parseInt(rest) * 120);
                break;
            case "hover":
                mouse(-1, false, rawX(a[0]), rawY(a[1]), 0);
                break;
            case "type":
                for (char c : rest.toCharArray()) {
                    key(0, c);
                }
                break;
            case "press":
                key(Integer.parseInt(rest), '\0');
                break;
            case "tick":
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                    Thread.sleep(50);
                    mc.func_71407_l();
                }
                break;
            case "hud":
                FontRenderer.DRAWN.clear();
                Gui.IMAGES.clear();
                mc.field_71456_v.func_175180_a(1.0F);
                for (String text : visible()) {
                    System.out.println("[hud] " + text);
                }
                for (String image : Gui.IMAGES) {
                    System.out.println("[image] " + image);
                }
                break;
            case "config":
                IModGuiFactory factory = (IModGuiFactory) Class.forName(mod.guiFactory()).newInstance();
                factory.initialize(mc);
                if (factory.hasConfigGui()) {
                    mc.func_147108_a(factory.createConfigGui(mc.field_71462_r));
                }
                break;
            case "menu":
                mc.func_147108_a(new GuiIngameMenu());
                break;
            case "screen":
                screen();
                return;
            case "quit":
                System.exit(0);
                break;
            default:
                System.out.println("[error] unknown action: " + line);
                return;
        }
        frame();
    }

    // The player, after joining the server if not yet connected.
    private static EntityPlayerSP player() {
        if (mc.field_71439_g == null) {
            connect();
        }
        return mc.field_71439_g;
    }

    // Joining a server: the connection event, then the world and the player spawn in it, then the join packet.
    private static void connect() {
        MinecraftForge.EVENT_BUS.post(new FMLNetworkEvent.ClientConnectedToServerEvent());
        NetworkManager network = new NetworkManager();
        NetHandlerPlayClient handler = new NetHandlerPlayClient(mc, null, network, mc.func_110432_I().func_148256_e());
        network.func_150719_a(handler);
        mc.field_71442_b = new PlayerControllerMP(mc, handler);
        mc.field_71441_e = new WorldClient(handler);
        mc.field_71439_g = new EntityPlayerSP(mc, mc.field_71441_e, handler);
        mc.field_71441_e.func_72838_d(mc.field_71439_g);
        mc.field_71439_g.field_71174_a.func_147282_a(new SPacketJoinGame());
        if (mc.field_71462_r != null) {
            mc.func_147108_a(null);
        }
    }

    private static void packet(NetHandlerPlayClient handler, String kind, String args) throws Exception {
        String[] a = args.split(" ");
        switch (kind) {
            case "open":
                handler.func_147265_a(new SPacketOpenWindow(Integer.parseInt(a[0]), "minecraft:container",
                        new TextComponentString(args.split(" ", 3)[2]), Integer.parseInt(a[1])));
                break;
            case "window":
                handler.func_147265_a(new SPacketOpenWindow(Integer.parseInt(a[0]), a[1],
                        new TextComponentString(args.split(" ", 4)[3]), Integer.parseInt(a[2])));
                break;
            case "items":
                NonNullList<ItemStack> items = NonNullList.func_191196_a();
                for (String snbt : compounds(args.substring(a[0].length()))) {
                    items.add(item(snbt));
                }
                handler.func_147241_a(new SPacketWindowItems(Integer.parseInt(a[0]), items));
                break;
            case "slot":
                handler.func_147266_a(new SPacketSetSlot(Integer.parseInt(a[0]), Integer.parseInt(a[1]), item(args.split(" ", 3)[2])));
                break;
            case "xp":
                handler.func_147295_a(new SPacketSetExperience(Float.parseFloat(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2])));
                break;
            case "tab":
                String[] parts = args.split("\\|", 2);
                handler.func_175096_a(new SPacketPlayerListHeaderFooter(new TextComponentString(parts[0].trim()),
                        new TextComponentString(parts.length > 1 ? parts[1].trim() : "")));
                break;
            case "join":
                handler.func_147282_a(new SPacketJoinGame());
                break;
            case "respawn":
                handler.func_147280_a(new SPacketRespawn());
                break;
            default:
                System.out.println("[error] unknown packet: " + kind);
        }
    }

    // An item from SNBT ({id:"minecraft:stone",Count:1b,Damage:0s,tag:{display:{Name:"..",Lore:[".."]}}}); "{}" is empty.
    private static ItemStack item(String snbt) throws Exception {
        return snbt.trim().equals("{}") ? ItemStack.field_190927_a : new ItemStack(JsonToNBT.func_180713_a(snbt.trim()));
    }

    // The top-level {...} groups of a line, quotes respected.
    private static List<String> compounds(String text) {
        List<String> list = new ArrayList<>();
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{' && depth++ == 0) {
                start = i;
            } else if (c == '}' && --depth == 0) {
                list.add(text.substring(start, i + 1));
            }
        }
        return list;
    }

    // Equipment in the order getEquipmentAndArmor gives it: 0 main hand, 1 off hand, 2 boots, 3 leggings, 4 chestplate, 5 helmet.
    private static void wear(EntityOtherPlayerMP other, int index, ItemStack stack) {
        if (index == 0) {
            other.field_71071_by.field_70462_a.set(other.field_71071_by.field_70461_c, stack);
        } else if (index == 1) {
            other.field_71071_by.field_184439_c.set(0, stack);
        } else {
            other.field_71071_by.field_70460_b.set(index - 2, stack);
        }
    }

    private static void key(int keyCode, char c) throws IOException {
        Keyboard.event(keyCode, c, true);
        mc.handleInput();
        Keyboard.event(keyCode, '\0', false);
        mc.handleInput();
    }

    private static void mouse(int button, boolean state, int x, int y, int dWheel) throws IOException {
        Mouse.event(button, state, x, y, dWheel);
        mc.handleInput();
        frame();
    }

    private static int rawX(String x) {
        return Integer.parseInt(x) * mc.field_71443_c / new ScaledResolution(mc).func_78326_a();
    }

    private static int rawY(String y) {
        return mc.field_71440_d - (Integer.parseInt(y) + 1) * mc.field_71440_d / new ScaledResolution(mc).func_78328_b();
    }

    // One frame of the current screen at the mouse position, as the game draws it after input; returns what it drew.
    private static List<String> frame() {
        FontRenderer.DRAWN.clear();
        Gui.IMAGES.clear();
        GuiScreen screen = mc.field_71462_r;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(mc);
            int x = Mouse.getX() * sr.func_78326_a() / mc.field_71443_c;
            int y = sr.func_78328_b() - Mouse.getY() * sr.func_78328_b() / mc.field_71440_d - 1;
            screen.func_73863_a(x, y, 1.0F);
        }
        return visible();
    }

    // The recorded strings that fall inside the window.
    private static List<String> visible() {
        ScaledResolution sr = new ScaledResolution(mc);
        List<String> list = new ArrayList<>();
        for (String text : FontRenderer.DRAWN) {
            String[] xy = text.split(" ", 3);
            int x = Integer.parseInt(xy[0]);
            int y = Integer.parseInt(xy[1]);
            if (x < sr.func_78326_a() && x + mc.field_71466_p.func_78256_a(xy[2]) > 0 && y < sr.func_78328_b() && y > -8) {
                list.add(text);
            }
        }
        return list;
    }

    private static void screen() throws Exception {
        GuiScreen screen = mc.field_71462_r;
        List<String> drawn = frame();
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getName()));
        if (screen != null) {
            Field field = GuiScreen.class.getDeclaredField("field_146292_n");
            field.setAccessible(true);
            for (Object o : (List<?>) field.get(screen)) {
                GuiButton b = (GuiButton) o;
                if (b.field_146125_m) {
                    System.out.println("[button] " + b.field_146127_k + " " + b.field_146128_h + " " + b.field_146129_i + " "
                            + b.field_146120_f + " " + b.field_146121_g + " " + b.field_146126_j);
                }
            }
        }
        for (String text : drawn) {
            System.out.println("[text] " + text);
        }
        for (String image : Gui.IMAGES) {
            System.out.println("[image] " + image);
        }
    }
}
