/*
 * Checks won amounts spelled out in Korean words, including amounts whose middle digit groups are
 * zero, such as 100000000 and 100010000.
 */
package org.tortador.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertCurrencyTest {

	@Test
	public void amountInKoreanWords() {
		ConvertCurrency currency = new ConvertCurrency();
		assertEquals("칠원", currency.changeWonToKorean(7));
		assertEquals("일천이백원", currency.changeWonToKorean(1200));
		assertEquals("일억원", currency.changeWonToKorean(100000000));
		assertEquals("일억일만원", currency.changeWonToKorean(100010000));
		assertEquals("일억이천삼백사십오만육천칠백팔십구원", currency.changeWonToKorean(123456789));
	}
}
