package com.telnovo.ftresource.worldgen;

import com.telnovo.ftresource.block.VeinBlockEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/** Reads the veins a level holds, and what is logged meanwhile. */
final class Veins {
    private Veins() {}

    /** One vein block of each patch centred in chunks x0..x1, z0..z1 (patches must stay within 8 blocks of their chunk's origin). */
    static List<VeinBlockEntity> patches(ServerLevel level, int x0, int z0, int x1, int z1) {
        Map<Long, VeinBlockEntity> byPatch = new HashMap<>();
        for (LevelChunk chunk : level.getChunks()) {
            for (BlockEntity be : chunk.getBlockEntities().values()) {
                // Adding 8 before dividing picks the chunk whose origin is nearest. For example, x
                // = -5 gives floorDiv(3, 16) = 0, and x = 9 gives 1.
                int cx = Math.floorDiv(be.getBlockPos().getX() + 8, 16), cz = Math.floorDiv(be.getBlockPos().getZ() + 8, 16);
                // The key cx * 100000 + cz stays unique while |cz| < 50000.
                if (be instanceof VeinBlockEntity vein && cx >= x0 && cx <= x1 && cz >= z0 && cz <= z1) byPatch.put(cx * 100_000L + cz, vein);
            }
        }
        // The values come in HashMap order, so the list order is arbitrary.
        return List.copyOf(byPatch.values());
    }

    static List<String> types(ServerLevel level, int x0, int z0, int x1, int z1) {
        return patches(level, x0, z0, x1, z1).stream().map(VeinBlockEntity::oreType).toList();
    }

    /** What the run logs (slf4j-simple writes to System.err). */
    static String log(Runnable run) {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            run.run();
        } finally {
            System.setErr(err);
        }
        // The captured text is echoed to the real stream, so it still shows in the test output.
        err.print(log);
        return log.toString();
    }
}
