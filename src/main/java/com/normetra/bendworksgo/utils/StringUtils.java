/*
 * Builds display strings from Android string and plural resources, always formatting numbers with
 * Locale.US, and takes the file-name part out of a slash-separated path. Each method is
 * independent and keeps no state.
 */
package com.normetra.bendworksgo.utils;

import android.content.Context;

import com.normetra.bendworksgo.R;

import java.util.Locale;

public class StringUtils {

    /**
     * A total of 0 returns the empty-list text whatever the completed count; otherwise, for
     * example, 3 and 5 fill the completed and total placeholders of conduits_completed.
     */
    public static String generateNumberOfConduitsString(Context context, int conduitCompletedCount, int conduitTotalCount) {

        return conduitTotalCount == 0 ? context.getString(R.string.txt_empty_conduit) : String.format(
                    Locale.US, context.getString(R.string.conduits_completed), conduitCompletedCount, conduitTotalCount
            );
    }

    public static String generateNumberOfConduitsSelected(Context context, int selectedCount) {

        return String.format(Locale.US, context.getResources().getQuantityString(R.plurals.selected_item, selectedCount), selectedCount);
    }

    public static String generateMovedConduitsString(Context context, int movedItemCount, String projectTitle) {

        return String.format(Locale.US, context.getResources().getQuantityString(R.plurals.conduit_moved_to, movedItemCount), movedItemCount);
    }


    /**
     * Returns the text after the last slash: "a/b/c.jpg" gives "c.jpg", a path with no slash comes
     * back whole, and "a/b/" gives "b" because split drops trailing empty strings.
     */
    public static String getPhotoName(String photoPath) {

        String[] splitString = photoPath.split("/");

        return splitString[splitString.length-1];
    }

    public static String generateNumberOfStraightConduitsString(Context context, int straightConduitCount) {

        return String.format(Locale.US, context.getResources().getQuantityString(R.plurals.number_straight_conduits, straightConduitCount), straightConduitCount);
    }
}
