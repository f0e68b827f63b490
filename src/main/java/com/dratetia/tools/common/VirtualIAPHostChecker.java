/*
 * Checks whether two Google service hostnames resolve to loopback or to the device's own address.
 * In that case it returns a description string, and otherwise null. The constructor schedules a
 * 500 ms timer that queues NULL_OBJECT, then starts the lookup thread. check blocks on the queue
 * for the first result, so a lookup slower than the timer yields null.
 */
package com.dratetia.tools.common;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class VirtualIAPHostChecker extends Thread {

    public static final int TIMEOUT = 500; //0.5 초
    private Queue queue = new Queue();
    private Timer timer = null;
    private static Object NULL_OBJECT = new Object();

    public static String check() {
        VirtualIAPHostChecker cls = new VirtualIAPHostChecker();
        Object data = cls.getResult();
        // NULL_OBJECT marks both the no-match outcome and the timeout, and is mapped to null here.
        return data == null || data == NULL_OBJECT ? null : data.toString();
        //리턴 null 이면 VirtualIAP 가 아님
    }

    private VirtualIAPHostChecker() {
        TimerTask timerTask = new TimerTask() {
            public void run() {
                putResult(NULL_OBJECT);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, TIMEOUT);//지연시간 지나면 NULL_OBJECT 넣기
        start();
    }

    public void run() {
        Object data;
        data = NULL_OBJECT;

        try {
            String IP1 = InetAddress.getByName("android.clients.google.com").getHostAddress();
            String IP2 = InetAddress.getByName("mtalk.google.com").getHostAddress();
            String myIP = Utility.getLocalIpAddress(1);
            timerStop();
            if(IP1 == null) {
                IP1 = "";
            }
            if(IP2 == null) {
                IP2 = "";
            }
            if(myIP == null || myIP.length() <= 0) {
                // The placeholder is not a valid address, so a missing local address can never
                // equal a resolved one.
                myIP = "999.999.999.999";
            }
            //내ip가 가상/가짜 google ip 인지 판별
            if(IP1.startsWith("127.") || IP2.startsWith("127.") || IP1.equals(myIP) || IP2.equals(myIP)) {
                data = "android.clients.google.com=" + IP1 + "  mtalk.google.com=" + IP2;
            }
        } catch (Exception e) {
            timerStop();
        }

        putResult(data);
    }

    private void putResult(Object object) {
        if(queue != null) {
            queue.putObject(object);
        }
    }

    public Object getResult() {
        if(queue != null) {
            return queue.getObject();
        }
        return null;
    }

    private void timerStop() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
