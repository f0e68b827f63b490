/*
 * Fetches a URL body on a background thread, either waiting for the bytes with a timeout or firing
 * and forgetting. The constructor starts the thread. In waiting mode it also schedules a Timer
 * that pushes a timeout exception into a Queue, so getResult returns whichever arrives first: the
 * worker's result or the timer's exception. The worker cancels the timer once reading ends.
 * getURLData turns the first queued item into bytes or a thrown exception.
 */
package com.dratetia.tools.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class TimeoutURLConnection extends Thread {
    public static final int DEFAULT_TIMEOUT = 10000;
    private String url = null;
    private int timeout = 0;
    private Queue queue = null;
    private Timer timer = null;

    static{
        try {
            // Turning off HTTP keep-alive for the whole process makes each request open a fresh
            // connection instead of reusing a pooled one.
            System.setProperty("http.keepAlive", "false");
        } catch (Throwable t) {
        }
    }

    private static Object NULL_OBJECT = new Object();
    private TimeoutURLConnection(String url, int timeout, boolean useQueue) {
        this.url = url;
        this.timeout = timeout;
        // A zero or negative timeout falls back to DEFAULT_TIMEOUT, 10000 ms.
        if(this.timeout <= 0) {
            this.timeout = DEFAULT_TIMEOUT;
        }
        if(useQueue) {
            this.queue = new Queue();
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    putResult(new Exception("Connection Timeout Wenliy. URL=" + TimeoutURLConnection.this.url));
                }
            };
            timer = new Timer();
            // Only the first queued item is consumed, so if the timer fires first, the worker's
            // later result stays in the queue unread.
            timer.schedule(timerTask, this.timeout);//지연시간 지나면 Exception 넣기
        }
        start();
    }

    public static byte[] getURLData(String url, int timeout) throws Exception {
        TimeoutURLConnection conn = new TimeoutURLConnection(url, timeout, true);
        Object result = conn.getResult();
        if(result instanceof byte[]) {
            return (byte[])result;
        } else if(result instanceof Exception) {
            throw (Exception)result;
        }
        return null;
    }

    public static void callURL(String url, int timeout) {
        new TimeoutURLConnection(url, timeout, false);
    }

    public void run() {
        HttpURLConnection http = null;
        InputStream istream = null;
        InputStream estream = null;
        Object returnObject;
        try {
            URL u = new URL(url);
            http = (HttpURLConnection)u.openConnection();

            http.setInstanceFollowRedirects(true);//Redirect 사용
            http.setUseCaches(false);//캐쉬 비사용

            // Connect and read limits are each 500 ms longer than the timer, so in waiting mode
            // the timer normally reports the timeout first. In fire-and-forget mode these are the
            // only limits.
            http.setConnectTimeout(timeout + 500);
            http.setReadTimeout(timeout + 500);

            istream = http.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int data = -1;
            while((data = istream.read()) != -1) {
                baos.write(data);
            }
            timerStop();
            returnObject = baos.toByteArray();//성공
            if(returnObject == null) {
                returnObject = NULL_OBJECT;
            }
        } catch (Exception e) {
            timerStop();
            returnObject = e;
            // The failed response's error stream is drained to its end. If http is null because
            // the URL or openConnection failed, the calls here throw and are ignored.
            try {
                http.getResponseCode();
                //Error 스트림 끝까지 읽기
                estream = http.getErrorStream();
                while(true) {
                    if(estream.read() == -1) {
                        break;
                    }
                }
            } catch (Exception e2) {
            }
        } finally {
            if(http != null) {
                http.disconnect();
            }
            Closer.close(istream);
            Closer.close(estream);
        }
        // In fire-and-forget mode queue is null, so the result is dropped.
        putResult(returnObject);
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
