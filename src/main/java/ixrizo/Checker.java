/*
 * Tests a piece of text on its own, without a search word.
 */
package ixrizo;

@FunctionalInterface
public interface Checker {
    boolean check(String text);
}
