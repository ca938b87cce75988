package c0;

import com.google.gson.Gson;

/**
 * STAND-IN for an obfuscated JSON library class that OpenWeather imports: gives the Gson instance
 * that parses the weather replies.
 */
public class JsonConverter {
    public Gson create() {
        return new Gson();
    }
}
