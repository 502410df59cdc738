// Stand-in for the unknown common.parse library's JsonException (not served): a JSON text that
// cannot be parsed.
package common.parse.error;

public class JsonException extends RuntimeException {

    public JsonException(Throwable cause) {
        super(cause);
    }
}
