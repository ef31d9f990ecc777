/*
 * Keeps the shared PinyinLookup behind a SoftReference, so the loaded table can be reclaimed under
 * memory pressure and get rebuilds it on the next request.
 */
package com.brinotro.jjg.teacher.util;

import java.lang.ref.SoftReference;

final class PinyinLookupHolder {

	static SoftReference ref = new SoftReference(new PinyinLookup((byte) 0));

	static PinyinLookup get() {
		if (ref.get() == null) {
			ref = new SoftReference(new PinyinLookup((byte) 0));
		}
		return (PinyinLookup) ref.get();
	}
}
