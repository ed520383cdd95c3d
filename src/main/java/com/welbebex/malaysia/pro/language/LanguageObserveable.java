/*
 * One Observable shared across the app that announces language changes to registered observers,
 * with or without an argument.
 */
package com.welbebex.malaysia.pro.language;

import java.util.Observable;

public class LanguageObserveable extends Observable {
    private static LanguageObserveable observeable = new LanguageObserveable();

    private LanguageObserveable() {

    }


    public static LanguageObserveable getInstance() {
        return observeable;
    }

    public void notifyLanguageChanged(){
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // changed flag is set, and it clears the flag afterwards.
        setChanged();
        notifyObservers();
    }

    public void notifyLanguageChanged(Object o){
        setChanged();
        notifyObservers(o);
    }

}
