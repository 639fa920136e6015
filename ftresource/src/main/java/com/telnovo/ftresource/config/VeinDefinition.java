/*
 * Immutable settings for one vein type, read by CompiledVeinType.compile. Noise frequency, gamma
 * and shape threshold are held as boxed Doubles so their accessors can return the DEFAULT_
 * constants in place of null. The list accessors return an immutable empty list for null, and
 * surfaceMode is returned as stored, possibly null.
 */
package com.telnovo.ftresource.config;

import java.util.Collections;
import java.util.List;

/** 矿脉定义 */
public final class VeinDefinition {

    /**
     * Returned by the matching accessors when the stored value is null.
     */
    public static final double DEFAULT_NOISE_FREQ = 0.08;
    public static final double DEFAULT_NOISE_GAMMA = 1.5;
    public static final double DEFAULT_SHAPE_THRESHOLD = 0.3;

    private final String id;
    private final String outputItem;
    private final int weight;
    private final int maxBlocks;
    private final int maxPerBlock;
    private final int color;
    /**
     * Boxed so the accessors can test for null; values passed through either constructor shown are
     * autoboxed from primitives.
     */
    private final Double noiseFreq;
    private final Double noiseGamma;
    private final Double shapeThreshold;

    private final List<String> biomes;
    private final List<String> surfaces;
    private final List<String> dimensions;
    private final String surfaceMode;

    public VeinDefinition(String id, String outputItem, int weight, int maxBlocks, int maxPerBlock,
                          int color, double noiseFreq, double noiseGamma, double shapeThreshold,
                          List<String> biomes, List<String> surfaces, List<String> dimensions) {
        // Leaves surfaceMode null, which CompiledVeinType treats as "auto".
        this(id, outputItem, weight, maxBlocks, maxPerBlock, color, noiseFreq, noiseGamma, shapeThreshold,
                biomes, surfaces, dimensions, null);
    }

    public VeinDefinition(String id, String outputItem, int weight, int maxBlocks, int maxPerBlock,
                          int color, double noiseFreq, double noiseGamma, double shapeThreshold,
                          List<String> biomes, List<String> surfaces, List<String> dimensions,
                          String surfaceMode) {
        this.id = id;
        this.outputItem = outputItem;
        this.weight = weight;
        this.maxBlocks = maxBlocks;
        this.maxPerBlock = maxPerBlock;
        this.color = color;
        this.noiseFreq = noiseFreq;
        this.noiseGamma = noiseGamma;
        this.shapeThreshold = shapeThreshold;
        // The lists are kept as passed, without copying; null is allowed and handled by the
        // accessors.
        this.biomes = biomes;
        this.surfaces = surfaces;
        this.dimensions = dimensions;
        this.surfaceMode = surfaceMode;
    }

    public String id() { return id; }
    public String outputItem() { return outputItem; }
    public int weight() { return weight; }
    public int maxBlocks() { return maxBlocks; }
    public int maxPerBlock() { return maxPerBlock; }
    public int color() { return color; }

    public double noiseFreq() {
        // Example: a null noiseFreq reads as 0.08, while an explicit 0.0 is returned as 0.0.
        return noiseFreq != null ? noiseFreq : DEFAULT_NOISE_FREQ;
    }

    public double noiseGamma() {
        return noiseGamma != null ? noiseGamma : DEFAULT_NOISE_GAMMA;
    }

    public double shapeThreshold() {
        return shapeThreshold != null ? shapeThreshold : DEFAULT_SHAPE_THRESHOLD;
    }

    public List<String> biomes() {
        // Collections.emptyList is immutable, so callers cannot add to the returned empty list.
        return biomes != null ? biomes : Collections.emptyList();
    }

    public List<String> surfaces() {
        return surfaces != null ? surfaces : Collections.emptyList();
    }

    public List<String> dimensions() {
        return dimensions != null ? dimensions : Collections.emptyList();
    }

    /**
     * May be null; compile treats null the same as "auto".
     */
    public String surfaceMode() { return surfaceMode; }
}
