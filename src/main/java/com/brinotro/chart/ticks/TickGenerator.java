package com.brinotro.chart.ticks;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * generating axis tick values
 *
 */
public final class TickGenerator {
	private static final NumberFormat formatter = NumberFormat.getNumberInstance();
	
	/**
	 * @return tick values running from min towards max
	 */
	public static List computeTicks(final double min, final double max, final int maxTicks) {
		final List keys = new ArrayList();
		if (maxTicks > 0) {
			// first tick, last tick and the step between them
			final double minValue, maxValue, range;
			formatter.setMaximumFractionDigits(5);
			// With range 0, the division (0/0) gives NaN, which casts to 0, so exactly one tick at
			// min is produced.
			if (Math.abs(min - max) < 1.0000000116860974e-07) {
				minValue = min; maxValue = min; range = 0;
			} else {
				double minArg, maxArg;
				boolean reversed = false;
				if (min > max) {
					minArg = max;  maxArg = min; reversed = true;
				} else { minArg = min; maxArg = max; }
				/* range / step = maxTicks => step = range / maxTicks
				 *
				 * step is then rounded up to 1, 2, 5 or 10 times a power of ten
				 * */
				double step = Math.abs(maxArg - minArg) / maxTicks;
				// Example: min 0, max 97, maxTicks 10 gives step 9.7 and exp 0. That rounds up to
				// 10, giving ticks 0, 10, ..., 90.
				final int exp = (int) Math.floor(Math.log10(step));
				// normalize: step * 10^(-x) => step in [1, 10)
				step *= Math.pow(10d, -exp);
				if (step > 5) step = 10;
				else if (step > 2) step = 5;
				else if (step > 1) step = 2;
				step *= Math.pow(10d, exp);
				final double minTick = Math.ceil(minArg / step) * step;
				final double maxTick = Math.floor(maxArg / step) * step;
				// Reversed input counts down, e.g. min 97, max 0 gives 90, 80, ..., 0.
				if (reversed) {
					minValue = maxTick;
					maxValue = minTick;
					range = -1 * step;
				} else {
					minValue = minTick;
					maxValue = maxTick;
					range = step;
				}
			}
			final int count = (int) ((maxValue - minValue) / range) + 1;
			for (int i = 0; i < count; ++i) {
				double tick = minValue + i * range;
				try {
					// Format then parse trims floating-point noise to five fraction digits. On a
					// parse failure the unrounded value is kept.
					tick = formatter.parse(formatter.format(tick)).doubleValue();
				} catch (ParseException e) {
				}
				keys.add(Double.valueOf(tick));
			}
		}
		return keys;
	}
}
