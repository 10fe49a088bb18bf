package dev.melnolio.breaking_minecraft.client;

import com.mojang.blaze3d.platform.NativeImage;

import dev.melnolio.breaking_minecraft.Breaking_minecraft;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Dynamic 1024×576 control texture for the shatter effect.
 *
 * <p>Each texel is one screen pixel:
 * <ul>
 *   <li><b>R</b>/<b>G</b> = per-shard offset centred on 128 ({@code 128 + v*127}).</li>
 *   <li><b>B</b> = crack intensity 0/85/170/255.</li>
 *   <li><b>A</b> = 255 for intact texels, 0 where the owning shard is falling or gone; falling shards
 *       are pasted shifted by their drop with alpha {@code FALLING_ALPHA} and the drop encoded in G.</li>
 * </ul>
 *
 * <p>Shards are the crack-free regions found by flood fill. Each gets a fall threshold from its distance
 * to the impact points, its area, a random jitter and an extra pin for border shards; once
 * {@code target} passes the threshold its fall timer runs from 0 to 1.
 */
public final class ShatterControlTexture {

    public static final Identifier ID =
            Breaking_minecraft.id("textures/effect/shatter_control.png");

    private static final int W = ShatterOverlayTexture.W;
    private static final int H = ShatterOverlayTexture.H;
    private static final float CRACK_T = 0.15f;

    /** Base of every shard's fall threshold; radial, area, jitter and edge terms are added on top. */
    private static final float FALL_THRESHOLD_BASE = 0.18f;

    private static final float RADIAL_WEIGHT   = 1.5f;
    /** Radial distance normaliser, as a fraction of the texture height. */
    private static final float IMP_NORM         = 0.16f;
    /**
     * Blend from a shard centroid's impact distance toward its farthest texel's impact distance when
     * measuring the shard's reach.
     */
    private static final float EXTENT_K         = 0.6f;

    private static final float FALL_AREA_WEIGHT = 0.15f;

    private static final float FALL_JITTER      = 0.06f;

    private static final float EDGE_PIN_MIN   = 0.10f;
    private static final float EDGE_PIN_RANGE = 0.30f;

    /** Maximum dilation passes that hand crack texels to a neighbouring shard. */
    private static final int OWNER_DILATE    = 8;

    /** Fall timer advance per tick. */
    private static final float FALL_RATE = 0.06f;

    /** Drop at the full encoded value, as a fraction of the texture height. */
    private static final float FALL_RANGE = 1.3f;

    /** Drop in px at the end of the fall timer, before encoding. */
    private static final int FALL_MAX_PX = 748;

    /** Alpha of a falling shard's interior texels. */
    private static final int FALLING_ALPHA = 240;

    private ShatterControlTexture() {}

    /** Backing texture, registered once. */
    private static DynamicTexture texture;

    /** Flood-fill shard id per texel; -1 on crack texels. */
    private static int[]   region;
    /** Shard id per texel after dilation into crack texels; -1 where still unowned. */
    private static int[]   owner;
    /** Owner raster and fall timers from before the last rebuild, used to carry timers over. */
    private static int[]   oldOwner;
    private static float[] oldTimer;
    /** Quantised crack intensity per texel. */
    private static byte[]  crackLevel;
    /** Indices of the crack texels. */
    private static int[]   crackIdx;

    /** Per-shard area in texels. */
    private static int[] shardArea;
    /** Per-shard seed texel (the first texel of its flood fill), used as the hash key. */
    private static int[] shardKey;
    /** Per-shard fall threshold, computed on rebuild. */
    private static float[] shardThreshold;
    /** Per-shard offset attenuation toward the screen edges and the screen centre. */
    private static float[]  shardAtten;
    /** Per-shard random offset direction scaled by a random magnitude. */
    private static float[]  shardOffX;
    private static float[]  shardOffY;
    /** Per-shard centroid in px. */
    private static float[]  shardCx;
    private static float[]  shardCy;
    /** Per-shard fall progress in [0,1]. */
    private static float[]  shardFallTimer;
    /** Per-shard inclusive bounding box. */
    private static int[]    shardMinX;
    private static int[]    shardMinY;
    private static int[]    shardMaxX;
    private static int[]    shardMaxY;
    /** Makes every shard fall regardless of its threshold. */
    private static boolean forceCollapse;
    /** Per-shard distance of its farthest texel from the nearest impact point. */
    private static float[]  shardMaxDist;
    private static int     shardCount;
    private static boolean registered;
    /** Current shatter intensity set by {@code setTarget}. */
    private static float target = 0f;
    /** Offset strength: {@code target} capped at 1.4. */
    private static float  offsetScale = 0f;
    /** Fraction of texels whose shard has fully fallen. */
    private static float goneFraction   = 0f;
    /** Crack alpha raster captured at {@code setTarget}. */
    private static float[] crackRef;

    /** Count of shards that began falling in the latest {@code tickAnim}. */
    private static int startedFallingThisTick = 0;

    public static float goneFraction() {
        return goneFraction;
    }

    /** Makes every shard fall from now on. */
    public static void beginCollapse() {
        forceCollapse = true;
    }

    public static void clear() {
        goneFraction = 0f;
        target = 0f;
        shardCount = 0;
        crackRef = null;
        forceCollapse = false;
        // Before registration there is no texture, so only the state is reset.
        if (!registered) return;
        NativeImage img = texture.getPixels();
        if (img == null) return;
        fillNeutral(img);
        texture.upload();
    }

    private static void fillNeutral(NativeImage img){
        int neutral = neutralPixel();
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                img.setPixelABGR(x, y, neutral);
    }

    public static void setTarget(float targetV, boolean changed) {
        ensureRegistered();
        crackRef = ShatterOverlayTexture.crackAlpha();
        if (crackRef == null || texture.getPixels() == null) return;
        target = targetV;
        // target is not capped, but the offset strength is, so thresholds above 1.4 are still
        // reachable while drift stops growing.
        offsetScale = Math.min(1.4f, target);
        // Shards are flooded again only when the caller reports a change or none exist yet;
        // otherwise the existing shards are baked with the new target.
        if (changed || shardCount == 0) rebuild();
        bake();
    }

    /** Re-flood shards, compute their offsets and thresholds, and carry fall timers over from the previous owners. */
    private static void rebuild() {
        ensureDistField();
        // Owners and timers are copied before the flood fill overwrites them, since rebuild reads
        // them later to carry timers across the new shard ids.
        System.arraycopy(owner, 0, oldOwner, 0, W * H);
        // Only the first shardCount timers are live; slots beyond that hold values from earlier
        // rebuilds.
        System.arraycopy(shardFallTimer, 0, oldTimer, 0, shardCount);
        int oldCount = shardCount;
        shardCount = floodFill(crackRef);
        buildOwners();

        float[][] impacts = ShatterOverlayTexture.impactPoints();
        long seed = ShatterOverlayTexture.sessionSeed();
        final float totalPx = W * H;
        final float norm = IMP_NORM * H;

        for (int s = 0; s < shardCount; s++) {
            long h = hash(seed, shardKey[s]);
            /* Random drift angle and magnitude, deterministic per shard via its key. */
            float ang = ((h & 0xFFFFL) / 65535f) * ((float) Math.PI * 2f);
            float magBase = 0.40f + (((h >>> 16) & 0xFFFFL) / 65535f) * 0.60f;
            shardOffX[s] = (float) Math.cos(ang) * magBase;
            shardOffY[s] = (float) Math.sin(ang) * magBase;

            /* Drift fades out near the screen edges and near the screen centre. */
            float ex = shardCx[s] / W;
            float ey = shardCy[s] / H;
            float edge = Math.min(Math.min(ex, 1f - ex), Math.min(ey, 1f - ey));
            float cdist = (float) Math.sqrt((ex - 0.5f) * (ex - 0.5f) + (ey - 0.5f) * (ey - 0.5f));
            // Attenuation is 0 on the border and at the exact centre, and reaches 1 once the
            // centroid is 0.16 from every edge and 0.18 from the centre, in fractions of width and
            // height.
            shardAtten[s] = smoothstep(0f, 0.16f, edge) * smoothstep(0f, 0.18f, cdist);

            float normArea = shardArea[s] / totalPx;
            float jitter = (((h >>> 32) & 0xFFFFL) / 65535f) * FALL_JITTER;
            // With no impact points centDist stays at Float.MAX_VALUE, and the threshold becomes
            // so large that the shard falls only under forceCollapse.
            float centDist = Float.MAX_VALUE;
            for (float[] im : impacts) {
                float dx = shardCx[s] - im[0], dy = shardCy[s] - im[1];
                centDist = Math.min(centDist, dx * dx + dy * dy);
            }
            centDist = (float) Math.sqrt(centDist);
            /* Reach: centroid distance blended toward the farthest texel's distance. */
            float eff = centDist + EXTENT_K * (shardMaxDist[s] - centDist);
            // norm is 0.16 * 576 = 92.16 px. A reach of 184 px gives radial = 2.0 and adds 3.0 to
            // the threshold.
            float radial = eff / norm;
            /* Shards touching the screen border get a random extra threshold. */
            float edgePin = shardBorder[s] ? EDGE_PIN_MIN + (((h >>> 48) & 0xFFFFL) / 65535f) * EDGE_PIN_RANGE : 0f;
            shardThreshold[s] = FALL_THRESHOLD_BASE + RADIAL_WEIGHT * radial
                    + FALL_AREA_WEIGHT * (float) Math.sqrt(normArea) + jitter + edgePin;

            /* Shards below their threshold reset; the rest inherit the timer of the old shard at their
             * centroid, or start fully fallen if the target is well past their threshold. */
            if (target <= shardThreshold[s]) {
                shardFallTimer[s] = 0f;
            } else {
            // The centroid is rounded and clamped into the texture so it can index oldOwner; the
            // centroid of a curved shard may still fall on another shard or on a crack.
            int cx = clampI(Math.round(shardCx[s]), 0, W - 1);
            int cy = clampI(Math.round(shardCy[s]), 0, H - 1);
            int oldId = oldOwner[cy * W + cx];
            // An old id is used only if it was below the old shard count. Otherwise a shard past
            // its threshold starts fully fallen only when the target is beyond the threshold by
            // more than FALL_JITTER, and at rest when it is not.
            shardFallTimer[s] = (oldId >= 0 && oldId < oldCount)
                    ? oldTimer[oldId]
                    : (target > shardThreshold[s] + FALL_JITTER ? 1f : 0f);
            }
        }
    }

    /** Sets every fall timer straight to its resting value and rebakes. */
    public static void snapToTarget() {
        for (int s = 0; s < shardCount; s++) {
            shardFallTimer[s] = (forceCollapse || target > shardThreshold[s]) ? 1f : 0f;
        }
        bake();
    }

    /** Steps each shard's fall timer toward its resting value; rebakes and returns true if any timer moved. */
    public static boolean tickAnim() {
        if (!registered || crackRef == null) return false;
        boolean moving = false;
        startedFallingThisTick = 0;
        for (int s = 0; s < shardCount; s++) {
            // forceCollapse sends every timer toward 1, whatever its threshold.
            float rel = forceCollapse || target > shardThreshold[s] ? 1f : 0f;
            float t = shardFallTimer[s];
            if (t < rel) {
                // The count includes shards that fell back to 0 and now start again.
                if (t <= 0f) startedFallingThisTick++;
                // At 0.06 per tick a fall from 0 to 1 takes 17 ticks; shards under their threshold
                // rise back at the same rate.
                t = Math.min(1f, t + FALL_RATE);
                moving = true;
            } else if (t > rel) {
                t = Math.max(0f, t - FALL_RATE);
                moving = true;
            }
            shardFallTimer[s] = t;
        }
        if (moving) bake();
        return moving;
    }

    /** Shards that started falling this tick. */
    public static int startedFalling() {
        return startedFallingThisTick;
    }

    /** Allocates the texture and all buffers once. */
    public static void ensureRegistered() {
        if (registered) return;
        NativeImage img = new NativeImage(W, H, false);
        fillNeutral(img);
        texture = new DynamicTexture(label(), img);
        Minecraft.getInstance().getTextureManager().register(ID, texture);
        int n = W * H;
        region     = new int[n];
        owner      = new int[n];
        oldOwner   = new int[n];
        // Every per-shard array is sized W * H because, at worst, each texel can be its own shard.
        oldTimer   = new float[n];
        crackLevel = new byte[n];
        crackIdx   = new int[n];
        shardArea  = new int[n];
        shardKey   = new int[n];
        shardThreshold = new float[n];
        shardOffX  = new float[n];
        shardOffY  = new float[n];
        shardAtten = new float[n];
        shardCx    = new float[n];
        shardCy    = new float[n];
        shardFallTimer     = new float[n];
        shardMinX  = new int[n];
        shardMinY  = new int[n];
        shardMaxX  = new int[n];
        shardMaxY  = new int[n];
        shardMaxDist = new float[n];
        shardBorder = new boolean[n];
        registered = true;
    }

    /** Rewrites the whole grid and re-uploads it: offsets, crack levels, cleared alpha for falling or gone
     *  shards, then each falling shard pasted at its dropped position. */
    private static void bake() {
        NativeImage img = texture.getPixels();
        if (img == null || crackRef == null) return;
        try {
            long goneArea = 0L;
            for (int y = 0; y < H; y++) {
                for (int x = 0; x < W; x++) {
                    int i = y * W + x;
                    int s = owner[i];
                    // R and G start at 0x80, the zero point of encode, so crack texels and unowned
                    // texels carry no offset.
                    int R = 0x80, G = 0x80, A = 0xFF, B = 0;
                    int lvl = crackLevel[i] & 0xFF;
                    float fp = s >= 0 ? shardFallTimer[s] : 0f;
                    // The 0.999 cutoff counts a timer as gone without needing it to land exactly
                    // on 1 as a float.
                    if (s >= 0 && fp >= 0.999f) {
                        /* Fully fallen. */
                        A = 0x00; goneArea++;
                    } else if (s >= 0 && fp > 0f) {
                        /* Still falling: drawn at its dropped position below. */
                        A = 0x00;
                    } else if (lvl > 0) {
                        A = 0xFF; B = lvl;      // crack level (R/G neutral)
                    } else {
                       if (s >= 0) {
                            float sc = offsetScale * shardAtten[s];
                            R = encode(shardOffX[s] * sc);
                            G = encode(shardOffY[s] * sc);
                        }
                    }
                    img.setPixelABGR(x, y, (A << 24) | (B << 16) | (G << 8) | R);
                }
            }
            /* Paint each falling shard at its dropped position, with the drop encoded in G. */
            for (int s = 0; s < shardCount; s++) {
                float fp = shardFallTimer[s];
                // Timers at or above 0.999 count as gone and their texels stay cleared by the
                // first pass; timers at 0 sit at rest in place, so only timers strictly between
                // them are pasted here.
                if (fp <= 0f || fp >= 0.999f) continue;
                // The drop grows with the square of the timer, so a shard starts slowly and speeds
                // up: at fp = 0.5 it is 0.25 * 748 = 187 px.
                float dyf = fp * fp * FALL_MAX_PX;
                // The drop is stored in G as a fraction of FALL_RANGE * H = 748.8 px, so a 187 px
                // drop gives round(187 / 748.8 * 255) = 64.
                int gByte  = clampByte(Math.round(dyf / (FALL_RANGE * H) * 255f));
                // The pasted offset is decoded back from the quantised byte, so the pixels this
                // loop moves agree with the drop the G channel reports; 64 gives round(64 / 255 *
                // 748.8) = 188 px.
                int dyPx   = Math.round((gByte / 255f) * FALL_RANGE * H);
                // Alpha is FALLING_ALPHA, R stays at neutral 0x80 and B is 0.
                int interior = FALLING_ALPHA << 24 | (gByte << 8) | 0x80 /* dx center, dy = gByte */;
                int minx = shardMinX[s], maxx = shardMaxX[s];
                int miny = shardMinY[s], maxy = shardMaxY[s];
                for (int y = miny; y <= maxy; y++) {
                    // The paste moves rows to y - dyPx, toward row 0; rows that land outside the
                    // texture are dropped, so a shard can slide off the edge.
                    int yd = y - dyPx;
                    if (yd < 0 || yd >= H) continue;
                    int srcRow = y * W, dstRow = yd * W;
                    for (int x = minx; x <= maxx; x++) {
                        // The bounding box also covers texels of other shards, so only this
                        // shard's texels are copied.
                        if (owner[srcRow + x] != s) continue;
                        int lvl = crackLevel[srcRow + x] & 0xFF;
                        if (lvl > 0) {
                            /* Crack texels travel with the shard, opaque with their level in B. */
                            img.setPixelABGR(x, yd, 0xFF000000 | (lvl << 16) | 0x8000 | 0x80);
                        } else {
                            img.setPixelABGR(x, yd, interior);
                        }
                    }
                }
            }
            // goneArea counts only fully fallen texels, so the fraction leaves out shards still in
            // motion.
            goneFraction = (float) (goneArea / (double) (W * H));
            texture.upload();
        } catch (Throwable t) {
            Breaking_minecraft.LOGGER.error("[breaking_minecraft] crack bake failed", t);
        }
    }

    /** Copies the flood-fill regions into {@code owner}, records crack levels and crack texels, then
     *  dilates owners into the crack texels. */
    private static void buildOwners() {
        int n = W * H;
        int cn = 0;
        for (int i = 0; i < n; i++) {
            owner[i] = region[i];
            // Only crack texels get a level; a texel with crack alpha up to CRACK_T belongs to a
            // shard and keeps level 0.
            int lv = region[i] < 0 ? level(crackRef[i]) : 0;
            crackLevel[i] = (byte) lv;
            if (region[i] < 0) crackIdx[cn++] = i;
        }
        /* Each pass, an unowned crack texel adopts a neighbouring owner. */
        for (int pass = 0; pass < OWNER_DILATE; pass++) {
            boolean ch = false;
            for (int k = 0; k < cn; k++) {
                int i = crackIdx[k];
                if (owner[i] >= 0) continue;
                int x = i % W, y = i / W;
                int o = -1;
                // Left, right, up and down are checked in that order, so the left neighbour takes
                // precedence.
                if      (x > 0     && owner[i - 1]     >= 0) o = owner[i - 1];
                else if (x < W - 1 && owner[i + 1]     >= 0) o = owner[i + 1];
                else if (y > 0     && owner[i - W]     >= 0) o = owner[i - W];
                else if (y < H - 1 && owner[i + W]     >= 0) o = owner[i + W];
                // Owners set during a pass are read later in the same pass, so within one pass the
                // fill can run ahead along the scan order.
                if (o >= 0) { owner[i] = o; ch = true; }
            }
            // The loop stops early once a pass assigns nothing.
            if (!ch) break;
        }
    }

    private static int level(float a) {
        // The level is never 0 for a crack texel, so B > 0 always marks a crack.
        return a > 0.7f ? 255 : a > 0.4f ? 170 : 85;
    }

    /** Maps a value in [-1,+1] to a byte centred on 128. */
    private static int encode(float v) {
        int e = Math.round(128f + v * 127f);
        // Values outside [-1, +1] clamp to 0 or 255.
        return e < 0 ? 0 : Math.min(255, e);
    }

    private static int clampByte(int v) { return v < 0 ? 0 : Math.min(255, v); }

    private static int clampI(int v, int lo, int hi) { return v < lo ? lo : Math.min(hi, v); }

    /** Clamped cubic smoothstep. */
    private static float smoothstep(float a, float b, float x) {
        float t = (x - a) / (b - a);
        t = t < 0 ? 0 : Math.min(1, t);
        return t * t * (3 - 2 * t);
    }

    /** Neutral texel: R=G=128, B=0, A=255 -> ABGR 0xFF008080. */
    private static int neutralPixel() {
        return 255 << 24 | 128 << 8 | 128;
    }

    /** SplitMix64-style mix of the shard key and session seed. */
    private static long hash(long seed, int key) {
        long h = seed ^ ((long) key * 0x9E3779B97F4A7C15L);
        h ^= h >>> 30; h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 27; h *= 0x94D049BB133111EBL;
        h ^= h >>> 31;
        return h;
    }

    private static Supplier<String> label() {
        return () -> "breaking_minecraft/shatter_control";
    }

    private static int floodFill(float[] crack) {
        Arrays.fill(region, -1);
        // An explicit stack sized to every texel holds any shard without recursion; visit marks a
        // texel before pushing it, so no texel is pushed twice.
        int[] stack = new int[W * H];
        int count = 0;
        for (int start = 0; start < W * H; start++) {
            // Seeds follow scan order, so each shard's key is its topmost, then leftmost texel,
            // and its hash stays stable as long as that texel stays put.
            if (region[start] != -1 || crack[start] > CRACK_T) continue;
            int id = count++;
            shardKey[id] = start;
            int area = 0;
            long sumX = 0;
            long sumY = 0;
            int minx = W, miny = H, maxx = 0, maxy = 0;
            float maxDist = 0f;
            boolean border = false;
            int sp = 0;
            stack[sp++] = start;
            region[start] = id;

            while (sp > 0) {
                int p = stack[--sp];
                int px = p % W;
                int py = p / W;
                area++;
                sumX += px;
                sumY += py;
                // distField must be built before the fill; rebuild calls ensureDistField first.
                if (distField[p] > maxDist) maxDist = distField[p];
                if (px == 0 || py == 0 || px == W - 1 || py == H - 1) border = true;
                if (px < minx) minx = px;
                if (px > maxx) maxx = px;
                if (py < miny) miny = py;
                if (py > maxy) maxy = py;
                if (px > 0) sp = visit(crack, stack, sp, p - 1, id);
                if (px < W - 1) sp = visit(crack, stack, sp, p + 1, id);
                if (py > 0) sp = visit(crack, stack, sp, p - W, id);
                if (py < H - 1) sp = visit(crack, stack, sp, p + W, id);
            }

            shardArea[id] = area;
            shardCx[id] = (float) sumX / area;
            shardCy[id] = (float) sumY / area;
            shardMinX[id] = minx;
            shardMinY[id] = miny;
            shardMaxX[id] = maxx;
            shardMaxY[id] = maxy;
            shardMaxDist[id] = maxDist;
            shardBorder[id] = border;
        }
        return count;
    }

    private static float[] distField;

    private static void ensureDistField() {
        // The distance field is built once, from the impact points present at that moment, and is
        // not rebuilt when they change.
        if (distField != null) return;
        float[][] pts = ShatterOverlayTexture.impactPoints();
        distField = new float[W * H];
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++) {
                float best = Float.MAX_VALUE;
                for (float[] p : pts) {
                    float dx = x - p[0], dy = y - p[1];
                    float d = dx * dx + dy * dy;
                    if (d < best) best = d;
                }
                distField[y * W + x] = (float) Math.sqrt(best);
            }
    }

    private static boolean[] shardBorder;

    private static int visit(float[] crack, int[] stack, int sp, int n, int id) {
        if (region[n] == -1 && crack[n] <= CRACK_T) {
            region[n] = id;
            stack[sp++] = n;
        }
        return sp;
    }
}
