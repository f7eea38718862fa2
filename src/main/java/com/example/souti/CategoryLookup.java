/*
 * Maps string codes to display names through static maps, falling back on failure.
 */
package com.example.souti;

import java.util.Map;

public class CategoryLookup {

	private static Map categoryNameToIdMap = new CategoryNameToIdMap();
	private static Map idToCategoryNameMap = new IdToCategoryNameMap();
	private static Map subjectNameMap = new SubjectNameMap();
	private static Map subjectCodeMap = new SubjectCodeMap();

	/**
	 * Returns the fixed default text unless the id map holds the key; a failing cast or lookup
	 * also yields the default.
	 */
	public static String rangeNameOf(String mapped) {
		String name = "所有问题";

		try {
			Map map = idToCategoryNameMap;
			if (map.containsKey(mapped))
				name = (String) map.get(mapped);
		} catch (Exception e) {
			return name;
		}
		return name;
	}

	/**
	 * Returns null when the code is absent or the lookup throws.
	 */
	public static String titleOf(String subject_code) {
		String name = null;

		try {
			Map map = subjectNameMap;
			name = (String) map.get(subject_code);
		} catch (Exception e) {
		}
		return name;
	}
}
