// Stand-in for Minecraft 1.21.1's MutableComponent: resolves translation keys through the loaded language.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    @Override
    public Style getStyle() { return style; }

    @Override
    public String getString() {
        if (key == null) return literal;
        String pattern = Language.getInstance().getOrDefault(key);
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // String.format accepts every Java specifier, while the game's translations handle
            // only %s, %n$s and %%, so a pattern such as %d formats here but not in the game.
            return String.format(pattern, resolved);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() { return getString(); }
}
