/*
 * Declares one operation that mines a given vein and returns a boolean result.
 */
package com.telnovo.ftresource.strategy;

import com.telnovo.ftresource.Vein;

public interface MiningStrategy {
    boolean mine(Vein vein);
}
