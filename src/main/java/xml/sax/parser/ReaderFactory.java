/*
 * Turns a raw input stream into a character Reader.
 */
package xml.sax.parser;

import java.io.InputStream;
import java.io.Reader;

 public interface ReaderFactory {
    public Reader createReader(InputStream inputStream);
}
