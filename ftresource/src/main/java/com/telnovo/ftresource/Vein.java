/*
 * Holds one vein's type, patch identity, capacity and patch size. Only the remaining block count
 * changes: mining lowers it in batches until it reaches zero and the vein counts as depleted.
 */
package com.telnovo.ftresource;

/**
 * 矿脉数据（仅剩余方块数可变）。
 */
public final class Vein {
    private final String typeId;
    private final long patchId;
    private final int maxBlocks;
    private int remainingBlocks;
    private final int patchDiameter;

    private Vein(String typeId, long patchId, int maxBlocks, int remainingBlocks, int patchDiameter) {
        this.typeId = typeId;
        this.patchId = patchId;
        this.maxBlocks = maxBlocks;
        // Negative remaining counts are clamped to 0 and diameters below 1 are raised to 1;
        // maxBlocks is stored as given.
        this.remainingBlocks = Math.max(0, remainingBlocks);
        this.patchDiameter = Math.max(1, patchDiameter);
    }

    public static Vein create(String typeId, long patchId, int maxBlocks, int remainingBlocks,
                               int patchDiameter) {
        return new Vein(typeId, patchId, maxBlocks, remainingBlocks, patchDiameter);
    }

    /**
     * The component order differs from create(): remainingBlocks comes before maxBlocks, and
     * patchId comes last.
     */
    public record VeinSnapshot(String typeId, int remainingBlocks, int maxBlocks, int patchDiameter, long patchId) {}

    public VeinSnapshot snapshot() {
        return new VeinSnapshot(typeId, remainingBlocks, maxBlocks, patchDiameter, patchId);
    }

    public boolean mine() {
        // True when this single mine leaves the vein empty, and also when it was already empty.
        return mineBatch(1) <= 0;
    }

    public int mineBatch(int count) {
        // Returns the count left afterwards, not the amount taken: with 5 left, mineBatch(8) takes
        // 5 and returns 0.
        if (remainingBlocks <= 0) return 0;
        int actual = Math.min(count, remainingBlocks);
        remainingBlocks -= actual;
        return remainingBlocks;
    }

    public boolean isDepleted() {
        return remainingBlocks <= 0;
    }

    public String typeId() { return typeId; }
    public long patchId() { return patchId; }
    public int maxBlocks() { return maxBlocks; }
    public int remainingBlocks() { return remainingBlocks; }
    public int patchDiameter() { return patchDiameter; }
}
