// Stand-in for Minecraft 1.21.1's TerrainParticle: a fragment showing a block state's particle sprite.
package net.minecraft.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainParticle extends Particle {
    private final TextureAtlasSprite sprite;

    /**
     * The speeds and pos are ignored in this stub, whereas the game's particle starts moving with
     * the given speeds.
     */
    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, BlockState state, BlockPos pos) {
        super(level, x, y, z);
        this.sprite = Minecraft.getInstance().getBlockRenderer().getBlockModelShaper().getParticleIcon(state);
    }

    public TextureAtlasSprite getSprite() { return sprite; }
}
