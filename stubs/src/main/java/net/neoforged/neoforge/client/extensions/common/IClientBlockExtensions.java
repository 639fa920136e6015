// Stand-in for NeoForge's IClientBlockExtensions: per-block particle overrides, found with of(state).
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

public interface IClientBlockExtensions {
    IClientBlockExtensions DEFAULT = new IClientBlockExtensions() {};
    Map<Block, IClientBlockExtensions> REGISTERED = new HashMap<>();

    static IClientBlockExtensions of(BlockState state) { return REGISTERED.getOrDefault(state.getBlock(), DEFAULT); }

    default boolean addHitEffects(BlockState state, Level level, HitResult target, ParticleEngine manager) { return false; }

    default boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine manager) { return false; }
}
