package com.pelmetor.converter;

import com.pelmetor.control.figure.Figure;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Both conversions currently return null.
 */
public class XMLConverter {

	public static List<Figure> convert(Document document) {
		List<Figure> figureList = null;
		return figureList;
	}
	
	public static Document convert(List<Figure> figureList) {
		Document document = null;
		return document;
	}
	
}
