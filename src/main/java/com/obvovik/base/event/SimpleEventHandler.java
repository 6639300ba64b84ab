package com.obvovik.base.event;

import visibility.VisibleComponent;

/**
 * Subscriber base class for the app event bus. Subclasses declare {@code @Subscribe} methods; the
 * handler is bound to a component container (see {@link AppEventBus#bindContainerAndHandler}) and
 * stays registered until the container is destroyed, so its events stop with the screen.
 */
public class SimpleEventHandler implements VisibleComponent {

    private boolean mRegistered = false;

    /**
     * Registers this handler on the bus unless it is registered already; returns itself so the
     * call can be chained.
     */
    public synchronized SimpleEventHandler tryToRegisterIfNot() {
        if (!mRegistered) {
            AppEventBus.getInstance().register(this);
            mRegistered = true;
        }
        return this;
    }

    public synchronized SimpleEventHandler register() {
        return tryToRegisterIfNot();
    }

    /**
     * Leaves the bus if registered; calling it twice is harmless.
     */
    public synchronized void unregister() {
        if (mRegistered) {
            AppEventBus.getInstance().unregister(this);
            mRegistered = false;
        }
    }

    public synchronized boolean isRegistered() {
        return mRegistered;
    }

    @Override
    public void onBecomesPartiallyInvisible() {
    }

    @Override
    public void onBecomesVisible() {
    }

    @Override
    public void onBecomesTotallyInvisible() {
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {
    }

    /**
     * The container is gone: stop receiving events so the handler does not outlive it.
     */
    @Override
    public void onDestroy() {
        unregister();
    }
}
