package app.core;

/** A status with a type and a message. */
public class StatusBase {
    private String message;
    private int type;

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }
}
