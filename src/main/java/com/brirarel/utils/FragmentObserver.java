package com.brirarel.utils;

import java.util.Observable;

/**
 * An Observable that always notifies: setChanged() is called before each notification.
 */
public class FragmentObserver extends Observable {

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
