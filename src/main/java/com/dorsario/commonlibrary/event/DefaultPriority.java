/*
 * Event carrying a priority fixed at construction; the no-argument constructor uses -1.
 */
package com.dorsario.commonlibrary.event;

public class DefaultPriority implements Prioritized {

    private final int priority;

    public DefaultPriority() {
        this(-1);
    }

    public DefaultPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
