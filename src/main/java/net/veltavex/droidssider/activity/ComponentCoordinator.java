package net.veltavex.droidssider.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

import net.veltavex.droidssider.core.AppFactory;
import net.veltavex.droidssider.scan2.Prerequisite;

/**
 * Keeps prerequisites in a fixed order, with the activity's first and then the application's.
 * startAll checks them in that order, and stopAll stops every one.
 */
public class ComponentCoordinator {
	ArrayList components;
	private boolean dispatching;
	private Activity activity;

	public ComponentCoordinator(Activity instance) {
		activity = instance;
		createComponents();
	}

	private void createComponents() {
		components = new ArrayList();

		/*
		 * Add components to be configured/setup here. Ones near the beginning
		 * of the list will get a change to run before ones later in the list.
		 */
		components.add(AppFactory.getActivityPrerequisite(activity));
		components.add(AppFactory.getApplicationPrerequisite(activity.getApplication()));
	}

	public void stopAll() {
		Iterator iterator;
		Prerequisite prerequisite;

		iterator = components.iterator();
		while (iterator.hasNext()) {
			prerequisite = (Prerequisite) iterator.next();
			prerequisite.stop();
		}
	}

	public void startAll() {
		Iterator iterator;
		Prerequisite prerequisite;

		// dispatching is true only while the checks run. A failing check leaves later components
		// unchecked, so list order matters.
		dispatching = true;
		iterator = components.iterator();
		// Stops at the first component whose check fails.
		while (iterator.hasNext()) {
			prerequisite = (Prerequisite) iterator.next();
			if (!prerequisite.check()) {
				break;
			}
		}

		dispatching = false;
	}
}
