package com.normetra.bendworksgo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    public static final String PROJECT_PROPERTIES_FILE = "ProjectProperties.xml";

    /**
     * Both constants hold extensions as returned by MimeTypeMap.getExtensionFromMimeType, not full
     * MIME types.
     */
    public static final String CSV_EXTENSION = "csv";
    private static final String ZIP_EXTENSION = "zip";
    /**
     * Compared against a lowercased name, so this must stay lowercase.
     */
    private static final String BEND_EXTENSION = ".bend";

    /**
     * The temporary folder name in which files will be unzipped or manipulated performing their actions.
     */
    private static final String BEND_WORKS_TEMP_FOLDER = "BendWorksTemporary";

    /**
     * The temporary folder name in which the supporting thumbnail images will be stored.
     */
    private static final String BEND_WORKS_THUMBNAIL_INTERNAL_FOLDER = "BendWorksThumbnails";

    /**
     * The internal storage folder location to store unzipped BEND files content.
     */
    private static final String BEND_WORKS_BEND_FILES_INTERNAL_FOLDER = "BendWorksBendFiles";

    /**
     * Returns the file path to the folder containing the supporting thumbnail images.
     */
    public static String getThumbnailFilesInternalStorageFolderPath(Context context) {
        // All three folders sit under the app-private files directory. These methods only build
        // paths and never create the folders.
        return context.getFilesDir() + File.separator + BEND_WORKS_THUMBNAIL_INTERNAL_FOLDER;
    }

    /**
     * Returns the file path used internally on the device to temporarily store files for manipulation/processing.
     */
    public static String getTemporaryInternalStorageFolderPath(Context context) {
        return context.getFilesDir() + File.separator + BEND_WORKS_TEMP_FOLDER;
    }

    /**
     * Returns the file path used internally on the device to store unzipped/extracted BEND files.
     */
    public static String getBendFilesInternalStorageFolderPath(Context context) {
        return context.getFilesDir() + File.separator + BEND_WORKS_BEND_FILES_INTERNAL_FOLDER;
    }

    /**
     * Copies a default supporting thumbnail image to the thumbnail folder of BendWorksGo internal storage.
     */
    public static String copyDrawableToInternalStorage(int imageDrawableID, Context context) throws Exception {
        File dest;
        File thumbnailFilesInternalStorageFolder = new File(FileUtils.getThumbnailFilesInternalStorageFolderPath(context));
        if (!thumbnailFilesInternalStorageFolder.exists()) {
            thumbnailFilesInternalStorageFolder.mkdirs();
        }
        // The current time in milliseconds makes each copy a new file with no extension. Two calls
        // in the same millisecond would target the same file.
        dest = new File(FileUtils.getThumbnailFilesInternalStorageFolderPath(context) + File.separator + "thumbnail_" + System.currentTimeMillis());
        try (InputStream in = context.getResources().openRawResource(imageDrawableID);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buff = new byte[1024];
            int read = 0;
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        }
        return dest.getPath();
    }

    /**
     * Copies a given file to a given path on the device.
     *
     * @param outputFilesFolder - Example: BendWorksBendFilesInternalStorageFolder
     */
    public static File copyFileToInternalStorage(String outputFilesFolder, Uri fileUri, String outputFileName, Context context) throws IOException {

        File outputTargetFolder = new File(outputFilesFolder);
        if (!outputTargetFolder.exists()) {
            outputTargetFolder.mkdirs();
        }
        File output = new File(outputTargetFolder, outputFileName);
        // The provider's stream must be a FileInputStream, because the copy needs its channel; any
        // other stream type causes ClassCastException.
        // The output file is created or truncated before the null check, so a null input stream
        // leaves an empty file behind. Both streams are closed however the copy ends.
        try (FileInputStream in = (FileInputStream) context.getContentResolver().openInputStream(fileUri);
             FileOutputStream out = new FileOutputStream(output)) {
            if (in != null) {
                FileChannel inChannel = in.getChannel();
                FileChannel outChannel = out.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }
        }
        return output;
    }

    /**
     * Copies a given file into BendWorksGo's BendFiles internal storage folder.
     */
    private static File copyFileToInternalStorage(Uri fileUri, String outputFileName, Context context) throws IOException {
        // Same copy as the public overload, but always into the BEND files folder.
        File outputTargetFolder = new File(FileUtils.getBendFilesInternalStorageFolderPath(context));
        if (!outputTargetFolder.exists()) {
            outputTargetFolder.mkdirs();
        }
        File output = new File(FileUtils.getBendFilesInternalStorageFolderPath(context) + File.separator + outputFileName);
        FileInputStream in = (FileInputStream) context.getContentResolver().openInputStream(fileUri);
        FileOutputStream out = new FileOutputStream(output);
        if (in != null) {
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            in.close();
            out.close();
        }
        return output;
    }

    /**
     * Retrieves the file name of a given Uri, using the display name for content Uris
     * and the last path segment otherwise.
     */
    public static String getFileName(Uri fileUri, Context context) {
        String fileName = null;
        if (fileUri != null && fileUri.getScheme() != null && fileUri.getPath() != null) {
            if (fileUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                // For content URIs, the display name reported by the provider takes priority over
                // the path.
                Cursor cursor = context.getContentResolver().query(fileUri, null, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        fileName = cursor.getString(nameIndex);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Also reached for content URIs whose provider gives no display name.
            // "/storage/x/plan.bend" yields "plan.bend".
            if (fileName == null) {
                fileName = fileUri.getPath();
                int cut = fileName.lastIndexOf('/');
                if (cut != -1) {
                    fileName = fileName.substring(cut + 1);
                }
            }

        }
        return fileName;
    }

    /**
     * Method to verify if the file chosen to be imported is a BEND file.
     */
    public static boolean isBendFile(String fileName) {
        boolean isBendFile = false;
        // The extension match ignores case, so "Plan.BEND" counts as a BEND file.
        if (fileName != null && fileName.toLowerCase().endsWith(BEND_EXTENSION)) {
            isBendFile = true;
        }
        return isBendFile;
    }

    /**
     * Method to verify if the file chosen is a ZIP file.
     */
    public static boolean isZipFile(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // This relies on the MIME type reported by the resolver, not on the file name. An
        // unrecognised type yields false.
        String extension = mime.getExtensionFromMimeType(contentResolver.getType(uri));
        return extension != null && extension.equalsIgnoreCase(FileUtils.ZIP_EXTENSION);
    }

    /**
     * Creates a list of Files recursively.
     */
    public static void listFiles(File rootDir, List<File> allFilesFound) {
        // listFiles returns null for a non-directory or an unreadable one, and then nothing is
        // added. Only files are appended to the caller's list, never directories.
        File subFiles[] = rootDir.listFiles();
        if (subFiles != null) {
            for (File file : subFiles) {
                if (file.isFile()) {
                    allFilesFound.add(file);
                } else if (file.isDirectory()) {
                    listFiles(file, allFilesFound);
                }
            }
        }
    }

    /**
     * Unzips content within a given zip file to a given output folder.
     *
     * @param outputDirParentFolderPath The parent folder of the output folder. Example: TemporaryInternalStorageFolderPath
     * @param zippedFilePath            The .zip file to be unzipped.
     * @param outputDirName             The name of the folder to be generated containing the unzipped file's contents.
     */

    public static File unzip(String outputDirParentFolderPath, File zippedFilePath, String outputDirName) throws IOException {
        File outputDir = new File(outputDirParentFolderPath);
        if (!(outputDir).exists()) {
            outputDir.mkdirs();
        }
        // The named subfolder is created on demand through the mkdirs calls made for each entry.
        outputDir = new File(outputDir, outputDirName);
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zippedFilePath)))) {
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File file = new File(outputDir, zipEntry.getName());
                // Reject entries that would be written outside of the output folder
                if (!file.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry outside of the output folder: " + zipEntry.getName());
                }
                // Directory entries create themselves, while file entries need only their parent
                // folder.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                } else if (zipEntry.isDirectory()) {
                    continue;
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    for (int count = zipInputStream.read(buffer); count != -1; count = zipInputStream.read(buffer)) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                }
                // getTime returns -1 when the entry has no time, so only positive times are
                // applied.
                long time = zipEntry.getTime();
                if (time > 0) {
                    file.setLastModified(time);
                }
            }
        }
        return outputDir;
    }

    /**
     * Deletes a file/folder and all of its contents recursively
     *
     * @param fileOrDirectory The file or folder to be deleted
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete does not remove a non-empty directory.
        // Return values are ignored.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }
}
