/*
 * Immutable code-and-name pair for one picker entry.
 */
package picker.model;

public class PickerItem {

    public final String code;
    public final String name;

    public PickerItem(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
