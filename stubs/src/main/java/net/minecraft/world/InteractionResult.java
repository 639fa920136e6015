// Stand-in for Minecraft 1.21.1's InteractionResult.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * The game's SUCCESS_NO_ITEM_USED and CONSUME_PARTIAL values are missing here.
     */
    SUCCESS, CONSUME, PASS, FAIL;

    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
