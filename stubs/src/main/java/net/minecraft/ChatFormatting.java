// Stand-in for Minecraft 1.21.1's ChatFormatting: colours and text styles.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), GOLD(0xFFAA00), GREEN(0x55FF55), RED(0xFF5555), YELLOW(0xFFFF55), WHITE(0xFFFFFF), ITALIC(-1), BOLD(-1);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public boolean isColor() { return color >= 0; }

    public Integer getColor() { return isColor() ? color : null; }
}
