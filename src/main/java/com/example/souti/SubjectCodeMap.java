/*
 * Maps eighteen subject names, nine for each school level, to code strings, so "初中数学" gives "9".
 * SubjectNameMap holds the exact reverse, and because the type is raw, get returns Object.
 */
package com.example.souti;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
class SubjectCodeMap extends HashMap{
	SubjectCodeMap(){
		put("初中语文","5");put("初中数学","9");put("初中英语","6");put("初中物理","1");
		put("初中化学","2");put("初中生物","8");put("初中历史","3");put("初中地理","4");put("初中政治","7");
		put("高中语文","15");put("高中数学","19");put("高中英语","16");put("高中物理","11");
		put("高中化学","12");put("高中生物","18");put("高中历史","13");put("高中地理","14");put("高中政治","17");
	}
}
