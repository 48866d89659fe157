/*
 * Destination for bytes taken from a Buffer: write moves byteCount bytes, and flush, close and
 * write may throw only interruption or protocol exceptions.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public interface Sink extends Closeable, Flushable {
  @Override
  void close() throws InterruptedIOException, ProtocolException;

  @Override
  void flush() throws InterruptedIOException, ProtocolException;

  Timeout timeout();

  void write(Buffer buffer, long byteCount) throws InterruptedIOException, ProtocolException;
}
