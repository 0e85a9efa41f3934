package com.android.api.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.api.exception.BaseException;
import com.android.api.exception.InternalException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A task's background result, or its BaseException, comes back on the thread that made it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskTest {

    private final List<String> heard = new ArrayList<>();

    class Lookup extends Task<String, String> {
        @Override
        protected String doInBackground(String... names) throws BaseException {
            if (names[0].isEmpty()) {
                throw new InternalException(2001, "empty name");
            }
            return names[0] + "@" + Thread.currentThread().getName();
        }

        @Override
        protected void onPostExecute(String result) {
            heard.add(result + " on " + Thread.currentThread().getName());
        }

        @Override
        protected void onException(BaseException exception) {
            heard.add("error " + exception.getCode() + " on " + Thread.currentThread().getName());
        }
    }

    @Test
    public void resultAndErrorAreHandedBackToTheCreatingThread() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor(r -> new Thread(r, "worker"));
        String main = Thread.currentThread().getName();
        for (String name : new String[] {"zhang", ""}) {
            Lookup task = new Lookup();
            task.setParams(name);
            pool.submit(task.getWork());
        }
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        assertEquals("zhang@worker on " + main, heard.get(0));
        assertEquals("error 2001 on " + main, heard.get(1));
    }
}
