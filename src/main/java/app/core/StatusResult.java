package app.core;

public class StatusResult extends StatusBase {
    public int statusCode;

    public StatusResult(int statusCode, String message) {
        this.statusCode = statusCode;
        setMessage(message);
        setType(4);
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
