/*
 * Runs doWork at most once on an executor the caller chooses, and dispatches the work-done signal
 * on the executor's thread, even when doWork was skipped. A throwable is logged and kept rather
 * than passed on, so callers learn of a failure only through getThrowable. _cancelled and
 * _throwable are volatile because one thread writes them while another reads them.
 */
package com.raltatec.wabmagazine.library.operation;

import com.raltatec.wabmagazine.debug.log.DpsLog;
import com.raltatec.wabmagazine.debug.log.DpsLogCategory;
import com.raltatec.wabmagazine.library.model.LibraryModel;
import com.raltatec.wabmagazine.signal.Signal;
import com.raltatec.wabmagazine.utils.ModificationKey;

import java.util.concurrent.Executor;

/**
 * Work run once on an executor. Its work-done signal is dispatched when doWork ends, however it
 * ends; getThrowable() then tells what it threw.
 *
 * @param <P> the type of the operation's progress
 */
public abstract class Operation<P> {

    public static class DoubleStartException extends Exception {
        public DoubleStartException() {
            super("The operation was started already");
        }
    }

    /**
     * The key the operation changes content with: its owner's.
     */
    protected ModificationKey _key;

    private final boolean _cancelable;
    private final Signal<Operation<P>> _workDoneSignal = new Signal<Operation<P>>();
    private boolean _started = false;
    private volatile boolean _cancelled = false;
    private volatile Throwable _throwable = null;

    /**
     * @param cancelable whether cancel() stops the operation
     */
    protected Operation(boolean cancelable) {
        _cancelable = cancelable;
    }

    public void postConstruct() {
    }

    /**
     * _key stays null until an owner is set, and content compares keys by identity, so changes
     * must wait for this call.
     */
    public void setOwner(LibraryModel owner) {
        _key = owner.getModificationKey();
    }

    protected abstract void doWork() throws Throwable;

    public synchronized void start(Executor executor) throws DoubleStartException {
        if (_started) {
            // A second start throws even after the first run has finished; start is synchronized
            // so two concurrent calls can't both pass this check.
            throw new DoubleStartException();
        }
        _started = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A cancel that lands before the executor runs this skips doWork entirely; the
                    // signal still fires, with a null throwable.
                    if (!_cancelled) {
                        doWork();
                    }
                } catch (Throwable t) {
                    DpsLog.e(DpsLogCategory.OPERATION, t, "%s failed", getClass().getSimpleName());
                    _throwable = t;
                } finally {
                    _workDoneSignal.dispatch(Operation.this);
                }
            }
        });
    }

    /**
     * Stops work not yet done.
     */
    public void cancel() {
        // Cancelling a non-cancelable operation does nothing, and its isCancelled stays false.
        if (_cancelable) {
            _cancelled = true;
        }
    }

    protected boolean isCancelled() {
        return _cancelled;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    public Signal<Operation<P>> getWorkDoneSignal() {
        return _workDoneSignal;
    }
}
