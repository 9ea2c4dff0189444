package com.talsano.surveys.helpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each value passed to notifyObservers to every registered observer, on the calling thread.
 * Observers may be added, removed and notified from any thread; equality is identity.
 */
public class Observable<T> {

    /**
     * Copy-on-write: each notification walks the list as it was when it began, so update may add
     * or remove observers without error.
     */
    protected final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void addObserver(Observer<T> observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    public void notifyObservers(T value) {
        for (Observer<T> observer : observers) {
            observer.update(value);
        }
    }

    public interface Observer<T> {
        void update(T value);
    }
}
