// Stand-in for Minecraft 1.21.1's ChatFormatting: colours and text styles.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), GOLD(0xFFAA00), ITALIC(-1);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public boolean isColor() { return color >= 0; }
}
