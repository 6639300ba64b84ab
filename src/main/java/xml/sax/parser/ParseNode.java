package xml.sax.parser;

public class ParseNode {
    public ElementDef element;
    public AttributesBuffer attributes;
    public ParseNode parent;
    public boolean active;

    public ParseNode(ElementDef concrete, boolean copy) {
        this.element = concrete;

        // copy fills the buffer from the element's default attributes; otherwise it starts empty.
        if (copy) {
            this.attributes = new AttributesBuffer(concrete.defaultAttributes);
        } else {
            this.attributes = new AttributesBuffer();
        }
        this.parent = null;
        this.active = false;
    }

    /**
     * True when the element's model flags and the other node's member flags share at least one
     * bit.
     */
    public boolean hasCommonFlag(ParseNode node) {
        return ((this.element.modelFlags & node.element.memberFlags) != 0L);
    }
}
