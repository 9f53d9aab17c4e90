/*
 * Stand-in (stubs/) do utilitário de textos do Meldaria W.
 */
package com.meldaria.util;

public class StringUtils {

	// troca todas as ocorrências de de por para no buffer
	public static void replaceString(String de, String para, StringBuffer buf) {
		for (int i = buf.indexOf(de); i >= 0; i = buf.indexOf(de, i + para.length())) {
			buf.replace(i, i + de.length(), para);
		}
	}
}
