/*
 * Process-wide singleton that exposes a mutable, publicly shared list of Activity objects; the
 * nested Holder class creates the one instance lazily.
 */
package com.jallalor.arch.framework.application;

import android.app.Activity;

import java.util.LinkedList;

public class ActManager {

    public  LinkedList<Activity> activityLinkedList = new LinkedList<>();

    private ActManager() {
    }

    public static ActManager getInstance() {

        return Holder.SINGLE;
    }

    private static class Holder {
        private static ActManager SINGLE = new ActManager();
    }

}
