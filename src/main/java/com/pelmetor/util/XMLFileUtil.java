/*
 * Reads and writes whole DOM documents through the standard JAXP parser and an identity
 * transformer. Both methods catch every exception and print its stack trace, so read reports
 * failure only by returning null and write reports nothing at all; callers must check read's
 * result before using it.
 */
package com.pelmetor.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * XML文件读写工具，文件编码为UTF-8
 */
public class XMLFileUtil {

    /**
     * 读取XML文件
     * @param path 文件路径
     * @return XML文档，读取失败返回null
     */
    public static Document read(String path) {
        Document document = null;
        try {
            // The default factory is not namespace aware, so elements are parsed by their plain
            // qualified names.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * 将XML文档写入文件
     * @param path 文件路径
     * @param document XML文档
     */
    public static void write(String path, Document document) {
        try {
            // newTransformer() with no stylesheet copies the tree as it is; INDENT adds line
            // breaks between elements, and the file at path is created or overwritten.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(new File(path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
