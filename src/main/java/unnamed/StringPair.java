/*
 * Mutable holder for two string fields, both null until they are assigned.
 */
package unnamed;

public final class StringPair {
    public String first;
    public String second;
}
