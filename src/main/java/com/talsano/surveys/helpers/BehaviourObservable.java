package com.talsano.surveys.helpers;

/**
 * Keeps the last value notified (or the initial one) and hands it to a new observer at once,
 * inside addObserver. Without any value yet, a new observer waits for the first notification.
 */
public class BehaviourObservable<T> extends Observable<T> {

    private T value;
    /**
     * Kept apart from value, because null is a value that can be replayed.
     */
    private boolean hasValue;

    public BehaviourObservable() {
    }

    public BehaviourObservable(T initialValue) {
        value = initialValue;
        hasValue = true;
    }

    @Override
    public void addObserver(Observer<T> observer) {
        T current;
        boolean replay;
        // Adding and reading in one lock means an observer added during notifyObservers never
        // misses that value, though it may receive it twice.
        synchronized (this) {
            observers.add(observer);
            current = value;
            replay = hasValue;
        }
        // Delivered outside the lock, so an observer may add or remove observers from update.
        if (replay) {
            observer.update(current);
        }
    }

    @Override
    public void notifyObservers(T value) {
        synchronized (this) {
            this.value = value;
            hasValue = true;
        }
        super.notifyObservers(value);
    }

    public synchronized T getValue() {
        return value;
    }
}
