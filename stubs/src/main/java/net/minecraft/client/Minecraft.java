// Stand-in for the Minecraft client, which is not rebuilt here: it holds only what the mod reads, and
// gives a host the game's own steps (join a world or server, tick, press a key, render a frame,
// leave) so that the mod's handlers and mixins run as they would in the game. Nothing is drawn.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.permissions.PermissionLevel;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Hud hud = new Hud();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;

    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ShaderManager shaderManager = new ShaderManager(textureManager);
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;
    private ClientPacketListener connection;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ShaderManager getShaderManager() {
        return shaderManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    /** Queues a task for the game thread; it runs at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Opens the singleplayer world of that name, with the player at the given permission level. */
    public void joinWorld(String levelName, PermissionLevel permissions) {
        singleplayerServer = new IntegratedServer(() -> levelName);
        join(permissions);
    }

    /** Connects to the server at that address, with the player at the given permission level. */
    public void joinServer(String ip, PermissionLevel permissions) {
        currentServer = new ServerData(ip);
        join(permissions);
    }

    private void join(PermissionLevel permissions) {
        level = new ClientLevel();
        player = new LocalPlayer(permissions);
        gameMode = new MultiPlayerGameMode(this);
        connection = new ClientPacketListener();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new PacketSender() {}, this);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        level = null;
        player = null;
        gameMode = null;
        connection = null;
        singleplayerServer = null;
        currentServer = null;
    }

    /** One client tick: queued tasks, then the end-of-tick event. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        // Only queued tasks and END_CLIENT_TICK run here; Fabric in the game also fires
        // START_CLIENT_TICK before the tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** A key press by GLFW key code, as the keyboard handler hands it to the key mappings. */
    public void pressKey(int keyCode) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.keyCode == keyCode) mapping.clickCount++;
        }
    }

    /** Renders one frame of a 854x480 window and gives back what its HUD extracted. */
    public GuiGraphicsExtractor renderFrame() {
        // A fixed 854x480 size; the game's GUI size follows the window and the GUI scale.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(854, 480);
        gameRenderer.render(DeltaTracker.ZERO, graphics);
        return graphics;
    }
}
