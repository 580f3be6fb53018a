/*
 * Declares a byte sink that writes buffer slices, flushes, closes, repositions its write index and
 * truncates at an index.
 */
package app.core;

import java.io.IOException;

public interface RandomAccessWriter {
   void  close() throws IOException;

   void  flush() throws IOException;

   void write(byte[] buffer, int offset, int count) throws IOException;

   void seekTo(long writerIndex) throws IOException, IllegalAccessException;

   void truncate(long writerIndex) throws IOException, IllegalAccessException;
}
