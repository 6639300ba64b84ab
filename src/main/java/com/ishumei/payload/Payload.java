/*
 * Holds a flat record of values in public fields, each tagged with a PayloadKey annotation that
 * gives its external key separately from the Java field name. Values arrive by direct field
 * assignment or through one-argument setters that store their argument unchanged. There are no
 * getters, so every read goes straight to a field. Strings, boxed numbers, lists, sets and maps
 * sit side by side with no validation and no required order of calls. Every field is a reference
 * type, so any value never assigned stays null.
 */
package com.ishumei.payload;

import java.util.List;
import java.util.Map;
import java.util.Set;

//各字段的键名由 PayloadKey 注解给出
public class Payload {

    /**
     * Each annotation name is the letter a followed by the number that ends the field name, so
     * field1 carries a1 and field111 carries a111. Keeping the two in step when adding a field
     * lets a maintainer find a field from its key in either direction.
     */
    @PayloadKey(name = "a1")
    public String field1;

    @PayloadKey(name = "a2")
    public String field2;
    @PayloadKey(name = "a3")
    public String field3;
    @PayloadKey(name = "a4")
    public String field4;
    @PayloadKey(name = "a5")
    public String field5;
    @PayloadKey(name = "a6")
    public String field6;
    @PayloadKey(name = "a7")
    public String field7;
    @PayloadKey(name = "a8")
    public String field8;
    /**
     * Key numbers are not contiguous and are not declared in numeric order; here a30 follows a8,
     * and a19 comes after a86 further down. If fields are enumerated by reflection, Java
     * guarantees no order for declared fields, so anything needing a stable key order must sort by
     * key rather than rely on this listing.
     */
    @PayloadKey(name = "a30")
    public String field30;
    /**
     * Numeric fields use boxed Integer and Long, so an unset value is null rather than 0. Unboxing
     * field34 into an int while it is still null throws NullPointerException.
     */
    @PayloadKey(name = "a34")
    public Integer field34;
    @PayloadKey(name = "a37")
    public Integer field37;
    @PayloadKey(name = "a39")
    public String field39;
    @PayloadKey(name = "a40")
    public Long field40;
    /**
     * Maps are held by reference with no copy. Entries added to the caller's map after assignment
     * are therefore visible through this field.
     */
    @PayloadKey(name = "a46")
    public Map<String, String> field46;
    @PayloadKey(name = "a86")
    public String field86;

    @PayloadKey(name = "a19")
    public String field19;
    @PayloadKey(name = "a9")
    public Long field9;
    @PayloadKey(name = "a10")
    public String field10;
    @PayloadKey(name = "a11")
    public String field11;
    @PayloadKey(name = "a12")
    public Integer field12;
    @PayloadKey(name = "a13")
    public String field13;
    @PayloadKey(name = "a14")
    public String field14;
    @PayloadKey(name = "a15")
    public String field15;
    /**
     * A List keeps duplicates and insertion order. The same string added twice appears twice here,
     * unlike in the Set fields below.
     */
    @PayloadKey(name = "a17")
    public List<String> field17;
    @PayloadKey(name = "a18")
    public Map<String, String> field18;
    @PayloadKey(name = "a20")
    public String field20;
    @PayloadKey(name = "a24")
    public String field24;
    @PayloadKey(name = "a25")
    public String field25;
    @PayloadKey(name = "a26")
    public String field26;
    @PayloadKey(name = "a27")
    public List<String> field27;
    /**
     * Values are typed Object, so a value may be a string, number, list or nested map. A reader
     * must check each value's type before casting, and a wrong cast fails only when the value is
     * read.
     */
    @PayloadKey(name = "a28")
    public Map<String, Object> field28;
    @PayloadKey(name = "a29")
    public String field29;
    @PayloadKey(name = "a31")
    public String field31;
    @PayloadKey(name = "a33")
    public String field33;
    @PayloadKey(name = "a35")
    public String field35;
    @PayloadKey(name = "a36")
    public String field36;
    @PayloadKey(name = "a38")
    public String field38;
    @PayloadKey(name = "a42")
    public String field42;
    @PayloadKey(name = "a43")
    public String field43;
    @PayloadKey(name = "a44")
    public String field44;
    @PayloadKey(name = "a45")
    public String field45;
    @PayloadKey(name = "a47")
    public List<String> field47;
    @PayloadKey(name = "a48")
    public Long field48;
    @PayloadKey(name = "a49")
    public String field49;
    @PayloadKey(name = "a32")
    public Integer field32;
    @PayloadKey(name = "a50")
    public Map<String, String> field50;
    @PayloadKey(name = "a51")
    public List<String> field51;
    @PayloadKey(name = "a57")
    public Integer field57;
    @PayloadKey(name = "a65")
    public Long field65;
    @PayloadKey(name = "a71")
    public Long field71;
    @PayloadKey(name = "a74")
    public Integer field74;
    @PayloadKey(name = "a75")
    public Integer field75;
    @PayloadKey(name = "a88")
    public String field88;
    @PayloadKey(name = "a98")
    public String field98;

    /**
     * Strings are stored exactly as given, so an empty string and null remain distinct values in
     * every String field.
     */
    @PayloadKey(name = "a108")
    public String field108;
    @PayloadKey(name = "a109")
    public String field109;
    @PayloadKey(name = "a110")
    public String field110;
    @PayloadKey(name = "a97")
    public String field97;

    /**
     * Declared as Object, unlike the other single-value fields, so it accepts any value at all,
     * including a list or map. Code reading it needs an instanceof check, because a wrong cast
     * throws ClassCastException at the read, not at the write.
     */
    @PayloadKey(name = "a16")
    public Object field16;
    @PayloadKey(name = "a111")
    public String field111;
    @PayloadKey(name = "a41")
    public String field41;

    @PayloadKey(name = "a52")
    public Map<String, Object> field52;
    @PayloadKey(name = "a53")
    public Map<String, Object> field53;
    @PayloadKey(name = "a54")
    public String field54;
    @PayloadKey(name = "a55")
    public String field55;
    @PayloadKey(name = "a56")
    public String field56;
    @PayloadKey(name = "a58")
    public String field58;
    @PayloadKey(name = "a59")
    public String field59;
    @PayloadKey(name = "a60")
    public String field60;
    @PayloadKey(name = "a61")
    public List<String> field61;
    @PayloadKey(name = "a62")
    public String field62;
    @PayloadKey(name = "a63")
    public List<String> field63;
    @PayloadKey(name = "a64")
    public Map<String, Object> field64;
    @PayloadKey(name = "a66")
    public Map<String, String> field66;
    @PayloadKey(name = "a67")
    public Map<String, String> field67;
    @PayloadKey(name = "a69")
    public Long field69;
    @PayloadKey(name = "a70")
    public Long field70;
    /**
     * Values are boxed Integer. A get for a missing key returns null, so assigning it to an int
     * throws NullPointerException; for example, unboxing the result of get("x") on an empty map
     * fails.
     */
    @PayloadKey(name = "a72")
    public Map<String, Integer> field72;
    @PayloadKey(name = "a73")
    public Integer field73;
    @PayloadKey(name = "a68")
    public List<String> field68;
    @PayloadKey(name = "a76")
    public String field76;
    @PayloadKey(name = "a77")
    public Map<String, Object> field77;
    /**
     * Elements are Object, so duplicate removal relies on each element's own equals. Two distinct
     * objects whose equals reports true count as one element; objects that keep identity equality
     * never merge.
     */
    @PayloadKey(name = "a78")
    public Set<Object> field78;
    @PayloadKey(name = "a79")
    public String field79;
    @PayloadKey(name = "a80")
    public String field80;
    @PayloadKey(name = "a81")
    public String field81;
    @PayloadKey(name = "a82")
    public String field82;
    @PayloadKey(name = "a83")
    public String field83;
    @PayloadKey(name = "a84")
    public String field84;
    /**
     * A Set of String removes duplicates by string equality. Adding "x" twice leaves a single
     * element, so the size reflects distinct values, not the number of additions.
     */
    @PayloadKey(name = "a85")
    public Set<String> field85;

    /**
     * Every setter follows this shape: it assigns the argument directly, with no null check, range
     * check or conversion. Calling it has the same effect as writing the public field, and passing
     * null clears the field.
     */
    public void setField12(Integer field12) {
        this.field12 = field12;
    }

    public void setField9(Long field9) {
        this.field9 = field9;
    }

    /**
     * Because the parameter is Object, this setter accepts any argument, including another payload
     * or an array. The compiler cannot catch a wrong type here.
     */
    public void setField16(Object field16) {
        this.field16 = field16;
    }

    public void setField88(String field88) {
        this.field88 = field88;
    }

    /**
     * Stores the caller's list itself rather than a copy. Later changes the caller makes to that
     * list appear in this payload, and clearing it afterwards empties this field too.
     */
    public void setField17(List<String> field17) {
        this.field17 = field17;
    }

    public void setField18(Map<String, String> field18) {
        this.field18 = field18;
    }

    public void setField85(Set<String> field85) {
        this.field85 = field85;
    }

    public void setField32(Integer field32) {
        this.field32 = field32;
    }

    /**
     * Takes a Long, so an int argument is boxed only if it is first widened. Passing an Integer
     * variable does not compile, because Integer does not convert to Long.
     */
    public void setField40(Long field40) {
        this.field40 = field40;
    }

    public void setField86(String field86) {
        this.field86 = field86;
    }

    public void setField27(List<String> field27) {
        this.field27 = field27;
    }

    public void setField28(Map<String, Object> field28) {
        this.field28 = field28;
    }

    /**
     * Java generics are invariant, so a Set of String cannot be passed here even though field85
     * holds exactly that type. A caller must build a Set of Object first.
     */
    public void setField78(Set<Object> field78) {
        this.field78 = field78;
    }

    public void setField34(Integer field34) {
        this.field34 = field34;
    }

    public void setField48(Long field48) {
        this.field48 = field48;
    }

    public void setField84(String field84) {
        this.field84 = field84;
    }

    public void setField47(List<String> field47) {
        this.field47 = field47;
    }

    /**
     * Takes a map of String to String, so a map with Object values from field28 or field77 cannot
     * be passed without building a new map.
     */
    public void setField46(Map<String, String> field46) {
        this.field46 = field46;
    }

    public void setField37(Integer field37) {
        this.field37 = field37;
    }

    public void setField65(Long field65) {
        this.field65 = field65;
    }

    public void setField83(String field83) {
        this.field83 = field83;
    }

    public void setField51(List<String> field51) {
        this.field51 = field51;
    }

    public void setField50(Map<String, String> field50) {
        this.field50 = field50;
    }

    public void setField57(Integer field57) {
        this.field57 = field57;
    }

    public void setField69(Long field69) {
        this.field69 = field69;
    }

    public void setField82(String field82) {
        this.field82 = field82;
    }

    public void setField61(List<String> field61) {
        this.field61 = field61;
    }

    public void setField52(Map<String, Object> field52) {
        this.field52 = field52;
    }

    public void setField73(Integer field73) {
        this.field73 = field73;
    }

    public void setField70(Long field70) {
        this.field70 = field70;
    }

    public void setField81(String field81) {
        this.field81 = field81;
    }

    public void setField63(List<String> field63) {
        this.field63 = field63;
    }

    public void setField53(Map<String, Object> field53) {
        this.field53 = field53;
    }

    public void setField74(Integer field74) {
        this.field74 = field74;
    }

    public void setField71(Long field71) {
        this.field71 = field71;
    }

    public void setField80(String field80) {
        this.field80 = field80;
    }

    public void setField68(List<String> field68) {
        this.field68 = field68;
    }

    public void setField64(Map<String, Object> field64) {
        this.field64 = field64;
    }

    public void setField75(Integer field75) {
        this.field75 = field75;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public void setField66(Map<String, String> field66) {
        this.field66 = field66;
    }

    public void setField30(String field30) {
        this.field30 = field30;
    }

    public void setField36(String field36) {
        this.field36 = field36;
    }

    public void setField41(String field41) {
        this.field41 = field41;
    }

    public void setField43(String field43) {
        this.field43 = field43;
    }

    public void setField44(String field44) {
        this.field44 = field44;
    }

    public void setField58(String field58) {
        this.field58 = field58;
    }

    public void setField14(String field14) {
        this.field14 = field14;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public void setField67(Map<String, String> field67) {
        this.field67 = field67;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    /**
     * Only a map with Integer values fits here; a map of String to Long is rejected at compile
     * time. Null values inside the map are stored as given.
     */
    public void setField72(Map<String, Integer> field72) {
        this.field72 = field72;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public void setField77(Map<String, Object> field77) {
        this.field77 = field77;
    }

    public void setField5(String field5) {
        this.field5 = field5;
    }

    public void setField6(String field6) {
        this.field6 = field6;
    }

    public void setField7(String field7) {
        this.field7 = field7;
    }

    public void setField8(String field8) {
        this.field8 = field8;
    }

    public void setField11(String field11) {
        this.field11 = field11;
    }

    public void setField13(String field13) {
        this.field13 = field13;
    }

    public void setField15(String field15) {
        this.field15 = field15;
    }

    public void setField19(String field19) {
        this.field19 = field19;
    }

    public void setField20(String field20) {
        this.field20 = field20;
    }

    public void setField24(String field24) {
        this.field24 = field24;
    }

    public void setField25(String field25) {
        this.field25 = field25;
    }

    public void setField26(String field26) {
        this.field26 = field26;
    }

    public void setField29(String field29) {
        this.field29 = field29;
    }

    public void setField31(String field31) {
        this.field31 = field31;
    }

    public void setField35(String field35) {
        this.field35 = field35;
    }

    public void setField38(String field38) {
        this.field38 = field38;
    }

    public void setField39(String field39) {
        this.field39 = field39;
    }

    public void setField42(String field42) {
        this.field42 = field42;
    }

    public void setField49(String field49) {
        this.field49 = field49;
    }

    public void setField54(String field54) {
        this.field54 = field54;
    }

    public void setField55(String field55) {
        this.field55 = field55;
    }

    public void setField56(String field56) {
        this.field56 = field56;
    }

    public void setField59(String field59) {
        this.field59 = field59;
    }

    public void setField60(String field60) {
        this.field60 = field60;
    }

    public void setField62(String field62) {
        this.field62 = field62;
    }

    public void setField33(String field33) {
        this.field33 = field33;
    }

    public void setField76(String field76) {
        this.field76 = field76;
    }

    public void setField79(String field79) {
        this.field79 = field79;
    }

    public void setField98(String field98) {
        this.field98 = field98;
    }

    public void setField10(String field10) {
        this.field10 = field10;
    }

    public void setField45(String field45) {
        this.field45 = field45;
    }

    public void setField108(String field108) {
        this.field108 = field108;
    }

    public void setField109(String field109) {
        this.field109 = field109;
    }

    public void setField110(String field110) {
        this.field110 = field110;
    }

    public void setField111(String field111) {
        this.field111 = field111;
    }

    /**
     * Like every setter here, it returns void, so calls cannot be chained, and each assignment
     * overwrites the previous value with no record of the old one.
     */
    public void setField97(String field97) {
        this.field97 = field97;
    }
}
