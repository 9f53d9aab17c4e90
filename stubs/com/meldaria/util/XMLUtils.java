/*
 * Stand-in (stubs/) do utilitário de XML do Meldaria W.
 */
package com.meldaria.util;

import java.math.BigDecimal;

import org.jdom.Element;

public class XMLUtils {

	public static BigDecimal getAttributeAsBigDecimal(Element elem, String nome) {
		String valor = elem.getAttributeValue(nome);
		return valor == null ? null : new BigDecimal(valor.trim());
	}
}
