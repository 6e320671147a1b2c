/*
 * Immutable record pairing two Class values with a ClassMappingFunction handler, all set once in
 * the constructor.
 */
package unnamed;

final public class ClassMapping
{
    public final Class firstClass;
    public final ClassMappingFunction handler;
    public final Class secondClass;

    public ClassMapping(Class firstClass, Class secondClass, ClassMappingFunction handler) {
        this.handler = handler;
        this.firstClass = firstClass;
        this.secondClass = secondClass;
    }
}
