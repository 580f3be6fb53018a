package app.core;

/** Bus event with a code and an optional message (tab key, amount...). */
public class EventMessage2 {
    public int code;
    public String message;

    public EventMessage2(int code) {
        this.code = code;
    }

    public EventMessage2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
