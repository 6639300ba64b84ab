/*
 * Supplies ReaderFactory readers by wrapping the input stream in an InputStreamReader, which
 * decodes with the platform default charset.
 */
package xml.sax.parser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.ccil.cowan.tagsoup.Parser;

public class InputStreamReaderFactory implements ReaderFactory {
    public InputStreamReaderFactory(Parser config) {
    }

    public Reader createReader(InputStream is) {
        return new InputStreamReader(is);
    }
}
