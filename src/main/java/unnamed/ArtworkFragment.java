/*
 * Declares a final subclass of ArtworkBase that adds no members.
 */
package unnamed;

public final class ArtworkFragment extends ArtworkBase {
}
