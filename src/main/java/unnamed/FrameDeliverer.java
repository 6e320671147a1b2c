/*
 * Declares one callback that passes an image buffer along with its source, timestamp and
 * processor.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface FrameDeliverer {
  void deliver(FrameSource sourceInfo, ByteBuffer image, long timestamp, FrameCallback frameProcessor);
}
