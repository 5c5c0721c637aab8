package com.pelmetor.converter;

import com.pelmetor.control.figure.AreaFigure;
import com.pelmetor.control.figure.AttributeFigure;
import com.pelmetor.control.figure.BindType;
import com.pelmetor.control.figure.Figure;
import com.pelmetor.control.figure.FigureFactory;
import com.pelmetor.control.figure.LinkFigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Converts figures to an XML document and back: one figure element per figure, carrying its class
 * as FigureFactory names it, FID, value, ENName, geometry, an attribute's data type and, for a
 * link, the FIDs of the area figures its two ends are bound to.
 */
public class XMLConverter {

	/**
	 * Rebuilds every figure through FigureFactory, then binds each link's ends to the figures of
	 * the same document. A bound FID that is not in the document leaves that end unbound.
	 */
	public static List<Figure> convert(Document document) {
		List<Figure> figureList = new ArrayList<Figure>();
		Map<String, AreaFigure> areaFigureMap = new HashMap<String, AreaFigure>();
		NodeList elementList = document.getElementsByTagName("figure");

		for (int i = 0; i < elementList.getLength(); i++) {
			Element element = (Element) elementList.item(i);
			Figure figure = FigureFactory.createFigure(element.getAttribute("class"));
			figure.setFID(element.getAttribute("fid"));
			figure.setValue(element.getAttribute("value"));
			if (element.hasAttribute("enName")) {
				figure.setENName(element.getAttribute("enName"));
			}
			if (figure instanceof AreaFigure) {
				// Width and height first: setX and setY place the handles from the current size.
				AreaFigure areaFigure = (AreaFigure) figure;
				areaFigure.setWidth(getDouble(element, "width"));
				areaFigure.setHeight(getDouble(element, "height"));
				areaFigure.setX(getDouble(element, "x"));
				areaFigure.setY(getDouble(element, "y"));
				areaFigureMap.put(areaFigure.getFID(), areaFigure);
			} else if (figure instanceof LinkFigure) {
				LinkFigure linkFigure = (LinkFigure) figure;
				linkFigure.setStartX(getDouble(element, "startX"));
				linkFigure.setStartY(getDouble(element, "startY"));
				linkFigure.setEndX(getDouble(element, "endX"));
				linkFigure.setEndY(getDouble(element, "endY"));
			}
			if (figure instanceof AttributeFigure && element.hasAttribute("dataType")) {
				((AttributeFigure) figure).setDataType(element.getAttribute("dataType"));
			}
			figureList.add(figure);
		}

		// Links are bound only once every area figure of the document exists.
		for (int i = 0; i < figureList.size(); i++) {
			if (figureList.get(i) instanceof LinkFigure) {
				LinkFigure linkFigure = (LinkFigure) figureList.get(i);
				Element element = (Element) elementList.item(i);
				linkFigure.bind(areaFigureMap.get(element.getAttribute("startBind")), BindType.START);
				linkFigure.bind(areaFigureMap.get(element.getAttribute("endBind")), BindType.END);
			}
		}
		return figureList;
	}

	public static Document convert(List<Figure> figureList) {
		Document document = null;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return document;
		}
		Element root = document.createElement("figures");
		document.appendChild(root);

		for (Figure figure : figureList) {
			Element element = document.createElement("figure");
			element.setAttribute("class", figure.getClass().getSimpleName());
			element.setAttribute("fid", figure.getFID());
			element.setAttribute("value", figure.getValue());
			if (null != figure.getENName()) {
				element.setAttribute("enName", figure.getENName());
			}
			if (figure instanceof AreaFigure) {
				AreaFigure areaFigure = (AreaFigure) figure;
				element.setAttribute("x", String.valueOf(areaFigure.getX()));
				element.setAttribute("y", String.valueOf(areaFigure.getY()));
				element.setAttribute("width", String.valueOf(areaFigure.getWidth()));
				element.setAttribute("height", String.valueOf(areaFigure.getHeight()));
			} else if (figure instanceof LinkFigure) {
				LinkFigure linkFigure = (LinkFigure) figure;
				element.setAttribute("startX", String.valueOf(linkFigure.getStartX()));
				element.setAttribute("startY", String.valueOf(linkFigure.getStartY()));
				element.setAttribute("endX", String.valueOf(linkFigure.getEndX()));
				element.setAttribute("endY", String.valueOf(linkFigure.getEndY()));
				if (null != linkFigure.getStartBindAreaFigure()) {
					element.setAttribute("startBind", linkFigure.getStartBindAreaFigure().getFID());
				}
				if (null != linkFigure.getEndBindAreaFigure()) {
					element.setAttribute("endBind", linkFigure.getEndBindAreaFigure().getFID());
				}
			}
			if (figure instanceof AttributeFigure && null != ((AttributeFigure) figure).getDataType()) {
				element.setAttribute("dataType", ((AttributeFigure) figure).getDataType());
			}
			root.appendChild(element);
		}
		return document;
	}

	private static double getDouble(Element element, String name) {
		return Double.parseDouble(element.getAttribute(name));
	}
}
