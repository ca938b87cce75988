package c0;

import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * STAND-IN for an obfuscated JSON library class that TaskGetWeatherForecast imports: writes an
 * object as JSON, handing on to Gson.
 */
public class k_2 {
    private final Gson gson = new Gson();

    /** A JSON writer on the given writer. */
    public JsonWriter e(Writer writer) throws IOException {
        return gson.newJsonWriter(writer);
    }

    /** Writes the object, of the given type, to the JSON writer. */
    public void f(Object src, Type type, JsonWriter writer) throws IOException {
        gson.toJson(src, type, writer);
        writer.flush();
    }
}
