/*
 * Abstract base that joins AdapterBase with the Marker interface and adds no members.
 */
package unnamed;

public abstract class AbstractMarkerAdapter extends AdapterBase implements Marker {
}
