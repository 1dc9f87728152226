/*
 * Checks two parts of the import. First, VersionUtils's version check on sample strings. Second,
 * CSVManager reading a conduit CSV built from the BendFiles fixture into a ConduitDTO, including
 * which broken files it rejects and how.
 */
package com.normetra.bendworksgo;

import com.normetra.bendworksgo.DTO.ConduitDTO;
import com.normetra.bendworksgo.DTO.SequentBendEventDTO;
import com.normetra.bendworksgo.converter.CSVConverter;
import com.normetra.bendworksgo.exceptions.BendFileTooOldException;
import com.normetra.bendworksgo.manager.CSVManager;
import com.normetra.bendworksgo.utils.VersionUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * What the import reads from a BEND file: the version rule and the conduit CSV rows.
 */
public class BendFileRulesTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void versionsAreComparedNumberByNumberWithTheMinimum() {
        for (String supported : new String[]{"1.0.1", "1.0.10", "1.1", "2", " 1.0.1.0 "}) {
            assertTrue(supported, VersionUtils.isBendFileVersionSupported(supported));
        }
        // A version below 1.0.1, a non-numeric part, an empty string and null all give false
        // rather than throwing.
        for (String unsupported : new String[]{"1.0.0", "1.0", "0.9.9", "1.0.x", "", null}) {
            assertFalse(unsupported, VersionUtils.isBendFileVersionSupported(unsupported));
        }
    }

    @Test
    public void csvRowsAreReadAsKeyAndValues() throws Exception {
        // Swaps the fixture's tool fields and appends a pipesize row at the end.
        String csv = BendFiles.conduit("24,90,-45,bm1,30").replace("GREENLEE,855GX,1,0", "GREENLEE,881,1,517")
                + "pipesize,100\n";
        ConduitDTO conduit = read(csv);
        assertEquals("881", conduit.getGreenleeToolModel());
        // The value 517 comes back as 512, 4 and 1, the powers of two that sum to it, largest
        // first.
        assertArrayEquals(new Long[]{512L, 4L, 1L}, conduit.getErrorList());
        assertEquals("100", conduit.getPipeSize());
        assertEquals(Arrays.asList("EMT", "C-101"), conduit.getPipeNum());
        SequentBendEventDTO bend = conduit.getSequentBendEventDTOList().get(0);
        // The bend row 24,90,-45,bm1,30 maps to length 24, angle 90, rotation -45 and mark 30; the
        // bm1 field is not among these.
        assertEquals(Arrays.asList("30", "90", "-45", "24"), Arrays.asList(bend.getBendMark(), bend.getBendAngle(), bend.getRotation(), bend.getLength()));
        assertEquals("120", conduit.getFinalConduitDTO().getTotalLengthAfterCut());
    }

    @Test
    public void oldOrIncompleteCsvFilesAreRejected() {
        String csv = BendFiles.conduit("24,90,0,bm1,30");
        // A conc_start row without conc_bm, or a bend row of four fields, counts as too old. A
        // file with no bendtype row fails with a NullPointerException instead.
        assertThrows(BendFileTooOldException.class, () -> read(csv.replace("conc_start,0,conc_bm,0", "conc_start,0")));
        assertThrows(BendFileTooOldException.class, () -> read(csv.replace("24,90,0,bm1,30", "24,90,0,30")));
        assertThrows(NullPointerException.class, () -> read(csv.replace("bendtype,SEQUENT\n", "")));
    }

    private ConduitDTO read(String csv) throws Exception {
        // Each call creates a new file in the rule's folder, which is removed after each test.
        File file = mFolder.newFile();
        Files.write(file.toPath(), csv.getBytes(StandardCharsets.UTF_8));
        return new CSVManager(new CSVConverter()).extractConduitFromCSVFile(file);
    }
}
