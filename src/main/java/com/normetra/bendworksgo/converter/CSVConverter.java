/*
 * Parses a bend file, given as a map from row names to cell arrays, into a ConduitDTO.
 * extractConduitDTO reads single cells from the header rows and decodes an optional error bitmask
 * into separate codes. It rejects files whose five bend rows or concentric-start row lack the
 * expected marker cells, and only then builds the sequential, concentric and batch DTOs. Error
 * decoding goes through splitIntoErrorCodes and getNearestSmallestToValue, which share the lazily
 * built static error-code map and depend on its insertion order.
 */
package com.normetra.bendworksgo.converter;

import com.normetra.bendworksgo.DTO.ConcentricBendEventDTO;
import com.normetra.bendworksgo.DTO.ConduitDTO;
import com.normetra.bendworksgo.DTO.FinalConduitDTO;
import com.normetra.bendworksgo.DTO.SequentBendEventDTO;
import com.normetra.bendworksgo.exceptions.BendFileTooOldException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import static java.util.Objects.requireNonNull;

public class CSVConverter {

    /**
     * Key of the header row. Its first cell is passed on as the ConduitDTO's first value, and its
     * second and third cells gate and carry the error bitmask.
     */
    public static final String GREENLEE = "GREENLEE";


    /**
     * Keys of single-value rows; extractConduitDTO reads only the first cell of each and throws
     * NullPointerException when any of them is absent.
     */
    public static final String VERS = "vers";
    public static final String UNITS = "units";
    public static final String BENDTYPE = "bendtype";
    public static final String PIPETYPE = "pipetype";
    public static final String PIPESIZE = "pipesize";
    public static final String HEIGHT = "height";
    public static final String ANGLE = "angle";
    public static final String LENGTH = "length";
    public static final String STRAIGHT = "straight";
    public static final String H_1 = "h1";
    public static final String H_2 = "h2";
    public static final String VANGLE = "vangle";

    /**
     * Key of the one row kept whole: every cell of it becomes the pipe number list.
     */
    public static final String PIPE_NUM = "pipe_num";

    /**
     * Keys of the five sequential bend rows; each row needs at least five cells, with its bend
     * marker at index 3.
     */
    public static final String L_1_A_1_R_1 = "l1_a1_r1";
    public static final String L_2_A_2_R_2 = "l2_a2_r2";
    public static final String L_3_A_3_R_3 = "l3_a3_r3";
    public static final String L_4_A_4_R_4 = "l4_a4_r4";
    public static final String L_5_A_5_R_5 = "l5_a5_r5";

    /**
     * Concentric and batch rows. The start row needs at least three cells with CONC_BM at index 1,
     * and the batch row is read at indices 0 to 3.
     */
    public static final String CONC_START = "conc_start";
    public static final String CONC_BENDS = "conc_bends";
    public static final String CONC_ANGLE = "conc_angle";
    public static final String CONC_RADI = "conc_radi";
    public static final String PL_BATCH = "PL_batch";

    /**
     * Markers expected at index 3 of the matching bend row, or at index 1 of the concentric start
     * row; when one is absent, the file is rejected as too old.
     */
    public static final String BM_1 = "bm1";
    public static final String BM_2 = "bm2";
    public static final String BM_3 = "bm3";
    public static final String BM_4 = "bm4";
    public static final String BM_5 = "bm5";
    public static final String CONC_BM = "conc_bm";

    /**
     * Filled lazily by getErrorCodeHashMap. It is a LinkedHashMap so that iteration follows
     * insertion order, which getNearestSmallestToValue relies on.
     */
    public static LinkedHashMap<Long, String> ERROR_CODE_HASH_MAP;


    /**
     * Built with Arrays.asList, so the list has a fixed size: add and remove throw
     * UnsupportedOperationException, while set replaces entries in place.
     */
    public static List<String> SUPPORTED_BENDER_MODELS = Arrays.asList(
            "1055 Autobend 3D",
            "555/555C Multiple Shoes (23802)",
            "555C Single Shoe (23803)",
            "555C/CX/DX/854DX Shotgun Shoe",
            "555CX/DX Combo Shoe (12580)",
            "555CX/DX Multiple Shoes (13930)",
            "555CX/DX Single Shoe (13934)",
            "853",
            "854DX",
            "855/854",
            "855GX",
            "881",
            "882",
            "555/555C Multiple Shoes (28007/26330)",
            "555C Single Shoe (28008)",
            "555CX/DX Multiple Shoes (28007/26330)",
            "555CX/DX Single Shoe (28008)",
            "555/555C Multiple Shoes (37279)",
            "555/555C Single Shoe (12586)",
            "555CX/DX Multiple Shoes (12581)",
            "555CX/DX Single Shoe (12586)",
            "853 (37279)",
            "854DX (02840)",
            "855/854 (01700)",
            "855GX (12582)",
            "555/555C Multiple Shoes (28007)",
            "555CX/DX Multiple Shoes (28007)");


    /**
     * Empty injectable constructor so that Dagger can build the converter; the converter holds no
     * instance state.
     */
    @Inject
    public CSVConverter() {
    }

    /**
     * Builds the map on first call and reuses it afterwards. New codes must be inserted in
     * ascending key order, or the decoding in splitIntoErrorCodes misses known codes.
     */
    public static HashMap<Long, String> getErrorCodeHashMap() {
        // Each key is a distinct power of two, so one error value in a file can combine several
        // codes in a single number.
        if (ERROR_CODE_HASH_MAP == null) {
            ERROR_CODE_HASH_MAP = new LinkedHashMap<>();
            ERROR_CODE_HASH_MAP.put(1L, "There is not enough tail in the conduit.");
            ERROR_CODE_HASH_MAP.put(2L, "Bend radius cannot be too big.");
            ERROR_CODE_HASH_MAP.put(4L, "A bend cannot span multiple segments of conduit.");
            ERROR_CODE_HASH_MAP.put(8L, "Cannot have concentric/segment bend and normal bend in the same conduit.");
            ERROR_CODE_HASH_MAP.put(16L, "The concentric bend radius cannot be too small.");
            ERROR_CODE_HASH_MAP.put(32L, "A segment of conduits cannot have more than 5 bends with the exception of a concentric arc.");
            ERROR_CODE_HASH_MAP.put(64L, "Conduit shorter than preferred minimum length.");
            ERROR_CODE_HASH_MAP.put(128L, "The conduit run length exceeds the default nominal length.");
            ERROR_CODE_HASH_MAP.put(256L, "An elbow's bend radius was changed during the last Change Type or Reapply Type.");
            ERROR_CODE_HASH_MAP.put(512L, "The distance between two bends may be too close to form.");
            ERROR_CODE_HASH_MAP.put(1024L, "Bender collision detected. Consider adding a coupling to avoid collision");
            ERROR_CODE_HASH_MAP.put(4194304L, "The mark prefix has been used.");
            ERROR_CODE_HASH_MAP.put(8388608L, "Total bend angles exceed 360 degrees.");
            ERROR_CODE_HASH_MAP.put(16777216L, "Total bend angles exceed maximum allowed bend angle.");
            ERROR_CODE_HASH_MAP.put(33554432L, "Total length of conduit run exceeds the maximum allowed length.");
            ERROR_CODE_HASH_MAP.put(4294967296L, "1055 AutoBend cannot process segment.");
            ERROR_CODE_HASH_MAP.put(8589934592L, "The default nominal segment length of bends for a 1055 AutoBend must be between 9.75' and 10.25'.");
            ERROR_CODE_HASH_MAP.put(17179869184L, "The default nominal segment length of straights for a 1055 AutoBend must be between 9.75' and 10.25'.");
            ERROR_CODE_HASH_MAP.put(34359738368L, "Bend angle cannot be bigger than 90 degrees.");
            ERROR_CODE_HASH_MAP.put(68719476736L, "Bend angle cannot be smaller than 5 degrees.");
            ERROR_CODE_HASH_MAP.put(137438953472L, "Bend radius cannot be too small.");
            ERROR_CODE_HASH_MAP.put(274877906944L, "The distance from the end of the last bend to the end of the run cannot be shorter than the Coupling Depth.");
            ERROR_CODE_HASH_MAP.put(549755813888L, "The distance from the start of the run to the start of the first bend cannot be shorter than the Coupling Depth.");
            ERROR_CODE_HASH_MAP.put(1099511627776L, "The conduit run is in a loop.");
            ERROR_CODE_HASH_MAP.put(2199023255552L, "Multiple benders not supported.");
            ERROR_CODE_HASH_MAP.put(4398046511104L, "The conduit type is not supported.");
            ERROR_CODE_HASH_MAP.put(8796093022208L, "Conduit Run cannot have back to back bends. (\"Distance between two bends cannot be 0\")");
            ERROR_CODE_HASH_MAP.put(17592186044416L, "The conduit length between two bends cannot be less than Coupling Length");
            ERROR_CODE_HASH_MAP.put(18014398509481984L, "No valid split from either direction.");

        }
        return ERROR_CODE_HASH_MAP;
    }

    /**
     * Needs every row key above. A missing row throws NullPointerException, a row with too few
     * cells throws ArrayIndexOutOfBoundsException, and an old bend layout throws
     * BendFileTooOldException. The error code list stays empty unless the header row has a third
     * cell and its second cell is "1".
     */
    public ConduitDTO extractConduitDTO(HashMap<String, String[]> conduitMap) throws Exception {

        String greenlee = requireNonNull(conduitMap.get(GREENLEE))[0];
        List<Long> errorCodes = new ArrayList<>();

        // Example: a header row whose second and third cells are "1" and "3" yields codes [2, 1],
        // while a second cell of "0" or a two-cell row yields none. A non-numeric third cell makes
        // Long.valueOf throw NumberFormatException.
        if (conduitMap.get(GREENLEE) != null && requireNonNull(conduitMap.get(GREENLEE)).length > 2 && requireNonNull(conduitMap.get(GREENLEE))[1].equalsIgnoreCase("1")) {

            // A zero bitmask is skipped here; splitting it would add no codes either.
            if (!requireNonNull(conduitMap.get(GREENLEE))[2].equalsIgnoreCase("0")) {
                errorCodes = splitIntoErrorCodes(Long.valueOf(requireNonNull(conduitMap.get(GREENLEE))[2]), errorCodes);
            }

        }

        String vers = requireNonNull(conduitMap.get(VERS))[0];
        String units = requireNonNull(conduitMap.get(UNITS))[0];
        String bendtype = requireNonNull(conduitMap.get(BENDTYPE))[0];
        String pipetype = requireNonNull(conduitMap.get(PIPETYPE))[0];
        String pipesize = requireNonNull(conduitMap.get(PIPESIZE))[0];
        String height = requireNonNull(conduitMap.get(HEIGHT))[0];
        String angle = requireNonNull(conduitMap.get(ANGLE))[0];
        String length = requireNonNull(conduitMap.get(LENGTH))[0];
        String straight = requireNonNull(conduitMap.get(STRAIGHT))[0];
        String h1 = requireNonNull(conduitMap.get(H_1))[0];
        String h2 = requireNonNull(conduitMap.get(H_2))[0];
        String vangle = requireNonNull(conduitMap.get(VANGLE))[0];
        List<String> pipe_num = Arrays.asList(requireNonNull(conduitMap.get(PIPE_NUM)));

        List<SequentBendEventDTO> sequentBendEventDTOList = new ArrayList<>();

        // All marker checks run before any DTO is built, so an old file fails without producing
        // partial results.
        if (requireNonNull(conduitMap.get(L_1_A_1_R_1)).length < 5 || (!requireNonNull(conduitMap.get(L_1_A_1_R_1))[3].equalsIgnoreCase(BM_1))) {
            throw new BendFileTooOldException();
        }
        if (requireNonNull(conduitMap.get(L_2_A_2_R_2)).length < 5 || (!requireNonNull(conduitMap.get(L_2_A_2_R_2))[3].equalsIgnoreCase(BM_2))) {
            throw new BendFileTooOldException();
        }
        if (requireNonNull(conduitMap.get(L_3_A_3_R_3)).length < 5 || (!requireNonNull(conduitMap.get(L_3_A_3_R_3))[3].equalsIgnoreCase(BM_3))) {
            throw new BendFileTooOldException();
        }
        if (requireNonNull(conduitMap.get(L_4_A_4_R_4)).length < 5 || (!requireNonNull(conduitMap.get(L_4_A_4_R_4))[3].equalsIgnoreCase(BM_4))) {
            throw new BendFileTooOldException();
        }
        if (requireNonNull(conduitMap.get(L_5_A_5_R_5)).length < 5 || (!requireNonNull(conduitMap.get(L_5_A_5_R_5))[3].equalsIgnoreCase(BM_5))) {
            throw new BendFileTooOldException();
        }
        if (requireNonNull(conduitMap.get(CONC_START)).length < 3 || (!requireNonNull(conduitMap.get(CONC_START))[1].equalsIgnoreCase(CONC_BM))) {
            throw new BendFileTooOldException();
        }


        // Each bend is built from cells 4, 1, 2 and 0 of its row, in that argument order; the
        // marker at index 3 is not passed on.
        sequentBendEventDTOList.add(new SequentBendEventDTO(requireNonNull(conduitMap.get(L_1_A_1_R_1))[4], requireNonNull(conduitMap.get(L_1_A_1_R_1))[1], requireNonNull(conduitMap.get(L_1_A_1_R_1))[2], requireNonNull(conduitMap.get(L_1_A_1_R_1))[0]));
        sequentBendEventDTOList.add(new SequentBendEventDTO(requireNonNull(conduitMap.get(L_2_A_2_R_2))[4], requireNonNull(conduitMap.get(L_2_A_2_R_2))[1], requireNonNull(conduitMap.get(L_2_A_2_R_2))[2], requireNonNull(conduitMap.get(L_2_A_2_R_2))[0]));
        sequentBendEventDTOList.add(new SequentBendEventDTO(requireNonNull(conduitMap.get(L_3_A_3_R_3))[4], requireNonNull(conduitMap.get(L_3_A_3_R_3))[1], requireNonNull(conduitMap.get(L_3_A_3_R_3))[2], requireNonNull(conduitMap.get(L_3_A_3_R_3))[0]));
        sequentBendEventDTOList.add(new SequentBendEventDTO(requireNonNull(conduitMap.get(L_4_A_4_R_4))[4], requireNonNull(conduitMap.get(L_4_A_4_R_4))[1], requireNonNull(conduitMap.get(L_4_A_4_R_4))[2], requireNonNull(conduitMap.get(L_4_A_4_R_4))[0]));
        sequentBendEventDTOList.add(new SequentBendEventDTO(requireNonNull(conduitMap.get(L_5_A_5_R_5))[4], requireNonNull(conduitMap.get(L_5_A_5_R_5))[1], requireNonNull(conduitMap.get(L_5_A_5_R_5))[2], requireNonNull(conduitMap.get(L_5_A_5_R_5))[0]));

        // Draws from four rows: the first cells of the bend count and angle rows, then cells 2 and
        // 0 of the start row, then the first cell of the radius row.
        ConcentricBendEventDTO concentricBendEventDTO = new ConcentricBendEventDTO(requireNonNull(conduitMap.get(CONC_BENDS))[0], requireNonNull(conduitMap.get(CONC_ANGLE))[0], requireNonNull(conduitMap.get(CONC_START))[2], requireNonNull(conduitMap.get(CONC_START))[0], requireNonNull(conduitMap.get(CONC_RADI))[0]);

        // The batch row must have at least four cells; its first four are passed in order.
        FinalConduitDTO finalConduitDTO = new FinalConduitDTO(requireNonNull(conduitMap.get(PL_BATCH))[0], requireNonNull(conduitMap.get(PL_BATCH))[1], requireNonNull(conduitMap.get(PL_BATCH))[2], requireNonNull(conduitMap.get(PL_BATCH))[3]);

        return new ConduitDTO(greenlee, errorCodes, vers, units, bendtype, pipetype, pipesize, height, angle, length, straight, h1, h2, vangle, pipe_num, sequentBendEventDTOList, concentricBendEventDTO, finalConduitDTO);

    }

    /**
     * Splits value into its flag bits, highest first, appending each known code to
     * errorCodes in place. Example: 517 gives 512, then 4 from the remaining 5, then 1, so
     * the list is [512, 4, 1]. A bit that is no known code, such as 2048, is passed over.
     * Recursion stops when the remainder reaches zero.
     */
    private List<Long> splitIntoErrorCodes(long value, List<Long> errorCodes) {

        long highestFlag = Long.highestOneBit(value);
        Long nearestSmallestToValue = getNearestSmallestToValue(highestFlag);

        if (nearestSmallestToValue != null) {
            // The nearest key equals the bit only when the bit is a known code. For 2^20, which
            // lies between 1024 and 4194304, the nearest key is 1024, so nothing is added but
            // recursion continues with the rest.
            if (nearestSmallestToValue == highestFlag) {
                errorCodes.add(nearestSmallestToValue);
            }
            // Subtracting the top bit clears it, so each call removes one set bit and the
            // recursion depth is at most the number of set bits in the original value.
            if ((value - highestFlag) > 0) {
                splitIntoErrorCodes(value - highestFlag, errorCodes);
            }
        }
        return errorCodes;
    }

    /**
     * Walks the keys in insertion order and returns the largest key not above value, stopping at
     * the first larger key. The first key is taken unconditionally, so a value below every key
     * still returns the smallest key; for example, 0 returns 1. Returns null only if the map is
     * empty.
     */
    private Long getNearestSmallestToValue(long value) {

        Long nearestSmallestToValue = null;

        for (Map.Entry<Long, String> entry : CSVConverter.getErrorCodeHashMap().entrySet()) {

            if (nearestSmallestToValue == null) {
                nearestSmallestToValue = entry.getKey();
            } else if (entry.getKey() <= value) {
                nearestSmallestToValue = entry.getKey();
            } else if (entry.getKey() > value) {
                break;
            }
        }

        return nearestSmallestToValue;
    }

}
