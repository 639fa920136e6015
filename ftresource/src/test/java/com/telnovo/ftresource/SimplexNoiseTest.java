/*
 * Checks that the shared SimplexNoise instance fills a 49×49 grid the same way for the same seed,
 * differently for another seed, and with values between 0 and 1.
 */
package com.telnovo.ftresource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnovo.ftresource.worldgen.SimplexNoise;

import java.util.Arrays;
import java.util.DoubleSummaryStatistics;

import org.junit.jupiter.api.Test;

class SimplexNoiseTest {
    /**
     * Reseeds the single shared instance before every fill, so the output depends only on the
     * seed.
     */
    private static double[] fill(long seed) {
        double[] out = new double[49 * 49];
        SimplexNoise noise = SimplexNoise.get();
        noise.reseed(seed);
        noise.fillNoise2D(out, 1000, -3000, 0.08, 24);
        return out;
    }

    @Test
    void theSameSeedGivesTheSameNoiseWithinZeroToOne() {
        double[] a = fill(42L);
        assertFalse(Arrays.equals(a, fill(43L)));
        assertArrayEquals(a, fill(42L));
        DoubleSummaryStatistics stats = Arrays.stream(a).summaryStatistics();
        // Besides the [0, 1] bounds, the minimum must be below 0.2 and the maximum above 0.8, so
        // the noise spans most of the range.
        assertTrue(stats.getMin() >= 0 && stats.getMin() < 0.2 && stats.getMax() > 0.8 && stats.getMax() <= 1, stats.toString());
    }
}
