/*
 * Spells a whole won amount in Korean numerals, digit by digit from the highest place, and ends it
 * with the won word. changeWonToKorean drives the loop and asks changeDigitToKorean for each
 * nonzero digit's word and UnitForKorea for the place word. UnitForKorea repeats the ten, hundred
 * and thousand words inside each four-digit group and names the group at places 4, 8 and 12.
 */
package org.tortador.framework.util;


public class ConvertCurrency {

	public String changeWonToKorean(long src) {

		StringBuffer koreanMon = new StringBuffer();
		long whole = src;

		// size is the highest place index, the digit count minus one, so 1234 gives 3.
		int size = (new StringBuffer().append(src).append("").toString())
				.length() - 1;

		for (int i = size; i >= 0; i--) {

			// Math.pow returns a double, so the division and subtraction run in floating point;
			// for 20050 at i=4 the digit is 2 and src becomes 50, and the whole amount reads
			// 이만오십원.
			int digit = (int) (src / Math.pow(10, i));

			src -= digit * Math.pow(10, i);

			// A zero digit adds nothing, except at a four-place boundary, where the group word
			// alone is appended unless the whole group of four is zero.
			if (digit == 0 && (i % 4 != 0 || (whole / (long) Math.pow(10, i)) % 10000 == 0)) {


				continue;

			} else if (digit == 0 && i % 4 == 0) {

				// For 110000000 at i=4 the digit is zero but the group 1000 is not, so 만 is
				// written alone, giving 일억일천만원.
				koreanMon.append(UnitForKorea(i));

			} else {

				koreanMon.append(changeDigitToKorean(digit));

				koreanMon.append(UnitForKorea(i));
			}

		}

		koreanMon.append("원");
		return koreanMon.toString();
	}

	/**
	 * Maps 1 to 9 to their words; zero digits never reach here because the caller's first two
	 * branches take them.
	 */
	private String changeDigitToKorean(int digit) {

		String digitText = null;

		switch (digit) {

		case 1:

			digitText = "일";

			break;

		case 2:

			digitText = "이";

			break;

		case 3:

			digitText = "삼";

			break;

		case 4:

			digitText = "사";

			break;

		case 5:

			digitText = "오";

			break;

		case 6:

			digitText = "육";

			break;

		case 7:

			digitText = "칠";

			break;

		case 8:

			digitText = "팔";

			break;

		case 9:

			digitText = "구";

			break;

		}

		return digitText;

	}

	/**
	 * Maps a place index from 0 to 12 to its unit word, with place 0 giving an empty word; a
	 * higher index leaves unitText null.
	 */
	private String UnitForKorea(int position) {

		String unitText = null;

		switch (position) {

		case 0:

			unitText = "";

			break;

		case 1:

			unitText = "십";

			break;

		case 2:

			unitText = "백";

			break;

		case 3:

			unitText = "천";

			break;

		case 4:

			unitText = "만";

			break;

		case 5:

			unitText = "십";

			break;

		case 6:

			unitText = "백";

			break;

		case 7:

			unitText = "천";

			break;

		case 8:

			unitText = "억";

			break;

		case 9:

			unitText = "십";

			break;

		case 10:

			unitText = "백";

			break;

		case 11:

			unitText = "천";

			break;

		case 12:

			unitText = "조";

			break;

		}

		return unitText;

	}

}
