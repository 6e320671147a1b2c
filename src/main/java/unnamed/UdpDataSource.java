/*
 * Serves datagrams as a byte stream. open resolves the URI's host and binds a socket to it with an
 * 8-second receive timeout. read hands out each received packet's bytes over as many calls as the
 * caller needs. close releases the socket and resets the state. One fixed 2000-byte buffer holds
 * the current packet, and packetRemaining tracks how much of it has not been returned yet.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.datasource.UdpDataSource.UdpDataSourceException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.Objects;

/**
 * A UDP data source.
 *
 * <p>When the host is a multicast address, the data source joins that multicast group and leaves it
 * again on {@link #close()}.
 */
public final class UdpDataSource extends BaseDataSource {

  /** The default maximum datagram packet size, in bytes. */
  public static final int DEFAULT_MAX_PACKET_SIZE = 2000;

  /** The default socket timeout, in milliseconds. */
  public static final int DEFAULT_SOCKET_TIMEOUT_MILLIS = 8 * 1000;

  public final int socketTimeoutMillis;
  public final byte[] packetBuffer;
  public final DatagramPacket packet;

  @Nullable public Uri uri;
  @Nullable public DatagramSocket socket;
  @Nullable public MulticastSocket multicastSocket;
  @Nullable public InetAddress address;
  public boolean opened;
  /**
   * Bytes of the current packet not yet returned. When this is 0, the next read receives a new
   * packet.
   */
  public int packetRemaining;

  /** Constructs a new instance. */
  public UdpDataSource() {
    super(true);
    this.socketTimeoutMillis = DEFAULT_SOCKET_TIMEOUT_MILLIS;
    packetBuffer = new byte[DEFAULT_MAX_PACKET_SIZE];
    packet = new DatagramPacket(packetBuffer, 0, DEFAULT_MAX_PACKET_SIZE);
  }

  @Override
  public long open(DataSpec2 dataSpec) throws UdpDataSourceException {
    uri = dataSpec.uri;
    // A URI without a host fails here, before transferInitializing runs.
    String host = Objects.requireNonNull(uri.getHost());
    int port = uri.getPort();
    transferInitializing();
    try {
      address = InetAddress.getByName(host);
      InetSocketAddress socketAddress = new InetSocketAddress(address, port);
      if (address.isMulticastAddress()) {
        // The socket binds to the resolved address itself. A multicast socket then joins that
        // address's group.
        multicastSocket = new MulticastSocket(socketAddress);
        multicastSocket.joinGroup(address);
        socket = multicastSocket;
      } else {
        socket = new DatagramSocket(socketAddress);
      }
      // With the timeout set, read throws once no packet arrives in time, instead of blocking
      // forever.
      socket.setSoTimeout(socketTimeoutMillis);
    } catch (SecurityException e) {
      throw new UdpDataSourceException(2006, e);
    } catch (IOException e) {
      throw new UdpDataSourceException(2001, e);
    }

    opened = true;
    transferStarted(dataSpec);
    // Returning -1 reports the total length as unknown.
    return -1L;
  }

  @Override
  public void close() {
    uri = null;
    // The group is left before the socket closes. A failure to leave is ignored, so the socket
    // still closes.
    if (multicastSocket != null) {
      try {
        Objects.requireNonNull(address);
        multicastSocket.leaveGroup(address);
      } catch (IOException e) {
        // Do nothing.
      }
      multicastSocket = null;
    }
    if (socket != null) {
      socket.close();
      socket = null;
    }
    address = null;
    packetRemaining = 0;
    // transferEnded runs only after a successful open, so a second close, or a close after a
    // failed open, reports nothing.
    if (opened) {
      opened = false;
      transferEnded();
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws UdpDataSourceException {
    // A zero-length read returns at once without waiting for a packet.
    if (readLength == 0) {
      return 0;
    }
    if (packetRemaining == 0) {
      // We've read all of the data from the current packet. Get another.
      try {
        Objects.requireNonNull(socket).receive(packet);
      } catch (SocketTimeoutException e) {
        throw new UdpDataSourceException(2002, e);
      } catch (IOException e) {
        throw new UdpDataSourceException(2001, e);
      }
      packetRemaining = packet.getLength();
      bytesTransferred(packetRemaining);
    }
    // Example: a 1500-byte packet read with length 1000 copies bytes 0 to 999 and leaves 500. The
    // next read starts at offset 1000 and returns 500.
    int packetOffset = packet.getLength() - packetRemaining;
    int bytesToRead = Math.min(packetRemaining, readLength);
    System.arraycopy(packetBuffer, packetOffset, buffer, offset, bytesToRead);
    packetRemaining -= bytesToRead;
    return bytesToRead;
  }

  @Override
  @Nullable
  public Uri getUri() {
    return uri;
  }

}
