// Stand-in for Minecraft 1.20.1's Minecraft client (SRG names); what NextLVL calls plus the stand-in's input and render entry points.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.io.PrintStream;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.NetworkRegistry;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler();
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final Window window;
    private final ForgeGui gui = new ForgeGui(this);
    private final PlayerRenderer playerRenderer = new PlayerRenderer();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
    private boolean thirdPerson;
    /** GLFW modifier bits (1 shift, 2 control) held during the current mouse action. */
    int modifiers;

    public Minecraft(int width, int height) {
        instance = this;
        window = new Window(width, height);
        m_5741_();
    }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }

    public static boolean hasModifier(int bit) { return (instance.modifiers & bit) != 0; }

    public void m_91152_(Screen screen) {
        // A null screen only closes the current one here; Minecraft opens the title screen when
        // there is no level and the death screen for a dead player.
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(screen);
            if (MinecraftForge.EVENT_BUS.post(opening)) return;
            screen = opening.getNewScreen();
        }
        Screen old = f_91080_;
        if (old != null && old != screen) old.m_7861_();
        f_91080_ = screen;
        if (old != screen) System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public void m_5741_() {
        window.setGuiScale(window.calculateScale(f_91066_.m_231928_().m_231551_()));
        if (f_91080_ != null) f_91080_.m_6574_(this, window.m_85445_(), window.m_85446_());
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        NetworkRegistry.processClientbound();
        if (f_91080_ != null) f_91080_.tick();
        else while (f_91066_.keyInventory.m_90859_()) if (f_91074_ != null)
            m_91152_(f_91072_.m_105205_() ? new InventoryScreen(f_91074_) : new CreativeModeInventoryScreen()); // creative: no experience
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Logging out: fires ClientPlayerNetworkEvent.LoggingOut, closes the screen and drops the player. */
    public void clearLevel() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        m_91152_(null);
        f_91074_ = null;
    }

    /** A key press: to the open screen, else a click on every mapping bound to it; the jump key also jumps, F1 toggles hideGui. */
    public void pressKey(int key) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(key, 0, 0);
            return;
        }
        if (key == GLFW.GLFW_KEY_F1) f_91066_.f_92062_ = !f_91066_.f_92062_;
        for (KeyMapping mapping : KeyMapping.ALL) if (mapping.m_90832_(key, 0)) mapping.clickCount++;
        // The jump key calls jump() at once; in Minecraft it only sets the jumping input, which
        // the player's movement tick acts on.
        if (f_91066_.f_92089_.m_90832_(key, 0) && f_91074_ != null) f_91074_.jump();
    }

    public void mouseMove(double x, double y) {
        f_91067_.xpos = x * window.m_85449_();
        f_91067_.ypos = y * window.m_85449_();
    }

    private double mouseX() { return f_91067_.xpos * window.m_85445_() / window.m_85443_(); }
    private double mouseY() { return f_91067_.ypos * window.m_85446_() / window.m_85444_(); }

    /** Moves the mouse there and, with the modifier keys held, hands the action to the open screen. */
    private void mouseAction(double x, double y, int mods, java.util.function.Consumer<Screen> action) {
        mouseMove(x, y);
        modifiers = mods;
        if (f_91080_ != null) action.accept(f_91080_);
        modifiers = 0;
    }

    public void click(double x, double y, int button, int mods) { mouseAction(x, y, mods, s -> s.m_6375_(x, y, button)); }

    public void release(double x, double y, int button, int mods) { mouseAction(x, y, mods, s -> s.m_6348_(x, y, button)); }

    public void drag(double x, double y, int button, int mods) {
        double dx = x - mouseX(), dy = y - mouseY();
        mouseAction(x, y, mods, s -> s.m_7979_(x, y, button, dx, dy));
    }

    public void scroll(double x, double y, double amount, int mods) { mouseAction(x, y, mods, s -> s.m_6050_(x, y, amount)); }

    public void resize(int width, int height) {
        window.setSize(width, height);
        m_5741_();
    }

    public void setGuiScale(int scale) {
        f_91066_.m_231928_().m_231514_(scale);
        m_5741_();
    }

    public void setThirdPerson(boolean thirdPerson) { this.thirdPerson = thirdPerson; }

    /**
     * Renders one frame: the world's entities but the local player (each by its type's renderer), the hand or player event,
     * the HUD overlays (not while hideGui with no screen), then the screen; prints what was drawn.
     */
    public void render(PrintStream out) {
        boolean hidden = false;
        if (f_91074_ != null) {
            for (Entity e : ((ClientLevel) f_91074_.m_9236_()).entitiesForRendering()) {
                if (!e.m_20148_().equals(f_91074_.m_20148_())) renderEntity(e, out);
            }
            // One RenderHandEvent per frame in first person; Minecraft fires one for each hand it
            // draws, with that hand set on the event.
            hidden = thirdPerson
                    ? MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(f_91074_, playerRenderer))
                    : MinecraftForge.EVENT_BUS.post(new RenderHandEvent());
        }
        GuiGraphics graphics = new GuiGraphics();
        // Partial tick is always 0 here, where Minecraft passes the fraction of the current tick.
        if (!f_91066_.f_92062_ || f_91080_ != null) gui.render(graphics, 0.0F);
        if (f_91080_ != null) f_91080_.m_88315_(graphics, (int) mouseX(), (int) mouseY(), 0.0F);
        graphics.print(out);
        if (f_91074_ != null) out.println((thirdPerson ? "[player] " : "[hand] ") + (hidden ? "hidden" : "shown"));
    }

    public boolean isThirdPerson() { return thirdPerson; }

    /** As in Minecraft, an entity whose type has no renderer ends the game. */
    @SuppressWarnings("unchecked")
    private <T extends Entity> void renderEntity(T entity, PrintStream out) {
        EntityRenderer<T> renderer = (EntityRenderer<T>) renderers.get(entity.getType());
        if (renderer == null) throw new IllegalStateException("No renderer registered for " + entity.getType().name());
        renderer.render(entity, out);
    }
}
