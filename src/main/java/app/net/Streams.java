package app.net;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

/** Helpers for reading streams into bytes or strings. */
public class Streams {

  /**
   * Reads the remaining data from the stream and returns it as a byte[], with a size taken as a hint
   * to the necessary size.
   */
  public static byte[] readBytes(InputStream input, int size) throws IOException {
    // The size is clamped because -1 arrives for an unknown length, and ByteArrayOutputStream
    // rejects a negative capacity.
    ExactByteArrayOutputStream output = new ExactByteArrayOutputStream(Math.max(0, size));
    StreamUtils.copyStream(input, output);
    return output.toByteArray();
  }

  /** Reads the remaining data from the stream and returns it as a string. */
  public static String readString(InputStream input, int size) throws IOException {
    return readStringWithCharset(input, size, null);
  }

  /** Reads the remaining data from the stream and returns it as a string, using the given charset
   * or the platform default when it is null. */
  public static String readStringWithCharset(InputStream input, int size, String charset)
      throws IOException {
    Reader reader;
    if (charset == null) {
      reader = new InputStreamReader(input);
    } else {
      reader = new InputStreamReader(input, charset);
    }
    // StringWriter also rejects a negative capacity, so size is clamped the same way.
    StringWriter writer = new StringWriter(Math.max(0, size));
    char[] buffer = new char[4096];
    while (true) {
      int length = reader.read(buffer);
      if (length == -1) {
        break;
      }
      writer.write(buffer, 0, length);
    }
    return writer.toString();
  }

  /**
   * Lets readBytes skip the final copy when the size hint is exact.
   */
  public static class ExactByteArrayOutputStream extends ByteArrayOutputStream {

    /** Creates a new byte array output stream, with a buffer capacity of the specified size, in bytes.
     *
     * @param size The initial size. */
    public ExactByteArrayOutputStream(int size) {
      super(size);
    }

    @Override
    public synchronized byte[] toByteArray() {
      // returns the internal buffer without copying when it is exactly full
      if (count == buf.length) {
        return buf;
      }
      return super.toByteArray();
    }
  }

}
