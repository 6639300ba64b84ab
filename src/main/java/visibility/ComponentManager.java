/*
 * Keeps registered components in a map keyed by their toString and sends each visibility event to
 * every one of them. The map is created on the first add, and each dispatch does nothing until
 * then.
 */
package visibility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentManager implements ComponentRegistry {
    public ConcurrentHashMap<String, VisibleComponent> components;

    public void dispatchPartiallyInvisible() {
        if (components == null) {
            return;
        }

        // Iteration over a ConcurrentHashMap does not fail if components are added meanwhile; a
        // component added during a dispatch may or may not receive that event.
        for (Map.Entry<String, VisibleComponent> entry : components.entrySet()) {
            VisibleComponent component = entry.getValue();
            if (component != null) {
                component.onBecomesPartiallyInvisible();
            }
        }
    }

    @Override
    public void addComponent(VisibleComponent component) {
        if (component == null) {
            return;
        }

        if (components == null) {
            components = new ConcurrentHashMap<String, VisibleComponent>();
        }
        // Two components with equal toString results share one key, so the later one replaces the
        // earlier.
        components.put(component.toString(), component);
    }

    public void dispatchTotallyInvisible() {
        if (components == null) {
            return;
        }

        for (Map.Entry<String, VisibleComponent> entry : components.entrySet()) {
            VisibleComponent component = entry.getValue();
            if (component != null) {
                component.onBecomesTotallyInvisible();
            }
        }
    }

    public void dispatchVisible() {
        if (components == null) {
            return;
        }

        for (Map.Entry<String, VisibleComponent> entry : components.entrySet()) {
            VisibleComponent component = entry.getValue();
            if (component != null) {
                component.onBecomesVisible();
            }
        }
    }

    public void dispatchVisibleFromTotallyInvisible() {
        if (components == null) {
            return;
        }

        for (Map.Entry<String, VisibleComponent> entry : components.entrySet()) {
            VisibleComponent component = entry.getValue();
            if (component != null) {
                component.onBecomesVisibleFromTotallyInvisible();
            }
        }
    }

    public void dispatchDestroy() {
        if (components == null) {
            return;
        }

        for (Map.Entry<String, VisibleComponent> entry : components.entrySet()) {
            VisibleComponent component = entry.getValue();
            if (component != null) {
                component.onDestroy();
            }
        }
    }
}
