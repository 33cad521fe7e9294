/*
 * Decides whether a text matches a word, for a line or a segment.
 */
package ixrizo;

@FunctionalInterface
public interface LineChecker {
    boolean check(String text, String word);
}
