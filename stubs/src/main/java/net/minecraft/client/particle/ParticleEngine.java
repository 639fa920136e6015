// Stand-in for Minecraft 1.21.1's ParticleEngine: keeps the particles it is given.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();

    public void add(Particle particle) { particles.add(particle); }

    public void destroy(BlockPos pos, BlockState state) {
        if (state.isAir()) return;
        // This stub adds exactly four particles at mid height, whereas the game spreads a grid of
        // particles over each box of the block's shape.
        for (int i = 0; i < 4; i++) {
            add(new TerrainParticle(Minecraft.getInstance().level, pos.getX() + 0.25 + (i & 1) * 0.5, pos.getY() + 0.5,
                    pos.getZ() + 0.25 + (i >> 1) * 0.5, 0, 0, 0, state, pos));
        }
    }

    public List<Particle> getParticles() { return particles; }
}
