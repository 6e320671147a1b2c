/*
 * An immutable node holding a timestamp and a name, linked upward to another node through parent.
 */
package unnamed;

public final class LinkedNode {

  public final long timestamp;


  public final String name;

  public final LinkedNode parent;


  public LinkedNode(final long timestamp, final String name, final LinkedNode parent) {
    this.timestamp = timestamp;
    this.name = name;
    this.parent = parent;
  }


}
