package com.normetra.bendworksgo;

import android.net.Uri;

import com.normetra.bendworksgo.converter.CSVConverter;
import com.normetra.bendworksgo.converter.ConduitConverter;
import com.normetra.bendworksgo.dal.local.SettingsRepository;
import com.normetra.bendworksgo.domain.Project;
import com.normetra.bendworksgo.manager.CSVManager;
import com.normetra.bendworksgo.manager.MeasurementUnitManager;
import com.normetra.bendworksgo.manager.ThumbnailManager;
import com.normetra.bendworksgo.model.PropertiesFileViewModel;
import com.normetra.bendworksgo.viewModel.CreateConduitActivityViewModel;
import com.normetra.bendworksgo.viewModel.ui.CSVFileViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test data: the parts of a BEND file (ProjectProperties.xml and conduit CSVs), the file itself
 * written to the app's cache dir as a picker would hand it over, and projects stored the way the
 * import stores them, through CreateConduitActivityViewModel.
 */
public final class BendFiles {

    private BendFiles() {
    }

    /**
     * A conduit CSV. Each bend is "length,angle,rotation,mark" in inches and degrees; cut marks in
     * inches, "0" for none.
     */
    public static String conduitCsv(String benderModel, String pipeNumber, String cutMark1, String cutMark2, String... bends) {
        StringBuilder csv = new StringBuilder()
                .append("GREENLEE,").append(benderModel).append(",1,0\n")
                .append("vers,1.0.1\nunits,in\nbendtype,SEQUENT\npipetype,EMT\npipesize,100\n")
                .append("height,0\nangle,0\nlength,120\nstraight,0\nh1,0\nh2,0\nvangle,0\n")
                .append("pipe_num,").append(pipeNumber).append('\n');
        for (int i = 1; i <= 5; i++) {
            String[] bend = (i <= bends.length ? bends[i - 1] : "0,0,0,0").split(",");
            csv.append(String.format("l%d_a%d_r%d,%s,%s,%s,bm%d,%s\n", i, i, i, bend[0], bend[1], bend[2], i, bend[3]));
        }
        return csv.append("conc_start,0,conc_bm,0\nconc_bends,0\nconc_angle,0\nconc_radi,0\n")
                .append("PL_batch,120,0,").append(cutMark1).append(',').append(cutMark2).append('\n')
                .toString();
    }

    private static PropertiesFileViewModel propertiesModel(String fileName, String projectNumber) {
        PropertiesFileViewModel properties = new PropertiesFileViewModel();
        properties.setFileName(fileName);
        properties.setProjectNumber(projectNumber);
        properties.setReferenceConduit("A-01.csv");
        properties.setBendWorksVersionNumber("2.0");
        properties.setRevitVersionNumber("2024");
        properties.setBendFileCreationDate("03/02/2026 10:00:00");
        properties.setBENDFileVersion("1.0.1");
        return properties;
    }

    /** Stores a project of the given CSVs (name, content, name, content, ...) as the import does. */
    public static Project saveProject(String fileName, String projectNumber, String... namesAndContents) throws IOException {
        File folder = new File(AppDriver.context().getFilesDir(), projectNumber + "_" + fileName);
        folder.mkdirs();
        List<CSVFileViewModel> files = new ArrayList<>();
        for (int i = 0; i < namesAndContents.length; i += 2) {
            File file = new File(folder, namesAndContents[i]);
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(namesAndContents[i + 1]);
            }
            CSVFileViewModel csvFile = new CSVFileViewModel(file, file.getName());
            csvFile.setValid(true);
            files.add(csvFile);
        }
        MeasurementUnitManager units = new MeasurementUnitManager(new SettingsRepository(AppDriver.context()));
        CreateConduitActivityViewModel viewModel = new CreateConduitActivityViewModel(AppDriver.conduitManager(),
                new CSVManager(new CSVConverter()),
                new ConduitConverter(units, new ThumbnailManager(AppDriver.context()), AppDriver.context()),
                AppDriver.projectsManager());
        viewModel.initializeProjectBendFolderPath(files);
        viewModel.setPropertiesFileViewModel(propertiesModel(fileName, projectNumber));
        viewModel.addFileViewModelList(files);
        viewModel.initializeProject();
        viewModel.save().blockingAwait();
        return viewModel.getProject();
    }

    /** A conduit on a supported bender; firstBend is "length,angle,rotation,bm1,mark" or all zeros. */
    public static String conduit(String firstBend) {
        return conduitCsv("855GX", "EMT,C-101", "0", "0", firstBend.replace(",bm1,", ","));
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

    /** Two 45° bends 12" and 40" from the end, the second rotated 180°, cut at 100". */
    public static final String BENT = conduitCsv("881", "A-01", "0", "100", "6,45,0,12", "20,45,180,40");

    /** A straight conduit with no cut mark. */
    public static final String STRAIGHT = conduitCsv("881", "B-02", "0", "0");
}
