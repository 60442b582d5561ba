/*
 * Runs the AppRun tests through JUnit from a main method, prints each failure's trace, and exits
 * with 0 on success or 1 otherwise.
 */
package com.misator.genericapp;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app under Robolectric: see AppRun.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppRun.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
