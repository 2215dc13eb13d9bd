package com.dalvolor.flux.actions;

import com.dalvolor.flux.dispatcher.Dispatcher;

/**
 * Turns requests into named actions on the screen's dispatcher.
 */
public class ActionsCreator {
    protected final Dispatcher dispatcher;

    protected ActionsCreator(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
