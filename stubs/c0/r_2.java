package c0;

/**
 * STAND-IN for an obfuscated JSON library class that TaskGetWeatherForecast imports: the unchecked
 * exception a failed JSON write is rethrown as.
 */
public class r_2 extends RuntimeException {
    public r_2(Throwable cause, int code) {
        super(cause);
    }
}
