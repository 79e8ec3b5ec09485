/*
 * Holds one code and two parallel lists that callers fill through the live lists the getters
 * return; the key and the value at the same index belong together.
 */
package com.lordeto.exhibition.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One code element of AreaCityCode.xml: its code and the keys and values of its parameters, in
 * document order.
 */
public class Cities {
	private String code;
	private List<String> key = new ArrayList<String>();
	private List<String> value = new ArrayList<String>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<String> getKey() {
		return key;
	}

	public List<String> getValue() {
		return value;
	}
}
