// Stand-in for Minecraft 1.21.1's Style: colour and italics of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public record Style(@Nullable ChatFormatting color, boolean italic) {
    public static final Style EMPTY = new Style(null, false);

    public Style applyFormat(ChatFormatting format) {
        // Formats other than colours and ITALIC, RESET among them, leave the style unchanged here,
        // whereas the game applies them.
        return format.isColor() ? new Style(format, italic) : new Style(color, italic || format == ChatFormatting.ITALIC);
    }

    @Nullable
    public ChatFormatting getColor() { return color; }

    public boolean isItalic() { return italic; }
}
