/*
 * A Store registers itself on the dispatcher it is given as soon as it is built, and reports each
 * change as a StoreChangeEvent to a single listener. Subclasses keep the data and call
 * emitStoreChange after updating it.
 */
package com.dalvolor.flux.stores;

import com.dalvolor.flux.dispatcher.Dispatcher;

/**
 * Holds a screen's state. It registers on the screen's dispatcher and tells the screen about
 * changes through emitStoreChange.
 */
public class Store {
    public interface OnChangeListener {
        void onStoreChange(StoreChangeEvent event);
    }

    protected final Dispatcher dispatcher;
    /**
     * Only one listener is held; setting another replaces the first.
     */
    private OnChangeListener listener;

    protected Store(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Registration runs before any subclass field initializer or constructor body.
        dispatcher.register(this);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    protected void emitStoreChange(StoreChangeEvent event) {
        // With no listener set, the event is dropped and not kept for later.
        if (listener != null) {
            listener.onStoreChange(event);
        }
    }

    public static class StoreChangeEvent {
        public int code;
        public boolean error;
        public String message;

        /**
         * Code -1 marks an event with no code; the list store uses this form.
         */
        public StoreChangeEvent() {
            this(-1, false, "");
        }

        public StoreChangeEvent(boolean error, String message) {
            this(-1, error, message);
        }

        public StoreChangeEvent(int code, boolean error, String message) {
            this.code = code;
            this.error = error;
            this.message = message;
        }
    }
}
