// Stand-in for the Bukkit configuration: a plug-in's config.yml read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
    private final Map<String, Object> values;

    public FileConfiguration(File file)
    {
        try (Reader reader = new FileReader(file))
        {
            Map<String, Object> read = new Yaml().load(reader);
            values = read == null ? Map.of() : read;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public String getString(String path)
    {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path)
    {
        return getList(path).stream().map(String::valueOf).collect(Collectors.toCollection(ArrayList::new));
    }

    public List<Integer> getIntegerList(String path)
    {
        // A value that is not an integer throws NumberFormatException here; Bukkit instead skips
        // it and takes a decimal's integer part.
        return getList(path).stream().map(v -> Integer.valueOf(String.valueOf(v)))
            .collect(Collectors.toCollection(ArrayList::new));
    }

    private List<?> getList(String path)
    {
        return values.get(path) instanceof List<?> list ? list : List.of();
    }
}
