/*
 * Discards every byte and only adds up how many would have been written; ProtoEncoder uses it to
 * size a nested message before writing it.
 */
package proto.encode;

import java.io.OutputStream;

public final class CountingStream extends OutputStream {
  public long count;

  @Override
  public final void write(byte[] buffer, int offset, int length) {
    if (offset < 0 || offset > buffer.length || length < 0 || (offset + length) > buffer.length
        || (offset + length) < 0) {
      throw new IndexOutOfBoundsException();
    }
    count += length;
  }

  @Override
  public final void write(byte[] buffer) {
    count += buffer.length;
  }

  @Override
  public final void write(int buffer) {
    count++;
  }
}
