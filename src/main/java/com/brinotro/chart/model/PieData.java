/*
 * Holds a pie's slices as two lists kept in step by add, so index i of labels and of values
 * describes the same slice. The title is shown above the legend.
 */
package com.brinotro.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie: a label and a value each, in the order they are drawn.
 */
public class PieData {
	private final String title;
	private final List labels = new ArrayList();
	private final List values = new ArrayList();
	
	public PieData(final String title) {
		this.title = title;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final void add(final String label, final double value) {
		labels.add(label);
		values.add(Double.valueOf(value));
	}
	
	public final int getCount() {
		return values.size();
	}
	
	public final String getLabel(final int index) {
		return (String) labels.get(index);
	}
	
	public final double getValue(final int index) {
		return ((Double) values.get(index)).doubleValue();
	}
	
	public final double getTotal() {
		// Sums every value on each call, negatives included; PieChart divides each slice's value
		// by this total.
		double total = 0;
		for (int i = 0; i < values.size(); i++) {
			total += getValue(i);
		}
		return total;
	}
}
