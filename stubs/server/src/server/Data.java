// Stand-in for the app's PHP backend (stubs/server): the seed data, read from the plain data file.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Sections of rows; each row maps the section's column names to its values. */
final class Data {
    private final Map<String, List<Map<String, String>>> sections = new LinkedHashMap<>();

    static Data load(Path file) throws IOException {
        Data data = new Data();
        List<Map<String, String>> rows = null;
        String[] columns = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                rows = new ArrayList<>();
                data.sections.put(line.substring(1, line.length() - 1), rows);
                columns = null;
            } else if (columns == null) {
                columns = split(line);
            } else {
                String[] values = split(line);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < values.length ? values[i] : "");
                }
                rows.add(row);
            }
        }
        return data;
    }

    private static String[] split(String line) {
        String[] parts = line.split("\\|", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /** The rows of a section, in file order (empty if the file has no such section). */
    List<Map<String, String>> rows(String section) {
        return sections.getOrDefault(section, new ArrayList<>());
    }

    /** The row of a section whose "id" is this one, or null. */
    Map<String, String> byId(String section, String id) {
        for (Map<String, String> row : rows(section)) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The first row of a one-row section such as "update". */
    Map<String, String> first(String section) {
        return rows(section).get(0);
    }
}
