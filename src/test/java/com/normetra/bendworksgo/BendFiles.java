package com.normetra.bendworksgo;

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
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the parts of a BEND file (conduit CSVs) and stores projects made of them the way the
 * import does, through CreateConduitActivityViewModel.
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
                .append("GREENLEE,").append(benderModel).append(",0,0\n")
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

    public static PropertiesFileViewModel properties(String fileName, String projectNumber) {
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
        viewModel.setPropertiesFileViewModel(properties(fileName, projectNumber));
        viewModel.addFileViewModelList(files);
        viewModel.initializeProject();
        viewModel.save().blockingAwait();
        return viewModel.getProject();
    }

    /** Two 45° bends 12" and 40" from the end, the second rotated 180°, cut at 100". */
    public static final String BENT = conduitCsv("881", "A-01", "0", "100", "6,45,0,12", "20,45,180,40");

    /** A straight conduit with no cut mark. */
    public static final String STRAIGHT = conduitCsv("881", "B-02", "0", "0");
}
