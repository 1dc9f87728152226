package com.normetra.bendworksgo;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test data: the parts of a BEND file (ProjectProperties.xml and conduit CSVs) and the file
 * itself, written to the app's cache dir as a picker would hand it over.
 */
public final class BendFiles {

    private BendFiles() {
    }

    public static String properties(String bendFileVersion) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ProjectProperties>\n"
                + "  <ProjectName>Warehouse</ProjectName>\n  <ProjectNumber>P-2002</ProjectNumber>\n"
                + "  <FileName>Feeders</FileName>\n  <ReferenceConduit>Run A.csv</ReferenceConduit>\n"
                + "  <Author>J. Smith</Author>\n  <BendWorksVersionNumber>3.1.0</BendWorksVersionNumber>\n"
                + "  <RevitVersionNumber>2024</RevitVersionNumber>\n"
                + "  <BENDFileCreationDate>03/02/2026 10:00:00</BENDFileCreationDate>\n"
                + "  <BENDFileVersion>" + bendFileVersion + "</BENDFileVersion>\n</ProjectProperties>\n";
    }

    /** A conduit on a supported bender; firstBend is "length,angle,rotation,bm1,mark" or all zeros. */
    public static String conduit(String firstBend) {
        StringBuilder csv = new StringBuilder("GREENLEE,855GX,1,0\nvers,1.0.1\nunits,IMPERIAL\nbendtype,SEQUENT\n"
                + "pipetype,EMT\npipesize,34\nheight,0\nangle,90\nlength,120\nstraight,0\nh1,0\nh2,0\nvangle,0\n"
                + "pipe_num,EMT,C-101\nl1_a1_r1," + firstBend + "\n");
        for (int i = 2; i <= 5; i++) {
            csv.append("l").append(i).append("_a").append(i).append("_r").append(i).append(",0,0,0,bm").append(i).append(",0\n");
        }
        return csv.append("conc_start,0,conc_bm,0\nconc_bends,0\nconc_angle,0\nconc_radi,0\nPL_batch,120,0,0,0\n").toString();
    }

    /** A BEND file of name/content pairs, as a file:// Uri. */
    public static Uri write(String fileName, String... entries) throws IOException {
        File file = new File(AppDriver.context().getCacheDir(), fileName);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return Uri.fromFile(file);
    }

    /** The BEND file of the import tests: a straight conduit and a 90° stub. */
    public static Uri feeders(String bendFileVersion) throws IOException {
        return write("Feeders.bend", "ProjectProperties.xml", properties(bendFileVersion),
                "Run A.csv", conduit("0,0,0,bm1,0"), "Run B.csv", conduit("24,90,0,bm1,30"));
    }
}
