package app.core;

/** A registered receiver of published states, known by its id. */
public interface ScriptHandler {
    String getId();

    Publisher getPublisher();

    /** Hands a published JSON state and its time to the handler's script. */
    interface Publisher {
        void publish(String json, double timestamp);
    }
}
