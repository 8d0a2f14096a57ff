/*
 * Stand-in for the shop back end's database, which can't be had: the data of RouterServer (the
 * stand-in shop server), kept in memory as a JSON tree loaded from stubs/router/seed.json.
 * The tree holds tables (accounts, buyers, stores, members, tags, ...: arrays of objects) and the
 * "client" object of the version check. Handlers read and change it while RouterServer holds the
 * lock on this object; every method here is synchronized as well.
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RouterData {

    private final JsonObject root;

    public RouterData(JsonObject root) {
        this.root = root;
    }

    public static RouterData load(File seedJson) {
        try {
            Reader reader = new InputStreamReader(Files.newInputStream(seedJson.toPath()), StandardCharsets.UTF_8);
            try {
                return new RouterData(JsonParser.parseReader(reader).getAsJsonObject());
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live tree. */
    public synchronized JsonObject root() {
        return root;
    }

    /** A copy of everything the server holds now, for tests to read. */
    public synchronized JsonObject snapshot() {
        return root.deepCopy();
    }

    /** The rows of a table; an absent table is created empty. */
    public synchronized JsonArray table(String name) {
        JsonArray rows = root.getAsJsonArray(name);
        if (rows == null) {
            rows = new JsonArray();
            root.add(name, rows);
        }
        return rows;
    }

    /** The first row of the table whose field, read as a string, equals value; null if none. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonObject o = row.getAsJsonObject();
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** All rows of the table whose field, read as a string, equals value. */
    public synchronized List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement row : table(table)) {
            JsonObject o = row.getAsJsonObject();
            if (value != null && value.equals(str(o, field))) {
                found.add(o);
            }
        }
        return found;
    }

    /** A new id for the table: one more than the largest idField in it (1 for an empty table). */
    public synchronized int newId(String table, String idField) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, num(row.getAsJsonObject(), idField));
        }
        return max + 1;
    }

    /** The field as a string, "" when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The field as an int, 0 when absent, null or not a number. */
    public static int num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s.length() == 0 ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
