/*
 * Gives the app one event bus, the greenrobot default instance, and binds event handlers to a
 * container that must implement ComponentRegistry.
 */
package com.obvovik.base.event;

import visibility.ComponentRegistry;

import org.greenrobot.eventbus.EventBus;

public class AppEventBus {

    /*
     * Simple Handler 系列成员方法
     * */
    public static SimpleEventHandler bindContainerAndHandler(Object containerContext, SimpleEventHandler simpleEventHandler) {
        // A container of any other type throws here, so the handler is neither added to a
        // container nor registered on the bus.
        if (containerContext instanceof ComponentRegistry) {
            ((ComponentRegistry) containerContext).addComponent(simpleEventHandler);
        } else {
            throw new IllegalArgumentException("componentContainerContext should implement ComponentRegistry");
        }
        return simpleEventHandler.tryToRegisterIfNot();
    }

    /*
     * 事件相关封装方法
     * */
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
