// Stand-in for the Bukkit API (stubs/), not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file with dotted paths ("Region.1.Min.x"); what it lacks is read from the defaults. */
public class FileConfiguration {
    private final File file;
    private final Map<String, Object> values, defaults;

    public FileConfiguration(File file, URL defaults) {
        this.file = file;
        this.values = read(null, file.toURI().toString());
        this.defaults = read(defaults, "config.yml");
    }

    /** The YAML map at spec (relative to context, where given), or an empty map where there is none. */
    public static Map<String, Object> read(URL context, String spec) {
        try (InputStream in = new URL(context, spec).openStream()) {
            Map<String, Object> map = new Yaml().load(in);
            return map == null ? new LinkedHashMap<>() : map;
        } catch (IOException e) {
            return new LinkedHashMap<>();
        }
    }

    public FileConfiguration options() {
        return this;
    }

    /**
     * Copies the missing defaults into the values once, at this call, and false does nothing;
     * Bukkit keeps a flag and adds defaults whenever values are read, such as for saving.
     */
    public void copyDefaults(boolean copy) {
        if (copy) {
            copy(defaults, values);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            if (!to.containsKey(e.getKey())) {
                to.put(e.getKey(), e.getValue());
            } else if (e.getValue() instanceof Map && to.get(e.getKey()) instanceof Map) {
                copy((Map<String, Object>) e.getValue(), (Map<String, Object>) to.get(e.getKey()));
            }
        }
    }

    private static Object find(Object map, String path) {
        for (String key : path.split("\\.")) {
            map = map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
        }
        return map;
    }

    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Map)) {
                map.put(keys[i], new LinkedHashMap<String, Object>());
            }
            map = (Map<String, Object>) map.get(keys[i]);
        }
        // A null value is stored under its key and saved as null, where Bukkit removes the key.
        map.put(keys[keys.length - 1], value);
    }

    public void save() throws IOException {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, out);
        }
    }
}
