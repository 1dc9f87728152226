package com.normetra.bendworksgo.manager;

import com.normetra.bendworksgo.DTO.ConduitDTO;
import com.normetra.bendworksgo.converter.CSVConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Reads a conduit CSV file: each line is a row "key,value,...", kept as the key and its values.
 */
public class CSVManager {

    private CSVConverter mCSVConverter;

    @Inject
    public CSVManager(CSVConverter csvConverter) {
        mCSVConverter = csvConverter;
    }

    /**
     * A later row with the same key replaces an earlier one. BendFileTooOldException and the
     * converter's other errors reach the caller unchanged.
     */
    public ConduitDTO extractConduitFromCSVFile(File file) throws Exception {
        HashMap<String, String[]> conduitMap = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",", -1);
                conduitMap.put(fields[0], Arrays.copyOfRange(fields, 1, fields.length));
            }
        }
        return mCSVConverter.extractConduitDTO(conduitMap);
    }
}
