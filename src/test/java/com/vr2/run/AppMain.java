package com.vr2.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app from its launcher in Robolectric (see AppRun), falling back to the layout tree
 * only where native graphics can't run.
 */
public final class AppMain {
	public static void main(String[] args) {
		boolean text = "text".equals(System.getProperty("app.graphics"));
		Result r = new JUnitCore().run(Request.aClass(text ? AppRun.TextOnly.class : AppRun.class));
		String trace = r.wasSuccessful() ? "" : r.getFailures().get(0).getTrace();
		if (!text && (trace.contains("native runtime") || trace.contains("UnsatisfiedLinkError"))) {
			System.err.println("native graphics unavailable here; running again with the layout tree only");
			r = new JUnitCore().run(Request.aClass(AppRun.TextOnly.class));
		}
		for (Failure f : r.getFailures()) {
			System.err.println("APP RUN FAILED: " + f.getTestHeader());
			System.err.println(f.getTrace());
		}
		System.out.println("app run " + (r.wasSuccessful() ? "finished" : "failed") + " in " + r.getRunTime() + " ms");
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
