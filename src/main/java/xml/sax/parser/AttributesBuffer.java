/*
 * SAX Attributes implementation that keeps every attribute as five consecutive strings in one flat
 * array: URI, local name, qName, type and value. Attribute i therefore starts at slot 5 × i. The
 * copy constructor fills the array from another Attributes object. Index accessors return null
 * outside 0 to length − 1. Name lookups scan the records in order and return the first match.
 * removeAttribute compacts the array in place.
 */
package xml.sax.parser;

import org.xml.sax.Attributes;

public class AttributesBuffer implements Attributes {

    /**
     * Holds 5 × length used slots; it stays null when the buffer was built empty or copied from
     * zero attributes.
     */
    public String[] data;
    public int length;

    public AttributesBuffer()

    {
        this.length = 0;
        this.data = null;
    }

    /**
     * 从缓冲集中去掉指定的属性
     *
     * @param index 从 0 开始索引
     */
    public void removeAttribute(int index) {
        // An out-of-range index throws instead of returning quietly; removing from an empty buffer
        // always throws.
        if ((index < 0) || (index >= this.length)) {
            throw new ArrayIndexOutOfBoundsException(
                "Attempt to modify attribute at illegal index: " + index);
        }

        if (index < this.length - 1) {
            // Later records are shifted down one record. For length 3 and index 0, slots 5 to 14
            // move to 0 to 9.
            System.arraycopy(
                this.data, 5 * (index + 1), this.data, 5 * index, 5 * (this.length - index - 1));
        }

        // The last record's five slots are cleared after the shift; in the same example these are
        // slots 10 to 14.
        int i = 5 * (this.length - 1);

        this.data[(i++)] = null;
        this.data[(i++)] = null;

        this.data[(i++)] = null;
        this.data[(i++)] = null;
        this.data[(i++)] = null;

        this.length -= 1;
    }

    /**
     * 从缓冲集中根据 URI 和 名称去获取缩影位置
     *
     * @param uri       URI
     * @param localName 名称
     * @return 返回索引位置, 从 0 开始; -1 表示不存在
     */
    public int getIndex(String uri, String localName) {
        // The loop steps one record (five slots) at a time, and j / 5 turns the slot back into an
        // attribute index.
        int i = 5 * this.length;
        for (int j = 0; j < i; j += 5) {
            if ((this.data[j].equals(uri)) &&
                (this.data[(j + 1)].equals(localName))) {
                return j / 5;
            }
        }
        return -1;
    }

    public int getLength() {
        return this.length;
    }

    public String getLocalName(int index) {
        // The local name sits at offset 1 in the record, so index 2 reads slot 11.
        return ((index >= 0) && (index < this.length)) ? this.data[(5 * index + 1)] : null;
    }

    public String getQName(int index) {
        return ((index >= 0) && (index < this.length)) ? this.data[(5 * index + 2)] : null;
    }

    public String getType(int index) {
        return ((index >= 0) && (index < this.length)) ? this.data[(5 * index + 3)] : null;
    }

    public String getURI(int index) {
        return ((index >= 0) && (index < this.length)) ? this.data[(5 * index)] : null;
    }

    public String getValue(int index) {
        return ((index >= 0) && (index < this.length)) ? this.data[(5 * index + 4)] : null;
    }

    public String getType(String uri, String localName) {
        int i = 5 * this.length;
        for (int j = 0; j < i; j += 5) {
            if ((this.data[j].equals(uri)) &&
                (this.data[(j + 1)].equals(localName))) {
                return this.data[(j + 3)];
            }
        }
        return null;
    }

    public String getValue(String uri, String localName) {
        int i = 5 * this.length;
        for (int j = 0; j < i; j += 5) {
            if ((this.data[j].equals(uri)) &&
                (this.data[(j + 1)].equals(localName))) {
                return this.data[(j + 4)];
            }
        }
        return null;
    }

    public AttributesBuffer(Attributes atts) {
        /* 清空当前的数据 */
        if (this.data != null) {
            for (int i = 0; i < this.length * 5; i++)
                this.data[i] = null;
        }

        this.length = 0;

        // length is set from the source count, and the array is sized to exactly five slots per
        // attribute, so a source with 3 attributes gives 15 slots.
        int total = atts.getLength();
        this.length = total;

        if (total > 0) {
            this.data = new String[5 * this.length];
            for (int i = 0; i < this.length; i++) {
                this.data[(5 * i)] = atts.getURI(i);
                this.data[(5 * i + 1)] = atts.getLocalName(i);
                this.data[(5 * i + 2)] = atts.getQName(i);

                this.data[(5 * i + 3)] = atts.getType(i);
                this.data[(5 * i + 4)] = atts.getValue(i);
            }
        }
    }

    public int getIndex(String qName) {
        int i = 5 * this.length;
        for (int j = 0; j < i; j += 5) {
            // qName lookups compare offset 2 of each record and return the first match.
            if (this.data[(j + 2)].equals(qName)) {
                return j / 5;
            }
        }
        return -1;
    }

    public String getType(String qName) {
        int i = 5 * this.length;
        for (int j = 0; j < i; j += 5) {
            if (this.data[(j + 2)].equals(qName)) {
                return this.data[(j + 3)];
            }
        }
        return null;
    }

    public String getValue(String qName) {
        int i = 5 * this.length;
        for (int j = 0; j < i; j += 5) {
            if (this.data[(j + 2)].equals(qName)) {
                return this.data[(j + 4)];
            }
        }
        return null;
    }
}
