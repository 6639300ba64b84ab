/*
 * Holds one shared TagSoup HTML schema instance in a static field.
 */
package span.drawable;

public class SpanHelper {

    public static final org.ccil.cowan.tagsoup.HTMLSchema helper = new org.ccil.cowan.tagsoup.HTMLSchema();


}
