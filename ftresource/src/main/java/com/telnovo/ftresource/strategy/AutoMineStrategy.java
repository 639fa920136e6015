/*
 * Mines the vein once, then returns true while the vein is not yet depleted.
 */
package com.telnovo.ftresource.strategy;

import com.telnovo.ftresource.Vein;

public class AutoMineStrategy implements MiningStrategy {
    @Override
    public boolean mine(Vein vein) {
        vein.mine();
        return !vein.isDepleted();
    }
}
