/*
 * A sorted map that also keeps every put key in arrival order, so keys and values can be fetched
 * by that position. It tracks the largest absolute gap between consecutive arrivals in maxStep.
 * Keys must be Double, and a repeated key appears again in the history while the map holds one
 * entry.
 */
package com.brinotro.chart.ticks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class StepTrackingMap extends TreeMap {
	private final List history = new ArrayList();
	private double maxStep = 0;
	
	public final Object put(final Object key, final Object value) {
		history.add(key);
		updateMaxStep();
		return super.put(key, value);
	}
	
	private void updateMaxStep() {
		if (history.size() < 2)	maxStep = 0;
		else {
			// Keys 1.0 then 3.5 set maxStep to 2.5; a later 3.0 gives a gap of 0.5 and leaves it
			// unchanged.
			if (Math.abs(((Double) history.get(history.size() - 1)).doubleValue() - ((Double) history.get(history.size() - 2)).doubleValue()) > maxStep)
				maxStep = Math.abs(((Double) history.get(history.size() - 1)).doubleValue() - ((Double) history.get(history.size() - 2)).doubleValue());
		}
	}
	
	public final void clear() {
		updateMaxStep();
		super.clear();
		history.clear();
	}
	
	public final Object getKey(final int index) {
		return history.get(index);
	}
	
	public final Object getValueAt(final int index) {
		return get(history.get(index));
	}
	
	public final int indexOfKey(final Object key) {
		return Collections.binarySearch(history, key, null);
	}
}
