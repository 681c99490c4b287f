/*
 * Resolves schedulers through two optional hooks held in volatile static fields. The Callable
 * variant passes the callable to the first hook, or calls it directly when no hook is set. The
 * Scheduler variant passes the scheduler through the second hook, or returns it unchanged. Each
 * path rejects a null input or a null result with a NullPointerException, and exceptions from
 * callables or hooks are rethrown unchecked through Exceptions.propagate.
 */
package io.reactivex.a.a;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class a {

    private static volatile Function<Callable<Scheduler>, Scheduler> a_4;
    private static volatile Function<Scheduler, Scheduler> b;

    public static Scheduler a(Callable<Scheduler> defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The hook is read once into a local, so a concurrent change can't make the null check and
        // the call see different values.
        Function<Callable<Scheduler>, Scheduler> f = a_4;
        if (f == null) {
            return b(defaultScheduler);
        }
        return a(f, defaultScheduler);
    }

    public static Scheduler a(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = b;
        if (f == null) {
            return scheduler;
        }
        return a(f, scheduler);
    }

    /**
     * A NullPointerException from the null check also passes through propagate, which rethrows
     * runtime exceptions unchanged.
     */
    static Scheduler b(Callable<Scheduler> scheduler) {
        try {
            Scheduler result = scheduler.call();
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler a(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> defaultScheduler) {
        // the widened handler type selects the generic overload below
        Scheduler started = a((Function<? super Callable<Scheduler>, Scheduler>) f, defaultScheduler);
        if (started == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return started;
    }

    /**
     * Shared helper that applies a hook and turns any throwable into an unchecked one.
     */
    static <T, R> R a(Function<T, R> f, T param) {
        try {
            return f.apply(param);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
}
