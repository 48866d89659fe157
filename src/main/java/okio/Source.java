/*
 * Byte source: read takes a Buffer and byteCount; close may throw IOException.
 */
package okio;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
  @Override
  void close() throws IOException;

  long read(Buffer buffer, long byteCount);

  Timeout timeout();
}
