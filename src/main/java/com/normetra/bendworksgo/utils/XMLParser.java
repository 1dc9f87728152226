/*
 * Reads a properties XML file into a PropertiesFileViewModel with a pull parser. parse opens the
 * file, requires a ProjectProperties root and walks its direct children. Each child whose tag
 * matches one of the constants is read by readProperty, which checks the start and end tags around
 * a text read by readText, and its value goes to the matching setter. Other children are passed
 * over. Any I/O or XML error is reported to the caller only as an InvalidBendFileException.
 */
package com.normetra.bendworksgo.utils;

import android.util.Xml;

import com.normetra.bendworksgo.exceptions.InvalidBendFileException;
import com.normetra.bendworksgo.model.PropertiesFileViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParser {

    /**
     * Tag names of the direct children of ProjectProperties that parse copies into the view model.
     */
    public final static String PROJECT_NAME = "ProjectName";
    public final static String PROJECT_NUMBER = "ProjectNumber";
    public final static String FILE_NAME = "FileName";
    public final static String REFERENCE_CONDUIT = "ReferenceConduit";
    public final static String ORGANIZATION_NAME = "OrganizationName";
    public final static String ORGANIZATION_DESCRIPTION = "OrganizationDescription";
    public final static String BUILDING_NAME = "BuildingName";
    public final static String AUTHOR = "Author";
    public final static String PROJECT_ISSUE_DATE = "ProjectIssueDate";
    public final static String PROJECT_STATUS = "ProjectStatus";
    public final static String CLIENT_NAME = "ClientName";
    public final static String PROJECT_ADDRESS = "ProjectAddress";
    public final static String REVIT_VERSION_NUMBER = "RevitVersionNumber";
    public final static String BEND_FILE_VERSION = "BENDFileVersion";
    public final static String BEND_FILE_CREATION_DATE = "BENDFileCreationDate";
    public final static String BEND_WORKS_VERSION_NUMBER = "BendWorksVersionNumber";

    /**
     * The stream is closed by try-with-resources on both the normal and the failing path. The
     * returned model only has the properties whose tags were found.
     */
    public static PropertiesFileViewModel parse(File propertiesFile) throws InvalidBendFileException {

        PropertiesFileViewModel propertiesFileViewModel = new PropertiesFileViewModel();

        try (InputStream propertiesFileInputStream = new FileInputStream(propertiesFile)) {

            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, getName returns the tag as written, and that is the
            // name compared below.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser take it from the XML declaration or its default.
            parser.setInput(propertiesFileInputStream, null);
            // Moves past the prolog and whitespace to the first start tag; anything else there
            // throws XmlPullParserException.
            parser.nextTag();

            // A root with another name throws here, which ends as InvalidBendFileException.
            parser.require(XmlPullParser.START_TAG, null, "ProjectProperties");

            // Stops at the root's closing tag, the only END_TAG at depth 1. Matched elements are
            // consumed by readProperty. An unmatched element is passed over with everything it
            // holds, since only start tags at depth 2 are read.
            while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > 1) {

                // Text, end tags and tags nested deeper than the root's children are skipped
                // without being read.
                if (parser.getEventType() != XmlPullParser.START_TAG || parser.getDepth() > 2) {
                    continue;
                }

                String name = parser.getName();

                // readProperty returns with the parser on the element's own end tag, so the loop's
                // next call moves on to the following sibling.
                if (name.equals(PROJECT_NAME)) {

                    propertiesFileViewModel.setProjectName(readProperty(parser, PROJECT_NAME));

                } else if (name.equalsIgnoreCase(PROJECT_NUMBER)) {

                    propertiesFileViewModel.setProjectNumber(readProperty(parser, PROJECT_NUMBER));

                } else if (name.equalsIgnoreCase(FILE_NAME)) {

                    propertiesFileViewModel.setFileName(readProperty(parser, FILE_NAME));

                } else if (name.equalsIgnoreCase(REFERENCE_CONDUIT)) {

                    propertiesFileViewModel.setReferenceConduit(readProperty(parser, REFERENCE_CONDUIT));

                } else if (name.equalsIgnoreCase(ORGANIZATION_NAME)) {

                    propertiesFileViewModel.setOrganizationName(readProperty(parser, ORGANIZATION_NAME));

                } else if (name.equalsIgnoreCase(ORGANIZATION_DESCRIPTION)) {

                    propertiesFileViewModel.setOrganizationDescription(readProperty(parser, ORGANIZATION_DESCRIPTION));

                } else if (name.equalsIgnoreCase(BUILDING_NAME)) {

                    propertiesFileViewModel.setBuildingName(readProperty(parser, BUILDING_NAME));

                } else if (name.equalsIgnoreCase(AUTHOR)) {

                    propertiesFileViewModel.setAuthor(readProperty(parser, AUTHOR));

                } else if (name.equalsIgnoreCase(PROJECT_ISSUE_DATE)) {

                    propertiesFileViewModel.setProjectIssueDate(readProperty(parser, PROJECT_ISSUE_DATE));

                } else if (name.equalsIgnoreCase(PROJECT_STATUS)) {

                    propertiesFileViewModel.setProjectStatus(readProperty(parser, PROJECT_STATUS));

                } else if (name.equalsIgnoreCase(CLIENT_NAME)) {

                    propertiesFileViewModel.setClientName(readProperty(parser, CLIENT_NAME));

                } else if (name.equalsIgnoreCase(PROJECT_ADDRESS)) {

                    propertiesFileViewModel.setProjectAddress(readProperty(parser, PROJECT_ADDRESS));

                } else if (name.equalsIgnoreCase(BEND_WORKS_VERSION_NUMBER)) {

                    propertiesFileViewModel.setBendWorksVersionNumber(readProperty(parser, BEND_WORKS_VERSION_NUMBER));

                } else if (name.equalsIgnoreCase(REVIT_VERSION_NUMBER)) {

                    propertiesFileViewModel.setRevitVersionNumber(readProperty(parser, REVIT_VERSION_NUMBER));

                } else if (name.equalsIgnoreCase(BEND_FILE_VERSION)) {

                    propertiesFileViewModel.setBENDFileVersion(readProperty(parser, BEND_FILE_VERSION));

                } else if (name.equalsIgnoreCase(BEND_FILE_CREATION_DATE)) {

                    propertiesFileViewModel.setBendFileCreationDate(readProperty(parser, BEND_FILE_CREATION_DATE));
                }
            }

        } catch (IOException | XmlPullParserException e) {

            // The original exception is only printed; callers get a fixed message with no cause
            // attached.
            e.printStackTrace();

            throw new InvalidBendFileException("Invalid ProjectProperties.xml File");
        }


        return propertiesFileViewModel;
    }

    /**
     * Returns the text between a start and end tag named propertyName; for example,
     * "<ProjectStatus>Open</ProjectStatus>" yields "Open". Either require call throws
     * XmlPullParserException when the parser is not on the expected tag, for instance when the
     * element holds a child element.
     */
    private static String readProperty(XmlPullParser parser, String propertyName) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, propertyName);

        String value = readText(parser);

        parser.require(XmlPullParser.END_TAG, null, propertyName);

        return value;
    }

    /**
     * Advances exactly once. With text, the text is kept and nextTag moves on to the closing tag.
     * For an empty element such as "<Author></Author>", next already lands on the end tag and ""
     * is returned. Either way readProperty finds the parser on the end tag.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {

        String result = "";

        if (parser.next() == XmlPullParser.TEXT) {

            result = parser.getText();
            parser.nextTag();
        }

        return result;
    }
}
