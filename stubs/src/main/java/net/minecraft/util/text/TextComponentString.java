// Stand-in for TextComponentString (Minecraft 1.11.2 / Forge host), only the members this mod uses.
package net.minecraft.util.text;

import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

public class TextComponentString implements ITextComponent {
    private final String text;
    private final List<ITextComponent> siblings = Lists.newArrayList();
    private final Style style = new Style();

    public TextComponentString(String msg) {
        this.text = msg;
    }

    @Override
    public Style func_150256_b() {
        return style;
    }

    @Override
    public ITextComponent func_150257_a(ITextComponent component) {
        siblings.add(component);
        return this;
    }

    @Override
    public String func_150261_e() {
        return text;
    }

    @Override
    public String func_150260_c() {
        StringBuilder builder = new StringBuilder();
        for (ITextComponent component : this) builder.append(component.func_150261_e());
        return builder.toString();
    }

    @Override
    public String func_150254_d() {
        // Unlike Minecraft, no style formatting codes precede each part, and only the reset code
        // follows it.
        StringBuilder builder = new StringBuilder();
        for (ITextComponent component : this) {
            String s = component.func_150261_e();
            if (!s.isEmpty()) builder.append(s).append("\u00a7r");
        }
        return builder.toString();
    }

    @Override
    public Iterator<ITextComponent> iterator() {
        // Yields the sibling objects themselves, while Minecraft yields copies that carry the
        // parent's style.
        Iterator<ITextComponent> rest = Iterators.concat(Iterators.transform(siblings.iterator(), ITextComponent::iterator));
        return Iterators.concat(Iterators.singletonIterator(this), rest);
    }
}
