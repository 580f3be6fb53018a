package app.core;

/** Bus event for the discover page: type 1 refreshes, type 2 moves to position. */
public class EventMessage {
    public int type;
    public int position;
}
