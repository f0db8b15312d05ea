// Stand-in for the host (Minecraft): the en_us lang files on the classpath; a missing key reads as the key.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.network.chat.Component;

public final class Language {
    private static final Map<String, String> TABLE = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s");

    private Language() {}

    public static synchronized String get(String key) {
        load("minecraft");
        String[] parts = key.split("\\.");
        // Only minecraft and the namespace named by the key's second part are loaded, lazily,
        // whereas the game loads every namespace's lang file up front.
        if (parts.length > 1) load(parts[1]);
        return TABLE.getOrDefault(key, key);
    }

    public static String format(String key, Object... args) {
        Matcher m = ARG.matcher(get(key));
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = i < args.length ? args[i] : "";
            m.appendReplacement(sb, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static void load(String namespace) {
        if (!LOADED.add(namespace)) return;
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            TABLE.putAll(entries);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read lang file of " + namespace, e);
        }
    }
}
