/*
 * Process-wide holder for one boolean change listener. getInstance lazily creates the single
 * instance, and notifyChange forwards a value to the current listener or drops it when none is
 * set.
 */
package com.lanvanex.sell_used_book.dump.utility;

public class ConstantObserver {
    private static ConstantObserver instance;
    private OnChangeListener listener;

    private ConstantObserver() {
    }

    public static ConstantObserver getInstance() {
        if (instance == null) {
            instance = new ConstantObserver();
        }
        return instance;
    }

    /**
     * Replaces any listener set before, so only the latest caller is notified.
     */
    public void addOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void notifyChange(boolean value) {
        if (listener != null) {
            listener.onValueChanged(value);
        }
    }

    public interface OnChangeListener {
        void onValueChanged(boolean newValue);
    }

}
