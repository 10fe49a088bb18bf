package dev.melnolio.breaking_minecraft.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * Client-only static state for the crack level; all mutation happens from game-thread callbacks,
 * with no locking.
 */
public final class GlassShatterState {

    // Mining adds cracks; placing blocks repairs one step.
    // Number of blocks between two steps is picked in this range.
    private static final int INTERVAL_MIN = 2;
    private static final int INTERVAL_MAX = 4;

    private static final float WORSEN_STEP = 0.05f;
    private static final float PROPAGATE_STEP = 0.01f;

    // Above this the crack is a total loss -> the tile collapse kills the game instead of clear()ing it.
    private static final float CRASH_GONE_FRACTION = 0.9f;

    private static final Random RANDOM = new Random();

    private static int blocksBroken = 0;
    /**
     * Each counter starts at 2, 3 or 4 blocks.
     */
    private static int blocksUntilWorsen = nextInterval();
    private static int blocksUntilRepair = nextInterval();

    private static float intensity = 0f;      // current crack level the model grows or heals to
    private static int instability = 0;       // queued spontaneous crack-growth steps
    private static boolean crashed = false;
    private static boolean collapsing = false; // tiles are dropping; total loss is inevitable
    private static int collapseHold = 0;      // ticks after full collapse before the game ends (a beat of silence -> crash)
    private static int iceCooldown = 0;       // ticks until the next ice burst may play
    // The falling-ice burst fires in sync with staggered tile falls, not in one lump at the impact.
    private static final int COLLAPSE_HOLD_TICKS = 12;        // held beat before the crash
    private static final float FULLY_GONE = 0.995f;

    private GlassShatterState() {}

    public static boolean hasCrashed() {
        return crashed;
    }


    /**
     * Placing blocks steps the crack one increment back toward intact - a player repairing the
     * window one step at a time.
     */
    public static void repairOneLevel() {
        if (intensity <= 0f) return;
        // One full worsen step back, floored at 0: 0.12 becomes 0.07, 0.03 becomes 0.
        intensity = Math.max(0f, intensity - WORSEN_STEP);
        // Any queued spontaneous growth is dropped on repair.
        instability = 0;
        // At zero there's nothing to draw, so just drop the textures.
        if (intensity <= 0f) {
            ShatterOverlayTexture.clear();
            // Heal the shatter model too.
            ShatterControlTexture.clear();
        } else {
            refresh();
        }
        playGlass(0.4f, 1.5f);
    }

    /** Restores a saved crack level (from {@link CrackPersistence}) on join, drawn straight away. */
    public static void loadFrom(float saved) {
        // Negative saved values are treated as intact.
        intensity = Math.max(0f, saved);
        instability = 0;
        crashed = false;
        collapsing = false;
        collapseHold = 0;
        if (intensity > 0f) {
            refresh();
            // A load is a cut, not a crack: put the model flush at the loaded level right away
            // instead of letting it ride toward it tick by tick.
            ShatterControlTexture.snapToTarget();
        } else {
            ShatterOverlayTexture.clear();
            ShatterControlTexture.clear();
        }
    }

    public static void onBlockBroken() {
        blocksBroken++;
        // The counter is decremented first, so an interval of 3 fires on the third broken block.
        if (--blocksUntilWorsen <= 0) {
            blocksUntilWorsen = nextInterval();
            worsenOnce();
        }
    }

    public static void onBlockPlaced() {
        if (--blocksUntilRepair <= 0) {
            blocksUntilRepair = nextInterval();
            repairOneLevel();              // placing repairs one step
        }
    }

    private static int nextInterval() {
        // nextInt(3) gives 0..2, so the result is 2..4 inclusive.
        return INTERVAL_MIN + RANDOM.nextInt(INTERVAL_MAX - INTERVAL_MIN + 1);
    }

    // DEBUG helper: called by DebugKeybinds, drives the exact same worsen logic the mining-interval system uses once it fires.
    public static void forceWorsen() {
        worsenOnce();
    }

    private static void worsenOnce() {
        intensity += WORSEN_STEP;
        // Queues 2 to 5 growth steps per worsen.
        instability += 2 + RANDOM.nextInt(4); // spontaneous growth steps get queued up
        if (refresh()) {
            // Louder and lower the further the crack has grown.
            float loud = Math.min(1f, intensity);
            // At intensity 0.5: volume 0.625, pitch 1.0; from 1.0 upward it stays at volume 0.8,
            // pitch 0.75.
            playGlass(0.45f + loud * 0.35f, 1.25f - loud * 0.50f);
        }
    }

    /**
     * Drives the spontaneous creep, ticks the shatter animation
     * forward, and fires the ice sounds that sync to it.
     */
    public static void clientTick() {
        // FULL COLLAPSE: keep animating the falling tiles; once nearly all of the
        // glass is gone and the hold has elapsed, the game is crashed on purpose.
        if (collapsing) {
            ShatterControlTexture.tickAnim();
            // iceCooldown of 3 spaces bursts at least three ticks apart, however many tiles start
            // falling.
            if (ShatterControlTexture.startedFalling() > 0 && iceCooldown <= 0) {
                playDeepCrack(0.85f, 0.42f + RANDOM.nextFloat() * 0.20f);
                iceCooldown = 3;
            }
            if (iceCooldown > 0) {
                iceCooldown--;
            }
            // collapseHold only counts once goneFraction reaches 0.995, so the 12-tick hold starts
            // after the glass is almost all gone.
            if (ShatterControlTexture.goneFraction() >= FULLY_GONE && ++collapseHold >= COLLAPSE_HOLD_TICKS) {
                // Thrown from the client tick on purpose, ending the game.
                throw new RuntimeException("The window shattered beyond repair - too little glass left to hold together.");
            }
            return;
        }
        // With no crack, animation, sounds and the crash check are skipped.
        if (intensity <= 0f) return;

        // Rare spontaneous growth steps from the unstable queue.
        if (instability > 0 && RANDOM.nextInt(8) == 0) {
            instability--;
            intensity += PROPAGATE_STEP;
            if (refresh()) playGlass(0.25f, 1.2f + RANDOM.nextFloat() * 0.4f);
        }

        ShatterControlTexture.tickAnim();

        // Ice falls in sync with staggered tiles - one burst per fall onset.
        if (ShatterControlTexture.startedFalling() > 0 && iceCooldown <= 0) {
            playDeepCrack(0.75f, 0.50f + RANDOM.nextFloat() * 0.22f);
            iceCooldown = 3;
        }
        if (iceCooldown > 0) iceCooldown--;

        // Runs after the animation tick so the crash threshold reads this tick's goneFraction.
        checkCrash();
    }

    private static boolean refresh() {
        // Regenerate the overlay for this level and retarget the shatter model;
        // returns whether the overlay raster changed.
        boolean rasterChanged = ShatterOverlayTexture.regenerate(intensity);
        ShatterControlTexture.setTarget(intensity, rasterChanged);
        return rasterChanged;
    }

    // Nearly-total drain => unsalvageable: begin the tile collapse (the player gets the
    // watch-the-window-crumble beat); after the last tile falls, the game closes.
    private static void checkCrash() {
        if (collapsing) return;
        if (ShatterControlTexture.goneFraction() >= CRASH_GONE_FRACTION) {
            collapsing = true;
            collapseHold = 0;
            // Set at collapse start so a disconnect during the animation saves 0 for this world.
            crashed = true;
            ShatterControlTexture.beginCollapse();
            // A catastrophic break doesn't persist - the saved crack level for this world is cleared.
            try { CrackPersistence.save(CrackPersistence.worldKey(), 0f); } catch (Throwable ignored) {}
        }
    }


    private static void playGlass(float volume, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.GLASS_BREAK, pitch, volume));
    }

    private static void playDeepCrack(float volume, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.GLASS_BREAK, pitch, volume));
    }

    public static void reset() {
        // A collapse is in flight - a reset must not wipe it mid-animation.
        if (collapsing) return;
        blocksBroken = 0;
        intensity = 0f;
        instability = 0;
        crashed = false;
        collapseHold = 0;
        ShatterOverlayTexture.clear();
        ShatterControlTexture.clear(); // clear the shatter-model target too
    }

    public static float getIntensity() {
        return intensity;
    }

    public static int getBlocksBroken() {
        return blocksBroken;
    }
}
