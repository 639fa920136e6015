// Stand-in for Minecraft 1.21.1's BushBlock: plants (grass, tall grass, flowers).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BushBlock> codec() { return simpleCodec(BushBlock::new); }
}
