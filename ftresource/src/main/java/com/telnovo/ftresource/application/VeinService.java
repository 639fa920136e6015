package com.telnovo.ftresource.application;

import com.telnovo.ftresource.Vein;
import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.strategy.AutoMineStrategy;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Application service that encapsulates vein mining logic.
 */
public final class VeinService {

    /** Shared strategy instance used for automatic mining. */
    private static final AutoMineStrategy AUTO_STRATEGY = new AutoMineStrategy();

    private VeinService() {}

    /**
     * Attempt to mine one block from the vein at the given position.
     *
     * @param level  the server level
     * @param pos    the vein block position
     * @return true if the vein is still active after mining, false if it is depleted or absent
     */
    public static boolean mineVein(ServerLevel level, BlockPos pos) {
        // Returns false when the position holds no vein block entity, so callers cannot tell
        // "absent" from "depleted".
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof VeinBlockEntity veinBe)) return false;

        Vein vein = veinBe.getVein();
        if (vein == null || vein.isDepleted()) return false;

        AUTO_STRATEGY.mine(vein);

        // Save state back
        veinBe.setVein(vein);
        // Marks the mined state for saving.
        veinBe.setChanged();
        veinBe.sync();

        // True only if ore remains after this mine, so a caller can stop as soon as it sees false.
        return !vein.isDepleted();
    }
}
