// Stand-in for Minecraft (Minecraft 1.11.2 / Forge host), only the members this mod uses.
// A singleton built on first use (also from static initialisers); player and world stay null until the start connects.
// The window is 854x480 pixels at GUI scale 2, so screens are 427x240.
package net.minecraft.client;

import com.google.common.collect.Queues;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.io.IOException;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.Executors;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.util.Session;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public GuiScreen field_71462_r;
    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public PlayerControllerMP field_71442_b;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final TextureManager field_71446_o = new TextureManager();
    public final GuiIngame field_71456_v = new GuiIngame(this);
    public Entity field_147125_j;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    private final SoundHandler soundHandler = new SoundHandler();
    private final ItemColors itemColors = new ItemColors();
    private final RenderItem renderItem = new RenderItem(field_71446_o, new ModelManager(), itemColors);
    private final RenderManager renderManager = new RenderManager();
    /**
     * The session is fixed to an offline user named Player, while the game builds it from its
     * launch arguments.
     */
    private final Session session = new Session("Player", UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes()).toString(), "0", "legacy");
    private final Queue<ListenableFutureTask<?>> scheduledTasks = Queues.newArrayDeque();
    private final Thread thread = Thread.currentThread();

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public void func_147108_a(GuiScreen guiScreenIn) {
        // Unlike the game, a null screen while the player is dead does not open the game-over
        // screen.
        if (guiScreenIn == null && this.field_71441_e == null) {
            guiScreenIn = new GuiMainMenu();
        }
        GuiScreen old = this.field_71462_r;
        GuiOpenEvent event = new GuiOpenEvent(guiScreenIn);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        guiScreenIn = event.getGui();
        if (old != null && guiScreenIn != old) {
            old.func_146281_b();
        }
        this.field_71462_r = guiScreenIn;
        // Unlike the game, opening or closing a screen here neither releases the key bindings nor
        // changes the mouse grab.
        if (guiScreenIn != null) {
            while (Mouse.next()) {
            }
            while (Keyboard.next()) {
            }
            ScaledResolution sr = new ScaledResolution(this);
            guiScreenIn.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    public ListenableFuture<Object> func_152344_a(Runnable runnableToSchedule) {
        ListenableFutureTask<Object> task = ListenableFutureTask.create(Executors.callable(runnableToSchedule));
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            synchronized (scheduledTasks) {
                scheduledTasks.add(task);
            }
        }
        return task;
    }

    // One client tick (runTick): the scheduled tasks, the screen's update and the player's effects between the START and
    // END events.
    public void func_71407_l() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // The game drains this queue in its loop before the ticks, not inside runTick, and its
        // tick also updates the world, the entities and the controller, which this stub leaves
        // out.
        synchronized (scheduledTasks) {
            while (!scheduledTasks.isEmpty()) {
                scheduledTasks.poll().run();
            }
        }
        if (this.field_71462_r != null) {
            this.field_71462_r.func_73876_c();
        }
        if (this.field_71439_g != null) {
            this.field_71439_g.func_70679_bo();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // The pending LWJGL events: the screen takes them (handleInput); else runTickMouse, runTickKeyboard (Esc opens the
    // pause menu) and the inventory key as processKeyBinds does.
    public void handleInput() throws IOException {
        if (this.field_71462_r != null) {
            this.field_71462_r.func_146269_k();
        }
        while (Mouse.next()) {
            MinecraftForge.EVENT_BUS.post(new MouseEvent());
        }
        while (Keyboard.next()) {
            int key = Keyboard.getEventKey();
            if (Keyboard.getEventKeyState()) {
                KeyBinding.func_74507_a(key);
                if (key == 1 && this.field_71462_r == null && this.field_71441_e != null) {
                    func_147108_a(new GuiIngameMenu());
                }
            }
            MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
        }
        while (this.field_71474_y.field_151445_Q.func_151468_f()) {
            if (this.field_71439_g != null) {
                func_147108_a(new GuiInventory(this.field_71439_g));
            }
        }
    }

    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    public RenderItem func_175599_af() {
        return renderItem;
    }

    // Forge's getItemColors, which keeps its name at run time.
    public ItemColors getItemColors() {
        return itemColors;
    }

    public RenderManager func_175598_ae() {
        return renderManager;
    }

    public Session func_110432_I() {
        return session;
    }
}
