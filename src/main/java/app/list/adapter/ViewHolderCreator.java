package app.list.adapter;

import java.lang.reflect.Constructor;

import app.list.BaseItemViewHolder;

/**
 * Makes the row holders of an {@link ItemListAdapter}: one {@code holderClass} instance per row
 * view, built with {@code owner} when a constructor takes it (an inner class's enclosing
 * instance), else with the no-argument constructor.
 */
public final class ViewHolderCreator {

    public final Object owner;
    public final Class<?> holderClass;
    /** The adapter view type the rows made here report. */
    public final int viewType;

    private ViewHolderCreator(Object owner, Class<?> holderClass, int viewType) {
        this.owner = owner;
        this.holderClass = holderClass;
        this.viewType = viewType;
    }

    public static ViewHolderCreator create(Object owner, Class<?> holderClass, int viewType) {
        return new ViewHolderCreator(owner, holderClass, viewType);
    }

    @SuppressWarnings("unchecked")
    public BaseItemViewHolder<Object> newHolder() {
        try {
            if (owner != null) {
                for (Constructor<?> c : holderClass.getDeclaredConstructors()) {
                    Class<?>[] params = c.getParameterTypes();
                    if (params.length == 1 && params[0].isInstance(owner)) {
                        c.setAccessible(true);
                        return (BaseItemViewHolder<Object>) c.newInstance(owner);
                    }
                }
            }
            Constructor<?> c = holderClass.getDeclaredConstructor();
            c.setAccessible(true);
            return (BaseItemViewHolder<Object>) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create view holder " + holderClass.getName(), e);
        }
    }
}
