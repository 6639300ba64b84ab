/*
 * Parse-stack node pairing a TagSoup element type with its own attribute buffer, a parent link and
 * an active flag.
 */
package xml.sax.parser;

import org.ccil.cowan.tagsoup.ElementType;

public class ParseNode {
    public ElementType element;
    public AttributesBuffer attributes;
    public ParseNode parent;
    public boolean active;

    public ParseNode(ElementType concrete, boolean copy) {
        this.element = concrete;

        if (copy) {
            // With copy set, the element type's default attributes are copied into this node's
            // buffer.
            this.attributes = new AttributesBuffer(concrete.atts());
        } else {
            this.attributes = new AttributesBuffer();
        }
        this.parent = null;
        this.active = false;
    }

    public boolean hasCommonFlag(ParseNode node) {
        // True when any bit is set in both this element's model and the other's memberOf; for
        // example 0b0110 & 0b0100 is non-zero.
        return ((this.element.model() & node.element.memberOf()) != 0L);
    }
}
