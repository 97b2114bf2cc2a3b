package com.alsadex.utils;

import android.util.SparseIntArray;

public class CharUtils {

	// @formatter:off
	public static final SparseIntArray SPECIAL_CHARS = new SparseIntArray() {{
	        put(192, 65); // À
	        put(193, 65); // Á
	        put(194, 65); // Â
	        put(195, 65); // Ã
	        put(196, 65); // Ä
	        put(197, 65); // Å
	        put(198, 65); // Æ
	        put(199, 67); // Ç
	        put(200, 69); // È
	        put(201, 69); // É
	        put(202, 69); // Ê
	        put(203, 69); // Ë
	        put(204, 73); // Ì
	        put(205, 73); // Í
	        put(206, 73); // Î
	        put(207, 73); // Ï
	        put(208, 68); // Ð
	        put(209, 78); // Ñ
	        put(210, 79); // Ò
	        put(211, 79); // Ó
	        put(212, 79); // Ô
	        put(213, 79); // Õ
	        put(214, 79); // Ö
	        put(215, 88); // ×
	        put(216, 79); // Ø
	        put(217, 85); // Ù
	        put(218, 85); // Ú
	        put(219, 85); // Û
	        put(220, 85); // Ü
	        put(221, 89); // Ý
	        // Maps to 66 ('B'), not to 'S' or "SS", so a sharp s becomes a single B.
	        put(223, 66); // ß
	        put(224, 65); // à
	        put(225, 65); // á
	        put(226, 65); // â
	        put(227, 65); // ã
	        put(228, 65); // ä
	        put(229, 65); // å
	        put(230, 65); // æ
	        put(231, 67); // ç
	        put(232, 69); // è
	        put(233, 69); // é
	        put(234, 69); // ê
	        put(235, 69); // ë
	        put(236, 73); // ì
	        put(237, 73); // í
	        put(238, 73); // î
	        put(239, 73); // ï
	        put(240, 79); // ð
	        put(241, 78); // ñ
	        put(242, 79); // ò
	        put(243, 79); // ó
	        put(244, 79); // ô
	        put(245, 79); // õ
	        put(246, 79); // ö
	        put(248, 79); // ø 
	        put(249, 85); // ù
	        put(250, 85); // ú
	        put(251, 85); // û
	        put(252, 85); // ü
	        put(253, 89); // ý
	        put(255, 89); // ÿ
	}};

	// @formatter:on

	public static char capitalize(final char c) {
		char res = c;
		if (res >= 'A' && res <= 'Z') {
			// Nothing to do
		} else if (res >= 'a' && res <= 'z') {
			res = (char) ('A' + (res - 'a'));
		} else {
			// Lookup uses c as both key and default, so any character without an entry, including
			// digits and punctuation, comes back as it was.
			res = (char) (SPECIAL_CHARS.get(c, c));
		}

		return res;
	}
}
