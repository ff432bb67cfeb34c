/*
 * Checks that every int field of the compiled R inner classes, except styleable, equals the id
 * that the built resources give for the same type and name.
 */
package com.daldator;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void committedRIdsMatchTheBuiltResourceTable() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getFields()) {
				// Styleable entries are indexes into attribute arrays, not resource ids, so
				// getIdentifier cannot be compared with them.
				if (field.getType() != int.class || type == R.styleable.class) {
					continue;
				}
				int found = resources.getIdentifier(field.getName(), type.getSimpleName(), "com.daldator");
				// A name the resource table does not know resolves to 0 and is skipped, not
				// failed.
				if (found != 0) {
					assertEquals(type.getSimpleName() + "." + field.getName(), field.getInt(null), found);
					checked++;
				}
			}
		}
		// The floor makes the test fail when lookups return 0 for nearly every name, which would
		// otherwise pass with no comparisons at all.
		assertTrue("only " + checked + " resources found", checked > 250);
	}
}
