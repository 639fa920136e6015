/*
 * Two-dimensional simplex noise with one instance per thread, kept in a ThreadLocal. Each instance
 * has its own permutation table, so reseed on one thread does not change another thread's noise. A
 * caller takes get(), reseeds it, then calls fillNoise2D, which samples a square grid and maps
 * each value into 0..1.
 */
package com.telnovo.ftresource.worldgen;

import java.util.Random;

/**
 * 二维单纯形噪声（每个线程一个实例：世界生成在多个线程上并行运行）。
 */
public final class SimplexNoise {

    private static final ThreadLocal<SimplexNoise> INSTANCE = ThreadLocal.withInitial(SimplexNoise::new);

    /**
     * F2 skews input coordinates onto the simplex grid and G2 unskews them back.
     */
    private static final double F2 = 0.5 * (Math.sqrt(3.0) - 1.0);
    private static final double G2 = (3.0 - Math.sqrt(3.0)) / 6.0;
    /**
     * Eight gradient directions, chosen by hash & 7.
     */
    private static final int[][] GRAD = {{1, 1}, {-1, 1}, {1, -1}, {-1, -1}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    /**
     * 256 permutation values stored twice, so an index such as ii + 1 + perm[jj + 1], which is at
     * most 511, needs no second wrap.
     */
    private final int[] perm = new int[512];

    private SimplexNoise() {
        // Seeding with 0 means an instance that is never reseeded still gives fixed output.
        reseed(0L);
    }

    public static SimplexNoise get() {
        return INSTANCE.get();
    }

    /** 以种子重排置换表 */
    public void reseed(long seed) {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) p[i] = i;
        Random random = new Random(seed);
        // Fisher–Yates shuffle driven by java.util.Random, so the same seed always gives the same
        // table.
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++) perm[i] = p[i & 255];
    }

    /**
     * 填充 (2r+1)² 个噪声值（dz 外层、dx 内层，均从 -r 开始），取值范围 0..1。
     */
    public void fillNoise2D(double[] out, int centerX, int centerZ, double freq, int radius) {
        // out needs at least (2r+1)² entries. Example: radius 2 fills 25 values, and (dx, dz)
        // lands at index (dz + 2) × 5 + (dx + 2).
        int idx = 0;
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                double n = noise((centerX + dx) * freq, (centerZ + dz) * freq);
                // Maps -1..1 to 0..1 and clamps any overshoot. Example: n = -0.4 gives 0.3.
                out[idx++] = Math.max(0.0, Math.min(1.0, (n + 1.0) * 0.5));
            }
        }
    }

    /** 标准二维单纯形噪声，范围约 -1..1 */
    private double noise(double x, double y) {
        double s = (x + y) * F2;
        int i = (int) Math.floor(x + s);
        int j = (int) Math.floor(y + s);
        double t = (i + j) * G2;
        double x0 = x - (i - t);
        double y0 = y - (j - t);
        // When x0 > y0 the point lies in the lower triangle, so the middle corner steps in x
        // first; otherwise it steps in y first.
        int i1 = x0 > y0 ? 1 : 0;
        int j1 = x0 > y0 ? 0 : 1;
        double x1 = x0 - i1 + G2;
        double y1 = y0 - j1 + G2;
        double x2 = x0 - 1.0 + 2.0 * G2;
        double y2 = y0 - 1.0 + 2.0 * G2;
        int ii = i & 255;
        int jj = j & 255;
        double n0 = corner(perm[ii + perm[jj]], x0, y0);
        double n1 = corner(perm[ii + i1 + perm[jj + j1]], x1, y1);
        double n2 = corner(perm[ii + 1 + perm[jj + 1]], x2, y2);
        // The sum of the three corners is scaled so the result falls roughly within -1..1.
        return 70.0 * (n0 + n1 + n2);
    }

    private static double corner(int hash, double x, double y) {
        double t = 0.5 - x * x - y * y;
        // A corner more than sqrt(0.5) away from the point contributes nothing.
        if (t < 0) return 0.0;
        int[] g = GRAD[hash & 7];
        t *= t;
        return t * t * (g[0] * x + g[1] * y);
    }
}
