// Stand-in for JsonToNBT, the SNBT parser (Minecraft 1.11.2 / Forge host): compounds, lists, quoted or bare strings,
// numbers with b/s/l/f/d suffixes and true/false as bytes. Bare strings run to the next ',', '}' or ']'.
package net.minecraft.nbt;

import java.util.regex.Pattern;

public class JsonToNBT {
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern DECIMAL = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE_NOSUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private final String text;
    private int pos;

    private JsonToNBT(String text) {
        this.text = text;
    }

    public static NBTTagCompound func_180713_a(String jsonString) throws NBTException {
        JsonToNBT parser = new JsonToNBT(jsonString);
        NBTBase tag = parser.value();
        parser.skip();
        if (!(tag instanceof NBTTagCompound) || parser.pos < jsonString.length()) throw parser.error("Expected a compound");
        return (NBTTagCompound) tag;
    }

    private NBTBase value() throws NBTException {
        skip();
        if (pos >= text.length()) throw error("Expected value");
        char c = text.charAt(pos);
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return new NBTTagString(quoted());
        String token = bare(",}]");
        if (token.isEmpty()) throw error("Expected value");
        return typed(token);
    }

    private NBTTagCompound compound() throws NBTException {
        NBTTagCompound compound = new NBTTagCompound();
        pos++;
        skip();
        while (peek() != '}') {
            char c = peek();
            String key = c == '"' || c == '\'' ? quoted() : bare(":");
            skip();
            if (key.isEmpty() || peek() != ':') throw error("Expected key");
            pos++;
            compound.func_74782_a(key, value());
            if (!separator('}')) break;
        }
        expect('}');
        return compound;
    }

    private NBTTagList list() throws NBTException {
        NBTTagList list = new NBTTagList();
        pos++;
        skip();
        while (peek() != ']') {
            int start = pos;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) pos++;
            if (pos == start || peek() != ':') pos = start;
            else pos++;
            NBTBase tag = value();
            // A list with mixed element types throws here, whereas the game's parser appends each
            // element to the list, and the list logs and drops any tag of another type.
            if (list.func_74745_c() > 0 && list.func_150303_d() != tag.func_74732_a()) throw error("Mixed list types");
            list.func_74742_a(tag);
            if (!separator(']')) break;
        }
        expect(']');
        return list;
    }

    private boolean separator(char end) {
        skip();
        if (peek() != ',') return false;
        pos++;
        skip();
        return peek() != end;
    }

    private String quoted() throws NBTException {
        char quote = text.charAt(pos++);
        StringBuilder builder = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) return builder.toString();
            if (c == '\\' && pos < text.length()) c = text.charAt(pos++);
            builder.append(c);
        }
        throw error("Unclosed string");
    }

    private String bare(String stops) {
        int start = pos;
        while (pos < text.length() && stops.indexOf(text.charAt(pos)) < 0) pos++;
        return text.substring(start, pos).trim();
    }

    private static NBTBase typed(String token) {
        try {
            String lower = token.toLowerCase();
            String body = token.substring(0, token.length() - 1);
            char suffix = lower.charAt(lower.length() - 1);
            if (suffix == 'b' && INT.matcher(body).matches()) return new NBTTagByte(Byte.parseByte(body));
            if (suffix == 's' && INT.matcher(body).matches()) return new NBTTagShort(Short.parseShort(body));
            if (suffix == 'l' && INT.matcher(body).matches()) return new NBTTagLong(Long.parseLong(body));
            if (suffix == 'f' && DECIMAL.matcher(body).matches()) return new NBTTagFloat(Float.parseFloat(body));
            if (suffix == 'd' && DECIMAL.matcher(body).matches()) return new NBTTagDouble(Double.parseDouble(body));
            if (INT.matcher(token).matches()) return new NBTTagInt(Integer.parseInt(token));
            if (DOUBLE_NOSUFFIX.matcher(token).matches()) return new NBTTagDouble(Double.parseDouble(token));
        } catch (NumberFormatException ignored) {
        }
        if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false")) {
            return new NBTTagByte((byte) (token.equalsIgnoreCase("true") ? 1 : 0));
        }
        return new NBTTagString(token);
    }

    private void expect(char c) throws NBTException {
        skip();
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private char peek() {
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private NBTException error(String message) {
        return new NBTException(message + " at: " + text.substring(0, Math.min(pos, text.length())) + "<--[HERE]");
    }
}
