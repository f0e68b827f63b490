/*
 * A thread-safe FIFO of objects guarded by the internal list's monitor. Producers append to the
 * end or push to the front and notify, while getObject blocks consumers until an item arrives.
 * Other classes in this package use it as a mailbox between a worker thread, a timeout timer and a
 * waiting caller.
 */
package com.dratetia.tools.common;

import java.util.LinkedList;

public class Queue {

    private LinkedList<Object> objects = new LinkedList<Object>();

    /**
     * Object Queue 삽입
     */
    public boolean putObject(Object object) {
        return putObject(object, false);
    }

    /**
     * Object Queue 삽입
     */
    public boolean putObject(Object object,  boolean insert) {
        // Front insertion lets an item jump the queue; notifyAll wakes every waiter, and any
        // waiter that finds the list already emptied by another consumer loops and waits again.
        synchronized (objects) {
            if(!insert) {
                objects.addLast(object);
            }else{
                objects.addFirst(object);
            }
            objects.notifyAll();
            return true;
        }
    }

    /**
     * Queue 계속 대기 Object Queue 얻기
     */
    public Object getObject() {
        Object result = null;
        boolean isFound = false;
        boolean isSynchronizedError;
        // Emptiness is re-checked after wait() because the wakeup may be spurious or another
        // consumer may have taken the item. An interrupt or other failure causes a one-second
        // pause before retrying, so this returns only after removing an element.
        while (!isFound) {
            isSynchronizedError = false;
            synchronized (objects) {
                try {
                    if(objects.isEmpty()) {
                        objects.wait();
                    }
                    if(!objects.isEmpty()) {
                        result = objects.removeFirst();
                        isFound = true;
                    }
                } catch (Exception e) {
                    isSynchronizedError = true;
                }
            }
            if(isSynchronizedError) {
                try {
                    Thread.sleep(1000L);
                } catch (Exception _e) {
                }
            }
        }

        return result;
    }

    /**
     * 해당 위치의 Object Queue 얻기
     */
    public Object elementAt(int index) {
        // An out-of-range index yields null rather than an exception, which looks the same as a
        // stored null.
        try {
            synchronized (objects) {
                return objects.get(index);
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Object Queue 총갯수
     */
    public long size() {
        synchronized (objects) {
            return objects.size();
        }
    }

    /**
     * Queue 큐 내용 지우기
     */
    public void clear() {
        synchronized (objects) {
            objects.clear();
        }
    }

}
