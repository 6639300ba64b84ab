/*
 * Turns a server JSON reply into an event object and posts it. processOriginDataFromServer passes
 * the reply's "data" object and the request tag to a constructor of the configured event class,
 * found by reflection. onRequestSuccess then posts that event, unless it is a NoReceiverJsonEvent,
 * and tells the optional finish handler. onRequestFail posts an ErrorMessageEvent and, when
 * mPostEventWhenFail is set, a failed event built from empty data, before telling the handler.
 */
package com.obvovik.base.net.request;

import com.obvovik.base.event.BaseEvent;
import com.obvovik.base.event.BaseJsonEvent;
import com.obvovik.base.event.ErrorMessageEvent;
import com.obvovik.base.event.NoReceiverJsonEvent;
import com.obvovik.net.request.RequestWithJsonDataReturn;

import app.request.LifecycleListener;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.lang.reflect.Constructor;

public class JsonEventRequest<T> extends RequestWithJsonDataReturn<T> {

    public static final String TAG = "JsonEventRequest";
    public Class<? extends BaseJsonEvent> mEventClass;
    public Object mRequestTag = null;
    /** Told the event (or the failure) after it is posted; may be null. */
    public LifecycleListener<? super T> mRequestFinishHandler;

    /** T is the event type the request posts, so callers need not spell it out. */
    @SuppressWarnings("unchecked")
    public JsonEventRequest(Object requestTag, Class<? extends T> eventClass) {
        // The tag must be non-null because each event and error message this request builds
        // carries it.
        if (requestTag == null) {
            throw new RuntimeException("The request tag should not be null.");
        }
        this.mRequestTag = requestTag;
        this.mEventClass = (Class<? extends BaseJsonEvent>) eventClass;
    }

    public JsonEventRequest<T> setRequestFinishHandler(LifecycleListener<? super T> handler) {
        this.mRequestFinishHandler = handler;
        // Returns this so the handler can be set in the same expression that creates the request.
        return this;
    }

    @Override
    public T processOriginDataFromServer(JsonData originDataFromServer) {
        JsonData jsonData = originDataFromServer.optJson("data");
        // Only the "data" part of the reply reaches the event constructor; the rest of the reply
        // is dropped here.
        return createEvent(jsonData);
    }

    @Override
    public void onRequestFail(Object tag, FailData failData) {
        // The stored request tag is passed up instead of the tag argument, so failure handling
        // sees the same tag as the events.
        super.onRequestFail(mRequestTag, failData);

        new ErrorMessageEvent(mRequestTag, failData.getException().getMessage()).post();

        if (mPostEventWhenFail) {
            // Builds the event from JsonData created with null, so listeners for this event type
            // still get a posted event marked by fail(failData).
            T event = createEvent(JsonData.create(null));
            if (event != null && event instanceof BaseEvent) {
                ((BaseEvent) event).fail(failData).post();
            }
        }
        if (mRequestFinishHandler != null) {
            mRequestFinishHandler.onRequestFail(failData);
        }
    }

    @Override
    public void onRequestSuccess(T object) {
        super.onRequestSuccess(object);

        // A null result comes from createEvent failing, in which case nothing is posted and the
        // finish handler is not called.
        if (object == null) {
            return;
        }

        // A NoReceiverJsonEvent is not posted, but it still reaches the finish handler below.
        if (!(object instanceof NoReceiverJsonEvent) && object instanceof BaseEvent) {
            ((BaseEvent) object).post();
        }
        if (mRequestFinishHandler != null) {
            mRequestFinishHandler.onRequestFinish(object);
        }
    }

    private T createEvent(JsonData jsonData) {
        // getDeclaredConstructor matches these exact types, so the event class must declare a
        // constructor taking Object and the runtime class of jsonData.
        Class<?>[] constructorParameter = new Class<?>[]{
                Object.class, jsonData.getClass()
        };

        Object[] args = new Object[]{
                mRequestTag, jsonData
        };

        Constructor<?> constructor = null;
        try {
            constructor = mEventClass.getDeclaredConstructor(constructorParameter);
            return (T) constructor.newInstance(args);
        } catch (Exception e) {
            // Any reflection failure, including a missing constructor or an exception thrown
            // inside it, is printed and turns into a null event.
            e.printStackTrace();
        }

        return null;

    }
}
