/*
 * Maps one input string to a generated output string.
 */
package app.core;

public interface StringGenerator {
    String generate(String input);
}
