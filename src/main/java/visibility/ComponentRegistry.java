/*
 * Registers a component so it receives visibility callbacks.
 */
package visibility;

public interface ComponentRegistry {
    void addComponent(VisibleComponent component);
}
