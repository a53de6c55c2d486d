/*
 * Builds a small XML document in memory and writes it to ApplicationInfo.xml in
 * Config.currentPath. createAppInfoFile drives the work: createNewDocument gives an empty DOM,
 * addAppInfoDocContent fills it through addRoot and addChildToElement, and createNewTransformer
 * writes it out indented in UTF-8. The version written depends on Config.tipAplicatie, so
 * Config.currentPath and Config.tipAplicatie must be set before the call, as
 * MainClass.loadMandatoryAppInfo does.
 */
package sytevel;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import sytevel.application.ApplicationType;
import sytevel.common.Config;
import sytevel.common.LoggerRom;

// clasa se foloseste pentru a
// 1) salva pe disc datele despre aplicatie
// 2) determina versiunea aplicatiei
// 3) determina versiunile celorlalte proiecte folosite

public class ApplicationInfo {

    public static final String Name = "ROMPOS TEXT JAVA";
	public static final String AlternateName = "IPosPrinter";
    public static final String ApplicationVersion = "1.2.9.0"; // versiune

    /**
     * addAppInfoDocContent writes only one of these three versions to the file, chosen by
     * application type; ApplicationVersion is not written there.
     */
    public static final String SyteVelVersion = "1.5.21";
    public static final String EuroposVersion = "1.2.2.0";
    public static final String BitposVersion = "BIT-1.5.20";
    public static final String LegalInfo = "Acest program este protejat de Legea Drepturilor de Autor. " +
            "Multiplicarea sau distribuirea neautorizata va fi pedepsita conform legii.";

    /**
     * Any failure while building or writing is caught and only logged, so the caller gets no sign
     * that the file was not written.
     */
    public static void createAppInfoFile()
    {
        try
        {
            Document appInfoDoc = createNewDocument();
            appInfoDoc = addAppInfoDocContent(appInfoDoc);

            Transformer transformer = createNewTransformer();

            DOMSource source = new DOMSource(appInfoDoc);
            StreamResult result = new StreamResult(new File(Config.currentPath + "/ApplicationInfo.xml"));
            transformer.transform(source, result);
        }
        catch(Exception ex)
        {
            LoggerRom.LogFile("ApplicationInfo.createAppInfoFile()", "error", "Fisierul ApplicationInfo.xml nu poate fi creat.");
        }
    }

    private static Document createNewDocument() throws ParserConfigurationException
    {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

        return docBuilder.newDocument();
    }

    private static Transformer createNewTransformer() throws TransformerConfigurationException {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();

        Transformer transformer = transformerFactory.newTransformer();
        // The keys "indent" and "encoding" are the string values behind OutputKeys.INDENT and
        // OutputKeys.ENCODING.
        transformer.setOutputProperty("indent", "yes");
        transformer.setOutputProperty("encoding", "UTF-8");

        return transformer;
    }

    private static Document addAppInfoDocContent(Document doc)
    {
        // root element
        doc = addRoot(doc, "applicationInfo");

        // nume aplicatie
        doc = addChildToElement(doc, "applicationInfo", "Name", Config.appTitle);

        // versiune
        String version = "";
        // If the type matches none of the three branches, the Version element is still written,
        // with an empty string.
        if (Config.tipAplicatie == ApplicationType.ROMPOS_TEXT)
            version = SyteVelVersion;
        else if (Config.tipAplicatie == ApplicationType.EUROPOS)
            version = EuroposVersion;
        else if (Config.tipAplicatie == ApplicationType.BITPOS_ROMPOS)
            version = BitposVersion;

        doc = addChildToElement(doc, "applicationInfo", "Version", version);

        // LegalInfo
        doc = addChildToElement(doc, "applicationInfo", "Legal", LegalInfo);

        return doc;
    }

    /**
     * The root has to be added first: a DOM document accepts only one element child, and
     * addChildToElement finds its parent by tag name.
     */
    private static Document addRoot(Document doc, String elementTagName)
    {
        Element root = doc.createElement(elementTagName);
        doc.appendChild(root);

        return doc;
    }

    private static Document addChildToElement(Document doc, String elementTagName, String childName, String childValue)
    {
        Element element = doc.createElement(childName);
        element.appendChild(doc.createTextNode(childValue));
        // The child goes under the first element with that tag name. If none exists, item(0)
        // returns null and the call throws a NullPointerException, which createAppInfoFile catches
        // and logs.
        doc.getElementsByTagName(elementTagName).item(0).appendChild(element);

        return doc;
    }
}
