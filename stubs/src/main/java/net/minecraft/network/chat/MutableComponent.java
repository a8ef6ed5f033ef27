// Stand-in for Minecraft's MutableComponent; translations come from the loaded lang files.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key != null ? Language.getInstance().getOrDefault(key) : text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    /**
     * Gives just the text, unlike Minecraft, whose component string also shows its contents' kind,
     * style and siblings.
     */
    @Override public String toString() { return getString(); }
}
