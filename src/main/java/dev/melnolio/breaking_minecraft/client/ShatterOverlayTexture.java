package dev.melnolio.breaking_minecraft.client;

import com.mojang.blaze3d.platform.NativeImage;

import dev.melnolio.breaking_minecraft.Breaking_minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public final class ShatterOverlayTexture {

    public static final Identifier ID = Breaking_minecraft.id("shatter_overlay");
    public static final int W = 1024;
    public static final int H = 576;
    private static final float CX = W / 2f;   // 512
    private static final float CY = 264.96f;
    private static final float TAU = (float) (Math.PI * 2.0);
    // Fixed impact points in texture pixel space: the center, the six large impacts and the four corner hits.
    private static final float[][] IMPACTS = {
            {CX, CY}, {307.2f, 357.12f}, {737.28f, 195.84f},
            {204.8f, 172.8f}, {819.2f, 380.16f}, {512.0f, 460.80002f}, {460.8f, 103.68001f}, {122.88f, 86.4f},
            {901.12f, 115.200005f}, {153.6f, 489.6f}, {870.4f, 472.32f},
    };

    /**
     * Points the falling particles start from, in the texture's pixel space (x to the right,
     * y down): the fixed impact points followed by the centre of every fine-crack web.
     */
    public static float[][]impactPoints(){
        buildEventsIfNeeded();
        return fallCenters;
    }

    // A per-game-session random seed choosing which cracks appear and where — the same web for a
    // whole run, a different one each game.
    private static final long SESSION_SEED = new Random().nextLong();
    private static DynamicTexture texture;
    private static float[] alpha;
    private static Random rng;
    private static int lastActiveCount = -1;   // last fully-applied crack-event count
    private static CrackEvent[] events;

    /**
     * One crack "shot" in the glass build-up: an impact or a fine crack, pre-rolled at session
     * start with its own derived random seed. The shot becomes active once the crack intensity
     * reaches {@code threshold}.
     */
    private record CrackEvent(float threshold, long seed, Runnable draw) { }
    private static float[][] fallCenters; // where the particles "fall from"

    private ShatterOverlayTexture() { }

    /**
     * The current per-pixel crack coverage of the {@link #W}×{@link #H} texture (pixel space,
     * {@code y} from the top). {@code null} until the first {@link #regenerate}. Read-only from outside.
     */
    public static float[] crackAlpha(){
        return alpha;
    }

    /** The per-session seed of the crack reveal — the same value for an entire game and new every game. */
    public static long sessionSeed(){
        return SESSION_SEED;
    }
    /** Empties the layer (no cracks). */
    public static void clear(){
        // Resetting the count forces the next regenerate to redraw even at the same intensity;
        // this also runs when no buffer exists yet.
        lastActiveCount = -1;
        if (alpha == null){
            return;
        }
        Arrays.fill(alpha, 0f);
        commit();
    }

    /**
     * Re-derives the fracture at the given intensity and uploads it (only if the number of
     * active shots changed).
     *
     * <p>Each shot draws with its own seeded RNG, so a shot looks exactly the same whether or
     * not other shots are active — the reveal only ever grows, never reshuffles — and the whole
     * reveal varies between games via {@link #SESSION_SEED}.</p>
     *
     * @return {@code true} if the active shot count changed and the overlay was updated
     */
    public static boolean regenerate(float intensity) {
        ensureCreated();
        buildEventsIfNeeded();
        int active = 0;
        for (CrackEvent e : events){
            // The small epsilon lets an intensity that lands a hair under a threshold through
            // float rounding still count that shot, so 0.14f reached by accumulation activates the
            // center impact.
            if (intensity + 0.0001f >= e.threshold()){
                active++;
            }
        }
        // Only the count is compared: thresholds are fixed, so the same count always means the
        // same set of shots and the buffer would redraw identically.
        if (active == lastActiveCount){
            return false; // same number of cracks as last time — keep the existing one
        }
        lastActiveCount = active;
        // The buffer is rebuilt from zero each time because stamps max-blend and can't be removed,
        // only overlaid.
        Arrays.fill(alpha, 0f);
        for (CrackEvent e : events){
            if (intensity + 0.0001f >= e.threshold()){
                // Reseeding per shot keeps each shot's drawing independent of which others ran
                // before it; sharing one stream would reshuffle every crack whenever a shot is
                // added.
                rng = new Random(e.seed());
                e.draw().run();
            }
        }
        commit();
        return true;
    }

    /**
     * Builds the crack reveal for this session unless it is already built. The thresholds order
     * the reveal: the center cracks and center impact first, then the large impacts, the corner
     * impacts and the fine-crack webs spread up to full intensity.
     */
    private static void buildEventsIfNeeded() {
        if (events != null){
            return;
        }
        // Every master draw happens in a fixed order, so the same SESSION_SEED always yields the
        // same thresholds, seeds, positions and fall centers; inserting a draw shifts everything
        // after it.
        final Random master = new Random(SESSION_SEED);
        final List<CrackEvent>list = new ArrayList<>();
        // The main center crack.
        final float a0 = master.nextFloat() * TAU;
        add(list, master, 0.00f, () -> crack(CX, CY, a0, 240f, 2.2f, 0.85f, 1));
        // Fine cracks radiating from the center.
        for (int i = 0;i < 6;i++){
            final float ang = master.nextFloat() * TAU;
            final float len = 180f + master.nextFloat() * 160f;
            add(list, master, 0.05f + i * 0.01f, () -> crack(CX, CY, ang, len, 2.4f, 0.92f, 2));
        }
        // Full impact at the center.
        add(list, master, 0.14f, () -> impact(CX, CY, 11, 300f, 3, 0.92f));
        // Six further large impacts.
        final float[][]impacts = {
                {307.2f, 357.12f, 0.26f}, {737.28f, 195.84f, 0.40f},
                {204.8f, 172.8f, 0.52f}, {819.2f, 380.16f, 0.62f},
                {512.0f, 460.80002f, 0.70f}, {460.8f, 103.68001f, 0.78f},
        };
        for (float[]im : impacts){
            final float x = im[0];
            final float y = im[1];
            add(list, master, im[2], () -> impact(x, y, 9, 270f, 2, 0.90f));
        }
        // Four corner impacts.
        final float[][]corners = {
                {122.88f, 86.4f, 0.66f}, {901.12f, 115.200005f, 0.72f}, {153.6f, 489.6f, 0.80f},
                {870.4f, 472.32f, 0.86f},
        };
        for (float[]c : corners){
            final float x = c[0];
            final float y = c[1];
            add(list, master, c[2], () -> impact(x, y, 8, 240f, 2, 0.88f));
        }
        // Fall centers: the fixed impact points, then each web's centre.
        final List<float[]>centers = new ArrayList<>();
        // Fall centers hold the 11 fixed impacts, then 70 web centres, then 30 edge-band centres,
        // 111 in all, in that order.
        for (float[]im : IMPACTS){
            centers.add(new float[]{im[0], im[1]});
        }
        // Fine-crack webs anywhere on the glass.
        for (int i = 0;i < 70;i++){
            final float x = master.nextFloat() * W;
            final float y = master.nextFloat() * H;
            centers.add(new float[]{x, y});
            // Web thresholds spread linearly from 0.18 to just under 0.98: i=35 gives 0.18 +
            // 0.5*0.80 = 0.58.
            add(list, master, 0.18f + (i / 70f) * 0.80f, () -> web(x, y, 0.72f));
        }
        // Edge band.
        for (int i = 0;i < 30;i++){
            final float x;
            final float y;
            if (master.nextBoolean()){
                x = master.nextFloat() * W;
                // One coordinate is free, the other falls in the outer 22% on either side, e.g. y
                // in [0, 126.72) or [449.28, 576) for H=576.
                y = (master.nextBoolean() ? master.nextFloat() * 0.22f : 0.78f + master.nextFloat() * 0.22f) * H;
            }else{
                y = master.nextFloat() * H;
                x = (master.nextBoolean() ? master.nextFloat() * 0.22f : 0.78f + master.nextFloat() * 0.22f) * W;
            }
            centers.add(new float[]{x, y});
            // Edge webs go from 0.28 to just under 0.94, so a few shots stay hidden until
            // intensity is nearly full.
            add(list, master, 0.28f + (i / 30f) * 0.66f, () -> web(x, y, 0.70f));
        }
        fallCenters = centers.toArray(new float[0][]);
        events = list.toArray(new CrackEvent[0]);
    }

    /** Registers one crack shot with a fresh seed drawn from the master RNG. */
    private static void add(List<CrackEvent> list, Random master, float threshold, Runnable draw) {
        list.add(new CrackEvent(threshold, master.nextLong(), draw));
    }

    // RENDERING PRIMITIVES (max-blend radial falloff; line + angular cracks)
    /** Lays one blob of crack coverage with linear falloff (max-blend), clipped to the texture. */
    private static void stamp(float cx, float cy, float radius, float strength) {
        int minX = Math.max(0, (int) (cx - radius));
        int maxX = Math.min(W - 1, (int) (cx + radius));
        int minY = Math.max(0, (int) (cy - radius));
        int maxY = Math.min(H - 1, (int) (cy + radius));
        // Clamping the radius to at least 0.5 avoids dividing by zero and keeps a single-pixel
        // stamp for tiny widths.
        float inv = 1f / Math.max(0.5f, radius);
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                float dx = x - cx, dy = y - cy;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                float a = strength * (1f - d * inv);
                // Pixels beyond the radius give negative coverage and are skipped so they never
                // lower or write the buffer.
                if (a <= 0f) continue;
                int idx = y * W + x;
                // Max-blend rather than add: overlapping stamps never push coverage past the
                // strongest one, though strength itself may exceed 1 and is clamped in commit.
                if (a > alpha[idx]) alpha[idx] = a;
            }
        }
    }

    /** Stamps along a straight segment — a uniform-width crack with a soft halo. */
    private static void line(float x0, float y0, float x1, float y1, float width, float strength) {
        float dx = x1 - x0, dy = y1 - y0;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // Step length is half the width but at least 0.75 px, so consecutive hard cores overlap; a
        // 100 px line of width 2 takes 100 steps.
        int steps = Math.max(1, (int) (len / Math.max(0.75f, width * 0.5f)));
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            float x = x0 + dx * t, y = y0 + dy * t;
            stamp(x, y, width * 1.8f, strength * 0.22f); // soft halo
            stamp(x, y, width * 0.6f, strength);          // hard core
        }
    }

    /** Tapered, jittered branching crack (impact-radiating splinters and fine cracks alike). */
    private static void crack(float x, float y, float angle,
                              float length, float width, float strength, int branchDepth) {
        crack(x, y, angle, length, width, strength, branchDepth, 10);
    }

    private static void crack(float x, float y, float angle,
                              float length, float width, float strength, int branchDepth, int segs) {
        float segLen = length / segs;
        float a = angle;
        for (int i = 0; i < segs; i++) {
            // Each segment turns by up to ±0.18 rad, giving the jagged path.
            a += (rng.nextFloat() - 0.5f) * 0.36f;                  // angular deviation
            float nx = x + (float) Math.cos(a) * segLen;
            float ny = y + (float) Math.sin(a) * segLen;
            float t = i / (float) segs;                             // 0 at root → 1 at tip
            float w = Math.max(1f, width * (1f - t));               // tapers to tip
            float s = strength * (1f - 0.55f * t);                  // lighter at tip
            line(x, y, nx, ny, w, s);
            // Branches recurse with one less depth and at least 4 segments, so depth bounds the
            // recursion: depth 2 allows branches of branches, no deeper.
            if (branchDepth > 0 && rng.nextFloat() < 0.16f) {
                float bAngle = a + (rng.nextBoolean() ? 1 : -1) * (0.5f + rng.nextFloat() * 0.6f);
                crack(nx, ny, bAngle, length * (0.30f + rng.nextFloat() * 0.25f),
                        w * 0.7f, s * 0.8f, branchDepth - 1, Math.max(4, segs - 3));
            }
            x = nx; y = ny;
        }
    }

    /** Jittered concentric ring (circular spiderweb rim). */
    private static void ring(float cx, float cy, float radius, float strength, float jitter) {
        final int points = 16; // lower vertex count is ok — soft gradient hides facets
        float px = 0, py = 0;
        // The loop runs points+1 times so the last vertex closes the ring back at angle TAU.
        for (int i = 0; i <= points; i++) {
            float ang = (i / (float) points) * TAU;
            // Jitter scales the radius by up to ±jitter, e.g. 0.14 gives 86%–114%.
            float r = radius * (1f + (rng.nextFloat() - 0.5f) * 2f * jitter);
            float x = cx + (float) Math.cos(ang) * r;
            float y = cy + (float) Math.sin(ang) * r;
            if (i > 0) line(px, py, x, y, 1.8f, strength);
            px = x; py = y;
        }
    }

    /** A bullet pierce point: a star of long radial cracks + short circular arcs (spiderweb burst). */
    private static void impact(float cx, float cy,
                               int radials, float maxLen, int rings, float strength) {
        float base = rng.nextFloat() * TAU;
        for (int i = 0; i < radials; i++) {
            float ang = base + (i / (float) radials) * TAU + (rng.nextFloat() - 0.5f) * 0.30f;
            crack(cx, cy, ang, maxLen * (0.55f + rng.nextFloat() * 0.45f),
                    2.0f + rng.nextFloat() * 1.4f, strength, 2);
        }
        for (int r = 0; r < rings; r++) {
            // Ring r sits at 12% + 16% per ring of maxLen, scaled by 0.85–1.15; for 300 px these
            // are about 36 px and 84 px before scaling.
            ring(cx, cy, maxLen * (0.12f + r * 0.16f) * (0.85f + rng.nextFloat() * 0.30f),
                    strength * 0.85f, 0.14f);
        }
    }

    /** A handful of hairline spokes running out from one point. */
    private static void web(float cx, float cy, float strength) {
        // Two to four spokes per web.
        int spokes = 2 + rng.nextInt(3);
        for (int s = 0; s < spokes; s++) {
            crack(cx, cy, rng.nextFloat() * TAU, 60f + rng.nextFloat() * 160f,
                    1.0f + rng.nextFloat() * 1.2f, strength * (0.5f + rng.nextFloat() * 0.4f), 1, 7);
        }
    }

    private static void ensureCreated() {
        if (texture != null){
            return;
        }
        alpha = new float[W * H];
        final NativeImage image = new NativeImage(W, H, false);
        texture = new DynamicTexture(() -> "breaking_minecraft/shatter_overlay", image);
        // Registration under ID lets shaders and renderers sample the overlay by identifier; it
        // happens once because texture is set first.
        Minecraft.getInstance().getTextureManager().register(ID, texture);
    }

    /** Writes the coverage buffer as Minecraft's ABGR-packed native pixels and uploads. */
    private static void commit() {
        // With no pixel image there is nothing to write, and the buffer stays as drawn until the
        // next commit.
        final NativeImage image = texture.getPixels();
        if (image == null){
            return;
        }
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                float a = alpha[y * W + x];
                int al;
                int rgb;             // 0xRRGGBB
                if (a <= 0.02f) {
                    // Empty pixels whose upper-left neighbour is a strong crack get a dark rim,
                    // offsetting a shadow down-right of each line.
                    float up = (x > 0 && y > 0) ? alpha[(y - 1) * W + (x - 1)] : 0f; // upper-left neighbour → shadow rim
                    if (up > 0.25f) {
                        al = 130;
                        rgb = 0x0C0E14; // dark shadow rim
                    }else{
                        al = 0;
                        rgb = 0;                            // fully transparent
                    }
                }else{
                    if (a > 1f){
                        a = 1f;
                    }
                    // Coverage maps to at most alpha 235, so even a full crack stays slightly
                    // translucent.
                    al = (int) (a * 235f);
                    rgb = 0xECF4FF; // white-ish glass line
                }
                // NativeImage pixels are ABGR-packed ints: 0xAABBGGRR.
                int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
                image.setPixelABGR(x, y, (al << 24) | (b << 16) | (g << 8) | r);
            }
        }
        texture.upload();
    }
}
