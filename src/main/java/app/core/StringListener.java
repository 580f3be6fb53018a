package app.core;

// Hears the finding of a VirtualAppChecker check as text.
public interface StringListener {
    void onResult(String returnString);
}
