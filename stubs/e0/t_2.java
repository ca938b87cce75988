package e0;

import java.io.Writer;

/**
 * STAND-IN for an obfuscated JSON library class that TaskGetWeatherForecast imports: the writer
 * the JSON goes to.
 */
public class t_2 {
    public static Writer a(Writer writer) {
        return writer;
    }
}
