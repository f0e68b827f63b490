/*
 * Checks how DreamKeyword matches partly typed Korean input against "고민": initial consonants
 * alone, a syllable with the next initial, or "곰" (고 with ㅁ as its final) match, while another
 * initial or longer text do not.
 */
package com.dratetia.orientfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratetia.tools.view.ExtListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DreamKeywordTest {

	@Test
	public void matchesInitialConsonantsAndHalfTypedSyllable() {
		DreamKeyword keyword = new DreamKeyword("고민");
		assertTrue(keyword.isInclude("ㄱㅁ"));
		assertTrue(keyword.isInclude("고ㅁ"));
		assertTrue(keyword.isInclude("곰"));
		assertFalse(keyword.isInclude("ㄴ"));
		assertFalse(keyword.isInclude("고민상담"));

		// As a list item, a keyword has type 0 and no label, and two keywords get different item
		// ids.
		ExtListItem item = keyword;
		assertEquals(0, item.getType());
		assertNull(item.getLabel());
		assertTrue(new DreamKeyword("고양이").getItemId() != item.getItemId());
	}
}
