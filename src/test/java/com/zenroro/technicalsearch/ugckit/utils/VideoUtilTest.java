/*
 * Checks that VideoUtil.unZip extracts an archive whose only entry is a file inside nested
 * folders.
 */
package com.zenroro.technicalsearch.ugckit.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unZipWritesNestedFilesOfAnArchiveWithoutFolderEntries() throws IOException {
        File zip = tmp.newFile("bgm.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Only a file entry is written, with no entries for bgm/ or bgm/rain/, so unZip must
            // create the parent folders itself.
            out.putNextEntry(new ZipEntry("bgm/rain/rain.mp3"));
            out.write("rain".getBytes(StandardCharsets.UTF_8));
        }
        // The target folder is not created beforehand either.
        File folder = new File(tmp.getRoot(), "out");
        VideoUtil.unZip(zip.getPath(), folder.getPath());
        assertEquals("rain", new String(Files.readAllBytes(new File(folder, "bgm/rain/rain.mp3").toPath()), StandardCharsets.UTF_8));
    }
}
