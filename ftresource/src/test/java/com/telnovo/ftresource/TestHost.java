package com.telnovo.ftresource;

import com.telnovo.ftresource.block.VeinBlockEntity;
import com.telnovo.ftresource.registry.FBlocks;

import host.Game;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;

/** Starts the stand-in host with FTech Resource in a fresh game dir, with the given files under config/. */
public final class TestHost {
    private TestHost() {}

    /** files: pairs of (path under config/, content). */
    public static Game start(String name, String... files) {
        // Each caller passes its own name, so game dirs are not shared between test classes. Any
        // dir left from an earlier run is wiped first.
        Path dir = Path.of("games", name).toAbsolutePath();
        try {
            if (Files.exists(dir)) {
                try (Stream<Path> old = Files.walk(dir)) {
                    // Reverse order deletes files before their directories. A failed delete() is
                    // ignored.
                    old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            // The files come in pairs. An odd count fails on the last path.
            for (int i = 0; i < files.length; i += 2) {
                Path file = dir.resolve("config").resolve(files[i]);
                Files.createDirectories(file.getParent());
                Files.writeString(file, files[i + 1]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A fixed seed makes generation repeat from run to run.
        return Game.start(dir, FTechResource.class, 12345L);
    }

    /** Sets a vein block of the given type and count at pos. */
    public static VeinBlockEntity vein(Game game, BlockPos pos, String type, int count) {
        game.overworld.setBlock(pos, FBlocks.VEIN.get().defaultBlockState(), 3);
        VeinBlockEntity vein = (VeinBlockEntity) game.overworld.getBlockEntity(pos);
        // count is passed twice, so the vein starts full.
        vein.initialize(type, count, count, 1, 0);
        return vein;
    }
}
